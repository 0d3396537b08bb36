/*
 * A link whose text may wrap across lines. Layout code fills subStrings, subStringLocations and
 * lineSpace, and isSelected tests the box of each piece. setX, setY and getX touch only the first
 * row, so subStringLocations must hold at least one row before any of them is called, and before
 * isSelected is called with a non-empty href.
 */
package com.norrobex.protocol.control.baseControl;

import com.norrobex.protocol.control.IControl;
import com.norrobex.protocol.control.dataControl.DCBase;

import org.json.JSONException;
import org.json.JSONObject;

// 超链接

// {"type":"10002", "value":"弩剑天下", "align":1, "fontsize":18, "href":"test1"}

public class BCHyperlink implements IControl, IBCInterface {

	private String value;
	private int align;
	private int fontsize;
	private String href;

	// 以下参数为处理数据时需要计算得到，因此不由服务器返回。
	public int lineSpace;
	public String[] subStrings = null;
	/**
	 * Each row holds {x, y, width} for one piece; isSelected subtracts the font size from the
	 * stored y to get the top of the box.
	 */
	public int[][] subStringLocations = null;

	public BCHyperlink(JSONObject jsonObj) throws JSONException {
		try {
			if (jsonObj != null) {
				value = DCBase.getString("value", jsonObj);
				align = DCBase.getInt("align", jsonObj);
				fontsize = DCBase.getInt("fontsize", jsonObj);
				href = DCBase.getString("href", jsonObj);
			}
		} catch (JSONException e) {
			throw new JSONException("!!!!!BCHyperlink解释异常!!!!!");
		}
	}

	@Override
	public int getType() {
		return 10002;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public int getAlign() {
		return align;
	}

	public void setAlign(int align) {
		this.align = align;
	}

	public int getFontsize() {
		return fontsize;
	}

	public void setFontsize(int fontsize) {
		this.fontsize = fontsize;
	}

	@Override
	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public int getImageCount() {
		return 0;
	}

	public BCImage getImage(int index) {
		return null;
	}

	@Override
	public boolean isSelected(int x, int y) {

		if (href == null || href.length() == 0) {
			return false;
		}

		// Worked case: with fontsize 18, lineSpace 6 and row {20, 100, 50}, the top is 82 and the
		// height 24, so a hit needs 20 < x < 70 and 82 < y < 106, both strict.
		int h = fontsize + lineSpace;
		for (int i = 0, count = subStringLocations.length; i < count; i++) {
			int x_ = subStringLocations[i][0];
			int y_ = subStringLocations[i][1];
			int w = subStringLocations[i][2];
			y_ -= getFontsize();
			if (x_ < x && x < x_ + w && y_ < y && y < y_ + h) {
				return true;
			}
		}

		return false;
	}

	@Override
	public void setX(int x) {
		subStringLocations[0][0] = x;
	}

	@Override
	public void setY(int y) {
		subStringLocations[0][1] = y;
	}

	@Override
	public int getX() {

		return subStringLocations[0][0];
	}
}
