// Stand-in for the Facebook Audience Network SDK: a full-width box of its height that turns blue
// once it loads on the main looper, which it does unless its placement id is empty.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View implements Ad {
	private final String mPlacementId;
	private final int mHeight;

	public AdView(Context context, String placementId, AdSize adSize) {
		this(context, placementId, adSize.height);
	}

	AdView(Context context, String placementId, int height) {
		super(context);
		mPlacementId = placementId;
		mHeight = height;
	}

	@Override
	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mPlacementId != null && !mPlacementId.isEmpty()) setBackgroundColor(0xFF1565C0);
			}
		});
	}

	public void destroy() {
		setBackgroundColor(0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
				(int) (mHeight * getResources().getDisplayMetrics().density));
	}
}
