/*
 * Tests the quit panel and the more-apps view: what back shows, which buttons appear, what each
 * one does and which apps the more list offers. install registers a package with Robolectric's
 * package manager so that PhoneUtil.isInstalled sees it.
 */
package com.torrario.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrario.ad.util.ResourceUtil;
import com.torrario.ad.util.UmengParamUtils;
import com.torrario.example.ExampleActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The quit view and the more-apps view. */
@RunWith(RobolectricTestRunner.class)
public class QuitMoreTest {
	private static void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	@Test
	public void backShowsTheQuitPanelWithTheFirstNativeAdAndItsButtonsWork() throws Exception {
		Game.params();
		ExampleActivity game = Game.launch(3).get();
		AdInst ad = AdInst.inst();
		game.onBackPressed();
		// The panel is quitContainer's first child, and its first child is the fb exit native
		// view.
		ViewGroup panel = (ViewGroup) ad.quitContainer.getChildAt(0);
		assertSame(ad.fbNativeExit, panel.getChildAt(0));
		// More makes the more-apps view visible, and Cancel then takes the panel out of
		// quitContainer.
		Game.button(panel, "More").performClick();
		assertEquals(View.VISIBLE, ad.mMoreAppsView.getVisibility());
		Game.button(panel, "Cancel").performClick();
		assertEquals(0, ad.quitContainer.getChildCount());

		ViewGroup container = ad.quitContainer;
		// A second back reuses the same quitContainer and puts a single new panel in it.
		ad.onBackPressed();
		assertSame(container, ad.quitContainer);
		assertEquals(1, container.getChildCount());
		Game.button(container, "Quit").performClick();
		assertTrue(game.isFinishing());
	}

	@Test
	public void withoutAnAdOrMoreAppsThePanelHasOnlyQuitAndCancel() throws Exception {
		// Only chartboost is configured, so there is no native ad and no more list. The panel
		// holds just the button row with Quit and Cancel.
		Game.params("op_file_en", null, "app_info_en1", null,
				"app_info_en", Game.base64("{\"ads\":[{\"ad\":\"chartboost\",\"id1\":\"a\",\"id2\":\"s\"}]}"));
		Game.launch(2);
		AdInst.inst().onBackPressed();
		ViewGroup panel = (ViewGroup) AdInst.inst().quitContainer.getChildAt(0);
		assertEquals(1, panel.getChildCount());
		List<Button> buttons = Game.find(panel, Button.class);
		assertEquals(2, buttons.size());
		assertNull(Game.button(panel, "More"));
	}

	@Test
	public void moreAppsListsAppsNotInstalledOpensTheirStorePageAndCloses() throws Exception {
		// racer is installed, so the list must leave it out. The store package is installed too,
		// and with it the test expects a market URI for com.torrario.puzzle.
		install("com.torrario.racer");
		install("com.android.vending");
		Game.params();
		ExampleActivity game = Game.launch(3).get();
		View more = AdInst.inst().mMoreAppsView;
		assertEquals(View.GONE, more.getVisibility());
		List<TextView> names = Game.find(more, TextView.class);
		// Buttons are TextViews as well, so they are removed to leave only the app names.
		names.removeAll(Game.find(more, Button.class));
		assertEquals(1, names.size());
		assertEquals("Puzzle Land", names.get(0).getText().toString());

		Game.waitFor(() -> ResourceUtil.getCacheFile(UmengParamUtils.sOpInfo.more[0].icon).exists());
		// Showing the view after the icon is cached runs showIcons through setVisibility, which
		// swaps the grey square for a bitmap.
		AdInst.inst().showMoreApps();
		assertEquals(View.VISIBLE, more.getVisibility());
		assertTrue(Game.find(more, ImageView.class).get(0).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
		((View) names.get(0).getParent()).performClick();
		assertEquals("market://details?id=com.torrario.puzzle", shadowOf(game).getNextStartedActivity().getDataString());
		Game.button(more, "Close").performClick();
		assertEquals(View.GONE, more.getVisibility());
	}
}
