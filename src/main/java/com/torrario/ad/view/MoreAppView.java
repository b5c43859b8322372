package com.torrario.ad.view;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrario.ad.adapter.operation.OpAdapter;
import com.torrario.ad.json.op.App;
import com.torrario.ad.util.PhoneUtil;
import com.torrario.ad.util.ResourceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The more-apps view: a full-screen list of the apps not installed, each with its icon and name; a
 * tap opens the app's store page and Close hides the view.
 */
public class MoreAppView extends LinearLayout {
	private final List<ImageView> mIcons = new ArrayList<ImageView>();

	private MoreAppView(Activity activity) {
		super(activity);
	}

	/**
	 * A null list gives a view with only Close. Installed apps are skipped here only, so an app
	 * installed after this call keeps its row.
	 */
	public static View createView(App[] more, final Activity activity) {
		final MoreAppView view = new MoreAppView(activity);
		view.setOrientation(VERTICAL);
		view.setBackgroundColor(0xF0263238);
		// Being clickable, the full-screen view takes the taps that would otherwise reach the game
		// beneath it.
		view.setClickable(true);
		Button close = new Button(activity);
		close.setText("Close");
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				view.setVisibility(GONE);
			}
		});
		view.addView(close);
		for (final App app : more == null ? new App[0] : more) {
			if (PhoneUtil.isInstalled(app.pkg)) continue;
			LinearLayout row = new LinearLayout(activity);
			row.setGravity(Gravity.CENTER_VERTICAL);
			ImageView icon = new ImageView(activity);
			// The tag carries the icon key that showIcons turns into a cache file on each pass.
			icon.setTag(app.icon);
			row.addView(icon, new LayoutParams(96, 96));
			view.mIcons.add(icon);
			TextView name = new TextView(activity);
			name.setText(app.name);
			name.setTextColor(Color.WHITE);
			row.addView(name);
			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					OpAdapter.openMarket(activity, app.pkg, app.link);
				}
			});
			view.addView(row);
		}
		// Rows start with whatever is cached now; setVisibility(VISIBLE) looks again later.
		view.showIcons();
		return view;
	}

	/** Shown, the view takes up the icons downloaded since. */
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibility == VISIBLE) showIcons();
	}

	/** Each downloaded icon, or a grey square while it is not there. */
	private void showIcons() {
		for (ImageView icon : mIcons) {
			File file = ResourceUtil.getCacheFile((String) icon.getTag());
			// Decoded again on every pass, so a file that arrives between showings replaces the
			// grey square.
			if (file.exists()) {
				icon.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
			} else {
				icon.setImageDrawable(new ColorDrawable(Color.GRAY));
			}
		}
	}
}
