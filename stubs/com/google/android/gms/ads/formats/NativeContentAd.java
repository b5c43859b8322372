// Stand-in for the Google Mobile Ads SDK: a content ad, drawn purple.
package com.google.android.gms.ads.formats;

public class NativeContentAd extends NativeAd {
	@Override
	int color() {
		return 0xFF6A1B9A;
	}

	public interface OnContentAdLoadedListener {
		void onContentAdLoaded(NativeContentAd ad);
	}
}
