/*
 * Plays Unity Ads videos through the SDK's static calls. load initializes the SDK with the game id
 * and this adapter's listener, and readiness is UnityAds.isReady().
 */
package com.torrario.ad.adapter;

import android.app.Activity;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

/** Unity Ads videos; the listener hears 1 only for a video played to its end. */
public class UnityAdapter extends AbstractAdAdapter {
	private final Activity mActivity;
	private final String mGameId;
	private final IUnityAdsListener mListener = new IUnityAdsListener() {
		@Override
		public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
			// Any finish state other than COMPLETED, such as a skip, reports 0.
			onShowEnd(result == UnityAds.FinishState.COMPLETED ? 1 : 0);
		}
	};

	public UnityAdapter(Activity activity, String gameId) {
		mActivity = activity;
		mGameId = gameId;
		load();
	}

	@Override
	public boolean isReady() {
		return UnityAds.isReady();
	}

	@Override
	public void load() {
		// Every load, including the one onShowEnd makes after each show, calls initialize again
		// with the same game id and listener.
		UnityAds.initialize(mActivity, mGameId, mListener);
	}

	@Override
	protected void showAd() {
		UnityAds.show(mActivity);
	}
}
