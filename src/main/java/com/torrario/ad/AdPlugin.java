package com.torrario.ad;

/**
 * The callbacks that a game hands to {@link AdInst}.
 */
public class AdPlugin {
	/** Decides whether an interstitial may show now; replaces the online display strategy. */
	public interface InterstitialShowLogic {
		/**
		 * True lets an interstitial show at that location now.
		 */
		boolean isShowTime(String location);
	}

	/** Hears 1 when an ad was shown to its end, 0 when nothing was shown. */
	public interface adShowListener {
		/**
		 * result is 1 or 0, as above.
		 */
		void onShowFinish(int result);
	}

	/** Told when the Facebook native views in fbNaviteRect and fbNativeExit are ready. */
	public interface FbNativeAdLoad {
		void onNativeAdLoaded();
	}
}
