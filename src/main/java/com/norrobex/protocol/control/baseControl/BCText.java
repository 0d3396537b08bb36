/*
 * A plain text element parsed from JSON with value, alignment, color, font size and bold flag; it
 * never has a link and is never a tap target. Its position is kept in row 0 of subStringLocations,
 * which layout code must allocate before setX, setY or getX is called, or the array access throws.
 */
package com.norrobex.protocol.control.baseControl;

import com.norrobex.protocol.control.IControl;
import com.norrobex.protocol.control.dataControl.DCBase;

import org.json.JSONException;
import org.json.JSONObject;

// 文本
// {"type":"10001", "value":"弩剑天下", "align":1, "fontsize":18}
public class BCText implements IControl,IBCInterface {
	private String value;
	private int align;
	private long color;		//文字颜色
	private int fontsize;	//文本字体大小
	private int isbold;  	//是否粗体 0否 1是  默认0

	public String[] subStrings = null;
	public int[][] subStringLocations = null;
	

	public BCText(JSONObject jsonObj) throws JSONException {
		try {
			if (jsonObj != null){
				value = DCBase.getString("value", jsonObj);
				align = DCBase.getInt("align", jsonObj);
				// Color is read as a long here, while BCButton keeps its color in an int.
				color = DCBase.getLong("color", jsonObj);
				fontsize = DCBase.getInt("fontsize", jsonObj);
				isbold = DCBase.getInt("isbold", jsonObj);
			}
		} catch (JSONException e) {
			throw new JSONException("!!!!!BCText解释异常!!!!!");
		}

	}

	@Override
	public int getType() {
		return 10001;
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

	public long getColor() {
		return color;
	}

	public void setColor(long color) {
		this.color = color;
	}

	public int getFontsize() {
		return fontsize;
	}

	public void setFontsize(int fontsize) {
		this.fontsize = fontsize;
	}

	public int getIsbold() {
		return isbold;
	}

	public void setIsbold(int isbold) {
		this.isbold = isbold;
	}
	@Override
	public boolean isSelected(int x, int y) {
		// Returns false for any point, so text never takes a tap even inside its own area.
		return false;
	}

	public boolean isBold(){
		// Only the value 1 counts as bold; 0 and any other number mean normal weight.
		return isbold==1;
	}
	
	@Override
	public String getHref() {
		return null;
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
