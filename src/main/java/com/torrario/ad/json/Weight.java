package com.torrario.ad.json;

import com.google.gson.annotations.SerializedName;

/** One section of the online weights: op against ad shares, and each network's weight. */
public class Weight {
	public int op;
	public int ad;
	public AdsWeight[] ads_weight;

	public static class AdsWeight {
		/**
		 * Read from the JSON key ad, not id.
		 */
		@SerializedName("ad")
		public String id;
		public int weight;
	}
}
