package com.torrario.ad.json.op;

/** The op interstitials and the yyyy-MM-dd window in which they are drawn. */
public class Interstitial {
	public String start;
	public String end;
	public Content[] content;

	public static class Content {
		public String id;
		public String pkg;
		public String image;
		public String link;
		/**
		 * Installed apps' weights are left out of the draw's sum.
		 */
		public int weight;
	}
}
