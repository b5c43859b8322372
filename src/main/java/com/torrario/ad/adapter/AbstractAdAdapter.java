package com.torrario.ad.adapter;

import com.torrario.ad.AdPlugin;

/**
 * What the interstitial and video adapters share: a show hands its listener 0 when nothing is
 * ready, and the network's end of the show hands it the result and loads the next ad.
 */
public abstract class AbstractAdAdapter implements AdInterface {
	private AdPlugin.adShowListener mListener;

	/** Shows the ready ad; the adapter calls {@link #onShowEnd} when it closes. */
	protected abstract void showAd();

	@Override
	public boolean show(AdPlugin.adShowListener listener) {
		if (!isReady()) {
			if (listener != null) listener.onShowFinish(0);
			return false;
		}
		// Kept until onShowEnd. A second show before then replaces it, so the first listener never
		// hears.
		mListener = listener;
		showAd();
		return true;
	}

	protected void onShowEnd(int result) {
		// Cleared before the call, so a listener that shows again keeps its new listener.
		AdPlugin.adShowListener listener = mListener;
		mListener = null;
		if (listener != null) listener.onShowFinish(result);
		load();
	}
}
