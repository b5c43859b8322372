// Stand-in for the Google Mobile Ads SDK: an app install ad, drawn orange.
package com.google.android.gms.ads.formats;

public class NativeAppInstallAd extends NativeAd {
	@Override
	int color() {
		return 0xFFEF6C00;
	}

	public interface OnAppInstallAdLoadedListener {
		void onAppInstallAdLoaded(NativeAppInstallAd ad);
	}
}
