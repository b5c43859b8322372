// Stand-in for the Google Mobile Ads SDK: a banner or medium rectangle, a green box once loaded.
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends BaseAdView {
	public AdView(Context context) {
		super(context, 0xFF2E7D32);
	}
}
