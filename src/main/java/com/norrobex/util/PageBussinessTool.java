package com.norrobex.util;

import com.norrobex.GlobalVar;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for the order URLs: "host/book60/auto?k=v&k=v". The pairs are the text after the first
 * '?', or the whole text when it has none (channel.txt holds a bare "channel=..."). Values are
 * taken as they stand, not decoded, except by getUrlValueFromUrl. A missing key reads as "" (int
 * 0, or the default given).
 */
public class PageBussinessTool {

	/** Start of the query of url (after '?'), or 0 when it has none. */
	private static int queryStart(String url) {
		int q = url.indexOf('?');
		return q < 0 ? 0 : q + 1;
	}

	/** Index of the pair "key=..." (or a bare "key") in url, or -1. */
	private static int pairIndex(String url, String key) {
		int start = queryStart(url);
		int i = start;
		while (i <= url.length()) {
			int end = url.indexOf('&', i);
			if (end < 0)
				end = url.length();
			String pair = url.substring(i, end);
			int eq = pair.indexOf('=');
			if ((eq < 0 ? pair : pair.substring(0, eq)).equals(key))
				return i;
			i = end + 1;
		}
		return -1;
	}

	private static String valueOf(String url, String key) {
		if (url == null || key == null)
			return null;
		int i = pairIndex(url, key);
		if (i < 0)
			return null;
		int end = url.indexOf('&', i);
		String pair = url.substring(i, end < 0 ? url.length() : end);
		int eq = pair.indexOf('=');
		return eq < 0 ? "" : pair.substring(eq + 1);
	}

	public static String getCodeValueFromUrl(String url, String key) {
		String v = valueOf(url, key);
		return v == null ? "" : v;
	}

	/** The value URL-decoded (UTF-8), or "" when absent. */
	public static String getUrlValueFromUrl(String url, String key) {
		String v = getCodeValueFromUrl(url, key);
		try {
			return URLDecoder.decode(v, "UTF-8");
		} catch (Exception e) {
			return v;
		}
	}

	public static int getIntValueFromUrl(String url, String key) {
		return getIntValueFromUrl(url, key, 0);
	}

	public static int getIntValueFromUrl(String url, String key, int def) {
		return getInt(valueOf(url, key), def);
	}

	public static float getFloatValueFromUrl(String url, String key, int def) {
		return getFloat(valueOf(url, key), def);
	}

	/** Sets key to value: replaces the pair when present, else appends it. */
	public static String genCodeValueInUrl(String url, String key, Object value) {
		if (url == null)
			url = "";
		String pair = key + "=" + value;
		int i = pairIndex(url, key);
		if (i >= 0) {
			int end = url.indexOf('&', i);
			return url.substring(0, i) + pair + (end < 0 ? "" : url.substring(end));
		}
		if (url.indexOf('?') < 0 && url.indexOf('=') < 0)
			return url + "?" + pair;
		if (url.endsWith("?") || url.endsWith("&"))
			return url + pair;
		return url + "&" + pair;
	}

	/** Replaces the value of key when the url has it; otherwise the url is returned unchanged. */
	public static String changedCodeValueInUrl(String url, String key, int value) {
		if (valueOf(url, key) == null)
			return url;
		return genCodeValueInUrl(url, key, value);
	}

	public static String removeCodeValueFromUrl(String url, String key) {
		if (url == null)
			return null;
		int i = pairIndex(url, key);
		if (i < 0)
			return url;
		int end = url.indexOf('&', i);
		if (end >= 0)
			return url.substring(0, i) + url.substring(end + 1);
		// the last pair: drop it with the '&' before it
		int cut = (i > 0 && url.charAt(i - 1) == '&') ? i - 1 : i;
		return url.substring(0, cut);
	}

	/** 0 when both urls hold the same value for key, else the order of the two values. */
	public static int isTwoCodeValueEqualFromUrls(String url1, String url2, String key) {
		return getCodeValueFromUrl(url1, key).compareTo(getCodeValueFromUrl(url2, key));
	}

	public static String getNetUrl(int funid) {
		return GlobalVar.host + GlobalVar.BOOK_DIR_FLAG + "funid=" + funid;
	}

	/** A pseudo-URL for local books and pages; it never leaves the device. */
	public static String getLocalUrl(int funid) {
		return "local:" + GlobalVar.BOOK_DIR_FLAG + "funid=" + funid;
	}

	/** Keys whose value is a "$name" placeholder, to be filled from the input box of that name. */
	public static List<String> getVarFromUrl(String url) {
		List<String> vars = new ArrayList<String>();
		if (url == null)
			return vars;
		for (String pair : url.substring(queryStart(url)).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && pair.startsWith("$", eq + 1))
				vars.add(pair.substring(0, eq));
		}
		return vars;
	}

	public static int getInt(Object s, int def) {
		try {
			return Integer.parseInt(s.toString().trim());
		} catch (Exception e) {
			return def;
		}
	}

	public static float getFloat(String s, float def) {
		try {
			return Float.parseFloat(s.trim());
		} catch (Exception e) {
			return def;
		}
	}
}
