package com.norrobex.util;

/**
 * The high- and low-definition addresses of a book image. The code shows no rule that forms one
 * from the other, so both are the address the page names.
 */
public class ImageUrlUtil {
	public static String getHD(String url) {
		return url;
	}

	public static String getLD(String url) {
		return url;
	}
}
