/*
 * Resets the plug-in's static state and writes a params file made from the example's
 * online_params.json with a test's keys changed. It points the onlineconfig.url system property at
 * that file and then launches ExampleActivity under Robolectric. params must run before launch,
 * since the reset and the property are set there. launch waits for any op info request in flight
 * before each start and drains the main looper after it. find and button search a view tree depth
 * first.
 */
package com.torrario.ad;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.torrario.ad.util.LogUtil;
import com.torrario.ad.util.PhoneUtil;
import com.torrario.ad.util.ResourceUtil;
import com.torrario.ad.util.UmengParamUtils;
import com.torrario.example.ExampleActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts the example game as a new process would, on the example's params with a test's changes. */
final class Game {
	/** Resets the plug-in's statics and serves the example's params with these keys put (null removes). */
	static void params(String... keysAndValues) throws Exception {
		// The singleton is replaced with a fresh AdInst through reflection. The adapter lists and
		// maps are cleared as well, so adapters built in an earlier test do not carry over.
		Field inst = AdInst.class.getDeclaredField("inst");
		inst.setAccessible(true);
		inst.set(null, new AdInst());
		AdInst.sAdInterstitialList.clear();
		AdInst.sInterstitialMap.clear();
		AdInst.sAdVedioList.clear();
		AdInst.sVedioMap.clear();
		UmengParamUtils.sAppInfoEnJsonObject = null;
		UmengParamUtils.sAppInfoNew = null;
		UmengParamUtils.sOnlineWeight = null;
		UmengParamUtils.sOpFile = null;
		UmengParamUtils.sOpInfo = null;
		// The flags go back to fixed values: Google Play counts as not installed, debug logging is
		// off and tips are on.
		PhoneUtil.sGooglePlayInstalled = false;
		LogUtil.DEBUG = false;
		LogUtil.TIP = true;
		File example = new File("target/test-classes/online_params.json");
		JSONObject params = new JSONObject(new String(Files.readAllBytes(example.toPath()), StandardCharsets.UTF_8));
		// Keys and values come in pairs, so an odd count throws ArrayIndexOutOfBoundsException on
		// the last key. A null value removes the key, so params("op_file_en", null) serves params
		// with no op file.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			if (keysAndValues[i + 1] == null) params.remove(keysAndValues[i]);
			else params.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		// The served JSON goes into a temp file that is deleted when the JVM exits. Its file: URI
		// becomes the params URL.
		File served = File.createTempFile("params", ".json");
		served.deleteOnExit();
		Files.write(served.toPath(), params.toString().getBytes(StandardCharsets.UTF_8));
		System.setProperty("onlineconfig.url", served.toURI().toString());
	}

	static String base64(String json) {
		// NO_WRAP keeps the encoded text on a single line, so it fits as one JSON string value.
		return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	/** Launches the game this many times, each after the op info fetch of the one before. */
	static ActivityController<ExampleActivity> launch(int times) {
		ActivityController<ExampleActivity> game = null;
		for (int i = 0; i < times; i++) {
			// Each start waits for sOpInfoInRequest to clear, so the launch sees whatever the
			// previous launch fetched and stored.
			waitFor(() -> !ResourceUtil.sOpInfoInRequest);
			game = Robolectric.buildActivity(ExampleActivity.class).setup();
			idle();
		}
		// Only the last controller is returned, and times of 0 gives null.
		return game;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void waitFor(BooleanSupplier condition) {
		// Polls every 10 ms for at most 500 tries, about 5 seconds. On timeout it returns without
		// failing, so callers assert the condition afterwards when it matters.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Every view of that type under root, root included. */
	static <T extends View> List<T> find(View root, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(root)) found.add(type.cast(root));
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(find(((ViewGroup) root).getChildAt(i), type));
		}
		return found;
	}

	static Button button(View root, String text) {
		for (Button button : find(root, Button.class)) {
			// The first match in depth-first order wins, and null comes back when no button has
			// that text.
			if (text.contentEquals(button.getText())) return button;
		}
		return null;
	}
}
