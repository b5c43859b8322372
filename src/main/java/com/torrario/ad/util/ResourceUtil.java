package com.torrario.ad.util;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;

import com.torrario.ad.json.OpFile;
import com.torrario.ad.json.OpInfo;
import com.torrario.ad.json.op.App;
import com.torrario.ad.json.op.Interstitial;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Fetches the op info and downloads the op material (icons and images) into the cache dir, off
 * the main thread; http: and file: URLs both work.
 */
public class ResourceUtil {
	private static final String TAG = "ResourceUtil";
	/**
	 * volatile so a thread polling it sees the fetch thread's write.
	 */
	public static volatile boolean sOpInfoInRequest = false;
	/**
	 * Set by initCacheDir, which must run before any download or getCacheFile.
	 */
	private static File sCacheDir;

	public static void initCacheDir(Context context) {
		sCacheDir = new File(context.getCacheDir(), "op");
		sCacheDir.mkdirs();
	}

	/**
	 * Fetches the op info from the op file's URL, caches it under the preferences op_file_json and
	 * op_version, and takes it up as the one LocalWeightStrategy.reload would parse from that cache.
	 * A failed fetch caches nothing.
	 */
	public static void initOpInfo(final Context context, final OpFile opFile) {
		// Set before the thread starts, so a check right after this call already sees a fetch in
		// progress.
		sOpInfoInRequest = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try (InputStream in = new URL(opFile.url).openStream()) {
					String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
					OpInfo opInfo = new Gson().fromJson(json, OpInfo.class);
					// Gson gives null for an empty body; treated as a failure so nothing is
					// cached.
					if (opInfo == null) throw new IOException("empty op info");
					// Cached before sOpInfo is set. commit writes synchronously, so a reload on a
					// later launch finds the cache.
					PreferenceManager.getDefaultSharedPreferences(context).edit()
							.putString("op_file_json", json).putInt("op_version", opFile.op_version).commit();
					UmengParamUtils.sOpInfo = opInfo;
				} catch (Exception e) {
					// Any failure, such as a bad URL or bad JSON, only logs and leaves the cache
					// as it was.
					LogUtil.e(TAG, "op info fetch failed: " + e);
				} finally {
					// Cleared in finally, so pollers stop waiting after a failure too.
					sOpInfoInRequest = false;
				}
			}
		}).start();
	}

	/** Downloads the more-apps icons and the op interstitial images that are not cached yet. */
	public static void initOpMaterial(Activity activity, final OpInfo opInfo) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Downloads run in turn on this one thread; a failed one is logged and the rest go
				// on.
				if (opInfo.more != null) {
					for (App app : opInfo.more) download(app.icon);
				}
				if (opInfo.interstitial != null && opInfo.interstitial.content != null) {
					for (Interstitial.Content content : opInfo.interstitial.content) download(content.image);
				}
			}
		}).start();
	}

	/** Where the material of that URL is cached. */
	public static File getCacheFile(String url) {
		// The name is the URL's hashCode in hex: "a" hashes to 97, file "61"; a hash of -1 gives
		// "ffffffff".
		return new File(sCacheDir, Integer.toHexString(String.valueOf(url).hashCode()));
	}

	/** Downloads the URL into its cache file unless it is there; the file appears only whole. */
	public static void download(String url) {
		File file = getCacheFile(url);
		// A file already there is kept, and no download runs.
		if (file.exists()) return;
		try (InputStream in = new URL(url).openStream()) {
			// The temp file sits in the cache dir, so the move stays in one directory and readers
			// never see a partial file.
			File part = File.createTempFile("part", null, sCacheDir);
			Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
			// REPLACE_EXISTING lets two threads downloading one URL both finish; the last move
			// wins.
			Files.move(part.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			LogUtil.e(TAG, "download failed: " + e);
		}
	}
}
