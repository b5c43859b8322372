// Stand-in for the Google Mobile Ads SDK: a game's template for an advanced native ad, filled with
// the ad's colour.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class NativeAdView extends FrameLayout {
	NativeAdView(Context context) {
		super(context);
	}

	public void setNativeAd(NativeAd ad) {
		setBackgroundColor(ad.color());
	}
}
