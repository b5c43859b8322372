// Stand-in for the Chartboost SDK (ad services are not rebuilt): told when an interstitial closes.
package com.chartboost.sdk;

public abstract class ChartboostDelegate {
	public void didDismissInterstitial(String location) {
	}
}
