package com.jb.book.util;

/**
 * The reader's static settings: text size, page margins, footer and battery geometry, flip style,
 * themes and screen size. GlobalVar's setters and the preferences copy their values in here.
 */
public class GlobalValue {
	public static int textSize = 27;
	// page margins (GlobalVar.showDIS* keep the same defaults)
	public static int showDISup = 60;
	public static int showDISdown = 49;
	public static int showDISleft = 28;
	public static int showDISright = 28;
	// footer: font size and baseline, battery icon, x of the percentage and the chapter title
	public static int mPageFootFontSize = 17;
	public static int mBottomInfoY = 0;
	public static int mBatteryW = 30;
	public static int mBatteryH = 14;
	public static int mBatteryLineW = 2;
	public static int mBatteryPercent = 100;
	public static int mRateXPos = 0;
	public static int mTitleXPos = 0;
	// negative: measured from the right edge
	public static int mBookmarkX = -38;
	// area left for the text (screen less margins)
	public static int webCanShowW = 0;
	public static int webCanShowH = 0;
	// 0 = 3D, 1 = vertical, 2 = horizontal
	public static int currFlipStyle = 0;
	public static float density = 1.0f;
	public static int portraitScreenW = 0;
	public static int portraitScreenH = 0;
	// 0..3
	public static int backLightTime = 0;
	public static int dayThemeId = 1;
	public static int nightThemeId = 0;
	public static int systemSkinID = 0;
}
