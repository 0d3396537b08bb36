/*
 * Reads the default display's metrics from an activity, keeps its width and height in static
 * fields, and copies them and the density into GlobalValue. init must run before getWidth or
 * getHeight return anything but 0.
 */
package com.jb.book.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

public class CRDisplay {
	public static int crdisplayW = 0;
	public static int crdisplayH = 0;

	/**
	 * 初始化整个计算控件的基准数据
	 */
	public static void init(Activity act) {
		WindowManager windowManager = act.getWindowManager();
		Display d = windowManager.getDefaultDisplay();
		// Android accepts a window feature request only before the activity's content is added, so
		// init must be called early in the activity's setup.
		act.requestWindowFeature(Window.FEATURE_NO_TITLE);
		DisplayMetrics dm = new DisplayMetrics();
		d.getMetrics(dm);
		GlobalValue.density = dm.density;
		crdisplayW = d.getWidth();
		crdisplayH = d.getHeight();
		GlobalValue.portraitScreenW = crdisplayW;
		GlobalValue.portraitScreenH = crdisplayH;
	}

	public static int getWidth() {
		return crdisplayW;
	}

	public static int getHeight() {
		return crdisplayH;
	}

}
