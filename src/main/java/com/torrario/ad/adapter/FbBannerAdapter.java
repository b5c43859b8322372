/*
 * Puts a Facebook banner, 50 dp high, into BannerAdapter's container and starts loading it at
 * once. onDestroy releases the view.
 */
package com.torrario.ad.adapter;

import android.app.Activity;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

/** A Facebook banner. */
public class FbBannerAdapter extends BannerAdapter {
	private final AdView mAdView;

	public FbBannerAdapter(Activity activity, String id) {
		super(activity);
		mAdView = new AdView(activity, id, AdSize.BANNER_HEIGHT_50);
		addBanner(mAdView);
		mAdView.loadAd();
	}

	public void onDestroy() {
		mAdView.destroy();
	}
}
