// Stand-in for the Google Mobile Ads SDK: an advanced native ad, drawn as its colour.
package com.google.android.gms.ads.formats;

public abstract class NativeAd {
	abstract int color();
}
