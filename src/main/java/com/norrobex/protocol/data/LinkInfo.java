package com.norrobex.protocol.data;

/**
 * One "a||b||c||d" entry of a user's links: its parts in order, missing ones null.
 */
public class LinkInfo {
	private final String[] parts = new String[4];

	public LinkInfo(String p0) {
		this(p0, null, null, null);
	}

	public LinkInfo(String p0, String p1) {
		this(p0, p1, null, null);
	}

	public LinkInfo(String p0, String p1, String p2) {
		this(p0, p1, p2, null);
	}

	public LinkInfo(String p0, String p1, String p2, String p3) {
		parts[0] = p0;
		parts[1] = p1;
		parts[2] = p2;
		parts[3] = p3;
	}
}
