package com.jb.book.css;

/**
 * One named style of the CSS list (type Css.TYPE_BASE). CssJsonParser sets a field only when the
 * JSON gives its key, so a field left null makes its getter return null and the HTML parser falls
 * back to its own default. Getters of attributes this type does not have return null.
 */
public class CssBase {
	public int type;
	public String name;
	public Integer canMix;
	public Integer align;
	public Integer sizeType;
	public Float size;

	public String getName() {
		return name;
	}

	public Integer getCanMix() {
		return canMix;
	}

	public Integer getAlign() {
		return align;
	}

	public Integer getSizeType() {
		return sizeType;
	}

	public Float getSize() {
		return size;
	}

	public Integer getColor() {
		return null;
	}

	public Integer getVertical() {
		return null;
	}

	public Integer getItalic() {
		return null;
	}

	public Integer getBold() {
		return null;
	}

	public Integer getLine() {
		return null;
	}

	public Integer getGravity() {
		return null;
	}

	public Float getMarginLeft() {
		return null;
	}

	public Float getMarginRigth() {
		return null;
	}

	public Float getWidth() {
		return null;
	}

	public Float getHeight() {
		return null;
	}

	public Float getPaddingLeft() {
		return null;
	}

	public Float getPaddingRigth() {
		return null;
	}

	public Float getPaddingTop() {
		return null;
	}
}
