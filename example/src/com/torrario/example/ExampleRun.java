/*
 * Drives ExampleActivity through three Robolectric launches, the first two run to destroy, and
 * then calls each AdInst job against the third launch's activity. Between the jobs, the main
 * looper is drained so that work posted by a call runs before the next print. A shared listener
 * prints each show's result. The third controller is kept to the end, because its activity backs
 * the native views and the system query, and it is then paused, stopped and destroyed.
 */
package com.torrario.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;

import com.torrario.ad.AdInst;
import com.torrario.ad.AdPlugin;
import com.torrario.ad.adapter.AdInterface;
import com.torrario.ad.util.PhoneUtil;
import com.torrario.ad.util.ResourceUtil;
import com.torrario.ad.util.UmengParamUtils;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the example game on Robolectric. The online params take effect on the launch after the one
 * that fetched them, and so does the op info that the second launch fetches: the third launch
 * has it all. Then each job is called and what it returned is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
	/**
	 * One listener serves both the interstitial and the video shows, so each result it prints
	 * follows the show call printed just before it.
	 */
	private static final AdPlugin.adShowListener LISTENER = new AdPlugin.adShowListener() {
		@Override
		public void onShowFinish(int result) {
			System.out.println("  listener heard " + result);
		}
	};

	@Test
	public void run() throws Exception {
		AdInst ad = AdInst.inst();
		launch().pause().stop().destroy();
		System.out.println("1st launch: app info " + UmengParamUtils.sAppInfoEnJsonObject);
		// The loop after this launch polls ResourceUtil.sOpInfoInRequest every 10 ms, with no time
		// limit. initOpInfo clears that flag in its finally block whether the fetch worked or
		// failed, so the print then sees the final sOpInfo.
		launch().pause().stop().destroy();
		while (ResourceUtil.sOpInfoInRequest) Thread.sleep(10);
		System.out.println("2nd launch: app info " + UmengParamUtils.sAppInfoEnJsonObject
				+ ", op info fetched " + (UmengParamUtils.sOpInfo != null));

		// The controller is kept because game.get() supplies the activity for the native views and
		// the system query, and the final pause, stop and destroy.
		ActivityController<ExampleActivity> game = launch();
		System.out.println("3rd launch: interstitials " + AdInst.sInterstitialMap.keySet()
				+ ", videos " + AdInst.sVedioMap.keySet());
		ad.setLogLevel(0);
		ad.setBannerPos(Gravity.TOP, Gravity.CENTER_HORIZONTAL);
		ad.showBanner();
		ad.hideBanner();
		System.out.println("banner: placed at the top, shown and hidden");

		System.out.println("showInterstitial: " + ad.showInterstitial("level_end"));
		// Runs the main-looper tasks the show call posted, so their effects land before
		// canShowInterstitial is asked.
		idle();
		System.out.println("canShowInterstitial: " + ad.canShowInterstitial());
		System.out.println("showInterstitialAd: " + ad.showInterstitialAd(LISTENER));
		idle();
		System.out.println("canShowVideo: " + ad.canShowVideo());
		System.out.println("showVideoAd: " + ad.showVideoAd(LISTENER));
		idle();

		System.out.println("initNative: " + ad.initNative(300, 250));
		ad.initAdvancedNative(new NativeAppInstallAdView(game.get()), new NativeContentAdView(game.get()));
		idle();
		System.out.println("showNative: " + ad.showNative(game.get(), 300, 250, 10, 20));
		ad.hideNative();

		AdInterface op = ad.selectOpInterstial();
		// At most 500 polls of 10 ms, about 5 seconds. The loop ends early once the ad is ready,
		// and the next print reports whatever state was reached.
		for (int i = 0; i < 500 && !op.isReady(); i++) Thread.sleep(10);
		System.out.println("op interstitial ready: " + op.isReady());
		System.out.println("showSplashInterstitial: " + ad.showSplashInterstitial());
		// Moves the main looper's clock forward by the app info's splash seconds. A task posted
		// with that delay, such as the close that OpAdapter.showSplash schedules, falls due and
		// runs.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(UmengParamUtils.sAppInfoNew.splash));

		// One child in quitContainer is what this print treats as the quit panel being shown.
		System.out.println("onBackPressed: " + ad.onBackPressed() + ", quit panel shown: "
				+ (ad.quitContainer.getChildCount() == 1));
		ad.showMoreApps();
		System.out.println("showMoreApps: done");
		System.out.println("Google Play installed: " + PhoneUtil.sGooglePlayInstalled
				+ ", system: " + PhoneUtil.querySystemInfo(game.get()));
		game.pause().stop().destroy();
		System.out.println("lifecycle: paused, stopped, destroyed");
	}

	private static ActivityController<ExampleActivity> launch() {
		// setup() runs create, start, postCreate, resume and visible. The idle after it drains
		// what those steps posted.
		ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
		idle();
		return controller;
	}

	private static void idle() {
		// Runs every main-looper task that is due now, without moving the clock, so delayed tasks
		// stay queued.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
