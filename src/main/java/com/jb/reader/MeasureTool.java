/*
 * Holds one shared set of screen and text metrics that page layout and drawing read.
 * initEnvironment captures the display size and scaled density, then derives font sizes, spacings,
 * header and footer heights and the content area from them. Changing the body font through
 * setFontSizeSp also resets paragraph indent, line and paragraph spacing, title size, horizontal
 * margin and content width, so these always follow the latest font size. The header and footer
 * setters recompute the content height. It also shortens page-head text and scales images to fit
 * the content area.
 */
package com.jb.reader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.norrobex.GlobalVar;
import com.jb.book.parse.data.GImageInfo;
import com.jb.book.reader.GReaderControl;
import com.jb.book.util.GlobalValue;

/**
 * 页面像素计算工具类
 */
public class MeasureTool {

	/*
	 * 实例对象
	 */
	private static MeasureTool instance = null;
	/*
	 * 密度
	 */
	private float scaledDensity = 0;

	/*
	 * 屏幕长度
	 */
	private int screenHeight = 0;

	/*
	 * 屏幕宽度
	 */
	private int screenWidth = 0;

	/*
	 * 一页内容可用高度
	 */
	private float pageHeight = 0;

	/*
	 * 一页内容可用宽度
	 */
	private float pageWidth = 0;

	/*
	 * 页头的高度
	 */
	private float headerHeight = 0;

	/*
	 * 页脚的高度
	 */
	private float footerHeight = 0;

	/*
	 * 页头上分割线的上部空闲
	 */
	private float headerTopSapce = 0;

	/*
	 * 页脚下分割线的下部空闲
	 */
	private float footerBottomSpace = 0;

	/*
	 * 字体大小，单位PX
	 */
	private float fontSize = 18;

	/*
	 * 标题字体大小，单位PX
	 */
	private float titleFontSize = 18;

	/*
	 * 字体大小，单位SP
	 */
	private float fontSizeSP = 18;

	/*
	 * 页头尾字体大小，单位SP
	 */
	private float headerFontSizeSP = 17;

	/*
	 * 页头尾字体大小，单位PX
	 */
	private float headerFontSize = 17;

	/*
	 * 页头尾标题显示字数
	 */
	private int headerFontNum = 15;

	/*
	 * 页面水平间距，单位PX
	 */
	private float pageHorizontalSpacing = 0;

	/*
	 * 行间距
	 */
	private float lineSpacing = 0;

	/*
	 * 段落间距
	 */
	private float paragrapSpacing = 0;

	/*
	 * 段落首行缩进宽度
	 */
	private float paragraphHeadSpacing = 0;

	/*
	 * 文字宽度计算画笔
	 */
	private Paint standardPaint = null;

	/*
	 * 主题
	 */
	private Theme theme = null;

	/**
	 * 章节名是否显示
	 */
	private boolean showChapterName = true;

	/**
	 * 标题字体样式
	 */
	private Typeface titleTypeface = Typeface.DEFAULT;

	/**
	 * 内容字体样式
	 */
	private Typeface contentTypeface = Typeface.DEFAULT;

	/**
	 * 书签图标的X坐标 */
	private int mBookmarkX = -38;

	/** 书签图标 */
	public Bitmap mBookMarkIcon = null;

	/**
	 * 单例实例化
	 */
	private MeasureTool() {
	}

	/**
	 * 获取实例
	 */
	public static MeasureTool getInstance() {
		// Created lazily on first call; every caller gets the same object, so a setting changed in
		// one place is seen by all layout code.
		if (null == instance) {
			instance = new MeasureTool();
		}
		return instance;
	}

	/**
	 * 初始化环境数据
	 * 
	 * @param act
	 *            用于获取屏幕参数的Activity
	 */
	@SuppressWarnings("deprecation")
	public void initEnvironment(Activity act) {
		// 初始化设备环境数据
		WindowManager wm = act.getWindowManager();
		// Screen size must be stored before setFontSizeSp below, because setting the font size
		// also recomputes pageWidth from screenWidth.
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();

		// 取得显示密度
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		// Density must be set before any sp or dip conversion below; with the initial 0 every
		// converted size would be just 0.5.
		this.scaledDensity = dm.scaledDensity;

		// 初始化画笔、页面尺寸
		initPaint();

		// The paint created just above must exist first, since setting the font size also sets its
		// text size. Example at density 2: font 44.5 px, indent 89, line spacing 22.25, paragraph
		// spacing 44.5 and margin 44.5, so pageWidth is screenWidth minus 89.
		setFontSizeSp(22); // 正文字体 size
		setHeaderFontSizeSP(11.3f); // 页头尾字体 size

		headerHeight = this.dip2px(30.5f); //页头高度
		footerHeight = this.dip2px(30.5f); //页尾高度
		// The title character limit grows with screen width relative to 480 px and is truncated,
		// e.g. a 1080 px wide screen gives 15 * 2.25 = 33.75, stored as 33.
		headerFontNum = (int) (15 * (screenWidth / 480f));
		headerTopSapce = this.dip2px(12f); //页头顶部空闲高度
		footerBottomSpace = this.dip2px(9.3f); //页尾底部空闲高度

		// Recomputed here because headerHeight and footerHeight were only just set; the width line
		// repeats what setPageHorizontalSpacing already computed.
		this.pageHeight = screenHeight - (headerHeight + footerHeight); //初始化内容区域高度
		this.pageWidth = screenWidth - pageHorizontalSpacing * 2; //初始化内容区域宽度

		// 初始化书签图标坐标
		if (GlobalValue.mBookmarkX >= 0) {
			// A non-negative configured X is an offset from the left edge, a negative one an
			// offset from the right edge, e.g. -38 with canvasScale 2 on a 1080 px screen gives
			// 1080 - 76 = 1004.
			setBookmarkX((int) (GlobalValue.mBookmarkX * GlobalVar.canvasScale));
		} else { // 小于零，在页面右侧
			setBookmarkX((int) (screenWidth + GlobalValue.mBookmarkX
					* GlobalVar.canvasScale));
		}

		// 初始化书签图标
		if (mBookMarkIcon == null) {
			// The icon is loaded only once; later calls keep the existing bitmap.
			mBookMarkIcon = GReaderControl.instance().m_readerHelper
					.getResImg(0);
		}
	}

	/**
	 * Adds 0.5 but keeps the float, so nothing is rounded: 30.5 dip at density 2 gives 61.5.
	 */
	public float dip2px(float dipValue) {
		return scaledDensity * dipValue + 0.5f;
	}

	public float px2dip(float pxValue) {
		return pxValue / scaledDensity + 0.5f;
	}

	/**
	 * 初始化画笔
	 */
	private void initPaint() {
		if (null == standardPaint) {
			standardPaint = new Paint();
			standardPaint.setAntiAlias(true);
		}
	}

	/**
	 * 获得内容区域的高度
	 * 
	 * @return float
	 */
	public float getPageHeight() {
		return pageHeight;
	}

	/**
	 * 获得内容区域的宽
	 * 
	 * @return float
	 */
	public float getPageWidth() {
		return pageWidth;
	}

	/**
	 * 获得字号大小.
	 * 
	 * @return 字体大小,单位:PX
	 */
	public float getFontSize() {
		return fontSize;
	}

	/**
	 * 获得标题字号大小.
	 * 
	 * @return 字体大小,单位:PX
	 */
	public float getTitleFontSize() {
		return titleFontSize;
	}

	/**
	 * 设置字号大小.
	 * 
	 * @param fontSize
	 *            字号大小,单位:PX
	 */
	private void setFontSize(float fontSize) {
		this.fontSize = fontSize;
		standardPaint.setTextSize(fontSize);
		// Every derived spacing scales with the px font size: indent two characters wide, line
		// spacing half a character, paragraph spacing one character, title 1.7 times larger.
		paragraphHeadSpacing = 2 * fontSize;
		lineSpacing = getLineSpacing(fontSize);
		paragrapSpacing = getParagrapSpacing(fontSize);
		titleFontSize = fontSize * 1.7f;

		// The horizontal margin equals the font size, and this call also recomputes pageWidth from
		// screenWidth.
		setPageHorizontalSpacing(fontSize);
	}

	/**
	 * 设置字号大小
	 * 
	 * @param fontSizeSp
	 *            字号大小,单位:SP
	 */
	public void setFontSizeSp(float fontSizeSp) {
		this.fontSizeSP = fontSizeSp;
		// Converts sp to px with the same +0.5 as dip2px, e.g. 22 sp at density 2 is 44.5 px.
		setFontSize(fontSizeSP * this.scaledDensity + 0.5f);
	}

	/**
	 * 获得当前用的density.
	 * 
	 * @return 密度
	 */
	public float getScaledDensity() {
		return this.scaledDensity;
	}

	/**
	 * 获得字号大小
	 * 
	 * @return float
	 */
	public float getFontSizeSp() {
		return this.fontSizeSP;
	}

	/**
	 * 获得页面水平间距
	 * 
	 * @return float
	 */
	public float getPageHorizontalSpacing() {
		return pageHorizontalSpacing;
	}

	/**
	 * 设置页面水平间距
	 * 
	 * @param pageHorizontalSpacing
	 */
	public void setPageHorizontalSpacing(float pageHorizontalSpacing) {
		this.pageHorizontalSpacing = pageHorizontalSpacing;

		pageWidth = screenWidth - 2 * pageHorizontalSpacing;
	}

	/**
	 * 获得屏幕高度
	 * 
	 * @return int
	 */
	public int getScreenHeight() {
		return screenHeight;
	}

	/**
	 * 获得屏幕宽度
	 * 
	 * @return int
	 */
	public int getScreenWidth() {
		return screenWidth;
	}

	/**
	 * 获得缩进首行缩进宽度
	 * 
	 * @return
	 */
	public float getParagraphHeadSpacing() {
		return paragraphHeadSpacing;
	}

	/**
	 * 获得当前使用的画笔
	 * 
	 * @return
	 */
	public Paint getStandardPaint() {
		return standardPaint;
	}

	/**
	 * 直接获得页头的位置.
	 * 
	 * @return 页头位置,单位PX
	 */
	public float getHeaderHeight() {
		return headerHeight;
	}

	/**
	 * 正文内容，除去页头和空闲线的位置.
	 * 
	 * @return 正文内容顶部位置,实际内容区域的顶部位置
	 */
	public float getHeaderTotalHeight() {
		// Top edge of the body text: the header height plus one line spacing below it.
		return headerHeight + lineSpacing;
	}

	/**
	 * 设置页头的位置.
	 * 
	 * @param headerHeight
	 *            页头位置,单位PX
	 */
	public void setHeaderHeight(float headerHeight) {
		this.headerHeight = headerHeight;
		// pageHeight is kept equal to screenHeight minus header and footer; both setters rebuild
		// it.
		pageHeight = screenHeight - (footerHeight + headerHeight);
	}

	/**
	 * 直接获得页脚的位置.
	 * 
	 * @return 页脚位置,单位PX
	 */
	public float getFooterHeight() {
		return footerHeight;
	}

	/**
	 * 设置页脚的位置.
	 * 
	 * @param footerHeight
	 *            页脚位置,单位PX
	 */
	public void setFooterHeight(float footerHeight) {
		this.footerHeight = footerHeight;
		pageHeight = screenHeight - (headerHeight + footerHeight);
	}

	/**
	 * 获得行距
	 * 
	 * @return float
	 */
	public float getLineSpacing() {
		return lineSpacing;
	}

	/**
	 * 获得行距
	 * 
	 * @return float
	 */
	public float getLineSpacing(float fontSize) {
		return fontSize / 2.0f;
	}

	/**
	 * 获得段落间距
	 * 
	 * @return float
	 */
	public float getParagrapSpacing() {
		return paragrapSpacing;
	}

	/**
	 * 获得段落间距
	 * 
	 * @return float
	 */
	public float getParagrapSpacing(float fontSize) {
		return fontSize;
	}

	/**
	 * 判断字符是否为英文字符
	 * 
	 * @param ch
	 *            字符
	 * @return boolean
	 */

	public boolean isEnglish(char ch) {
		// Only ASCII digits and letters count; full-width forms and accented letters return false.
		return ('0' <= ch && ch <= '9') || ('A' <= ch && ch <= 'Z')
				|| ('a' <= ch && ch <= 'z');
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return "MeasureTool [screenHeight=" + screenHeight + ", screenWidth="
				+ screenWidth + ", fontSize=" + fontSize
				+ ", pageHorizontalSpacing=" + pageHorizontalSpacing + "]";
	}

	/**
	 * 获得当前主题
	 * 
	 * @return
	 */
	public Theme getTheme() {
		// Lazily creates a default Theme; after setTheme(null) the next call creates a fresh one.
		if (null == theme) {
			theme = new Theme();
		}
		return theme;
	}

	/**
	 * 设置当前主题
	 */
	public void setTheme(Theme theme) {
		this.theme = theme;
	}

	/**
	 * 获得页头标题字号大小.
	 * 
	 * @return 字体大小,单位:SP
	 */
	public float getHeaderFontSizeSP() {
		return headerFontSizeSP;
	}

	/**
	 * 设置页头标题字号大小.
	 * 
	 * @param headerFontSizeSP
	 *            字号大小,单位:SP
	 */
	public void setHeaderFontSizeSP(float headerFontSizeSP) {
		this.headerFontSizeSP = headerFontSizeSP;
		// Only the px value is stored here; unlike the body font size, nothing else is derived
		// from it.
		setHeaderFontSize(headerFontSizeSP * this.scaledDensity + 0.5f);
	}

	/**
	 * 获得页头标题字号大小.
	 * 
	 * @return 字体大小,单位:PX
	 */
	public float getHeaderFontSize() {
		return headerFontSize;
	}

	/**
	 * 设置页头标题字号大小.
	 * 
	 * @param headerFontSize
	 *            字号大小,单位:PX
	 */
	private void setHeaderFontSize(float headerFontSize) {
		this.headerFontSize = headerFontSize;
	}

	/**
	 * 获得章节名是否显示
	 * 
	 * @return flag
	 */
	public boolean isShowChapterName() {
		return showChapterName;
	}

	/**
	 * 设置章节名是否显示
	 * 
	 * @param showBookInfo
	 *            true or false
	 */
	public void setShowChapterName(boolean showBookInfo) {
		this.showChapterName = showBookInfo;
	}

	/**
	 * 获得标题样式
	 * 
	 * @return Typeface
	 */
	public Typeface getTitleTypeface() {
		return titleTypeface;
	}

	/**
	 * 设置标题样式
	 * 
	 * @param titleTypeface
	 */
	public void setTitleTypeface(Typeface titleTypeface) {
		this.titleTypeface = titleTypeface;
	}

	/**
	 * 获得内容样式
	 * 
	 * @return Typeface
	 */
	public Typeface getContentTypeface() {
		return contentTypeface;
	}

	/**
	 * 设置内容样式
	 * 
	 * @param contentTypeface
	 */
	public void setContentTypeface(Typeface contentTypeface) {
		this.contentTypeface = contentTypeface;
	}

	/**
	 * 设置书签图标的X坐标
	 * 
	 * @param x
	 */
	public void setBookmarkX(int x) {
		mBookmarkX = x;
	}

	/**
	 * 获取书签图标的X坐标 */
	public int getBookmarkX() {
		return mBookmarkX;
	}
	/**
	 * 获取书签图标
	 */
	public Bitmap getBookmarkIcon(){
		return mBookMarkIcon;
	}

	public float getHeaderTopSapce() {
		return headerTopSapce;
	}

	public float getFooterBottomSpace() {
		return footerBottomSpace;
	}

	/**
	 * 将源字符串转换为长度适合页头章节名显示的字符串,若超过一定长度截断并以"..."结尾.
	 */
	public String tran2PageHeadString(String sourceStr) {
		// Null passes through unchanged.
		if (sourceStr == null) {
			return sourceStr;
		}
		// A string of exactly headerFontNum characters stays whole; a longer one keeps that many
		// plus "...", e.g. limit 15 and a 20-character name give 18 characters. The limit is set
		// in initEnvironment.
		if (sourceStr.length() > headerFontNum) {
			return sourceStr.substring(0, headerFontNum) + "...";
		}
		return sourceStr;
	}

	/**
	 * Returns {width, height} in px, only ever shrinking and keeping the aspect ratio. When
	 * GlobalVar.canvasMode is 0 only the width is limited to pageWidth, e.g. 800x600 with
	 * pageWidth 600 becomes 600x450, and the height may still exceed the page; otherwise only the
	 * height is limited.
	 */
	public int[] adapt2RealBitmapSize(GImageInfo imgInfo) {
		int[] realSize = new int[2];
		int tmpW = imgInfo.width;
		int tmpH = imgInfo.height;
		if (GlobalVar.canvasMode == 0) {
			/** 竖屏模式，宽度大于页面宽度，宽度等比例缩小 */
			boolean hasChgWidth = false;
			if (tmpW > getPageWidth()) {
				tmpW = (int) (getPageWidth());
				hasChgWidth = true;
			}
			if (hasChgWidth) {
				float ratio = (float) tmpW / (float) imgInfo.width;
				tmpH = (int) (imgInfo.height * ratio);
			}
		} else {
			/** 横屏模式，高度大于页面高度，高度等比例缩小 */
			boolean hasChgHeigth = false;
			// Room is left for two paragraph spacings: with spacing 44.5 verSpacing is 89, so with
			// pageHeight 1800 a 1000x2000 image becomes 1711 high and ratio 0.8555 gives width
			// 855.
			int verSpacing = (int) (getParagrapSpacing() + getParagrapSpacing());
			if (verSpacing + tmpH > getPageHeight()) {
				tmpH = (int) (getPageHeight() - verSpacing);
				hasChgHeigth = true;
			}
			if (hasChgHeigth) {
				float ratio = (float) tmpH / (float) imgInfo.height;
				tmpW = (int) (imgInfo.width * ratio);
			}
		}
		realSize[0] = tmpW;
		realSize[1] = tmpH;
		return realSize;
	}
}
