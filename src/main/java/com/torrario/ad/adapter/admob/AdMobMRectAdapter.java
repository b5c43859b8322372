package com.torrario.ad.adapter.admob;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/** An AdMob medium rectangle, loaded for the quit view to fall back to. */
public class AdMobMRectAdapter {
	public final AdView mAdBannerMRect;

	public AdMobMRectAdapter(Activity activity, String id) {
		mAdBannerMRect = new AdView(activity);
		mAdBannerMRect.setAdSize(AdSize.MEDIUM_RECTANGLE);
		mAdBannerMRect.setAdUnitId(id);
		// Loads at once but is not added to any layout here; the field is public so another class
		// can place it.
		mAdBannerMRect.loadAd(new AdRequest.Builder().build());
	}

	public void onDestroy() {
		mAdBannerMRect.destroy();
	}
}
