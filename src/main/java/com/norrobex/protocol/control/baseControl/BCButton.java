/*
 * Holds a tappable button parsed from one JSON object: text, alignment, one image, font size,
 * link, and width and height strings. Layout code fills the public x, y, w and h after parsing,
 * and isSelected uses them for hit-testing, so they must be set before a tap can match. A button
 * whose href is null or empty never reports a hit.
 */
package com.norrobex.protocol.control.baseControl;

import com.norrobex.protocol.control.IControlWithPic;
import com.norrobex.protocol.control.dataControl.DCBase;

import org.json.JSONException;
import org.json.JSONObject;

public class BCButton implements IControlWithPic, IBCInterface {

	protected String value;
	private int align;
	private BCImage pic;
	private int fontsize;	//文本字体大小
	private String href;
	private String width;
	private String height;
	
	// 此4个参数为处理数据时需要计算得到，因此不由服务器返回。
	public int x;
	public int y;
	public int w;
	public int h;
	

	/**
	 * BCButton itself never reads isbold or color from JSON; they keep these defaults (not bold,
	 * opaque black 0xff000000) unless a subclass such as BCCountdown sets them.
	 */
	protected int isbold = 0;  	//是否粗体 0否 1是  默认0
	protected int color = 0xff000000;	//文字颜色(默认黑色)
	
	public int textX;
	public int textY;
	public int right;
	public int bottom;
	
	/**
	 * A null jsonObj leaves every field at its default, and any JSONException from the DCBase
	 * readers is rethrown with a fixed message and without the original cause.
	 */
	public BCButton(JSONObject jsonObj) throws JSONException {
		try {
			if(jsonObj != null) {
				value = DCBase.getString("value", jsonObj);
				align = DCBase.getInt("align", jsonObj);
				pic = DCBase.getBCImage(jsonObj);
				fontsize= DCBase.getInt("fontsize", jsonObj);
				href= DCBase.getString("href", jsonObj);
				width= DCBase.getString("width", jsonObj);
				height= DCBase.getString("height", jsonObj);
			}
		} catch (JSONException e) {			
			throw new JSONException("!!!!!BCButton解释异常!!!!!");
		} 
	}

	@Override
	public int getType() {
		return 10004;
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
	
	public BCImage getPic() {
		return pic;
	}

	public void setPic(BCImage pic) {
		this.pic = pic;
	}

	public int getFontsize() {
		return fontsize;
	}

	public void setFontsize(int fontsize) {
		// A font size of 0 is raised to 1 here, but the constructor assigns fontsize directly, so
		// a parsed 0 stays 0 unless this setter is called.
		if(fontsize==0){
			this.fontsize = 1;
		}else{
			this.fontsize = fontsize;
		}
	}



	@Override
	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}
	
	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	@Override
	public int getImageCount() {
		// Always reports one image, even when pic is null, and getImage ignores its index and
		// returns that same pic.
		return 1;
	}

	@Override
	public BCImage getImage(int index) {
		return pic;
	}

	@Override
	public boolean isSelected(int xPos, int yPos) {
		if(href == null || href.length() == 0){
			return false;
		}
		
		// The bounds are strict, so edge pixels miss: with x=10 and w=100, xPos 10 and 110 fail
		// while 11 through 109 pass.
		if(this.x < xPos && xPos < this.x + this.w
				&& this.y < yPos && yPos < this.y + this.h){
			return true;
		}
		return false;
	}

	@Override
	public void setX(int x) {
		this.x = x;
	}

	@Override
	public void setY(int y) {
		this.y = y;
	}

	@Override
	public int getX() {
		return this.x;
	}
	
	public boolean isBold(){
		return isbold==1;
	}
	public long getColor(){
		 	return color;
	}

}
