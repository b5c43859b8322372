// Stand-in for the Facebook Audience Network SDK: a native ad loads on the main looper unless its
// placement id is empty.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAd implements Ad {
	private final String mPlacementId;
	private AdListener mAdListener;

	public NativeAd(Context context, String placementId) {
		mPlacementId = placementId;
	}

	public void setAdListener(AdListener adListener) {
		mAdListener = adListener;
	}

	@Override
	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mPlacementId != null && !mPlacementId.isEmpty()) mAdListener.onAdLoaded(NativeAd.this);
			}
		});
	}
}
