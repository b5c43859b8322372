package com.torrario.ad.adapter.admob;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import org.json.JSONObject;

/**
 * AdMob native ads: an express view of the game's size from the unit id3, and advanced ads from
 * the unit id4 in the game's two templates.
 */
public class AdmobNativeAdapter {
	private final Activity mActivity;
	/**
	 * Both stay empty until init(JSONObject); an empty unit makes the express and advanced calls
	 * do nothing.
	 */
	private String mExpressUnit = "";
	private String mAdvancedUnit = "";
	private NativeExpressAdView mExpressView;
	private boolean mExpressLoaded;
	private AdLoader mAdLoader;
	private View mAdvancedView;

	public AdmobNativeAdapter(Activity activity) {
		mActivity = activity;
	}

	public void init(JSONObject ad) {
		mExpressUnit = ad.optString("id3");
		mAdvancedUnit = ad.optString("id4");
	}

	/** Creates and loads an express view of that size in dp; null without a unit. */
	public View init(int width, int height) {
		// Null before init(JSONObject) or when the ad has no id3 key.
		if (mExpressUnit.isEmpty()) return null;
		// Reset first, so a new view is not counted as loaded because of the previous view's load.
		mExpressLoaded = false;
		mExpressView = new NativeExpressAdView(mActivity);
		// Width and height are in dp, e.g. 300 x 250.
		mExpressView.setAdSize(new AdSize(width, height));
		mExpressView.setAdUnitId(mExpressUnit);
		mExpressView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				mExpressLoaded = true;
			}
		});
		mExpressView.loadAd(new AdRequest.Builder().build());
		return mExpressView;
	}

	/** The express view once it has loaded, else null. */
	public View show(int width, int height) {
		// width and height go unused; the size is the one passed to init.
		return mExpressLoaded ? mExpressView : null;
	}

	/** Loads an advanced ad into the template of its kind. */
	public void initAdvancedNative(final NativeAppInstallAdView installView, final NativeContentAdView contentView) {
		// Without an id4 unit no loader is built, and getAdvanced then returns null.
		if (mAdvancedUnit.isEmpty()) return;
		mAdLoader = new AdLoader.Builder(mActivity, mAdvancedUnit)
				.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
					@Override
					public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
						installView.setNativeAd(ad);
						// Whichever kind loaded last is the one getAdvanced returns.
						mAdvancedView = installView;
					}
				})
				.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
					@Override
					public void onContentAdLoaded(NativeContentAd ad) {
						contentView.setNativeAd(ad);
						mAdvancedView = contentView;
					}
				})
				.build();
		mAdLoader.loadAd(new AdRequest.Builder().build());
	}

	/** The filled template or null; with reload, the next advanced ad starts loading. */
	public View getAdvanced(boolean reload) {
		// Read before reloading, so the caller gets the ad that was ready; the new load replaces
		// it only when it ends.
		View view = mAdvancedView;
		// Without initAdvancedNative there is no loader and nothing reloads.
		if (reload && mAdLoader != null) mAdLoader.loadAd(new AdRequest.Builder().build());
		return view;
	}
}
