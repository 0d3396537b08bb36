package com.jb.book.css;

/**
 * A text style (type Css.TYPE_TEXT): CssBase's attributes plus colour, direction, font style and
 * the first-line margins and paddings. Fields the JSON does not give stay null.
 */
public class CssText extends CssBase {
	public Integer vertical;
	public Integer italic;
	public Integer bold;
	public Integer line;
	public Integer color;
	public Float marginLeft;
	public Float marginRigth;
	public Float paddingLeft;
	public Float paddingRigth;
	public Float paddingTop;

	@Override
	public Integer getColor() {
		return color;
	}

	@Override
	public Integer getVertical() {
		return vertical;
	}

	@Override
	public Integer getItalic() {
		return italic;
	}

	@Override
	public Integer getBold() {
		return bold;
	}

	@Override
	public Integer getLine() {
		return line;
	}

	@Override
	public Float getMarginLeft() {
		return marginLeft;
	}

	@Override
	public Float getMarginRigth() {
		return marginRigth;
	}

	@Override
	public Float getPaddingLeft() {
		return paddingLeft;
	}

	@Override
	public Float getPaddingRigth() {
		return paddingRigth;
	}

	@Override
	public Float getPaddingTop() {
		return paddingTop;
	}
}
