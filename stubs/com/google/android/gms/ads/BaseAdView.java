// Stand-in for the Google Mobile Ads SDK: a view that loads on the main looper unless its unit id
// is empty, then shows as a solid box of its size.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public abstract class BaseAdView extends View {
	private final int mColor;
	private AdSize mAdSize = AdSize.BANNER;
	private String mAdUnitId = "";
	private AdListener mAdListener;

	BaseAdView(Context context, int color) {
		super(context);
		mColor = color;
	}

	public void setAdSize(AdSize adSize) {
		mAdSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		mAdListener = adListener;
	}

	/**
	 * With no unit id this returns quietly; the SDK's loadAd throws instead.
	 */
	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mAdUnitId == null || mAdUnitId.isEmpty()) return;
				setBackgroundColor(mColor);
				if (mAdListener != null) mAdListener.onAdLoaded();
			}
		});
	}

	public void destroy() {
		setBackgroundColor(0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int width = mAdSize.width < 0 ? MeasureSpec.getSize(widthMeasureSpec) : (int) (mAdSize.width * density);
		setMeasuredDimension(width, (int) (mAdSize.height * density));
	}
}
