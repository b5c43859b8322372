package com.torrario.ad.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * A banner in a container over the activity's content: the position and visibility are the
 * container's, for both banner networks.
 */
public abstract class BannerAdapter {
	protected final Activity mActivity;
	private final RelativeLayout mContainer;

	protected BannerAdapter(Activity activity) {
		mActivity = activity;
		mContainer = new RelativeLayout(activity);
		// Bottom centre until setBannerPos changes it.
		mContainer.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		// Added over the existing content and filling the screen; the gravity places the banner
		// inside it.
		activity.addContentView(mContainer, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	protected void addBanner(View banner) {
		mContainer.addView(banner, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
	}

	/** Both are {@link Gravity} values: gravityInParent vertical, such as TOP, align horizontal. */
	public void setBannerPos(int gravityInParent, int align) {
		// Replaces the whole gravity, so a part left out no longer keeps BOTTOM or
		// CENTER_HORIZONTAL.
		mContainer.setGravity(gravityInParent | align);
	}

	public void showBanner() {
		mContainer.setVisibility(View.VISIBLE);
	}

	public void hideBanner() {
		mContainer.setVisibility(View.GONE);
	}

	public abstract void onDestroy();
}
