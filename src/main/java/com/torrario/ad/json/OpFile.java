package com.torrario.ad.json;

import com.google.gson.Gson;

/** The op_file_en param: the store to link to, the op info's version and its URL. */
public class OpFile {
	public int market;
	/**
	 * Stored under op_version along with the fetched op info.
	 */
	public int op_version;
	public String url;

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
