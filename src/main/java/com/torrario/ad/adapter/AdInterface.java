package com.torrario.ad.adapter;

import com.torrario.ad.AdPlugin;

/**
 * An interstitial or video source: each adapter starts loading when built and loads again after a
 * show.
 */
public interface AdInterface {
	boolean isReady();

	/**
	 * Starts fetching the next ad; adapters call it when built and after each show.
	 */
	void load();

	/** Shows the ad when ready; the listener, when not null, hears 1 at its end and 0 otherwise. */
	boolean show(AdPlugin.adShowListener listener);
}
