package com.jb.book.util;

/**
 * The reader's static settings. GlobalVar's setters and LocalSettingPreference write them; the
 * reading views and MeasureTool read them. Sizes are in design pixels (GlobalVar.canvasScale
 * scales them to the screen).
 */
public class GlobalValue {
	// text size and the page margins, as GlobalVar's defaults
	public static int textSize = 27;
	public static int showDISup = 60;
	public static int showDISdown = 49;
	public static int showDISleft = 28;
	public static int showDISright = 28;
	// page foot: font size, its baseline, and the x of the progress rate and the title
	public static int mPageFootFontSize = 17;
	public static int mBottomInfoY = 0;
	public static int mRateXPos = 0;
	public static int mTitleXPos = 0;
	// battery icon size, its line width and the charge in percent
	public static int mBatteryW = 26;
	public static int mBatteryH = 13;
	public static int mBatteryLineW = 2;
	public static int mBatteryPercent = 100;
	// area the page text may use
	public static int webCanShowW = 0;
	public static int webCanShowH = 0;
	// 0 = 3D, 1 = vertical, 2 = horizontal (GlobalVar.setFlipPageMode)
	public static int currFlipStyle = 0;
	public static float density = 1.0f;
	public static int portraitScreenW = 0;
	public static int portraitScreenH = 0;
	// 0..3: 1, 3, 5 minutes or always on (SystemTool.setBackLightTime)
	public static int backLightTime = 1;
	// ThemeManager's theme ids
	public static int dayThemeId = 1;
	public static int nightThemeId = 1;
	public static int systemSkinID = 0;
	// x of the bookmark sign; negative means measured from the right edge
	public static int mBookmarkX = -60;
}
