// Stand-in for the AppLovin SDK: a rewarded video preloads on the main looper; shown, it plays to
// its end at once.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLovinIncentivizedInterstitial {
	private boolean mReady;

	public static AppLovinIncentivizedInterstitial create(Context context) {
		return new AppLovinIncentivizedInterstitial();
	}

	public void preload() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				mReady = true;
			}
		});
	}

	public boolean isAdReadyToDisplay() {
		return mReady;
	}

	public void show(Context context, AppLovinAdVideoPlaybackListener listener) {
		if (!mReady) return;
		mReady = false;
		listener.videoPlaybackEnded(100, true);
	}
}
