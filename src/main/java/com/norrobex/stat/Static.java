package com.norrobex.stat;

/**
 * Where a tap came from (the tab or recommendation slot), handed on with the order it opens.
 */
public class Static {
	private String tabId = "";

	public String getTabId() {
		return tabId;
	}

	public void setTabId(String tabId) {
		this.tabId = tabId;
	}
}
