package com.norrobex.stat;

import android.content.Context;

import com.norrobex.util.LogExt;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's usage statistics, kept on the device: action counters and the "deep" trail of the
 * pages (funids) a user went through in this run. Nothing is uploaded.
 */
public class NorroBexStat {
	private static final Map<String, Integer> actionCounts = new HashMap<String, Integer>();
	private static final StringBuilder deep = new StringBuilder();

	public static synchronized void countAction(String action) {
		Integer n = actionCounts.get(action);
		actionCounts.put(action, n == null ? 1 : n + 1);
	}

	public static synchronized void setActionCount(String action, int count) {
		actionCounts.put(action, count);
	}

	public static void sendStaticInfo(Context context, String bookId, String action, String position,
			String extra1, String extra2) {
		countAction(action + "_" + position);
		LogExt.d("stat", bookId + "," + action + "," + position + "," + extra1 + "," + extra2);
	}

	public static void sendUserActiveStat(boolean active) {
		countAction(active ? "user_active" : "user_inactive");
	}

	/** Starts a new trail. */
	public static synchronized void initThisStatisDeep() {
		deep.setLength(0);
	}

	public static void addStatisDeep(int funid) {
		addStatisDeep(funid, false);
	}

	/** Adds a page to the trail; first = true starts the trail again from it. */
	public static synchronized void addStatisDeep(int funid, boolean first) {
		if (first)
			deep.setLength(0);
		if (deep.length() != 0)
			deep.append(';');
		deep.append(funid);
	}

	/** Adds a page with what the user did there. */
	public static synchronized void appendStaticDeep(int funid, String data) {
		addStatisDeep(funid, false);
		if (data != null && data.length() != 0)
			deep.append(':').append(data);
	}

	/** What the user did on a reading page: book, its type, words read, on the shelf (1/0), buttons used. */
	public static String getDeepReadData(String bookName, int bookType, int wordsum, int inShelf, int add2bs,
			int exit) {
		return join(bookName, bookType, wordsum, inShelf, add2bs, exit);
	}

	public static String getDeepReadEndData(int bookId) {
		return join(bookId);
	}

	public static String getDeepBookListData(int id) {
		return join(id);
	}

	public static String getDeepCategoryBookListData(String lid, String mid, String id, int screen0, int screen1) {
		return join(lid, mid, id, screen0, screen1);
	}

	private static String join(Object... values) {
		StringBuilder sb = new StringBuilder();
		for (Object v : values) {
			if (sb.length() != 0)
				sb.append(',');
			sb.append(v);
		}
		return sb.toString();
	}
}
