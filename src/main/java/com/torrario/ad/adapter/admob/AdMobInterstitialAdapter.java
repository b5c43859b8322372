/*
 * Wraps an AdMob InterstitialAd for one unit. The constructor sets the unit and a close listener,
 * then loads, and readiness is isLoaded. Closing the ad ends the show with 1, after which
 * AbstractAdAdapter requests the next ad.
 */
package com.torrario.ad.adapter.admob;

import android.app.Activity;

import com.torrario.ad.adapter.AbstractAdAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/** An AdMob interstitial. */
public class AdMobInterstitialAdapter extends AbstractAdAdapter {
	private final InterstitialAd mInterstitialAd;

	public AdMobInterstitialAdapter(Activity activity, String unit) {
		mInterstitialAd = new InterstitialAd(activity);
		mInterstitialAd.setAdUnitId(unit);
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				onShowEnd(1);
			}
		});
		load();
	}

	@Override
	public boolean isReady() {
		return mInterstitialAd.isLoaded();
	}

	@Override
	public void load() {
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
	}

	@Override
	protected void showAd() {
		mInterstitialAd.show();
	}
}
