/*
 * Tests the op info that the params point to. It covers the fetch, the cache in shared preferences
 * and the refetch on a higher op_version. It also covers the op interstitial over the content
 * view, the splash timing and switches, the local selection of op content and a failed fetch.
 */
package com.torrario.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torrario.ad.adapter.AdInterface;
import com.torrario.ad.adapter.operation.LocalWeightStrategy;
import com.torrario.ad.adapter.operation.OpAdapter;
import com.torrario.ad.json.OpInfo;
import com.torrario.ad.json.op.Interstitial;
import com.torrario.ad.util.PhoneUtil;
import com.torrario.ad.util.ResourceUtil;
import com.torrario.ad.util.UmengParamUtils;
import com.torrario.example.ExampleActivity;
import com.google.gson.Gson;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The op content and the splash. */
@RunWith(RobolectricTestRunner.class)
public class OpTest {
	/**
	 * For example, opFile(4, url) gives {"market":0,"op_version":4,"url":"<url>"}.
	 */
	private static String opFile(int version, String url) {
		return "{\"market\":0,\"op_version\":" + version + ",\"url\":\"" + url + "\"}";
	}

	private static ExampleActivity launchWithMaterial() {
		// After three launches the op info is expected in memory. Each interstitial image is then
		// awaited until it is in the cache.
		ExampleActivity game = Game.launch(3).get();
		for (Interstitial.Content content : UmengParamUtils.sOpInfo.interstitial.content) {
			Game.waitFor(() -> ResourceUtil.getCacheFile(content.image).exists());
		}
		return game;
	}

	@Test
	public void opInfoIsFetchedCachedReloadedWithItsMaterialAndFetchedAgainWhenNewer() throws Exception {
		Game.params();
		Game.launch(2);
		Game.waitFor(() -> !ResourceUtil.sOpInfoInRequest);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// The example's op file has version 3, and the fetched JSON is kept under op_file_json.
		assertEquals(3, prefs.getInt("op_version", -1));
		assertTrue(prefs.getString("op_file_json", "").contains("Puzzle Land"));
		// Clearing the op info in memory shows that the next launch loads it again, after which
		// the second more-app icon reaches the cache.
		UmengParamUtils.sOpInfo = null;
		Game.launch(1);
		String icon = UmengParamUtils.sOpInfo.more[1].icon;
		Game.waitFor(() -> ResourceUtil.getCacheFile(icon).exists());
		assertTrue(ResourceUtil.getCacheFile(icon).exists());

		// A higher op_version with a file: URI to the test copy of op_info.json makes the next
		// launches fetch again and store version 4.
		Game.params("op_file_en", opFile(4, new File("target/test-classes/op/op_info.json").toURI().toString()));
		Game.launch(2);
		Game.waitFor(() -> !ResourceUtil.sOpInfoInRequest);
		assertEquals(4, prefs.getInt("op_version", -1));
	}

	@Test
	public void opInterstitialShowsInsideItsWindowOpensItsLinkAndCloses() throws Exception {
		// With op 1 and ad 0, the interstitial draw picks op content over the admob adapter.
		Game.params("online_weight", "{\"interstitial\":{\"op\":1,\"ad\":0,\"ads_weight\":[{\"ad\":\"admob\",\"weight\":1}]}}");
		ExampleActivity game = launchWithMaterial();
		AdInst ad = AdInst.inst();
		AdInterface op = ad.getInterstitial(null);
		assertTrue(op instanceof OpAdapter);

		ViewGroup content = game.findViewById(android.R.id.content);
		int children = content.getChildCount();
		List<Integer> heard = new ArrayList<>();
		op.show(heard::add);
		// The shown interstitial is added after the content's existing children, so it sits at the
		// old child count.
		ViewGroup shown = (ViewGroup) content.getChildAt(children);
		// Clicking the first image starts an activity with the content's link. Close removes the
		// view, and the listener hears a single 1.
		Game.find(shown, ImageView.class).get(0).performClick();
		assertTrue(shadowOf(game).getNextStartedActivity().getDataString().startsWith("https://example.com/"));
		Game.button(shown, "Close").performClick();
		assertEquals(children, content.getChildCount());
		assertEquals(List.of(1), heard);

		// Once the op interstitial has this end date, getInterstitial falls back to the admob
		// adapter.
		UmengParamUtils.sOpInfo.interstitial.end = "2021-01-01";
		assertSame(AdInst.sInterstitialMap.get("admob"), ad.getInterstitial(null));
	}

	@Test
	public void splashShowsTheFirstContentForItsSecondsAndNeedsItsSwitchAndOpInfo() throws Exception {
		Game.params();
		ExampleActivity game = launchWithMaterial();
		ViewGroup content = game.findViewById(android.R.id.content);
		int children = content.getChildCount();
		// A return of 0 means the splash is accepted, and its content is registered under
		// op_puzzle. The view is there after 2 seconds of looper time and gone after 3 in all,
		// which matches the example's splash of 3.
		assertEquals(0, AdInst.inst().showSplashInterstitial());
		assertTrue(AdInst.sInterstitialMap.containsKey("op_puzzle"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(children + 1, content.getChildCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(children, content.getChildCount());

		// The return is -1 when splash_on is 0, and also when there is no op info.
		UmengParamUtils.sAppInfoNew.splash_on = 0;
		assertEquals(-1, AdInst.inst().showSplashInterstitial());
		UmengParamUtils.sAppInfoNew.splash_on = 1;
		UmengParamUtils.sOpInfo = null;
		assertEquals(-1, AdInst.inst().showSplashInterstitial());
	}

	@Test
	public void selectionLeavesInstalledAppsOutAndFollowsTheStrategy() throws Exception {
		Game.params();
		// Four contents weighted 5, 2, 1 and 0. sel.a is then marked installed, which removes
		// content a from every selection.
		UmengParamUtils.sOpInfo = new Gson().fromJson("{\"interstitial\":{\"content\":["
				+ "{\"id\":\"a\",\"pkg\":\"sel.a\",\"weight\":5},{\"id\":\"b\",\"pkg\":\"sel.b\",\"weight\":2},"
				+ "{\"id\":\"c\",\"pkg\":\"sel.c\",\"weight\":1},{\"id\":\"d\",\"pkg\":\"sel.d\",\"weight\":0}]}}", OpInfo.class);
		PhoneUtil.updateNewApp("sel.a");
		LocalWeightStrategy strategy = LocalWeightStrategy.getInst();
		// Strategy 2 gives b, the first and heaviest content left.
		assertEquals("b", strategy.selectAd(2).id);
		Set<String> inTurn = new HashSet<>();
		// Strategy 1 steps through b, c and d in turn over three calls, d at weight 0 included.
		for (int i = 0; i < 3; i++) inTurn.add(strategy.selectAd(1).id);
		assertEquals(Set.of("b", "c", "d"), inTurn);
		Set<String> drawn = new HashSet<>();
		// Strategy 0 draws by weight, so 100 draws give only b and c, and d at weight 0 never
		// appears.
		for (int i = 0; i < 100; i++) drawn.add(strategy.selectAd(0).id);
		assertEquals(Set.of("b", "c"), drawn);
		for (String pkg : new String[] {"sel.b", "sel.c", "sel.d"}) PhoneUtil.updateNewApp(pkg);
		// With every package installed nothing is left, and selectAd returns null.
		assertNull(strategy.selectAd(2));
	}

	@Test
	public void failedFetchLeavesNoOpInfo() throws Exception {
		// The URL points to a file that does not exist, so the fetch fails, nothing is cached and
		// the splash returns -1.
		Game.params("op_file_en", opFile(3, "file:/nonexistent/op_info.json"));
		Game.launch(2);
		Game.waitFor(() -> !ResourceUtil.sOpInfoInRequest);
		assertNull(UmengParamUtils.sOpInfo);
		assertNull(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("op_file_json", null));
		assertEquals(-1, AdInst.inst().showSplashInterstitial());
	}
}
