/*
 * Chooses which op interstitial to show from UmengParamUtils.sOpInfo, which reload can refill from
 * the op_file_json preference. selectAd first drops every content whose package PhoneUtil reports
 * as installed, then applies the requested strategy to what is left. The single shared instance
 * keeps the turn counter across all callers, and selectAd is synchronized so that callers share it
 * one at a time.
 */
package com.torrario.ad.adapter.operation;

import android.content.Context;
import android.preference.PreferenceManager;

import com.torrario.ad.json.OpInfo;
import com.torrario.ad.json.op.Interstitial;
import com.torrario.ad.util.LogUtil;
import com.torrario.ad.util.PhoneUtil;
import com.torrario.ad.util.UmengParamUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** Picks op interstitials from the cached op info, leaving out apps that are installed. */
public class LocalWeightStrategy {
	private static final LocalWeightStrategy sInst = new LocalWeightStrategy();
	private final Random mRandom = new Random();
	private int mTurn;

	public static LocalWeightStrategy getInst() {
		return sInst;
	}

	/** Parses the op info cached under op_file_json into UmengParamUtils.sOpInfo. */
	public void reload(Context context) {
		String json = PreferenceManager.getDefaultSharedPreferences(context).getString("op_file_json", null);
		try {
			OpInfo opInfo = new Gson().fromJson(json, OpInfo.class);
			// An absent preference parses to null, so the current sOpInfo stays in place.
			if (opInfo != null) UmengParamUtils.sOpInfo = opInfo;
		} catch (JsonSyntaxException e) {
			// Malformed JSON is only logged, and sOpInfo keeps its previous value.
			LogUtil.e("LocalWeightStrategy", "invalid op info: " + e.getMessage());
		}
	}

	/** Strategy 0 draws by weight, 1 takes the contents in turn, 2 (splash) takes the first; null when none. */
	public synchronized Interstitial.Content selectAd(int strategy) {
		OpInfo opInfo = UmengParamUtils.sOpInfo;
		// Returns null while no op info is loaded, or when it has no interstitial contents.
		if (opInfo == null || opInfo.interstitial == null || opInfo.interstitial.content == null) return null;
		List<Interstitial.Content> contents = new ArrayList<Interstitial.Content>();
		int sum = 0;
		for (Interstitial.Content content : opInfo.interstitial.content) {
			// Only apps that are not installed add to the weight sum, so an installed app's weight
			// never shifts the draw.
			if (!PhoneUtil.isInstalled(content.pkg)) {
				contents.add(content);
				sum += content.weight;
			}
		}
		if (contents.isEmpty()) return null;
		// mTurn keeps rising across calls. With three candidates, calls 0, 1, 2 and 3 take indices
		// 0, 1, 2 and 0, and if the candidate list shrinks, the index wraps by the new size.
		if (strategy == 1) return contents.get(mTurn++ % contents.size());
		if (strategy == 2) return contents.get(0);
		// Strategy 0, and any value other than 1 or 2, needs a positive sum, since nextInt rejects
		// zero. All-zero weights therefore give null.
		if (sum <= 0) return null;
		// With weights 5, 3 and 2, sum is 10 and rand falls in 0 to 9. Values 0 to 4 pick the
		// first, 5 to 7 the second and 8 to 9 the third. For example, rand 6 minus 5 leaves 1,
		// which is below 3.
		int rand = mRandom.nextInt(sum);
		for (Interstitial.Content content : contents) {
			if (rand < content.weight) return content;
			rand -= content.weight;
		}
		return null;
	}
}
