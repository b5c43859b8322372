// Stand-in for the online-config client: it fetches a flat JSON object of string values from the
// URL in the system property onlineconfig.url (http: or file:), keeps them in the app's
// preferences and serves them from there. The fetch runs on the calling thread.
package com.umeng.onlineconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import org.json.JSONObject;

public class OnlineConfigAgent {
	private static final String PREFS = "onlineconfig";
	private static final OnlineConfigAgent INSTANCE = new OnlineConfigAgent();
	private UmengOnlineConfigureListener mListener;

	public static OnlineConfigAgent getInstance() {
		return INSTANCE;
	}

	public void setOnlineConfigListener(UmengOnlineConfigureListener listener) {
		mListener = listener;
	}

	/** Replaces the stored params with the fetched ones; a failed fetch keeps them. */
	public void updateOnlineConfig(Context context) {
		JSONObject data = null;
		try (InputStream in = new URL(System.getProperty("onlineconfig.url")).openStream()) {
			data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, 0).edit().clear();
			for (Iterator<String> keys = data.keys(); keys.hasNext();) {
				String key = keys.next();
				editor.putString(key, data.getString(key));
			}
			editor.commit();
		} catch (Exception e) {
			Log.e("OnlineConfigAgent", "fetch failed: " + e);
			data = null;
		}
		if (mListener != null) mListener.onDataReceived(data);
	}

	/** The stored value, or "" when there is none. */
	public String getConfigParams(Context context, String key) {
		return context.getSharedPreferences(PREFS, 0).getString(key, "");
	}
}
