// Stand-in for the Facebook Audience Network SDK: renders a loaded native ad as a blue box of the
// type's height.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {
	public enum Type {
		HEIGHT_300(300), HEIGHT_400(400);

		final int height;

		Type(int height) {
			this.height = height;
		}
	}

	public static View render(Context context, NativeAd ad, Type type) {
		View view = new AdView(context, "", type.height);
		view.setBackgroundColor(0xFF1565C0);
		return view;
	}
}
