package com.torrario.ad.adapter.operation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torrario.ad.adapter.AbstractAdAdapter;
import com.torrario.ad.json.op.Interstitial;
import com.torrario.ad.util.PhoneUtil;
import com.torrario.ad.util.ResourceUtil;
import com.torrario.ad.util.UmengParamUtils;

/**
 * An op interstitial: ready once its image is in the cache; shown over the activity, a tap on it
 * opens the app's store page and Close ends the show.
 */
public class OpAdapter extends AbstractAdAdapter {
	private final Activity mActivity;
	private final Interstitial.Content mContent;
	private View mShown;

	public OpAdapter(Activity activity, Interstitial.Content content) {
		mActivity = activity;
		mContent = content;
		// Starts the image download at once, so the ad can be ready by its first show.
		load();
	}

	/** Opens the app's page in Google Play when it is installed and the market is 0, else the link. */
	public static void openMarket(Activity activity, String pkg, String link) {
		String uri = PhoneUtil.sGooglePlayInstalled && UmengParamUtils.getPublishedMarket() == 0
				? "market://details?id=" + pkg : link;
		// startActivity throws ActivityNotFoundException when nothing handles the URI.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
	}

	@Override
	public boolean isReady() {
		// The cache file appears only whole, so its existence means the image is complete.
		return ResourceUtil.getCacheFile(mContent.image).exists();
	}

	@Override
	public void load() {
		// Each call without the file starts a new download thread; download skips a file already
		// there.
		if (isReady()) return;
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResourceUtil.download(mContent.image);
			}
		}).start();
	}

	@Override
	protected void showAd() {
		FrameLayout frame = new FrameLayout(mActivity);
		// Alpha 0xE0 is 224 of 255, about 88% opaque black. The frame is clickable so taps do not
		// reach the game below.
		frame.setBackgroundColor(0xE0000000);
		frame.setClickable(true);
		ImageView image = new ImageView(mActivity);
		// decodeFile gives null for a file it cannot decode, which leaves the image empty.
		image.setImageBitmap(BitmapFactory.decodeFile(ResourceUtil.getCacheFile(mContent.image).getPath()));
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openMarket(mActivity, mContent.pkg, mContent.link);
			}
		});
		frame.addView(image);
		Button close = new Button(mActivity);
		close.setText("Close");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the current view, so the check in close only guards against a show that
				// has ended.
				close(mShown);
			}
		});
		frame.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
		mActivity.addContentView(frame, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Set last; close and showSplash find the view through it.
		mShown = frame;
	}

	/** Closes the shown view, unless that show has ended already. */
	private void close(View shown) {
		// Guards against a second close of the same show, e.g. Close tapped and then the splash
		// timer firing.
		if (shown == null || mShown != shown) return;
		((ViewGroup) shown.getParent()).removeView(shown);
		// Cleared before onShowEnd, so a listener that shows again starts with no shown view.
		mShown = null;
		onShowEnd(1);
	}

	/** Shows the content as the splash and closes it after that many seconds. */
	public void showSplash(int seconds) {
		// Nothing is shown and no timer is posted when the image is not cached yet.
		if (!show(null)) return;
		// Captured so the timer closes this show only, not a later one.
		final View shown = mShown;
		// The delay is computed in long; e.g. 3 seconds gives 3000 ms.
		shown.postDelayed(new Runnable() {
			@Override
			public void run() {
				close(shown);
			}
		}, seconds * 1000L);
	}
}
