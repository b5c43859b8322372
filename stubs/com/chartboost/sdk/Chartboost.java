// Stand-in for the Chartboost SDK: an interstitial caches on the main looper once the SDK was
// started with an app id and signature; it is there only while the host activity is resumed, and
// shown, it opens and closes at once, so back never finds one open.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
	private static final Set<String> sCached = new HashSet<String>();
	private static boolean sStarted;
	private static boolean sResumed;
	private static ChartboostDelegate sDelegate;

	public static void startWithAppId(Activity activity, String appId, String appSignature) {
		sStarted = !appId.isEmpty() && !appSignature.isEmpty();
	}

	public static void setDelegate(ChartboostDelegate delegate) {
		sDelegate = delegate;
	}

	public static void cacheInterstitial(final String location) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (sStarted) sCached.add(location);
			}
		});
	}

	public static boolean hasInterstitial(String location) {
		return sResumed && sCached.contains(location);
	}

	public static void showInterstitial(String location) {
		if (hasInterstitial(location)) {
			sCached.remove(location);
			if (sDelegate != null) sDelegate.didDismissInterstitial(location);
		}
	}

	/**
	 * Always false here; Chartboost returns true when back closes one of its open ads.
	 */
	public static boolean onBackPressed() {
		return false;
	}

	public static void onStart(Activity activity) {
	}

	public static void onResume(Activity activity) {
		sResumed = true;
	}

	public static void onPause(Activity activity) {
		sResumed = false;
	}

	public static void onStop(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
		sCached.clear();
	}
}
