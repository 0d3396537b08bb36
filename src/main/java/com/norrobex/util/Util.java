package com.norrobex.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Small helpers of the norrobex screens: times in the server's format ("yyyy-MM-dd HH:mm:ss"),
 * pressed-state drawables, installed-app checks, saving pictures.
 */
public class Util {
	private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	public static String convertTimeDateToString(Date date) {
		return convertTimeDateToString(date, TIME_FORMAT);
	}

	public static String convertTimeDateToString(Date date, String format) {
		return new SimpleDateFormat(format).format(date);
	}

	/** The time of a server time text, or null when it is not one. */
	public static Date convertTimeStringToDate(String time) {
		try {
			return new SimpleDateFormat(TIME_FORMAT).parse(time);
		} catch (ParseException e) {
			return null;
		}
	}

	/** Whether the text holds a Chinese character. */
	public static boolean isChineseChar(String text) {
		for (int i = 0; i < text.length(); i++) {
			if (Character.UnicodeScript.of(text.codePointAt(i)) == Character.UnicodeScript.HAN)
				return true;
		}
		return false;
	}

	/** A drawable that shows pressed when pressed, normal otherwise. */
	public static StateListDrawable newSelector(Bitmap normal, Bitmap pressed) {
		StateListDrawable bg = new StateListDrawable();
		Drawable p = new BitmapDrawable(pressed);
		bg.addState(new int[] { android.R.attr.state_pressed }, p);
		bg.addState(new int[] {}, new BitmapDrawable(normal));
		return bg;
	}

	public static boolean checkApkExist(Context context, String packageName) {
		try {
			context.getPackageManager().getApplicationInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Saves the picture as JPEG; false when it cannot be written. */
	public static boolean saveBitmapToFile(Bitmap bitmap, String path) {
		try {
			FileOutputStream out = new FileOutputStream(path);
			boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return ok;
		} catch (IOException e) {
			return false;
		}
	}
}
