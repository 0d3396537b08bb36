package com.jb.readlib;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.jb.book.readerui.Theme;

import java.util.ArrayList;

/**
 * The reading backgrounds: seven day themes (ids 1 to 7, the thumbnails of the reading menu) and
 * one night theme (id 1). Each background is its colour, tiled (Theme.getBackgroudDrawable).
 * Each theme holds the note colours.
 */
public class ThemeManager {
	private static final int[] DAY_BACK_COLORS = { 0xffc9d7da, 0xfff5f0e1, 0xffe6dcc0, 0xffcfe8cf, 0xfff3d8d8,
			0xffdde4ee, 0xffffffff };
	private static final int NIGHT_BACK_COLOR = 0xff1c1c1e;
	private static final int NIGHT_TEXT_COLOR = 0xff5f6368;
	/** The note colours 201 to 204 (NotePopupView's four), translucent so the marked text shows. */
	private static final int[] NOTE_COLORS = { 0x66ffe066, 0x669cd67a, 0x667fb8f0, 0x66f29bb0 };

	private static ThemeManager instance = null;

	public ArrayList<Theme> mDayThemes = new ArrayList<Theme>();
	public ArrayList<Theme> mNightThemes = new ArrayList<Theme>();

	public static synchronized ThemeManager getInstance(Activity activity) {
		if (instance == null) {
			instance = new ThemeManager(activity);
		}
		return instance;
	}

	private ThemeManager(Activity activity) {
		for (int i = 0; i < DAY_BACK_COLORS.length; i++) {
			mDayThemes.add(createTheme(activity, Theme.DAY, i + 1, DAY_BACK_COLORS[i]));
		}
		Theme night = createTheme(activity, Theme.NIGHT, 1, NIGHT_BACK_COLOR);
		night.mTextPrintColor = NIGHT_TEXT_COLOR;
		night.mTitlePrintColor = NIGHT_TEXT_COLOR;
		night.mHeaderColor = NIGHT_TEXT_COLOR;
		night.mLineColor = NIGHT_TEXT_COLOR;
		night.mBatteryColor = NIGHT_TEXT_COLOR;
		night.mTimeColor = NIGHT_TEXT_COLOR;
		night.mLessPageTextColor = NIGHT_TEXT_COLOR;
		night.mDAM_titleColor = NIGHT_TEXT_COLOR;
		night.mDAM_lineColor = NIGHT_TEXT_COLOR;
		night.mDAM_textColor = NIGHT_TEXT_COLOR;
		night.mDAM_text_uncached_Color = NIGHT_TEXT_COLOR;
		night.mDAM_selectColor = NIGHT_TEXT_COLOR;
		night.mNote_contentColor = NIGHT_TEXT_COLOR;
		mNightThemes.add(night);
	}

	private static Theme createTheme(Activity activity, int model, int id, int backColor) {
		Theme theme = new Theme(Theme.LocalType);
		theme.model = model;
		theme.mId = id;
		theme.mBackColor = backColor;
		Bitmap bm = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		bm.eraseColor(backColor);
		theme.mBackGround = new BitmapDrawable(activity.getResources(), bm);
		for (int i = 0; i < NOTE_COLORS.length; i++) {
			theme.generalColorMap.put(String.valueOf(201 + i), NOTE_COLORS[i]);
		}
		return theme;
	}

	/**
	 * The theme of this model (Theme.DAY or Theme.NIGHT) with this id, or the model's first theme
	 * when no theme has the id.
	 */
	public Theme getTheme(int model, int id) {
		ArrayList<Theme> themes = model == Theme.NIGHT ? mNightThemes : mDayThemes;
		for (Theme theme : themes) {
			if (theme.mId == id) {
				return theme;
			}
		}
		return themes.get(0);
	}
}
