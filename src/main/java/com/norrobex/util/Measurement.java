/*
 * Holds screen figures in static fields, which keep their defaults until init runs with a context,
 * and converts between dip and px.
 */
package com.norrobex.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.norrobex.GlobalVar;

/**
 * Screen figures taken once by init, and dip/px conversions.
 */
public class Measurement {
	public static float density = 1.0f;
	public static float scaledDensity = 1.0f;
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	/** bounds of the reader's font size (px), which GlobalVar keeps in a byte */
	public static int minimum_fontsize = 12;
	public static int maximum_fontsize = 40;
	private static int stateBarHeight = 0;

	public static void init(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		density = dm.density;
		scaledDensity = dm.scaledDensity;
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// Scale against a 480 px wide screen: a 1080 px wide screen gives 2.25.
		GlobalVar.canvasScale = screenWidth / 480f;
		minimum_fontsize = (int) (12 * density);
		// Capped at Byte.MAX_VALUE: density 3 gives 120, which stays, while density 4 gives 160,
		// which becomes 127.
		maximum_fontsize = Math.min(Byte.MAX_VALUE, (int) (40 * density));
	}

	public static int dip2px(Context context, float dip) {
		// Adds 0.5 before truncating so the result rounds: 11 dip at density 1.5 is 16.5, and 17.0
		// truncates to 17.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int px2dip(Context context, float px) {
		return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int screenWitthPx(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** Reads the height of the system status bar. */
	public static void initStateBarHeight(Activity activity) {
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// A missing resource id gives 0, and the height also stays 0 until this method has run.
		stateBarHeight = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
	}

	public static int getStateBarHeight() {
		return stateBarHeight;
	}
}
