/*
 * Hands out one of two shared ShowLogic instances by display strategy. Any value other than 1
 * gives the one that answers true on every call.
 */
package com.torrario.ad.interstitial;

import com.torrario.ad.util.UmengParamUtils;

/**
 * Display strategy 0 makes every call show time; 1 makes every
 * {@link UmengParamUtils#getInterstitialDisplayCount()}-th call show time.
 */
public class ShowLogicFacade {
	private static final ShowLogic EVERY_CALL = new ShowLogic() {
		@Override
		public boolean isShowTime(String location) {
			return true;
		}
	};

	private static final ShowLogic EVERY_COUNT = new ShowLogic() {
		// Static and shared, so this counter runs across every caller and every location.
		private int calls;

		@Override
		public boolean isShowTime(String location) {
			// With a count of 3, calls one and two return false, and call three returns true and
			// resets the counter. A count of 1 or less makes every call true.
			if (++calls < UmengParamUtils.getInterstitialDisplayCount()) {
				return false;
			}
			calls = 0;
			return true;
		}
	};

	public static ShowLogic getShowLogic(int displayStrategy) {
		return displayStrategy == 1 ? EVERY_COUNT : EVERY_CALL;
	}
}
