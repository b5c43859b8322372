/*
 * Tests start-up: the two-launch parse of the fetched params, a manifest without meta-data, the
 * control flags, fallbacks for broken params, the log levels and the device facts that PhoneUtil
 * gathers.
 */
package com.torrario.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.torrario.ad.json.Weight;
import com.torrario.ad.util.LogUtil;
import com.torrario.ad.util.PhoneUtil;
import com.torrario.ad.util.UmengParamUtils;
import com.torrario.example.ExampleActivity;

import java.util.Hashtable;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The start, the log level and the device facts. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void secondLaunchParsesTheFetchedParamsAndBuildsTheAdapters() throws Exception {
		Game.params("op_file_en", null);
		ExampleActivity game = Game.launch(1).get();
		// After one launch the app info is not parsed yet, but latest.open is stored and the Umeng
		// key from the manifest is logged.
		assertNull(UmengParamUtils.sAppInfoEnJsonObject);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(game).getLong("latest.open", 0) > 0);
		assertTrue(ShadowLog.getLogsForTag("AdPlugin").toString().contains("Umeng ID:example-umeng-appkey"));

		Game.launch(1);
		// The second ads entry is fb, with banner id1 and native id3. Three interstitial and three
		// video networks get adapters.
		JSONObject fb = UmengParamUtils.sAppInfoEnJsonObject.getJSONArray("ads").getJSONObject(1);
		assertEquals("fb-banner", fb.getString("id1"));
		assertEquals("fb-native", fb.getString("id3"));
		assertEquals(3, UmengParamUtils.sAppInfoNew.splash);
		assertEquals("%s - Play it!", UmengParamUtils.sShareTitle);
		assertEquals("admob", UmengParamUtils.sOnlineWeight.interstitial.ads_weight[0].id);
		assertEquals(Set.of("admob", "fb", "chartboost"), AdInst.sInterstitialMap.keySet());
		assertEquals(Set.of("unity", "applovin", "vungle"), AdInst.sVedioMap.keySet());
	}

	@Test
	public void startsWhenTheManifestHasNoMetaData() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The manifest meta-data is set to null, yet start-up still builds the adapters and logs a
		// null Umeng ID.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
		Game.params();
		Game.launch(2);
		assertTrue(ShadowLog.getLogsForTag("AdPlugin").toString().contains("Umeng ID:null"));
		assertEquals(Set.of("admob", "fb", "chartboost"), AdInst.sInterstitialMap.keySet());
	}

	@Test
	public void controlFlagsAreOnForZeroOffOtherwiseAndKeptWhenMissing() throws Exception {
		Game.params();
		ExampleActivity game = Game.launch(1).get();
		Hashtable<String, Integer> controls = new Hashtable<>();
		// A control of 0 opens a feature, any other value closes it, and a missing key keeps the
		// flag as it was. openBanner 1 turns the banner off, openVedio 0 keeps video on, and the
		// interstitial flag stays true.
		controls.put("openBanner", 1);
		controls.put("openVedio", 0);
		AdInst.inst().init(game, controls);
		assertFalse(AdInst.inst().isBannerOpen);
		assertTrue(AdInst.inst().isVedioOpen);
		assertTrue(AdInst.inst().isInterOpen);
	}

	@Test
	public void brokenOrMissingParamsFallBackAndTheSecondAppInfoStandsAlone() throws Exception {
		// The broken online_weight falls back to default weights: ad 7 and op 1, chartboost second
		// for interstitials, fb first for quit and admob first for banner. app_info_new as a JSON
		// array gives no app info, so interstitials stay off. app_info_en1 alone supplies the ads,
		// so admob is the only interstitial.
		Game.params("online_weight", "{broken", "app_info_new", "[1]", "app_info_en", null, "op_file_en", null,
				"app_info_en1", Game.base64("{\"ads\":[{\"ad\":\"admob\",\"id1\":\"b\",\"id2\":\"i\"}]}"));
		Game.launch(2);
		Weight interstitial = UmengParamUtils.sOnlineWeight.interstitial;
		assertEquals(7, interstitial.ad);
		assertEquals(1, interstitial.op);
		assertEquals("chartboost", interstitial.ads_weight[1].id);
		assertEquals("fb", UmengParamUtils.sOnlineWeight.quit.ads_weight[0].id);
		assertEquals("admob", UmengParamUtils.sOnlineWeight.banner.ads_weight[0].id);
		assertNull(UmengParamUtils.sAppInfoNew);
		assertFalse(UmengParamUtils.isShowInterstitial());
		assertEquals(Set.of("admob"), AdInst.sInterstitialMap.keySet());
	}

	@Test
	public void logLevelSwitchesDebugAndTip() throws Exception {
		Game.params();
		// Levels 0 to 3 set debug and tip to on/on, off/on, off/off and on/off.
		boolean[][] expected = {{true, true}, {false, true}, {false, false}, {true, false}};
		for (int level = 0; level < 4; level++) {
			AdInst.inst().setLogLevel(level);
			assertEquals(expected[level][0], LogUtil.DEBUG);
			assertEquals(expected[level][1], LogUtil.TIP);
		}
		ShadowLog.clear();
		// At level 1 only i logs and at level 3 only d logs, so the tag holds tip and then debug.
		AdInst.inst().setLogLevel(1);
		LogUtil.d("T", "hidden");
		LogUtil.i("T", "tip");
		AdInst.inst().setLogLevel(3);
		LogUtil.d("T", "debug");
		LogUtil.i("T", "hidden");
		assertEquals("[tip, debug]", ShadowLog.getLogsForTag("T").stream().map(log -> log.msg).toList().toString());
	}

	@Test
	public void deviceFactsKnowInstalledAppsNewAppsAndThePhone() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.installed";
		shadowOf(app.getPackageManager()).installPackage(installed);
		// The telephony feature, the phone-state permission and a CDMA phone type are set before
		// launch, so the system info gathered at start records CDMA.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(app.getSystemService(TelephonyManager.class)).setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
		Game.params();
		Game.launch(1);
		assertTrue(PhoneUtil.isInstalled("com.example.installed"));
		assertFalse(PhoneUtil.isInstalled("com.example.later"));
		// updateNewApp makes a package count as installed even though the package manager does not
		// list it.
		PhoneUtil.updateNewApp("com.example.later");
		assertTrue(PhoneUtil.isInstalled("com.example.later"));
		assertTrue(String.valueOf(PhoneUtil.sSystemInfo).contains("phoneType=CDMA"));
		// With the phone type set to NONE, querySystemInfo reports GSM.
		shadowOf(app.getSystemService(TelephonyManager.class)).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
		assertTrue(String.valueOf(PhoneUtil.querySystemInfo(app)).contains("phoneType=GSM"));
	}
}
