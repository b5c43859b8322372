// Stand-in for the maker's utility library: only the decoding of the online config's app info.
package com.common;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class GamerUtils {
	/** Undoes the Base64 that app_info_en and app_info_en1 carry. */
	public static String stringDecode(String text) {
		return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
	}
}
