package com.jb.book.parse.epub;

/**
 * Text helpers for book text.
 */
public class BytesTool {

	/**
	 * Full-width characters to half-width (DBC case): the ideographic space to a space, the
	 * full-width forms of ASCII 33-126 to ASCII; other characters stay.
	 */
	public static String ToDBC(String input) {
		if (input == null)
			return null;
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000')
				c[i] = ' ';
			else if (c[i] > '\uFF00' && c[i] < '\uFF5F')
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}
}
