package com.torrario.ad.util;

import android.util.Log;

/** DEBUG lets d print, TIP lets i print; e always prints. AdInst.setLogLevel sets both. */
public class LogUtil {
	public static boolean DEBUG = false;
	public static boolean TIP = true;
	/**
	 * Tag used by i(msg).
	 */
	private static final String TAG = "AdPlugin";

	public static void d(String tag, String msg) {
		if (DEBUG) Log.d(tag, msg);
	}

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		if (TIP) Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		// String.valueOf prints a null msg as the text null.
		Log.e(tag, String.valueOf(msg));
	}
}
