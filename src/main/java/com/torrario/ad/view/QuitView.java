/*
 * Builds the quit panel a game shows on back: a dimmed full-screen vertical layout with the given
 * ad view, if there is one, above a centred row of buttons. Quit finishes the AdInst's activity.
 * Cancel removes the panel from that AdInst's quitContainer, so Cancel only takes the panel away
 * when the caller has added it there. More appears only when hasMore is true and calls
 * showMoreApps.
 */
package com.torrario.ad.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.torrario.ad.AdInst;

/** The quit panel over the game: the ad view, when there is one, over Quit, Cancel and More. */
public class QuitView {
	public static View createAdQuitView(View adView, final AdInst adInst, boolean hasMore) {
		final Activity activity = adInst.mActivity;
		final LinearLayout panel = new LinearLayout(activity);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setGravity(Gravity.CENTER);
		panel.setBackgroundColor(0xC0000000);
		// A clickable panel takes the touches that land on its dim background, so they do not
		// reach the game views beneath it.
		panel.setClickable(true);
		panel.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		if (adView != null) panel.addView(adView);
		LinearLayout buttons = new LinearLayout(activity);
		buttons.setGravity(Gravity.CENTER);
		addButton(buttons, "Quit", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		addButton(buttons, "Cancel", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adInst.quitContainer.removeView(panel);
			}
		});
		if (hasMore) {
			addButton(buttons, "More", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					adInst.showMoreApps();
				}
			});
		}
		panel.addView(buttons);
		return panel;
	}

	/**
	 * Each button is built on the row's context, so every button shares the activity that the row
	 * was made with.
	 */
	private static void addButton(LinearLayout buttons, String text, View.OnClickListener listener) {
		Button button = new Button(buttons.getContext());
		button.setText(text);
		button.setOnClickListener(listener);
		buttons.addView(button);
	}
}
