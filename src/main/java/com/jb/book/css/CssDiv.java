/*
 * Div style entry whose public width, height and gravity fields back the CssBase getters it
 * overrides.
 */
package com.jb.book.css;

public class CssDiv extends CssBase {
	public Float width;
	public Float height;
	public Integer gravity;
	@Override
	public Float getWidth() {
		return width;
	}
	@Override
	public Float getHeight() {
		return  height;
	}
	@Override
	public Integer getGravity() {
		return  gravity;
	}
	
	
}
