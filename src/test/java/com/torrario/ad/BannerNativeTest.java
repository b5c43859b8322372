/*
 * Robolectric tests that launch the example game under changed online params. They check which
 * banner and native network the plug-in picks, and where it places and hides the views it shows.
 */
package com.torrario.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.torrario.ad.adapter.FbBannerAdapter;
import com.torrario.ad.adapter.admob.AdMobBannerAdapter;
import com.torrario.example.ExampleActivity;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The banner and the native ads. */
@RunWith(RobolectricTestRunner.class)
public class BannerNativeTest {
	/**
	 * Gives fb and admob weight 1 each in both the banner and nativead sections, with fb listed
	 * first. The tests that use it expect the fb adapter to be chosen.
	 */
	private static final String FB_FIRST = "{\"banner\":{\"ads_weight\":[{\"ad\":\"fb\",\"weight\":1},{\"ad\":\"admob\",\"weight\":1}]},"
			+ "\"nativead\":{\"ads_weight\":[{\"ad\":\"fb\",\"weight\":1},{\"ad\":\"admob\",\"weight\":1}]}}";

	@Test
	public void bannerFollowsItsWeightsTakesAnEarlierPositionAndShowsOrHides() throws Exception {
		Game.params("online_weight", FB_FIRST, "op_file_en", null);
		// The first launch only fetches the params. setBannerPos is called between the two
		// launches, so the second launch, which builds the adapters, puts the banner at top centre
		// from the start.
		Game.launch(1);
		AdInst ad = AdInst.inst();
		ad.setBannerPos(Gravity.TOP, Gravity.CENTER_HORIZONTAL);
		ExampleActivity game = Game.launch(1).get();
		assertTrue(ad.mBannerAdapter instanceof FbBannerAdapter);
		// The banner container is reached as the parent of the fb AdView found under the decor
		// view. Its gravity and visibility are then checked as the banner is hidden, shown and
		// moved.
		RelativeLayout container = (RelativeLayout) Game.find(game.getWindow().getDecorView(),
				com.facebook.ads.AdView.class).get(0).getParent();
		assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, container.getGravity());
		ad.hideBanner();
		assertEquals(View.GONE, container.getVisibility());
		ad.showBanner();
		assertEquals(View.VISIBLE, container.getVisibility());
		// Moving the banner after it is shown changes the gravity of the same container in place.
		ad.setBannerPos(Gravity.BOTTOM, Gravity.LEFT);
		assertEquals(Gravity.BOTTOM | Gravity.LEFT, container.getGravity());
	}

	@Test
	public void bannerFallsBackToTheOtherNetworkWithoutAnId() throws Exception {
		// app_info_en1 is removed and the fetched app info gives fb an empty id1, its banner id,
		// so admob gets the banner even though FB_FIRST lists fb first.
		Game.params("online_weight", FB_FIRST, "op_file_en", null, "app_info_en1", null, "app_info_en",
				Game.base64("{\"ads\":[{\"ad\":\"admob\",\"id1\":\"b\",\"id2\":\"\"},{\"ad\":\"fb\",\"id1\":\"\"}]}"));
		Game.launch(2);
		assertTrue(AdInst.inst().mBannerAdapter instanceof AdMobBannerAdapter);
	}

	@Test
	public void nativeShowsAtTheComputedMarginsByWeightAndHides() throws Exception {
		Game.params("op_file_en", null);
		ExampleActivity game = Game.launch(2).get();
		AdInst ad = AdInst.inst();
		// The ad is loaded at 300 by 250 and then shown in a 300 by 260 slot at left 10 and bottom
		// 20.
		assertTrue(ad.initNative(300, 250));
		Game.idle();
		assertTrue(ad.showNative(game, 300, 260, 10, 20));
		View shown = ad.nativeContainer.getChildAt(0);
		assertTrue(shown instanceof NativeExpressAdView);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shown.getLayoutParams();
		assertEquals(10, params.leftMargin);
		// The extra slot height goes into the bottom margin: 20 + (260 - 250) = 30. The 250-high
		// ad, lifted 30 above the bottom, has its top at 280, the top of the slot.
		assertEquals(20 + 260 - 250, params.bottomMargin);
		ad.hideNative();
		assertEquals(0, ad.nativeContainer.getChildCount());

		// For advanced native, the install and content views are handed over, and
		// getAdvanced(false) is expected to give back the install view.
		NativeAppInstallAdView install = new NativeAppInstallAdView(game);
		ad.initAdvancedNative(install, new NativeContentAdView(game));
		Game.idle();
		assertSame(install, ad._admobNative.getAdvanced(false));
	}

	@Test
	public void facebookFirstShowsItsNativeViewOnceTheGameIsTold() throws Exception {
		Game.params("online_weight", FB_FIRST, "op_file_en", null);
		Game.launch(1);
		boolean[] told = {false};
		// The callback is set between launches, so the second launch reports the fb native load to
		// it.
		AdInst.inst().fbNativeAdLoad = () -> told[0] = true;
		ExampleActivity game = Game.launch(1).get();
		assertTrue(told[0]);
		assertTrue(AdInst.inst().initNative(300, 250));
		Game.idle();
		assertTrue(AdInst.inst().showNative(game, 300, 250, 0, 0));
		// With fb first, the shown view is the very fbNaviteRect instance.
		assertSame(AdInst.inst().fbNaviteRect, AdInst.inst().nativeContainer.getChildAt(0));
	}

	@Test
	public void noUnitGivesNoNativeView() throws Exception {
		// fb's id3, its native unit, is empty, and admob's entry has an empty id2. With these the
		// test expects no native at all: initNative fails, no fb native view exists and showNative
		// returns false.
		Game.params("op_file_en", null, "app_info_en1", null, "app_info_en",
				Game.base64("{\"ads\":[{\"ad\":\"admob\",\"id1\":\"b\",\"id2\":\"\"},{\"ad\":\"fb\",\"id1\":\"\",\"id3\":\"\"}]}"));
		ExampleActivity game = Game.launch(2).get();
		assertFalse(AdInst.inst().initNative(300, 250));
		assertNull(AdInst.inst().fbNaviteRect);
		assertFalse(AdInst.inst().showNative(game, 300, 250, 0, 0));
	}
}
