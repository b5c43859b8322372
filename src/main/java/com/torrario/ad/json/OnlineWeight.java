/*
 * Holds one Weight section for each ad kind: interstitial, video, banner, quit and native.
 */
package com.torrario.ad.json;

/** The online_weight param. */
public class OnlineWeight {
	public Weight interstitial;
	public Weight vedio;
	public Weight banner;
	public Weight quit;
	public Weight nativead;
}
