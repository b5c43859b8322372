// Stand-in for the Facebook Audience Network SDK: also told when an interstitial closes.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
	void onInterstitialDismissed(Ad ad);
}
