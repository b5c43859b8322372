// Stand-in for the Google Mobile Ads SDK: a native express ad, a teal box once loaded.
package com.google.android.gms.ads;

import android.content.Context;

public class NativeExpressAdView extends BaseAdView {
	public NativeExpressAdView(Context context) {
		super(context, 0xFF00838F);
	}
}
