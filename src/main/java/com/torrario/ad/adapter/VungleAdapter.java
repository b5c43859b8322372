/*
 * Plays Vungle videos through the VunglePub instance from getInstance(). The constructor installs
 * an onAdEnd listener that ends the show, and load calls init with the app id. onResume and
 * onPause pass the activity's lifecycle on to VunglePub.
 */
package com.torrario.ad.adapter;

import android.app.Activity;

import com.vungle.publisher.VungleAdEventListener;
import com.vungle.publisher.VunglePub;

/** Vungle videos; the listener hears 1 only for a successful view. */
public class VungleAdapter extends AbstractAdAdapter {
	private final Activity mActivity;
	private final String mAppId;
	private final VunglePub mVunglePub = VunglePub.getInstance();

	public VungleAdapter(Activity activity, String appId) {
		mActivity = activity;
		mAppId = appId;
		mVunglePub.clearAndSetEventListeners(new VungleAdEventListener() {
			@Override
			public void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked) {
				// wasCallToActionClicked is ignored, so a click during a view that was not
				// successful still reports 0.
				onShowEnd(wasSuccessfulView ? 1 : 0);
			}
		});
		load();
	}

	@Override
	public boolean isReady() {
		return mVunglePub.isAdPlayable();
	}

	@Override
	public void load() {
		mVunglePub.init(mActivity, mAppId);
	}

	@Override
	protected void showAd() {
		mVunglePub.playAd();
	}

	public void onResume() {
		mVunglePub.onResume();
	}

	public void onPause() {
		mVunglePub.onPause();
	}
}
