/*
 * Runs Chartboost interstitials through the SDK's static calls, all at the one location "Default",
 * and forwards the host activity's lifecycle and back key to Chartboost. The constructor starts
 * the SDK with the app id and signature, installs the dismissal delegate and caches the first ad.
 */
package com.torrario.ad.adapter;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;

/** Chartboost interstitials, which also hear the activity's lifecycle and back. */
public class ChartBoostAdapter extends AbstractAdAdapter {
	/**
	 * Cache, readiness check and show all use this location, so isReady and showAd always refer to
	 * the same cached ad.
	 */
	private static final String LOCATION = "Default";
	private final Activity mActivity;

	public ChartBoostAdapter(Activity activity, String appId, String appSignature) {
		mActivity = activity;
		Chartboost.startWithAppId(activity, appId, appSignature);
		Chartboost.setDelegate(new ChartboostDelegate() {
			@Override
			public void didDismissInterstitial(String location) {
				// The location argument is not checked, so any dismissal the delegate hears ends
				// the current show with 1 and caches the next ad.
				onShowEnd(1);
			}
		});
		load();
	}

	@Override
	public boolean isReady() {
		return Chartboost.hasInterstitial(LOCATION);
	}

	@Override
	public void load() {
		Chartboost.cacheInterstitial(LOCATION);
	}

	@Override
	protected void showAd() {
		Chartboost.showInterstitial(LOCATION);
	}

	public void onStart() {
		Chartboost.onStart(mActivity);
	}

	public void onResume() {
		Chartboost.onResume(mActivity);
	}

	public void onPause() {
		Chartboost.onPause(mActivity);
	}

	public void onStop() {
		Chartboost.onStop(mActivity);
	}

	public void onDestroy() {
		Chartboost.onDestroy(mActivity);
	}

	/** True when Chartboost closed an ad that was open. */
	public boolean onBackPressed() {
		return Chartboost.onBackPressed();
	}
}
