package com.norrobex.search;

import com.norrobex.GlobalVar;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Suggests search words for what the user has typed, from the hot words the server gave (the
 * start data's and the search page's); the word index is built on first use and dropped by
 * releaseCache.
 */
public class SearchEngine {

	private static SearchEngine instance;
	private List<String> words;

	public static synchronized SearchEngine getInstance() {
		if (instance == null)
			instance = new SearchEngine();
		return instance;
	}

	private synchronized List<String> words() {
		if (words == null) {
			LinkedHashSet<String> all = new LinkedHashSet<String>();
			if (GlobalVar.startData != null && GlobalVar.startData.getSearchKeys() != null)
				all.addAll(GlobalVar.startData.getSearchKeys());
			all.addAll(GlobalVar.searchKeys);
			words = new ArrayList<String>(all);
		}
		return words;
	}

	/** Up to max words holding the typed text; none for empty text. */
	public List<SearchWord> getSearchHotWords(String input, int max) {
		ArrayList<SearchWord> out = new ArrayList<SearchWord>();
		if (input == null || input.trim().length() == 0)
			return out;
		String key = input.trim().toLowerCase();
		for (String w : words()) {
			if (out.size() >= max)
				break;
			if (w != null && w.toLowerCase().contains(key))
				out.add(new SearchWord(w));
		}
		return out;
	}

	public synchronized void releaseCache() {
		words = null;
	}
}
