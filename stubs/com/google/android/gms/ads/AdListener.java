// Stand-in for the Google Mobile Ads SDK: the ad events the adapters hear.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}
}
