/*
 * Wraps an AppLovin incentivized interstitial as an AbstractAdAdapter. The constructor creates it
 * and preloads the first video, the SDK answers readiness, and the end of playback reports through
 * onShowEnd, which preloads the next.
 */
package com.torrario.ad.adapter;

import android.app.Activity;

import com.applovin.adview.AppLovinAdVideoPlaybackListener;
import com.applovin.adview.AppLovinIncentivizedInterstitial;

/** AppLovin rewarded videos; the listener hears 1 only for a video watched to its end. */
public class ApplovinAdapter extends AbstractAdAdapter {
	private final Activity mActivity;
	private final AppLovinIncentivizedInterstitial mInterstitial;

	public ApplovinAdapter(Activity activity) {
		mActivity = activity;
		mInterstitial = AppLovinIncentivizedInterstitial.create(activity);
		load();
	}

	@Override
	public boolean isReady() {
		return mInterstitial.isAdReadyToDisplay();
	}

	@Override
	public void load() {
		mInterstitial.preload();
	}

	@Override
	protected void showAd() {
		mInterstitial.show(mActivity, new AppLovinAdVideoPlaybackListener() {
			@Override
			public void videoPlaybackEnded(double percentViewed, boolean fullyWatched) {
				// Only fullyWatched decides the result. percentViewed is ignored, so a video
				// stopped at 90 percent still reports 0.
				onShowEnd(fullyWatched ? 1 : 0);
			}
		});
	}
}
