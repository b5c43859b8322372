/*
 * Places an AdMob banner, SMART_BANNER or BANNER, into BannerAdapter's container and loads it.
 * When showBanner is false, the container is hidden before the load, so the ad loads out of sight
 * until showBanner is called.
 */
package com.torrario.ad.adapter.admob;

import android.app.Activity;

import com.torrario.ad.adapter.BannerAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/** An AdMob banner, smart or standard, shown at once only when showBanner is on. */
public class AdMobBannerAdapter extends BannerAdapter {
	private final AdView mAdView;

	public AdMobBannerAdapter(Activity activity, boolean showBanner, boolean smartBanner, String id) {
		super(activity);
		mAdView = new AdView(activity);
		mAdView.setAdSize(smartBanner ? AdSize.SMART_BANNER : AdSize.BANNER);
		mAdView.setAdUnitId(id);
		addBanner(mAdView);
		if (!showBanner) hideBanner();
		mAdView.loadAd(new AdRequest.Builder().build());
	}

	public void onDestroy() {
		mAdView.destroy();
	}
}
