package com.jb.reader;

import com.jb.reader.data.HtmlPage;

/**
 * A page as a view places it: the page and its left edge on the view, which moves as the page
 * scrolls.
 */
public class PageWapper {
	private HtmlPage page;
	private float left;

	public PageWapper(HtmlPage page, float left) {
		this.page = page;
		this.left = left;
	}

	public HtmlPage getPage() {
		return page;
	}

	public float getLeft() {
		return left;
	}

	public float getRight() {
		return left + MeasureTool.getInstance().getScreenWidth();
	}

	public float getHeight() {
		return MeasureTool.getInstance().getScreenHeight();
	}
}
