// Stand-in for the Google Mobile Ads SDK: loads an advanced native ad on the main looper unless
// the unit id is empty, as an app install ad when that kind is asked for, else as a content ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

public class AdLoader {
	private final Builder mBuilder;

	private AdLoader(Builder builder) {
		mBuilder = builder;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mBuilder.mAdUnitId == null || mBuilder.mAdUnitId.isEmpty()) return;
				// With both kinds asked for, only app install ads come here; the SDK may serve
				// either.
				if (mBuilder.mInstallListener != null) {
					mBuilder.mInstallListener.onAppInstallAdLoaded(new NativeAppInstallAd());
				} else if (mBuilder.mContentListener != null) {
					mBuilder.mContentListener.onContentAdLoaded(new NativeContentAd());
				}
			}
		});
	}

	public static class Builder {
		private final String mAdUnitId;
		private NativeAppInstallAd.OnAppInstallAdLoadedListener mInstallListener;
		private NativeContentAd.OnContentAdLoadedListener mContentListener;

		public Builder(Context context, String adUnitId) {
			mAdUnitId = adUnitId;
		}

		public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
			mInstallListener = listener;
			return this;
		}

		public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
			mContentListener = listener;
			return this;
		}

		public AdLoader build() {
			return new AdLoader(this);
		}
	}
}
