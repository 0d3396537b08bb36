package com.norrobex.protocol.data;

/**
 * A ranking tab: its title and the list type (pty) it asks for.
 */
public class RankTabInfo {
	private String title;
	private int pty;

	public RankTabInfo(String title, int pty) {
		this.title = title;
		this.pty = pty;
	}

	public String getTitle() {
		return title;
	}

	public int getPty() {
		return pty;
	}
}
