/*
 * Hosts the example game screen and hands each lifecycle step and the back key to the AdInst
 * singleton. onCreate sets an empty FrameLayout as content, then calls init with a controls table
 * that sets showBanner and smartBanner both to 0.
 */
package com.torrario.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.torrario.ad.AdInst;

import java.util.Hashtable;

/** A game's activity: it starts the ad plug-in and hands it the lifecycle and back. */
public class ExampleActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new FrameLayout(this));
		Hashtable<String, Integer> controls = new Hashtable<String, Integer>();
		controls.put("showBanner", 0);
		controls.put("smartBanner", 0);
		AdInst.inst().init(this, controls);
	}

	@Override
	protected void onStart() {
		super.onStart();
		AdInst.inst().onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AdInst.inst().onResume();
	}

	@Override
	protected void onPause() {
		// The plug-in hears pause, stop and destroy before the framework's own step, while for
		// start and resume super runs first.
		AdInst.inst().onPause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		AdInst.inst().onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		AdInst.inst().onDestroy();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Default back handling runs only when the plug-in returns false; a true from it means
		// super is never called.
		if (!AdInst.inst().onBackPressed()) super.onBackPressed();
	}
}
