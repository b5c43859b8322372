/*
 * Wraps a Facebook interstitial for one placement. It loads in the constructor and reports ready
 * once loaded. A dismissal ends the show with 1, after which AbstractAdAdapter loads the next.
 */
package com.torrario.ad.adapter;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/** A Facebook interstitial. */
public class FbIntersitialAdapter extends AbstractAdAdapter {
	private final InterstitialAd mInterstitialAd;

	public FbIntersitialAdapter(Activity activity, String placement) {
		mInterstitialAd = new InterstitialAd(activity, placement);
		mInterstitialAd.setAdListener(new InterstitialAdListener() {
			// Nothing is kept on load, because isReady asks the ad itself through isAdLoaded.
			@Override
			public void onAdLoaded(Ad ad) {
			}

			@Override
			public void onInterstitialDismissed(Ad ad) {
				onShowEnd(1);
			}
		});
		load();
	}

	@Override
	public boolean isReady() {
		return mInterstitialAd.isAdLoaded();
	}

	@Override
	public void load() {
		mInterstitialAd.loadAd();
	}

	@Override
	protected void showAd() {
		mInterstitialAd.show();
	}

	public void onDestroy() {
		mInterstitialAd.destroy();
	}
}
