package com.norrobex.search;

/**
 * A word the search input suggests.
 */
public class SearchWord {
	private final String name;

	public SearchWord(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
