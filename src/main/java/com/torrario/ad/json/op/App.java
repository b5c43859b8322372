package com.torrario.ad.json.op;

/** An app of the more-apps view. */
public class App {
	public String pkg;
	public String name;
	/**
	 * A URL that ResourceUtil downloads into the cache.
	 */
	public String icon;
	public String link;
}
