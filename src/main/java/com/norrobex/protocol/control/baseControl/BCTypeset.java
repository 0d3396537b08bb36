/*
 * A layout directive rather than visible content: dtype selects a line break, blank or divider
 * (the three constants), and num is read alongside it. It takes no part in positioning or touch:
 * setX and setY do nothing, getX and getAlign return 0, getHref is null and isSelected is always
 * false.
 */
package com.norrobex.protocol.control.baseControl;

import com.norrobex.protocol.control.IControl;
import com.norrobex.protocol.control.dataControl.DCBase;

import org.json.JSONException;
import org.json.JSONObject;

// 排版
// {"type":"10005", "dtype":1, "num":1}
public class BCTypeset implements IControl,IBCInterface {
	
	public static final int TYPESET_TYPE_BR = 1;
	public static final int TYPESET_TYPE_BLANK = 2;
	public static final int TYPESET_TYPE_DIVIDER = 3;
	
	private int dtype;
	private int num;

	// 此4个参数为处理数据时需要计算得到，因此不由服务器返回。
	public int x0 = -1;
	public int y0 = -1;
	public int x1 = -1;
	public int y1 = -1;
	
	
	public BCTypeset(JSONObject jsonObj) throws JSONException {
		try {
			if(jsonObj != null) {
				dtype = DCBase.getInt("dtype", jsonObj);
				num = DCBase.getInt("num", jsonObj);
			}
		} catch (JSONException e) {			
			// Any JSONException from reading dtype or num is replaced with one carrying a fixed
			// message, which drops the original cause.
			throw new JSONException("!!!!!BCTypeset解释异常!!!!!");
		} 
	}

	@Override
	public int getType() {
		return 10005;
	}

	public int getDtype() {
		return dtype;
	}

	public void setDtype(int dtype) {
		this.dtype = dtype;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
	
	@Override
	public boolean isSelected(int x, int y) {
		return false;
	}

	@Override
	public String getHref() {
		return null;
	}

	@Override
	public void setX(int x) {
		
	}

	@Override
	public void setY(int y) {
		
	}

	@Override
	public int getAlign() {
		return 0;
	}

	@Override
	public int getX() {
		return 0;
	}
}
