package com.torrario.ad.json;

import com.google.gson.Gson;

/** The app_info_new param: switches, interstitial strategy, splash seconds and share texts. */
public class AppInfo {
	public int banner_on;
	public int interstitial_on;
	public int splash_on;
	public int vedio_on;
	public int interstitial_ws;
	public int interstitial_ds;
	public int interstitial_count;
	public int interstitial_type;
	public int banner_ds;
	/**
	 * Seconds that the example run idles the looper for the splash.
	 */
	public int splash;
	public String share_title;
	public String share_text;

	@Override
	public String toString() {
		// Printed as JSON in the example run.
		return new Gson().toJson(this);
	}
}
