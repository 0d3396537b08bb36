/*
 * Holds the lines that make up one page of an HTML block and paints them onto a pooled canvas.
 * Layout code feeds lines in through AddLine, which tracks the height used and the range of
 * content character offsets the page covers. drawPage paints the background, the header and
 * footer, each line according to its paragraph type, the existing notes and the bookmark icon.
 * ResumePage borrows a PageCanvas from PageCanvasCache and draws into it, and PausePage returns
 * it; while no canvas is held, isRecycle reports true and image-load callbacks are dropped. When
 * an image download finishes, imageLoaded repaints only the line that uses that image and asks the
 * view to invalidate.
 */
package com.jb.reader.data;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.norrobex.GlobalVar;
import com.norrobex.notes.NoteManager;
import com.norrobex.protocol.data.NoteInfo;
import com.norrobex.util.AbsAsyImageManager;
import com.norrobex.util.ImageUrlUtil;
import com.jb.book.parse.GBookParser;
import com.jb.book.parse.data.BookMark;
import com.jb.book.parse.data.BookMarkItem;
import com.jb.book.parse.data.GBookSegment;
import com.jb.book.reader.GDataTool;
import com.jb.book.reader.GReaderControl;
import com.jb.reader.DrawTool;
import com.jb.reader.MeasureTool;
import com.jb.reader.PageCanvas;
import com.jb.reader.PageCanvasCache;
import com.jb.reader.RemarkMgr;
import com.jb.reader.Theme;
import com.jb.readlib.ReadExView;
import com.evrotia.zeroreader.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the image-load callback, so downloads started while drawing can repaint this page later.
 */
public class HtmlPage implements AbsAsyImageManager.AsyncImageLoadedCallBack{
	
	/**
	 * Shared by all pages; when true, drawTestRect and drawTestText outline line boxes and label
	 * break lines.
	 */
	public static boolean IS_TEST = false;
	public static boolean IS_EDIT = false;

	/**
	 * Read lazily from resources by getLineHeight; -1 means not yet read.
	 */
	private int default_line_heigth = -1;
	/**
	 * Block-space y of the first line added; getRelativeY subtracts it so the first line lands
	 * just below the header.
	 */
	private float mStartY = 0;
	private boolean mHasClickableLine = false;
	/** 该页的笔记和划线信息 */
	private List<NoteInfo> mNoteInfos = null;
	/** 内容开始字符 */
	private int mContentStart = -1;
	/** 内容结束字符 */
	private int mContentEnd = -1;
	/** 内容开始字符在行列表中的行索引 */
	private int mContentStartLineIdx = -1;
	
	private Drawable mHtmlLabelIcon = null;
	private Drawable mClickableImgBg = null;
	/**
	 * Negative until getClickableImgBgPadding reads it from resources.
	 */
	private int mClickableImgBgPadding = -1;
	
	public HtmlBlock htmlBlock;
	/**
	 * AddLine(Line) and AddLine(line, true) append to the end, while AddLine(line, false) inserts
	 * at the front.
	 */
	protected List<Line> mLines = new ArrayList<Line>();
	
	public int pageIndex;//页在章节中的索引
	protected float usedHeight = 0;//当前已输入数据占用的页面高度
	protected float contentHeight = 0;//当前已输入数据的顶边与底边之间的高度。去掉pagedown等不断增加的空行
	
	private PageCanvas pageCanvas = null;
	
	protected boolean isFill = false;//为true时说明这一页的信息已经设定完毕
	
	protected boolean isComplete = false;//为true时说明这一页的内容已填满，没有增加的希望了
	
	protected int wordsum = 0;//该页文字总个数

	protected boolean mHasBookmark;//是否含有书签
	private boolean isAvaliable = true;//page是否有效
	/**
	 * Computed once when the page is built and subtracted from the page height in every fit check.
	 */
	public float topOffset = MeasureTool.getInstance().getLineSpacing();//顶端的空间
	
	/**
	 * Both values are -1 until getStarPercent and getEndPercent compute and cache them.
	 */
	protected float startPer = -1;//本页第一个字符的阅读进度
	protected float endPer = -1;//下页第一个字符的阅读进度
	
	public HtmlPage(HtmlBlock b){
		htmlBlock = b;
	}
	
	/** 返回该页的笔记和划线信息 */
	public List<NoteInfo> getRemarkInfo() {
		return mNoteInfos;
	}
	
	public boolean hasClickableLine(){
		return mHasClickableLine;
	}
	
	public void setPageIndex(int index){
		pageIndex = index;
	}
	
	public HtmlBlock getBlock(){
		return htmlBlock;
	}
	
	public float getStartY(){
		return mStartY;
	}
	
	/**
	 * Accepts the line if its bottom, measured from the first line, is within the height already
	 * used, or if used height plus this line's height still fits. Example: page height 1000,
	 * topOffset 20, usedHeight 950, lineHeight 40 gives 990 < 980, which is false, so the line is
	 * rejected unless its bottom is within 950. An image or div paragraph is still accepted as the
	 * first line even when it is too tall.
	 */
	public boolean AddLine(Line line){
		MeasureTool mt = MeasureTool.getInstance();
		boolean isAdd = false;
		// The first line fixes the page origin; every later deltaY is measured from it.
		if(mLines.size()==0){
			mStartY = line.y;
		}
		HtmlBaseParagraph para = line.paragraph;
		int type = para.getParagraphType();
		float lineHeight = line.lineHeight;
		float lineBottomSpace = line.paddingBottom;
		float deltaY = line.y - mStartY;
		float curLineTotalH = deltaY + lineHeight + lineBottomSpace;
		if(curLineTotalH <= usedHeight || usedHeight + lineHeight < mt.getPageHeight()-topOffset){
			mLines.add(line);
			wordsum += line.end - line.start;
			isAdd = true;
		}else if(type==4 && mLines.size()==0){//图片段落
			mLines.add(line);
			wordsum += line.end - line.start;
			isAdd = true;
		}else if(type==7 && mLines.size()==0){//Div段落
			mLines.add(line);
			wordsum += line.end - line.start;
			isAdd = true;
		}
		// Height only ever grows; contentHeight leaves out the trailing padding, so the spacing
		// after the last line is not counted.
		if(isAdd && curLineTotalH > usedHeight){
			usedHeight = curLineTotalH;
			float paddingBottom = line.paddingBottom;
			if(type==10){//换页段落以行高代替底部间距
				paddingBottom = line.lineHeight;
			}
			contentHeight = usedHeight - paddingBottom;
		}
		
		if(isAdd){
			if(para.isClickable()){
				mHasClickableLine = true;
			}
			
			int contentStart = para.getContentStart();
			int textStart = para.getStart();
			// Paragraphs whose content start is -1 carry no content, so the content range stays
			// untouched.
			if(contentStart == -1){
				return isAdd;
			}
			// The line offset is shifted by (contentStart - paragraph start). Example: paragraph
			// start 100, content start 40, line.start 120 gives mContentStart 60. mContentEnd
			// starts at the paragraph's content end, and later lines move it.
			if(mContentStart == -1){
				mContentStart = line.start + contentStart - textStart;
				mContentEnd = para.getContentEnd();
				mContentStartLineIdx = mLines.size() - 1;
			}else if(type == 7){//Div段落取段落的内容结束位置
				mContentEnd = para.getContentEnd();
			}else{
				mContentEnd = line.end + contentStart - textStart;
			}
		}
		return isAdd;
	}
	
	/**
	 * Notes are reloaded with no canvas, so nothing is drawn here yet. For local data, the start
	 * and end percentages are cached from the first and last lines before the footer and the
	 * bookmark check read them.
	 */
	public void drawPage(Canvas cv,Paint mPaint){
		updateNoteInfos(null, null);
		if(GReaderControl.IS_LOCAL_DATA){
			if(mLines.size() > 0){
				startPer = getStarPercent(mLines.get(0));
				endPer = getEndPercent(mLines.get(mLines.size()-1));
			}
		}
		DrawTool.drawBackground(cv, mPaint);
		MeasureTool mt = MeasureTool.getInstance(); 
		// The header and footer are drawn only when chapter names are shown; drawHeaderFooter ends
		// by resetting the paint to body-text settings.
		if(mt.isShowChapterName()){
			mPaint.setTextSize(mt.getHeaderFontSize());
			mPaint.setColor(mt.getTheme().mHeaderColor);
			drawChapterName(cv,mPaint);
			drawHeaderFooter(cv, mPaint, mt);
		}
		//开始画内容文字
		mHasBookmark = false;
		// The search needs at least one bookmark item. Once a line matches, no further lines are
		// checked.
		boolean need2FindBookmark = false;
		BookMark bmM = GReaderControl.instance().getBookMark();
		if(null != bmM){
			if(null != bmM.markItems && bmM.markItems.size() > 0){
				need2FindBookmark = true;
			}
		}
		Line line = null;
		int lineSize = mLines.size();
		for(int i=0; i<lineSize; i++){
			line = mLines.get(i);
			drawLine(cv, line, mPaint);
			if(need2FindBookmark && !mHasBookmark){
				mHasBookmark = checkHasBookmark(bmM , line,mLines.get(0), mLines.get(mLines.size()-1));
			}
		}
		//画笔记
		if(MeasureTool.getInstance().isShowChapterName()){
			// Existing notes are drawn over the text, under the same chapter-name condition as the
			// header.
			RemarkMgr.getInstance().drawExistRemark(cv, this, 0, 0);
		}
		//画bookmark
		drawBookmark(cv, mPaint, mHasBookmark);
	}
	
	/**
	 * Reloads the notes and repaints them onto the held canvas; does nothing while the page holds
	 * no canvas.
	 */
	public void updateNoteInfos(){
		if(pageCanvas != null){
			updateNoteInfos(pageCanvas.getCv(), pageCanvas.getmPaint());
		}
	}
	
	/** 更新笔记和划线信息 */
	private void updateNoteInfos(Canvas cv, Paint paint) {
		// The list is looked up by the book id as a string plus the chapter id, and it replaces
		// the previous list.
		mNoteInfos = NoteManager.getCurList(String.valueOf(htmlBlock.segment.getBookId()), htmlBlock.segment.getChapterId());
		for (NoteInfo noteInfo : mNoteInfos) {
		}
		
		if (cv != null && MeasureTool.getInstance().isShowChapterName()) {
			RemarkMgr.getInstance().drawExistRemark(cv, this, 0, 0);
		}
	}
	
	/**
	 * For local data, book type 2 tests each bookmark's progress against [startPer, endPer). Type
	 * 3 does the same only for bookmarks without chapter and segment ids. All other cases match
	 * chapter, segment and a character index inside this single line. Non-local data matches the
	 * chapter and [mContentStart, mContentEnd). Example: startPer 0.10, endPer 0.12, progress 0.12
	 * is not on this page because the end is exclusive.
	 */
	protected boolean checkHasBookmark(BookMark bmM, Line line,Line startLine, Line endLine){
		int bookmarkSize = bmM.markItems.size();
		BookMarkItem bmi;
		GBookSegment seg = line.paragraph.getBlock().segment;
		int booktype = GReaderControl.instance().getBookType();
		int pid = seg.getChapterId();
		int sid = seg.getSegmentId();
		for(int j = 0;j < bookmarkSize;j++){
			bmi = (BookMarkItem)bmM.markItems.get(j);
			if(GReaderControl.IS_LOCAL_DATA){
				boolean hasCheck = false;
				if(booktype == 2){
					hasCheck = true;
					if(bmi.rd_progress >= startPer && bmi.rd_progress < endPer){
						return true;
					}
				}else if(booktype == 3){
					if(bmi.rd_chapterId == -1 && bmi.rd_segmentId == -1){
						hasCheck = true;
						if(bmi.rd_progress >= startPer && bmi.rd_progress < endPer){
							return true;
						}
					}
				}
				if(!hasCheck){
					if(pid == bmi.rd_chapterId && sid == bmi.rd_segmentId){
						if(bmi.rd_charIndex >= line.start && bmi.rd_charIndex < line.end){
							return true;
						}
					}
				}
			}else{
				if(pid == bmi.rd_chapterId && bmi.rd_charIndex >= mContentStart && bmi.rd_charIndex < mContentEnd){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Applies bold, italic and underline (textline 1) or strike-through (textline 2) from the
	 * paragraph, then dispatches on type. Type 4 is an image, 5 and 10 are break markers visible
	 * only in test mode, 6 is a bar, 7 is a div, 8 is vertical text, 9 is a label icon, and
	 * anything else is horizontal text.
	 */
	private void drawLine(Canvas cv, Line line, Paint mPaint){
		HtmlBaseParagraph paragraph = line.paragraph;
		boolean chgPaint = false;
		if(paragraph.isBold()){
			chgPaint = true;
			mPaint.setFlags(mPaint.getFlags()| Paint.FAKE_BOLD_TEXT_FLAG);
		}
		if(paragraph.isItalic()){
			chgPaint = true;
			mPaint.setTextSkewX(paragraph.getItalicSkew());
		}
		if(paragraph.getTextline()==1){
			chgPaint = true;
			mPaint.setUnderlineText(true);
		}else if(paragraph.getTextline()==2){
			chgPaint = true;
			mPaint.setStrikeThruText(true);
		}
		int paraType = paragraph.getParagraphType();
		if(paraType==4){
			drawImg(cv, line, mPaint, null);
		}else if(paraType==5){
			float y = getRelativeY(line.y);
			drawTestRect(cv, line.x, y, line.x + line.lineWidth, y + line.getTotalH(), mPaint);
			drawTestText(cv, line.x, y + line.lineHeight, "br（换行）", mPaint);
		}else if(paraType==10){
			float y = getRelativeY(line.y);
			drawTestRect(cv, line.x, y, line.x + line.lineWidth, y + line.getTotalH(), mPaint);
			drawTestText(cv, line.x, y + line.lineHeight, "pr（换页）", mPaint);
		}else if(paraType==6){
			setPaintColor(paragraph, mPaint);
			float y = getRelativeY(line.y);
			drawTextLine(cv, line.x, y + line.lineHeight/2, line.x + line.lineWidth, paragraph.isBold(), mPaint);
		}else if(paraType==7){
			HtmlDivParagraph hcp = (HtmlDivParagraph)paragraph;
			drawDivLineBgImg(cv, line, mPaint, hcp, null);
			// The div background is painted before its child lines so the text stays on top; child
			// lines go back through drawLine, so nested divs are handled the same way.
			drawDivChildLines(cv, mPaint, hcp);
		}else if(paraType==8){
			paragraph = (HtmlTextParagraph) paragraph;
			drawVerticalText(cv, (HtmlTextParagraph)paragraph, line, mPaint);
		}else if(paraType==9){
			drawHtmlLabelIcon(cv, paragraph, line, mPaint);
		}else{
			paragraph = (HtmlTextParagraph) paragraph;
			drawText(cv, (HtmlTextParagraph)paragraph, line, mPaint);
		}
		// The reset replaces the whole flag set with a fixed value and turns anti-aliasing back
		// on, instead of clearing only the bits set above.
		if(chgPaint){
			mPaint.setFlags(256);
			mPaint.setAntiAlias(true);
			mPaint.setTextSkewX(0f);
			mPaint.setUnderlineText(false);
			mPaint.setStrikeThruText(false);
		}
	}
	
	/**
	 * Draws every line of every child paragraph in list order; child lines hold block coordinates
	 * and are converted exactly like page lines.
	 */
	private void drawDivChildLines(Canvas cv, Paint mPaint, HtmlDivParagraph hcp) {
		List<HtmlBaseParagraph> conParas = hcp.mParagraphs;
		HtmlBaseParagraph ap;
		Line l;
		for(HtmlBaseParagraph bp : conParas){
			ap = bp;
			List<Line> lines = ap.mLines;
			for(Line bl : lines){
				l = bl;
				drawLine(cv, l, mPaint);
			}
		}
	}

	/**
	 * A line exactly the size of the screen is treated as a full-screen background: it is drawn
	 * from the origin and the image is centred. Otherwise the image is stretched into the line
	 * box.
	 */
	private void drawDivLineBgImg(Canvas cv, Line line, Paint mPaint, HtmlBaseParagraph p, Bitmap img) {
		String imgUrl = p.getBgImgSrc();
		int bgColorType = p.getBgColorType();
		MeasureTool mt = MeasureTool.getInstance();
		if(line.lineWidth == mt.getScreenWidth() && line.lineHeight == mt.getScreenHeight()){
			drawBgImg(cv, imgUrl, img, bgColorType, 0, 0, line.lineWidth, line.lineHeight, mPaint, true);
		}else{
			float y = getRelativeY(line.y);
			drawBgImg(cv, imgUrl, img, bgColorType, line.x, y, line.x + line.lineWidth, y + line.lineHeight, mPaint, false);
		}
	}
	
	/**
	 * With no URL, fills the box with the theme colour for the key, unless the key is 0. With a
	 * URL, uses the given bitmap or loadImage; a null result means a download may have started,
	 * and imageLoaded repaints the line later.
	 */
	private void drawBgImg(Canvas cv, String imgUrl, Bitmap img, int bgColorType, float left, float top, float right, float bottom, Paint mPaint, boolean isCenterImage){
		drawTestRect(cv, left, top, right, bottom, mPaint);
		if(imgUrl == null || imgUrl.length() == 0){
			MeasureTool mt = MeasureTool.getInstance();
			Theme theme = mt.getTheme();
			if(bgColorType != 0){
				mPaint.setColor(theme.getColorByKey(bgColorType));
				cv.drawRect(left, top, right, bottom,mPaint);
			}
		}else{
			if(img == null){
				img = loadImage(imgUrl);
			}
			if(img != null){
				// Example: box 1080x1920 and bitmap 540x600. Both sides are smaller, and 0.9 >
				// 0.5625 picks scaleLarger 1. Scaling by width 2.0 gives 1080x1200, the height
				// pass is skipped, and the top offset is (1920-1200)/2 = 360.
				if(isCenterImage){//是重新画全屏背景
					mPaint.setColor(Color.BLACK);
					cv.drawRect(left, top, right, bottom, mPaint);
					float bitmapW = img.getWidth();
					float bitmapH = img.getHeight();
					float w = right - left;
					float h = bottom - top;
					//图比区域小时，按宽高比决定按宽(1)还是按高(2)放大
					int scaleLarger = 0;
					if(bitmapH < h && bitmapW < w){
						float bwRrate = (float)bitmapW / bitmapH;
						float bhRrate = w / h;
						if(bwRrate > bhRrate){
							scaleLarger = 1;
						}else{
							scaleLarger = 2;
						}
					}
					if(bitmapW > w || scaleLarger == 1){
						float scale = w / bitmapW;
						bitmapW = (int)(bitmapW * scale);
						bitmapH = (int)(bitmapH * scale);
					}
					// This pass runs after the width pass, so a bitmap larger than the box in both
					// directions ends up inside both bounds.
					if(bitmapH > h || scaleLarger == 2){
						float scale = h / bitmapH;
						bitmapW = (int)(bitmapW * scale);
						bitmapH = (int)(bitmapH * scale);
					}
					left += (w - bitmapW) / 2;
					top += (h - bitmapH) / 2;
					right = left + bitmapW;
					bottom = top + bitmapH;
				}
				RectF r = new RectF(left, top, right, bottom);
				drawBitmap(cv, img, r);
			}
				
		}
	}

	/**
	 * Tries the high-resolution variant from the SD cache, then the plain URL. If neither is
	 * cached, it queues an asynchronous load of the plain URL with this page as the callback and
	 * returns null.
	 */
	private Bitmap loadImage(String imgUrl) {
		Bitmap hdImg;
		//优先展示高清图
		String hdImgUrl = ImageUrlUtil.getHD(imgUrl);
		hdImg = AbsAsyImageManager.GetInstance().LoadImgFromSD(GlobalVar.bookCoverPath, hdImgUrl);
		if (hdImg == null) {
			Bitmap b = AbsAsyImageManager.GetInstance().LoadImgFromSD(GlobalVar.bookCoverPath, imgUrl);
			if (b == null) {
				AbsAsyImageManager.GetInstance().LoadImage(GlobalVar.bookCoverPath, imgUrl, this, false, false);
			}
			hdImg = b;
		}
		return hdImg;
	}

	/**
	 * The bitmap is recycled right after drawing, so it cannot be drawn again; redrawing has to
	 * load it anew.
	 */
	private void drawBitmap(Canvas cv, Bitmap b, RectF r){
		if(b != null && !b.isRecycled()){
			cv.drawBitmap(b, null, r, null);
			b.recycle();
		}
	}
	
	/**
	 * Images from a local book come straight from the parser; all others go through the cache or
	 * download path. When no image is available, only the test outline is drawn.
	 */
	private void drawImg(Canvas cv, Line line, Paint mPaint, Bitmap img){
		HtmlImageParagraph imgPara = (HtmlImageParagraph)line.paragraph;
		String imgUrl = imgPara.getImgSrc();
		if(img == null){
			if(imgPara.isFromLocalBook()){
				img = loadImage(imgUrl, imgPara.block.segment);
			}else{
				 img = loadImage(imgUrl);
			}
		}
		float y = getRelativeY(line.y);
		float left = line.x;
		float top = y;
		float right = line.x + line.lineWidth;
		float bottom = y + line.lineHeight;
		if(img == null){
			drawTestRect(cv, left, top, right, bottom, mPaint);
			return;
		}

		boolean isClickable = imgPara.isClickable();
		// The background extends by the padding on every side, and the image box is then rebuilt
		// from the int bounds. Example: left 10.7 and delta 8 give bgLeft 2 and an image left of
		// 10.
		if(isClickable){
			Drawable bg = getClickableImgBg();
			int delta = getClickableImgBgPadding();
			int bgLeft = (int)(left - delta);
			int bgTop = (int)(top - delta);
			int bgRight = (int)(right + delta);
			int bgBottom = (int)(bottom + delta);
			bg.setBounds(bgLeft, bgTop, bgRight, bgBottom);
			bg.draw(cv);
			
			left = bgLeft + delta;
			top = bgTop + delta;
			right = bgRight - delta;
			bottom = bgBottom - delta;
		}else{
			drawTestRect(cv, left, top, right, bottom, mPaint);
		}
		RectF r = new RectF(left, top, right, bottom);
		drawBitmap(cv, img, r);
	}
	
	/**
	 * Returns null when the data tool has no parser; otherwise the parser resolves the image
	 * within the segment's chapter and segment.
	 */
	private Bitmap loadImage(String imgUrl, GBookSegment segment){
		GDataTool dataTool = GReaderControl.instance().getDataTool();
		GBookParser parser = dataTool.getParser();
		Bitmap img = null;
		if(parser != null){
			img = parser.getImage(imgUrl, -1, -1, segment.getChapterId(),
						segment.getSegmentId());
		}
		return img;
	}
	
	/**
	 * The drawables and dimensions below are loaded once per page instance and cached in fields.
	 */
	private Drawable getHtmlLabelIcon(){
		if(mHtmlLabelIcon == null){
			mHtmlLabelIcon = ReadExView.getInstance().getContext().getResources().getDrawable(R.drawable.readlib_label_icon);
		}
		return mHtmlLabelIcon;
	}
	
	private Drawable getClickableImgBg(){
		if(mClickableImgBg == null){
			mClickableImgBg = ReadExView.getInstance().getResources().getDrawable(R.drawable.readlib_img_clickable_bg);
		}
		return mClickableImgBg;
	}
	
	private int getClickableImgBgPadding(){
		if(mClickableImgBgPadding < 0){
			mClickableImgBgPadding = ReadExView.getInstance().getResources().getDimensionPixelSize(R.dimen.readlib_img_padding);
		}
		return mClickableImgBgPadding;
	}
	
	private int getLineHeight(){
		if(default_line_heigth < 0){
			default_line_heigth = ReadExView.getInstance().getResources().getDimensionPixelSize(R.dimen.readlib_line_heith);
		}
		return default_line_heigth;
	}
	
	/**
	 * Draws the four edges with the caller's current paint, and only when IS_TEST is set.
	 */
	public static void drawTestRect(Canvas cv, float left, float top, float right, float bottom, Paint paint){
		if(IS_TEST){
			cv.drawLine(left, top, right, top, paint);
			cv.drawLine(left, top, left, bottom, paint);
			cv.drawLine(right, top, right, bottom, paint);
			cv.drawLine(left, bottom, right, bottom, paint);
		}
	}
	
	private void drawTestText(Canvas cv, float left, float top, String s, Paint paint){
		if(IS_TEST){
			cv.drawText(s, left, top, paint);
		}
	}

	/**将块内的y坐标转为页面上的y坐标*/
	public float getRelativeY(float y){
		MeasureTool mt = MeasureTool.getInstance();
		return y - mStartY + mt.getHeaderTotalHeight();
	}

	/**将页面上的y坐标转回块内的y坐标*/
	public float trans2RelativeY(float y){
		MeasureTool mt = MeasureTool.getInstance();
		return mStartY + y - mt.getHeaderTotalHeight();
	}
	
	/**
	 * 书中正常文字的绘制过程
	 * @param p
	 * @param line
	 */
	protected void drawText(Canvas cv, HtmlTextParagraph p, Line line, Paint mPaint){
		float relativeY = getRelativeY(line.y);
		float y = relativeY + line.lineHeight;
		float x = line.x;
		float bgx = x - line.paddingLeft;
		MeasureTool mt = MeasureTool.getInstance();
		int bgColorType = p.getBgColorType();
		Theme theme = mt.getTheme();
		if(bgColorType != 0){
			mPaint.setColor(theme.getColorByKey(bgColorType));
			cv.drawRect(bgx, relativeY - 1, x + line.lineWidth, y + line.paddingBottom,mPaint);
		}
		drawTestRect(cv, bgx, relativeY - 1, x + line.lineWidth, y + line.paddingBottom, mPaint);
		mPaint.setTypeface(p.getTypeface());
		mPaint.setTextSize(line.lineHeight);
		setPaintColor(p, mPaint);
		List<Phrase> phrases = line.phrases;
		for(int i=0; i<phrases.size(); i++){
			Phrase phrase = phrases.get(i);
			cv.drawText(line.paragraph.getBlockText(), phrase.start, phrase.end, x, y, mPaint);
			x += phrase.width;
			x += line.phraseSpace;
		}
	}
	
	/**
	 * The icon bounds use lineActualWidth rather than lineWidth.
	 */
	protected void drawHtmlLabelIcon(Canvas cv, HtmlBaseParagraph p, Line line, Paint mPaint){
		int left = (int)line.x;
		int top = (int)getRelativeY(line.y);
		int right = (int) (left + line.lineActualWidth);
		int bottom = (int) (top + line.lineHeight);
		Drawable icon = getHtmlLabelIcon();
		icon.setBounds(left, top, right, bottom);
		icon.draw(cv);
		drawTestRect(cv, left, top, right, bottom, mPaint);
	}
	
	/**
	 * 竖排的书中正常文字的绘制过程
	 * @param p
	 * @param line
	 */
	protected void drawVerticalText(Canvas cv, HtmlTextParagraph p, Line line, Paint mPaint){
		float relativeY = getRelativeY(line.y);
		float textSize = line.lineWidth;
		float x = line.x;
		float y = relativeY + textSize;
		float bgx = x - line.paddingLeft;
		float bgy = relativeY - line.paddingTop;
		MeasureTool mt = MeasureTool.getInstance();
		int bgColorType = p.getBgColorType();
		Theme theme = mt.getTheme();
		if(bgColorType != 0){
			mPaint.setColor(theme.getColorByKey(bgColorType));
			cv.drawRect(bgx - 1, bgy, x + textSize, relativeY + line.lineHeight,mPaint);
		}
		drawTestRect(cv, x, bgy, x + textSize, relativeY + line.lineHeight, mPaint);
		mPaint.setTypeface(p.getTypeface());
		mPaint.setTextSize(textSize);
		setPaintColor(p, mPaint);
		for(int i=line.start; i<line.end; i++){
			cv.drawText(line.paragraph.getBlockText(), i, i + 1, x, y, mPaint);
			y += textSize;
		}
	}
	
	/**
	 * The selection colour wins over the paragraph colour, which wins over the theme text colour;
	 * a key of 0 means unset.
	 */
	private void setPaintColor(HtmlBaseParagraph p, Paint mPaint) {
		MeasureTool mt = MeasureTool.getInstance();
		int colorType = p.getColorType();
		int showColorType = p.getSelectColorType();
		Theme theme = mt.getTheme();
		if(showColorType != 0){
			mPaint.setColor(theme.getColorByKey(showColorType));
		}else if(colorType != 0){
			mPaint.setColor(theme.getColorByKey(colorType));
		} else {
			mPaint.setColor(theme.mTextColor);
		}
	}
	
	/**
	 * Draws a filled rectangle from the mid-line y downward, with a thickness set by the resource
	 * dimension and doubled for bold.
	 */
	private void drawTextLine(Canvas cv, float startX, float startY, float endX, boolean isBold, Paint mPaint){
		int lineHeight = getLineHeight();
		if(isBold){
			lineHeight = 2 * lineHeight;
		}
		cv.drawRect(startX, startY, endX, startY + lineHeight, mPaint);
	}
	
	/**
	 * The image manager checks this flag; it is true while no canvas is held, so late results are
	 * dropped.
	 */
	@Override
	public boolean isRecycle() {
		return pageCanvas == null;
	}
	
	/**
	 * Scans the lines in order and repaints only the first match: a paragraph's background image
	 * not yet loaded, an image paragraph, or an image inside a div, which is drawn at that child's
	 * first line. The loaded flag is set only when external storage is mounted; otherwise the same
	 * URL can match again on a later callback.
	 */
	@Override
	public void imageLoaded(Bitmap img, String imgUrl) {
		if(img == null || imgUrl == null){
			return;
		}
		if(pageCanvas == null){//代表被Recycle
			return;
		}
		Canvas cv = pageCanvas.getCv();
		Paint mPaint = pageCanvas.getmPaint();
		boolean hasSdcard = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		int type;
		for(Line line : mLines){
			HtmlBaseParagraph paragraph = line.paragraph;
			type = paragraph.getParagraphType();
			String bgImgSrc = paragraph.getBgImgSrc();
			if(bgImgSrc != null && !paragraph.isLoadBgImg() && imgUrl.compareTo(bgImgSrc) == 0){
				redrawWithImageLoaded(paragraph, cv, mPaint, line, img, true);
				if(hasSdcard){
					paragraph.setLoadBgImg(true);
				}
				// The background repaint covered the div's children, so they are drawn again on
				// top of it.
				if(type == 7){//重画div内所有段落。
					drawDivChildLines(cv, mPaint, (HtmlDivParagraph)paragraph);
				}
				break;
			}else if(type == 4){
				HtmlImageParagraph imgPara = (HtmlImageParagraph)line.paragraph;
				if(!imgPara.isLoadImg() && imgUrl.compareTo(imgPara.getImgSrc()) == 0){
					if(pageCanvas != null){
						redrawWithImageLoaded(imgPara, cv, mPaint, line, img, false);
						if(hasSdcard){
							imgPara.setLoadImg(true);
						}
					}
					break;
				}
			}else if(type == 7){
				HtmlDivParagraph hpp = (HtmlDivParagraph)line.paragraph;
				List<HtmlBaseParagraph> paras = hpp.getParagraphs();
				HtmlBaseParagraph p;
				HtmlImageParagraph imgPara;
				for(HtmlBaseParagraph hbp : paras){
					p = hbp;
					if(p.getParagraphType() != 4){
						continue;
					}
					imgPara = (HtmlImageParagraph)p;
					if(!imgPara.isLoadImg() && imgUrl.compareTo(imgPara.getImgSrc()) == 0){
						if(pageCanvas != null){
							redrawWithImageLoaded(imgPara, cv, mPaint, (Line)imgPara.getLines().get(0), img, false);
							if(hasSdcard){
								imgPara.setLoadImg(true);
							}
						}
						// This break leaves only the inner loop, so the scan of the outer lines
						// continues.
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Clears the line area, including bottom padding, with the page background before redrawing,
	 * then invalidates the view from any thread.
	 */
	private void redrawWithImageLoaded(HtmlBaseParagraph paragraph, Canvas cv, Paint paint,
			Line line, Bitmap img, boolean isDrawDivBg){
		float relativeY = getRelativeY(line.y);
		DrawTool.drawBackground(cv, paint, line.x, relativeY, line.x + line.lineWidth, relativeY + line.lineHeight + line.paddingBottom);//覆盖之前的图像
		if(isDrawDivBg){
			drawDivLineBgImg(cv, line, paint, paragraph, img);
		}else{
			drawImg(cv, line, paint, img);	
		}
		ReadExView.getInstance().postInvalidate();
	}

	/**获取内容的起始的记录信息。*/
	public Object[] getContentStartLineRecord(){
		Object[] ret = null;
		if(mLines.size() == 0){//本页没有内容
			return ret;
		}
		boolean hasNoContent = mContentStartLineIdx == -1;
		Line line = null;
		if(hasNoContent){//本页非空，而内容不在本页。
			//在外部找一个接近内容的行
			line = findOutsideContentLine(line);
		}else{
			line = mLines.get(mContentStartLineIdx);
			if(line.paragraph.getParagraphType() == 7){
				line = findContentStartLine((HtmlDivParagraph)line.paragraph);
			}
		}
		if(line != null){
			ret = new Object[2];
			HtmlBaseParagraph p = line.paragraph;
			// Uses the same shift as AddLine. Example: content start 40, paragraph start 100,
			// line.start 130 gives 70.
			ret[0] = p.getContentStart() + line.start - p.getStart();
			if(hasNoContent){
				ret[1] = line.getString();
			}else{
				ret[1] = getContentText();
			}
		}
		return ret;
	}
	
	/**
	 * Joins the lines that carry content, with a newline between different paragraphs. A div line
	 * expands into each child text paragraph followed by a newline, skipping images and children
	 * without content.
	 */
	private String getContentText(){
		int size = mLines.size();
		if(size == 0){
			return "";
		}
		StringBuilder text = new StringBuilder();
		HtmlBaseParagraph lastP = null;
		int type;
		for(Line line : mLines){
			HtmlBaseParagraph p = line.paragraph;
			if(p.getContentStart() == -1){
				continue;
			}
			type = p.getParagraphType();
			if(lastP != null && !lastP.equals(p)){
				if(type != 7){//Div不加分段
					text.append("\n");
				}
			}
			if(type == 7){
				List<HtmlBaseParagraph> hbps = ((HtmlDivParagraph)p).getParagraphs();
				for(HtmlBaseParagraph hbp : hbps){
					if(hbp.getContentStart() == -1 || hbp.getParagraphType() == 4){
						continue;
					}
					text.append(p.getBlockText().substring(hbp.getStart(), hbp.getEnd()));
					text.append("\n");
				}
			}else{
				text.append(p.getBlockText().substring(line.start, line.end));
			}
			lastP = p;
		}
		return text.toString();
	}
	
	/**
	 * 本页没有正文内容时，先在之后的段落中找正文的开始行，
	 * 找不到再在之前的段落中找正文的结束行。
	 */
	private Line findOutsideContentLine(Line line){
		int size = mLines.size();
		HtmlBaseParagraph lastP = mLines.get(size - 1).paragraph;
		boolean hasFound = false;
		HtmlBaseParagraph nxtP;
		while( (nxtP = lastP.mNextParagraph) != null){
			int conStart = nxtP.getContentStart();
			if(conStart == -1 || nxtP.getLines().size() <= 0){
				lastP = nxtP;
				continue;
			}
			hasFound = true;
			int type = nxtP.getParagraphType();
			if(type == 7){
				line = findContentStartLine((HtmlDivParagraph)nxtP);
			}else{
				line = (Line)nxtP.getLines().get(0);
			}
			break;
		}
		if(!hasFound){//本页以后没内容，那么，在本页之前找。
			HtmlBaseParagraph preP;
			HtmlBaseParagraph frstP = mLines.get(0).paragraph;
			while( (preP = frstP.mPreParagraph) != null){
				int conStart = preP.getContentStart();
				if(conStart == -1 || preP.getLines().size() <= 0){
					frstP = preP;
					continue;
				}
				int type = preP.getParagraphType();
				if(type == 7){
					line = findContentEndLine((HtmlDivParagraph)preP);
				}else{
					line = (Line)preP.getLines().get(preP.getLines().size() - 1);
				}
				break;
			}
		}
		return line;
	}
	
	/**
	 * Takes the first line of the first child that has content and lines. If no child qualifies,
	 * it builds a Line pointing at the div with start equal to the div start, so the offset
	 * calculation yields the div's own content start.
	 */
	private Line findContentStartLine(HtmlDivParagraph p){
		Line line = null;
		List<HtmlBaseParagraph> aps = p.getParagraphs();
		for(HtmlBaseParagraph ap : aps){
			if(ap.getContentStart() != -1 && ap.getLines().size() > 0){
				line = (Line)ap.getLines().get(0);
				break;
			}
		}
		if(line == null){//div内没文字内容，那么自己就是开头。
			line = new Line();
			line.paragraph = p;
			line.start = p.getStart();
		}
		return line;
	}
	
	/**
	 * No break: the last child with content and lines wins. Returns null if no child qualifies.
	 */
	private Line findContentEndLine(HtmlDivParagraph p){
		Line line = null;
		List<HtmlBaseParagraph> aps = p.getParagraphs();
		for(HtmlBaseParagraph hbp : aps){
			if(hbp.getContentStart() == -1){
				continue;
			}
			if(hbp.getLines().size() > 0){
				line = (Line)hbp.getLines().get(hbp.getLines().size() - 1);
			}
		}
		return line;
	}
	
	/**
	 * The range is half-open and always false before any content line has been added.
	 */
	public boolean containsContentIdx(int idx){
		if(mContentStart != -1 && idx >= mContentStart && idx < mContentEnd){
			return true;
		}
		return false;
	}
	
	public int getContentStart(){
		return mContentStart;
	}
	
	public int getContentEnd(){
		return mContentEnd;
	}
	
	/**
	 * 本页只含有换行、换页段落时为空页
	 */
	public boolean isEmptyPage(){
		HtmlBaseParagraph p;
		byte type;
		for(Line line : mLines){
			if((p = line.paragraph) == null){
				continue;
			}
			type = p.getParagraphType();
			if(type == 7 || !isEmptyParagraph(type)){
				return false;
			}
		}
		return true;
	}
	private boolean isEmptyParagraph(byte type){
		return type == 5 || type == 10;
	}
	
	/**
	 * Until the page is complete, it reports the full usable height instead of the measured one.
	 */
	public float getContentHeigth() {
		return isComplete ? contentHeight : MeasureTool.getInstance().getPageHeight() - topOffset;
	}

	public void setComplete(boolean isComplete){
		this.isComplete = isComplete;
	}
	
	/**
	 * When fromTop is true, the line is appended and its bottom padding is added after
	 * contentHeight is set, so the padding is not counted. Otherwise the line is inserted at the
	 * front for backward layout, padding is counted only when the page already has content, and it
	 * is included in contentHeight. Neither branch updates mStartY or the content range.
	 */
	public boolean AddLine(Line line, boolean fromTop){
		MeasureTool mt = MeasureTool.getInstance();
		boolean isAdd = false;
		if(fromTop){
			if(usedHeight+line.lineHeight < mt.getPageHeight() - topOffset){
				usedHeight += line.lineHeight;
				contentHeight = usedHeight;
				usedHeight += line.paddingBottom;
				mLines.add(line);
				wordsum += line.end-line.start;
				isAdd = true;
			}		
		}else{
			float	needHeight = line.lineHeight;
			if (usedHeight > 0) {
				needHeight += line.paddingBottom;
			}			
			// Example: page height 1000, topOffset 20, usedHeight 900, a 60 line with 10 padding
			// needs 970 < 980, so it fits.
			if(usedHeight+needHeight < mt.getPageHeight() - topOffset){
				usedHeight += needHeight;
				contentHeight = usedHeight;
				mLines.add(0, line);
				wordsum += line.end-line.start;
				isAdd = true;
			}			
		}
		return isAdd;
	}
	
	public List<Line> getLines(){
		return mLines;
	}
	
	public boolean isFill(){
		return isFill;
	}
	public void setFill(boolean b){
		isFill = b;
	}

	
	@Override
	public String toString(){
		String s = "Page:" + usedHeight;
		s += "\n";
		for(int i = 0;i < mLines.size();i++){
			Line l = mLines.get(i);
			if(l.indexInParagraph==0) s += "  ";
			s += l.getString();
			s += "\n";
		}
		return s;
	}
	
	public void reset(){
		
	}
	
	/**
	 * Clears the lines and heights but keeps the content range, the word count and any held
	 * canvas.
	 */
	public void destory(){
		usedHeight = 0;
		contentHeight = 0;
		mLines.clear();
	}

	/**
	 * Restores the body text colour, size and typeface after header or footer drawing changed the
	 * paint.
	 */
	protected void updatePaint(Paint mPaint){
		mPaint.setColor(MeasureTool.getInstance().getTheme().mTextColor);
		mPaint.setTextSize(MeasureTool.getInstance().getFontSize());
		MeasureTool mt = MeasureTool.getInstance();
		Typeface typeface = mt.getContentTypeface();
		mPaint.setTypeface(typeface);
	}
	
	public void ReDrawPage(){
		if(pageCanvas != null){
			ResumePage();
		}
	}
	
	public void drawBookmark(){
		if(pageCanvas != null){
			mHasBookmark = true;
			drawBookmark(pageCanvas.getCv(), pageCanvas.getmPaint(), mHasBookmark);
		}
	}
	
	/**
	 * Synchronized with PausePage so the canvas cannot be returned to the cache while it is being
	 * drawn; a canvas that is already held is reused.
	 */
	public void ResumePage(){
		synchronized (this) {
			if(pageCanvas == null){
				pageCanvas = PageCanvasCache.getInstance().obtainCanvas();
			}
			updatePaint(pageCanvas.getmPaint());
			drawPage(pageCanvas.getCv(), pageCanvas.getmPaint());
		}
	}

	/**
	 * The field is cleared before recycling, so isRecycle and imageLoaded see null and stop
	 * drawing into the returned canvas.
	 */
	public void PausePage(){
		synchronized (this) {
			if(pageCanvas != null){
				PageCanvas tmp = pageCanvas;
				pageCanvas = null;
				PageCanvasCache.getInstance().recycleCanvas(tmp);
			}
		}
	}
	
	/**
	 * The icon is drawn at the top edge at the bookmark x position, and only while chapter names
	 * are shown.
	 */
	protected void drawBookmark(Canvas cv, Paint mPaint, boolean mHasBookmark){
		MeasureTool mt = MeasureTool.getInstance();
		if(mt.isShowChapterName() && mHasBookmark){
			cv.drawBitmap(mt.getBookmarkIcon(), mt.getBookmarkX(), 0, mPaint);
		}
	}
	

	/**
	 * 画章节名、电池、阅读进度和时间
	 * @param cv
	 * @param mPaint
	 * @param mt
	 */
	protected void drawHeaderFooter(Canvas cv, Paint mPaint, MeasureTool mt){
		mPaint.setTextSize(mt.getHeaderFontSize());
		mPaint.setColor(mt.getTheme().mHeaderColor);
		drawChapterName(cv,mPaint);
		mPaint.setTextSize(mt.getHeaderFontSize());
		mPaint.setColor(mt.getTheme().mHeaderColor);
		float y = mt.getScreenHeight() - mt.getFooterBottomSpace();
		DrawTool.drawDefaultBattery(cv, mt.getPageHorizontalSpacing(), y, mPaint);
		String strFooterCenter = null;
		float per = getStarPercent(mLines.size() > 0 ? mLines.get(0) : null);
		if(per >= 0){
			DecimalFormat df1 = new DecimalFormat("0.00");
			strFooterCenter = "--"+df1.format(per*100)+"%--";
		}
		if(strFooterCenter != null && strFooterCenter.length() > 0)
			DrawTool.drawText(cv, strFooterCenter, y, mPaint);//画阅读进度
		DrawTool.drawTime(cv, mt.getScreenWidth()-mt.getPageHorizontalSpacing(), y, mPaint);
		updatePaint(mPaint);	
	}
	
	/**
	 * Cached after the first call; the offset is the segment's character index in the chapter plus
	 * line.end, with chapter -1 passed.
	 */
	private float getEndPercent(Line line){
		float endPer;
		if(this.endPer != -1){
			endPer = this.endPer;
		}else{
			GBookSegment seg = line.paragraph.getBlock().segment;
			int offset = seg.m_charIndexInChapter + line.end;
			this.endPer = GReaderControl.instance().getCurPagePercent(-1, offset);
			endPer = this.endPer;
		}
		return endPer;
	}
	
	/**
	 * Same caching as getEndPercent, but it uses line.start and passes the segment's chapter id.
	 */
	private float getStarPercent(Line line){
		float startPer;
		if(this.startPer != -1){
			startPer = this.startPer;
		}else{
			GBookSegment seg = line.paragraph.getBlock().segment;
			int offset = seg.m_charIndexInChapter + line.start;
			this.startPer = GReaderControl.instance().getCurPagePercent(seg.getChapterId(), offset);
			startPer = this.startPer;
		}
		return startPer;
	}
	
	/**
	 * Returns -1 until drawPage or the footer has computed the value.
	 */
	public float getStarPercent(){
		return startPer;
	}
	
	public void drawChapterName(Canvas cv,Paint mPaint){
		if(mLines.size() > 0){
			DrawTool.drawChapterName(cv, mPaint, mLines.get(0));
		}
	}
	
	
	/**
	 * Draws the phrases at the given baseline with the paint as it is, without styling or
	 * converting coordinates.
	 */
	protected void drawLine(Canvas canvas,Line line,float x,float y, Paint mPaint){
		List<Phrase> words = line.phrases;
		Phrase word;
		for(int i = 0;i < words.size();i++){
			word = words.get(i);
			canvas.drawText(line.paragraph.getBlockText(), word.start, word.end, x, y, mPaint);
			x += word.width;
			x += line.phraseSpace;
		}
	}
	
	/**
	 * Needs a held canvas, so it must follow ResumePage and precede PausePage.
	 */
	public Bitmap getBm() {
		return pageCanvas.getBm();
	}
	
	public boolean hasBookmark(){
		return mHasBookmark;
	}

	public int getWordsum() {
		return wordsum;
	}

	public boolean isAvaliable() {
		return isAvaliable;
	}

	public void setAvaliable(boolean isAvaliable) {
		this.isAvaliable = isAvaliable;
	}
}
