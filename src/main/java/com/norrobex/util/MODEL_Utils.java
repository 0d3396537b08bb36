/*
 * Detects MIUI and Flyme builds. Each test accepts either a system trait or the maker's name in
 * Build.MANUFACTURER.
 */
package com.norrobex.util;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * Tells the phone makers' systems apart (MIUI, Flyme), by their system properties and build names.
 */
public class MODEL_Utils {

	/**
	 * Reads a system property by reflection on the hidden SystemProperties class. Any failure
	 * gives null, which isMIUI treats as absent.
	 */
	private static String systemProperty(String key) {
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class);
			return (String) get.invoke(null, key);
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean isMIUI() {
		String v = systemProperty("ro.miui.ui.version.name");
		return (v != null && v.length() > 0) || "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
	}

	public static boolean isFlyme() {
		String display = Build.DISPLAY;
		return (display != null && display.toLowerCase().contains("flyme"))
				|| "Meizu".equalsIgnoreCase(Build.MANUFACTURER);
	}
}
