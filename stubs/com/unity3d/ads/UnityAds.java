// Stand-in for the Unity Ads SDK: initializing with a game id readies a video on the main looper;
// shown, the video plays to its end at once.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UnityAds {
	public enum FinishState { ERROR, SKIPPED, COMPLETED }

	private static IUnityAdsListener sListener;
	private static boolean sReady;

	public static void initialize(Activity activity, final String gameId, IUnityAdsListener listener) {
		sListener = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				sReady = gameId != null && !gameId.isEmpty();
			}
		});
	}

	public static boolean isReady() {
		return sReady;
	}

	public static void show(Activity activity) {
		if (!sReady) return;
		sReady = false;
		sListener.onUnityAdsFinish("video", FinishState.COMPLETED);
	}
}
