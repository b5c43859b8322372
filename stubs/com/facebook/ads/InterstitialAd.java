// Stand-in for the Facebook Audience Network SDK: an interstitial loads on the main looper unless
// its placement id is empty or it was destroyed; shown, it opens and closes at once.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
	private final String mPlacementId;
	private InterstitialAdListener mAdListener;
	private boolean mLoaded;
	private boolean mDestroyed;

	public InterstitialAd(Context context, String placementId) {
		mPlacementId = placementId;
	}

	public void setAdListener(InterstitialAdListener adListener) {
		mAdListener = adListener;
	}

	@Override
	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mDestroyed || mPlacementId == null || mPlacementId.isEmpty()) return;
				mLoaded = true;
				mAdListener.onAdLoaded(InterstitialAd.this);
			}
		});
	}

	public boolean isAdLoaded() {
		return mLoaded;
	}

	public void show() {
		if (!mLoaded) return;
		mLoaded = false;
		mAdListener.onInterstitialDismissed(this);
	}

	public void destroy() {
		mDestroyed = true;
		mLoaded = false;
	}
}
