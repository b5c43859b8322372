// Stand-in for the Google Mobile Ads SDK: the template for app install ads.
package com.google.android.gms.ads.formats;

import android.content.Context;

public class NativeAppInstallAdView extends NativeAdView {
	public NativeAppInstallAdView(Context context) {
		super(context);
	}
}
