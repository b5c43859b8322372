// Stand-in for the Google Mobile Ads SDK: an ad's size in dp; a width of -1 is the full width.
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);
	/**
	 * Height is a fixed 50 in this stub; the SDK's smart banner sizes its height automatically.
	 */
	public static final AdSize SMART_BANNER = new AdSize(-1, 50);
	public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

	final int width;
	final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
