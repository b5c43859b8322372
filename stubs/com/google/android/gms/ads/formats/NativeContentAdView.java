// Stand-in for the Google Mobile Ads SDK: the template for content ads.
package com.google.android.gms.ads.formats;

import android.content.Context;

public class NativeContentAdView extends NativeAdView {
	public NativeContentAdView(Context context) {
		super(context);
	}
}
