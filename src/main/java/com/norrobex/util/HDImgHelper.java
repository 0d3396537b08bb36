package com.norrobex.util;

import android.content.Context;

/**
 * Picks the HD image address on dense screens (density 2 and more) when there is one.
 */
public class HDImgHelper {
	public static String getImgOptimaURL(Context context, String hdUrl, String url) {
		if (hdUrl != null && hdUrl.length() != 0
				&& context.getResources().getDisplayMetrics().density >= 2) {
			return hdUrl;
		}
		return url;
	}
}
