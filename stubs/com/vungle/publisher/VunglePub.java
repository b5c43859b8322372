// Stand-in for the Vungle SDK: init with an app id makes an ad playable on the main looper, but
// only while the host activity is resumed; played, it is watched to its end at once.
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class VunglePub {
	private static final VunglePub INSTANCE = new VunglePub();
	private VungleAdEventListener mListener;
	private boolean mPlayable;
	private boolean mResumed;

	public static VunglePub getInstance() {
		return INSTANCE;
	}

	public void init(Context context, final String appId) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				mPlayable = appId != null && !appId.isEmpty();
			}
		});
	}

	public void clearAndSetEventListeners(VungleAdEventListener listener) {
		mListener = listener;
	}

	public boolean isAdPlayable() {
		return mResumed && mPlayable;
	}

	public void playAd() {
		if (!isAdPlayable()) return;
		mPlayable = false;
		mListener.onAdEnd(true, false);
	}

	public void onResume() {
		mResumed = true;
	}

	public void onPause() {
		mResumed = false;
	}
}
