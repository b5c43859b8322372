// Stand-in for the online-config client's listener (see OnlineConfigAgent).
package com.umeng.onlineconfig;

import org.json.JSONObject;

public interface UmengOnlineConfigureListener {
	/** The fetched params, or null when the fetch failed. */
	void onDataReceived(JSONObject data);
}
