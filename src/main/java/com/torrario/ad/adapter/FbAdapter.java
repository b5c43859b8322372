package com.torrario.ad.adapter;

import android.app.Activity;

import com.torrario.ad.AdInst;
import com.facebook.ads.Ad;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;

import org.json.JSONObject;

/**
 * A Facebook native ad from the unit id3: once it loads, its views go into AdInst.fbNaviteRect and
 * AdInst.fbNativeExit, and the game's fbNativeAdLoad is told.
 */
public class FbAdapter {
	private final Activity mActivity;

	public FbAdapter(Activity activity) {
		mActivity = activity;
	}

	public void init(JSONObject ad) {
		final NativeAd nativeAd = new NativeAd(mActivity, ad.optString("id3"));
		nativeAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded(Ad loaded) {
				AdInst inst = AdInst.inst();
				// Both views render the same loaded ad in two layouts; each load replaces the
				// views AdInst held.
				inst.fbNaviteRect = NativeAdView.render(mActivity, nativeAd, NativeAdView.Type.HEIGHT_300);
				inst.fbNativeExit = NativeAdView.render(mActivity, nativeAd, NativeAdView.Type.HEIGHT_400);
				// The game hears only if it set fbNativeAdLoad before this load ended.
				if (inst.fbNativeAdLoad != null) inst.fbNativeAdLoad.onNativeAdLoaded();
			}
		});
		// Loads once per init; nothing here loads again.
		nativeAd.loadAd();
	}
}
