package com.torrario.ad.json;

import com.torrario.ad.json.op.App;
import com.torrario.ad.json.op.Interstitial;

/** The op info fetched from the op file's URL. */
public class OpInfo {
	/**
	 * Either may be null; ResourceUtil and LocalWeightStrategy check both.
	 */
	public App[] more;
	public Interstitial interstitial;
}
