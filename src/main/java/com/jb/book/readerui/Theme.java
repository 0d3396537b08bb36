/*
 * Holds one reader theme's settings: ARGB colours for text, titles, header, lines, battery, time
 * and shadows, drawables for the background and icons, colour maps, and download state. Colours
 * for the directory and bookmark screen start as copies of the base colours. getBackgroudDrawable
 * builds a tiled background from mBackGround.
 */
package com.jb.book.readerui;

import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.HashMap;

public class Theme {
	// 主题类型
	public int themeType;
	// 主题ID
	public int mId;
	public static final int DAY = 0;
	public static final int NIGHT = 1;
	public static final int LocalType = 1;
	public static final int NetType = 2;
	// 按照键值对的形式保存相关的值
	public HashMap<String, Integer> generalColorMap = new HashMap<String, Integer>();
	public HashMap<String, Integer> themeColorMap = new HashMap<String, Integer>();

	public boolean isDownLoading = false;
	public int model;

	public int percent;
	// 该主题相关资源的保存地址
	public String savePath = "";
	public String url = "";
	public String mThumbnail = null;
	public Drawable mBackGround = null;// 主题背景
	public String mthemeName = null;// 主题名称
	public int mTextPrintColor = 0xff4e4644;
	public int mTitlePrintColor = 0xff4e4644;
	public int mHeaderColor = 0xff4e4644;
	public int mLineColor = 0xff4e4644;
	public int mBatteryColor = 0xff4e4644;
	public int mTimeColor = 0xff4e4644;
	public int mLessPageTextColor = 0xff4e4644;
	/**
	 * Alpha 0xc8 makes this colour partly transparent, unlike the opaque 0xff defaults above.
	 */
	public int mCuspColor = 0xc8d1dde0;
	public int mBackColor = 0xffc9d7da;
	public int mShadowColor = 0x96242427;
	// 全透明色
	public int mTransparentColor = 0x00000000;

	/**
	 * 目录管理页面相关 begin
	 */
	public int mDAM_titleColor = mTitlePrintColor;// dir_add_mark 标题色
	/**
	 * Field initializers run in declaration order, so these copy the base values when the object
	 * is built; later changes to mLineColor or mTextPrintColor don't reach them.
	 */
	public int mDAM_lineColor = mLineColor;// dir_add_mark(书签目录管理界面）的分隔符线颜色
	public int mDAM_textColor = mTextPrintColor;
	public int mDAM_text_uncached_Color = mTextPrintColor;// “未下载”字样的颜色
	public int mDAM_selectColor = mTitlePrintColor;// 编辑按钮选中时的颜色
	public BitmapDrawable mDAM_sliderDrawable = null;
	public BitmapDrawable mDAM_nodata = null;
	// 对应的后背图片资源id
	public int mDAM_back_selector = 0;
	// item背景的资源id
	public int mDAM_item_selector = 0;
	/**
	 * 目录管理页面相关 end
	 */
	/** 读书笔记页面相关 begin **/
	// 笔记日期颜色
	public int mNote_dateColor = 0xffbcc7c6;
	// 笔记内容字体颜色
	public int mNote_contentColor = 0xff002029;
	// 笔记选中字体颜色
	public int mNode_textSelColor = 0xff416077;
	// 笔记的图标
	public BitmapDrawable mNote_icon = null;
	public BitmapDrawable mNote_edit_icon = null;
	/** 读书笔记页面相关 end **/

	public void setGeneralColorMap(HashMap<String, Integer> generalMap) {
		// Keeps the caller's map reference, so the caller's later changes show up here.
		generalColorMap = generalMap;
	}

	public void setThemeColorMap(HashMap<String, Integer> themeColorMap) {
		this.themeColorMap = themeColorMap;
	}

	public BitmapDrawable getBackgroudDrawable() {
		// mBackGround must be a non-null BitmapDrawable or this call fails; the new drawable
		// shares its bitmap and repeats it on both axes to fill the area.
		BitmapDrawable bgd = new BitmapDrawable(
				((BitmapDrawable) mBackGround).getBitmap());
		bgd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		return bgd;
	}

	public Theme(int type) {
		themeType = type;
	}
}
