/*
 * Checks how interstitial and video adapters are drawn from online weights, how the on switches
 * and the game's show logic gate them, what the show listener hears and how lifecycle calls reach
 * the adapters. weights builds one online_weight section, and appInfoNew turns interstitial,
 * splash and video on and appends any extra fields.
 */
package com.torrario.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.torrario.ad.adapter.AdInterface;
import com.torrario.ad.util.UmengParamUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Interstitials, videos and the lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialVideoTest {
	private final List<Integer> heard = new ArrayList<>();
	/**
	 * Every reported code is collected. A show reports 1 and a call with nothing ready reports 0.
	 */
	private final AdPlugin.adShowListener listener = heard::add;

	private static String weights(String section, String... pairs) {
		// For example, weights("interstitial", "admob", "1") gives
		// {"interstitial":{"op":0,"ad":1,"ads_weight":[{"ad":"admob","weight":1}]}}.
		StringBuilder json = new StringBuilder("{\"" + section + "\":{\"op\":0,\"ad\":1,\"ads_weight\":[");
		for (int i = 0; i < pairs.length; i += 2) {
			json.append(i == 0 ? "" : ",").append("{\"ad\":\"").append(pairs[i]).append("\",\"weight\":").append(pairs[i + 1]).append("}");
		}
		return json.append("]}}").toString();
	}

	private static String appInfoNew(String extra) {
		return "{\"interstitial_on\":1,\"splash_on\":1,\"vedio_on\":1" + extra + "}";
	}

	@Test
	public void interstitialFollowsItsSwitchStrategyAndTheGamesLogic() throws Exception {
		// With interstitial_ds 1 and interstitial_count 3, the first two showInterstitial calls
		// leave admob ready and only the third shows it.
		Game.params("op_file_en", null, "online_weight", weights("interstitial", "admob", "1"),
				"app_info_new", appInfoNew(",\"interstitial_ds\":1,\"interstitial_count\":3"));
		Game.launch(2);
		AdInst ad = AdInst.inst();
		AdInterface admob = AdInst.sInterstitialMap.get("admob");
		assertSame(admob, ad.getInterstitial("menu"));
		ad.showInterstitial("menu");
		ad.showInterstitial("menu");
		assertTrue(admob.isReady());
		ad.showInterstitial("menu");
		assertFalse(admob.isReady());
		// Draining the looper lets the shown adapter become ready again, which the assertions that
		// follow rely on.
		Game.idle();

		List<String> asked = new ArrayList<>();
		// The logic records the location and returns false, so nothing is shown and admob stays
		// ready.
		ad.setInterstitialShowLogic(location -> asked.add(location) && false);
		ad.showInterstitialInCurrentThread("level_end");
		assertEquals(List.of("level_end"), asked);
		assertTrue(admob.isReady());
		ad.setInterstitialShowLogic(location -> true);
		ad.showInterstitial("level_end");
		assertFalse(admob.isReady());

		Game.idle();
		// Once interstitial_on is 0, the switch overrides the logic that returns true, and admob
		// stays ready.
		UmengParamUtils.sAppInfoNew.interstitial_on = 0;
		ad.showInterstitial("level_end");
		assertTrue(admob.isReady());
	}

	@Test
	public void drawLeavesOutZeroWeightsAndNetworksWithoutAnAdapter() throws Exception {
		// admob at weight 0 is dropped and vungle has no interstitial adapter, so all 20 draws
		// give fb.
		Game.params("op_file_en", null, "online_weight", weights("interstitial", "admob", "0", "vungle", "5", "fb", "2"));
		Game.launch(2);
		for (int i = 0; i < 20; i++) {
			assertSame(AdInst.sInterstitialMap.get("fb"), AdInst.inst().getInterstitial(null));
		}
	}

	@Test
	public void orderedInterstitialTakesTheFirstReadyAndTellsTheListener() throws Exception {
		// With admob at 5 before fb at 3, showInterstitialAd shows admob first, then fb, then
		// finds none ready and reports 0.
		Game.params("op_file_en", null, "online_weight", weights("interstitial", "admob", "5", "fb", "3"));
		Game.launch(2);
		AdInst ad = AdInst.inst();
		assertTrue(ad.canShowInterstitial());
		assertTrue(ad.showInterstitialAd(listener));
		assertFalse(AdInst.sInterstitialMap.get("admob").isReady());
		assertTrue(ad.showInterstitialAd(listener));
		assertFalse(AdInst.sInterstitialMap.get("fb").isReady());
		assertFalse(ad.canShowInterstitial());
		assertFalse(ad.showInterstitialAd(listener));
		assertEquals(List.of(1, 1, 0), heard);
	}

	@Test
	public void videoFollowsVedioOnAndItsOrder() throws Exception {
		// Shows go by weight, vungle at 2 and then applovin at 1. unity at weight 0 is left out,
		// so the third show fails even though unity is still ready.
		Game.params("op_file_en", null, "online_weight", weights("vedio", "unity", "0", "vungle", "2", "applovin", "1"),
				"app_info_new", appInfoNew(""));
		Game.launch(2);
		AdInst ad = AdInst.inst();
		assertTrue(ad.canShowVideo());
		assertTrue(ad.showVideoAd(listener));
		assertFalse(AdInst.sVedioMap.get("vungle").isReady());
		assertTrue(AdInst.sVedioMap.get("unity").isReady());
		assertTrue(ad.showVideoAd(listener));
		assertFalse(ad.showVideoAd(listener));
		Game.idle();
		// With vedio_on at 0, both the check and the show fail, and the failed show adds a fourth
		// code of 0.
		UmengParamUtils.sAppInfoNew.vedio_on = 0;
		assertFalse(ad.canShowVideo());
		assertFalse(ad.showVideoAd(listener));
		assertEquals(List.of(1, 1, 0, 0), heard);
	}

	@Test
	public void lifecycleReachesChartboostVungleAndTheFacebookInterstitial() throws Exception {
		Game.params("op_file_en", null);
		ActivityController<?> game = Game.launch(2);
		AdInterface chartboost = AdInst.sInterstitialMap.get("chartboost");
		AdInterface vungle = AdInst.sVedioMap.get("vungle");
		assertTrue(chartboost.isReady() && vungle.isReady());
		// Pausing makes chartboost and vungle unready and resuming makes them ready again. The fb
		// interstitial is ready after the resume and unready only after destroy.
		game.pause();
		assertFalse(chartboost.isReady() || vungle.isReady());
		game.resume();
		assertTrue(chartboost.isReady() && vungle.isReady());
		assertTrue(AdInst.sInterstitialMap.get("fb").isReady());
		game.pause().stop().destroy();
		assertFalse(AdInst.sInterstitialMap.get("fb").isReady());
	}
}
