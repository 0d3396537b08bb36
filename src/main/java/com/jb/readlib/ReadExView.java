/*
 * Hosts the reader's page view inside a FrameLayout and connects it to a PageScheduler and to
 * GReaderControl's segment loading. Segments arriving through onUpdate*Segment are turned into
 * HtmlBlocks in loadSegment and added to the front or back of the scheduler, which pages them and
 * calls back into this view. updateReadView swaps between three BookView subclasses according to
 * GlobalVar.pageMode, carrying the reading position across the swap through the scheduler. The
 * view also saves history and bookmarks, computes reading percentages from chapter-relative
 * character offsets, and keeps a static instance from construction until recycle.
 */
package com.jb.readlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.norrobex.GlobalVar;
import com.norrobex.preferences.LocalSettingPreference;
import com.norrobex.readpage.BookReadActivity;
import com.norrobex.typeface.TypefaceManager;
import com.jb.book.parse.GBookParser;
import com.jb.book.parse.data.GBookSegment;
import com.jb.book.parse.data.GImageInfo;
import com.jb.book.reader.GReaderControl;
import com.jb.book.readerui.ExternalListener;
import com.jb.book.readerui.Theme;
import com.jb.book.util.GlobalValue;
import com.jb.controller.LocalReadingPageController;
import com.jb.read.NorroBexParser;
import com.jb.reader.BookView;
import com.jb.reader.CoverBookView;
import com.jb.reader.HtmlParser;
import com.jb.reader.MeasureTool;
import com.jb.reader.ScrollBookView;
import com.jb.reader.SmoothBookView;
import com.jb.reader.data.HtmlBaseParagraph;
import com.jb.reader.data.HtmlBlock;
import com.jb.reader.data.HtmlPage;
import com.jb.reader.data.Line;
import com.jb.reader.data.PageScheduler;
import com.evrotia.zeroreader.R;

import java.util.HashMap;
import java.util.List;

public class ReadExView extends FrameLayout implements IReadingDataInterface,  
View.OnClickListener, PageScheduler.PageScheduleCallBack, BookView.OnBookCallback, ExternalListener {
	
	private static final int UI_MSG_INVALIDATE = 2;

	LocalReadingPageController mController = null;
	
	/**
	 * Handler built with no Looper argument, so messages run on the looper of the thread that
	 * constructs this view; postInvalidate below routes through it.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what)
			{
			case UI_MSG_INVALIDATE:
				bookView.invalidate();
				break;
			}
		}
	};
	
	public LocalReadingPageController getController() {
		return mController;
	}
	
	/**
	 * Set at the end of the constructor and cleared in recycle, so getInstance returns null before
	 * construction and after teardown.
	 */
	private static ReadExView instance = null;
	public static ReadExView getInstance() {
		return instance;
	}

	public ReadExView(Context context, LocalReadingPageController controller) {
		super(context);
		mController = controller; 
		init(context);
		// Assigned only after init finishes, so getInstance never returns a view whose bookView
		// has not yet been built.
		instance = this;
		
	}
	
	ViewGroup bookViewContainer = null;
	BookView bookView = null;
	
	View lymenu = null;
	Button btnRefresh = null;
	Button btnBig = null;
	Button btnLittle = null;
	Button btnScreen = null;

	PageScheduler scheduler = new PageScheduler();

	public PageScheduler getScheduler() {
		return scheduler;
	}

	private static final int FLIPSTATE_REST = 0;
	private static final int FLIPSTATE_LEFT = 1;
	private static final int FLIPSTATE_RIGHT = 2;
	/**
	 * Holds the text of a line, not a number. onFlipOverLeft and onFlipOverRight record it, and
	 * onPagePreLoad compares it and then resets it to empty.
	 */
	private String filpOverPageIndex = "";
	private int flipOverState = FLIPSTATE_REST;
	
	public void init(Context context) {
		
		bookViewContainer = this;
		// The callback must be registered before updateReadView hands the scheduler to a new
		// BookView.
		scheduler.setCallback(this);
		updateReadView(false);
		
		MeasureTool measureTool = MeasureTool.getInstance();
		measureTool.initEnvironment((Activity)getContext());
		// Converts the pixel font size to sp and adds 0.5, for example 36 / 2.0 + 0.5 = 18.5.
		measureTool.setFontSizeSp(GlobalVar.webFontSize / measureTool.getScaledDensity() + 0.5f);
		measureTool.setContentTypeface(TypefaceManager.getInstance().getContentTypeface());
		measureTool.setTitleTypeface(TypefaceManager.getInstance().getTitleTypeface());
		
		updateTheme((Activity)context);
	}
	
	/**
	 * Empty until the first view is built. An empty value is how updateReadView detects that no
	 * view exists yet.
	 */
	String pageMode = "";
	public void updateReadView(boolean isReDraw) {
		
		String targetMode = GlobalVar.pageMode;
		boolean need2chg = false;
		// For HTML books, the mode that builds a ScrollBookView is replaced by the CoverBookView
		// mode, and only when no view exists yet. Once pageMode is set, that global mode leaves
		// the current view in place.
		if(mController.isHtml())
		{
			if("上下滑屏".equals(GlobalVar.pageMode))
			{
				if(pageMode.length() == 0)
				{
					targetMode = "仿真翻页";
					need2chg = true;
				}
			}
			else {
				if(pageMode.length() == 0)
				{
					targetMode = GlobalVar.pageMode;
					need2chg = true;
				}
				else {
					if(!targetMode.equals(pageMode))
					{
						need2chg = true;
					}
				}
			}
		}
		else
		{
			// Non-HTML books rebuild whenever the global mode differs from the current one,
			// including the first call when pageMode is empty.
			if(pageMode.equals(targetMode))
			{
				need2chg = false;
			}
			else
			{
				need2chg = true;
			}
		}
		
		if(need2chg)
		{
			pageMode = targetMode;
			FrameLayout.LayoutParams ly = null;
			
			if(bookView != null)
			{
				//backup the cur page start.
				HtmlPage page = bookView.getFirstPage();
				if(page != null)
				{
					if(page.getLines().size() > 0)
					{
						if(mController.isHtml())
						{
							scheduler.ResetOpenIndex(page.getLines().get(0).paragraph, getPageContentStartIdx(page));
						}
						else
						{
							scheduler.ResetOpenIndex(page.getLines().get(0).paragraph, page.getLines().get(0).start);
						}
					}
				}

				// Detaching callback and scheduler before Close keeps the discarded view from
				// calling back into this view or the scheduler.
				bookView.setOnBookCallBack(null);
				bookView.setScheduler(null);
				bookView.Close();
				bookViewContainer.removeView(bookView);
			}
			
			if(pageMode.equals("仿真翻页"))
			{
				bookView = new CoverBookView(getContext());
				bookView.setOnBookCallBack(this);
				bookView.setScheduler(scheduler);
				
				Drawable pageShadow = getResources().getDrawable(R.drawable.page_shadow);
				((CoverBookView)bookView).setPageShadow(pageShadow);
				
				ly = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.FILL_PARENT,
						FrameLayout.LayoutParams.FILL_PARENT);
				bookViewContainer.addView(bookView, ly);
				
				// The cover and horizontal modes show the chapter name and the scroll mode hides
				// it. Toggling that flag changes the page layout, so isReDraw is forced true.
				bookView.notifyDataSetChanged();
				if(!MeasureTool.getInstance().isShowChapterName())
				{
					MeasureTool.getInstance().setShowChapterName(true);
					isReDraw = true;
				}
			}
			else if(pageMode.equals("上下滑屏"))
			{
				bookView = new ScrollBookView(getContext());
				bookView.setOnBookCallBack(this);
				bookView.setScheduler(scheduler);
				
				ly = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.FILL_PARENT,
						FrameLayout.LayoutParams.FILL_PARENT);
				bookViewContainer.addView(bookView, ly);
				
				bookView.notifyDataSetChanged();
				
				if(MeasureTool.getInstance().isShowChapterName())
				{
					MeasureTool.getInstance().setShowChapterName(false);
					isReDraw = true;
				}
				
			}
			else if(pageMode.equals("水平滑屏"))
			{
				bookView = new SmoothBookView(getContext());
				bookView.setOnBookCallBack(this);
				bookView.setScheduler(scheduler);
				
				ly = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.FILL_PARENT,
						FrameLayout.LayoutParams.FILL_PARENT);
				bookViewContainer.addView(bookView, ly);
				
				bookView.notifyDataSetChanged();
				
				if(!MeasureTool.getInstance().isShowChapterName())
				{
					MeasureTool.getInstance().setShowChapterName(true);
					isReDraw = true;
				}
			}
			
		}
		
		// A redraw is requested only when the scheduler already holds a page; on the first call
		// from init there is nothing to redraw.
		if(isReDraw) {
			if (scheduler.hasPage()) {
				scheduler.ReuqestReDraw();
			}
		}
		
	}
	
	/**
	 * Writes the current global theme ids into the settings, then picks model 1 (night) when
	 * skinSetting is 1 and model 0 otherwise. The matching id is passed to ThemeManager.
	 */
	public static Theme initTheme(Activity context) 
	{
		//传入配置文件中的值
		LocalSettingPreference.getInstance().setValue("dayThemeId", GlobalValue.dayThemeId);
		LocalSettingPreference.getInstance().setValue("nightThemeId", GlobalValue.nightThemeId);
		
		// 0: day, 1: night
		int model = 0;
		if( 1 == GlobalVar.skinSetting ) {
			model = 1;
		}
		int i = (model == 0 ? GlobalValue.dayThemeId : GlobalValue.nightThemeId);
		Theme theme = ThemeManager.getInstance(context).getTheme(model, i);
		return theme;
	}
	
	Theme mTheme = null;
	boolean needRelayout = false;
	
	private boolean updateTheme(Activity context) 
	{
		boolean changed = false;
		Theme theme = initTheme(context);
		// Compares references, so a theme counts as changed only when ThemeManager returns a
		// different object than last time.
		if(mTheme != theme) {
			MeasureTool measureTool = MeasureTool.getInstance();
			com.jb.reader.Theme rTheme = measureTool.getTheme();
			
			// Copies the UI theme's colours into the reader theme held by MeasureTool; the text
			// and title colours come from the print colour fields.
			rTheme.mBackColor = theme.mBackColor;
			rTheme.mBackGround = theme.mBackGround;
			rTheme.mBatteryColor = theme.mBatteryColor;
			rTheme.mHeaderColor = theme.mHeaderColor;
			rTheme.mLineColor = theme.mLineColor;
			rTheme.mTextColor = theme.mTextPrintColor;
			rTheme.mTextSelColor = theme.mNode_textSelColor;
			rTheme.mTimeColor = theme.mTimeColor;
			rTheme.mTitleColor = theme.mTitlePrintColor;
			rTheme.generalColorMap = theme.generalColorMap;
			rTheme.themeColorMap = theme.themeColorMap;
			
			mTheme = theme;
			// The background is rebuilt at the current screen size so it matches the new colours.
			measureTool.getTheme().buildBackGroud(measureTool.getScreenWidth(), measureTool.getScreenHeight());
			
			changed = true;
		} else {
			changed = false;
		}
		return changed;
	}
	
	/**
	 * Returns the segment of the block that owns the first line of the first visible page, or null
	 * when no page or no line is shown.
	 */
	public GBookSegment getCurSegment() {
		GBookSegment segment = null;
		HtmlPage page = bookView.getFirstPage();
		if(page != null && page.getLines().size() > 0)
		{
			segment = page.getLines().get(0).paragraph.getBlock().segment;
		}
		return segment;
	}
	
	@Override
	public void onCenterMenuClick() {
		mController.getReadActivity().showReadMenu();
	}
	
	@Override
	public void onMenuClose() {
		mController.getReadActivity().closeReadMenu();	
	}
	
	
	//点击预加载
	@Override
	public void onFlipOverLeft() {
		//马上就要到的第一页向左翻页！
		HtmlPage page = bookView.getFirstPage();
		// A flip-over is recorded only when the first visible page is the first page of the first
		// loaded block, and its first line begins a paragraph. In that case the previous part is
		// requested.
		if(page != null && page.getLines().size() > 0 && scheduler.getBlockSize() > 0)
		{
			Line firstLine = page.getLines().get(0);
			if(firstLine.indexInParagraph == 0)//当前第一个Line是段落的第一行
			{
				HtmlBlock firstBlock = scheduler.getBlock(0);
				if(firstBlock.indexOf(page) == 0)
				{
					Line firstline = page.getLines().get(0);
					filpOverPageIndex = firstline.getString();
					flipOverState = FLIPSTATE_LEFT;
					GBookSegment curSegment = (GBookSegment)firstBlock.segment;
					GReaderControl.instance().requestPrePart(curSegment,
							1, false);
				}
			}
		}
		
	}
	
	@Override
	public void onFlipOverRight() {
		//马上就要到的最后一页向下翻页
		HtmlPage page = bookView.getLastPage();
		// The mirror of onFlipOverLeft: the last line must end its paragraph and the page must be
		// the last page of the last block. The text recorded is the first line of that page.
		if(page != null && page.getLines().size() > 0 && scheduler.getBlockSize() > 0)
		{
			Line lastLine = page.getLines().get(page.getLines().size()-1);
			if(lastLine.indexInParagraph == lastLine.paragraph.getLines().size() - 1)//当前最后一个Line是段落的最后一行
			{
				HtmlBlock lastBlock = scheduler.getBlock(scheduler.getBlockSize() - 1);
				if(lastBlock.indexOf(page) == lastBlock.getPageCount() - 1)//当前最后一个Line是Block的最后一页
				{
					Line line = page.getLines().get(0);
					filpOverPageIndex = line.getString();
					flipOverState = FLIPSTATE_RIGHT;
					GBookSegment curSegment = (GBookSegment)lastBlock.segment;
					GReaderControl.instance().requestNextPart(curSegment,
							1, false);
				}
			}
		}
	}
	
	@Override
	public void onPageScrollComplete() {
		
		// Preloading comes first; word counting and the controller notice happen only when a first
		// page exists.
		scheduler.PreLoadPage();
		//be add word sum
		HtmlPage page = bookView.getFirstPage();
		if(page != null)
		{
			mController.addReadWordsum(bookView.getFirstPage().getWordsum(),true);	
			mController.onPageScrollComplete();
		}
		bookView.invalidate();
	}
	
	public String getCurChapterName() {
		String chapterName = null;
		Line firstLine = getFirstLine();
		if(firstLine!= null) {
			HtmlBaseParagraph paragraph = firstLine.paragraph;
			HtmlBlock block = paragraph.getBlock();
			
			GBookParser parser = GReaderControl.instance().getDataTool().getParser();
			// There is no chapter label, and null is returned, when there is no parser, when it is
			// a NorroBexParser, or when no line is showing.
			if( parser != null && !( parser instanceof NorroBexParser ) ) {
				
				// The chapter label is looked up by a chapter-relative offset: the line start plus
				// the segment's character index in its chapter.
				int startIndex = firstLine.start;
				GBookSegment segment = (GBookSegment)block.segment;
				int chapterID = segment.getChapterId();
				int offset = startIndex + segment.m_charIndexInChapter ;
				chapterName = parser.getChapterLabel(chapterID, offset);
			}
		}
		return chapterName;
	}
	
	private Line getFirstLine() {
		HtmlPage page = bookView.getFirstPage();
		return page != null && page.getLines().size() > 0 ? page.getLines().get(0) : null;
	}
	
	@Override
	public void onPageLoad() {
		
		// Posted so the work runs on the handler's thread. A relayout deferred by ReLayout runs
		// here instead of a plain data refresh.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if(needRelayout) {
					relayoutBook();
				} else {
					if(bookView != null) {
						bookView.notifyDataSetChanged();
					}
					if(mController != null && mController.getReadActivity() != null) {
						mController.getReadActivity().setReadMenuClickable();
					}
				}
				
				BookReadActivity activity = (BookReadActivity) mController.getContext();
				activity.updateBackground();
			}
		});

	}
	
	@Override
	public void requestPreBlock(HtmlBlock block) {
		// Earlier parts are fetched only for local data; requestNextBlock always fetches.
		if( GReaderControl.IS_LOCAL_DATA )
		{
			GReaderControl.instance().requestPrePart((GBookSegment)block.segment, 1, true);
		}
	}

	@Override
	public void requestNextBlock(HtmlBlock block) {
		GReaderControl.instance().requestNextPart((GBookSegment)block.segment, 1, true);
	}
	
	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	public void onBookStartNotify() {
		// A null block tells the scheduler that this end of the book has been reached: false for
		// the front, true for the back.
		scheduler.AddBlock(null, false);
	}
	
	@Override
	public void onBookEndNotify() {
		scheduler.AddBlock(null, true);
	}
	
	//数据回调
	@Override
	public void onDataError(int bookID, int chapterID, int segmentID, int direction) {
		
		// A failed segment that matches the first block is treated as the book start, and one that
		// matches the last block as the book end. A failed segment matching neither block is
		// ignored.
		if( scheduler.getBlockSize() > 0 ) 
		{
			GBookSegment segment = (GBookSegment)scheduler.getBlock(0).segment;
			if( segment.getChapterId() == chapterID && segment.getSegmentId() == segmentID) {
				scheduler.AddBlock(null, false);
			}
			else {
				segment = (GBookSegment)scheduler.getBlock(scheduler.getBlockSize() - 1).segment;
				if( segment.getChapterId() == chapterID && segment.getSegmentId() == segmentID) {
					scheduler.AddBlock(null, true);
				}
			}
		}
	}
	
	//数据保存
	public void saveHistory() {
		HtmlPage page = bookView.getFirstPage();
		if(page != null) {
			Line line = getFirstLine();
			if( line!= null ) {
				HtmlBaseParagraph p = line.paragraph;
				// The record supplies the saved position as an Integer index at [0] and the line
				// text at [1]. Nothing is saved when it is null.
				Object[] ret =  page.getContentStartLineRecord();
				if(ret != null) {
					int index = (Integer)ret[0];
					String lineText = (String)ret[1];
					float percent = 0.0f;
					// The percentage is computed only for local data; otherwise 0 is saved.
					if(GReaderControl.IS_LOCAL_DATA) {
						percent = getCurPagePercent();
					}
					
					GBookSegment bs = (GBookSegment)p.getBlock().segment;
					GReaderControl.instance().handle_saveReadingHistory(bs.getBookId(), 
							bs.getChapterId(), index, lineText, percent, bs.getSegmentId());

				}
			}
		}
	}
	
	
	public void saveBookMark() {
		
		HtmlPage page = bookView.getFirstPage();
		if(page != null) 
		{
			Line line = null;
			// In scroll mode the first visible line chooses the segment, while index and text
			// still come from the first page's record.
			if(bookView instanceof ScrollBookView) 
			{
				line = ((ScrollBookView)bookView).getFirstVisiableLine( );
			} 
			else 
			{
				line = getFirstLine();
			}
			
			if( line != null ) {
				HtmlBaseParagraph p = line.paragraph;
				Object[] ret =  page.getContentStartLineRecord();
				if(ret != null) {
					int index = (Integer)ret[0];
					String lineText = (String)ret[1];
					float percent = 0.0f;
					if(GReaderControl.IS_LOCAL_DATA) {
						percent = getCurPagePercent();
					}
					
					GBookSegment bs = (GBookSegment)p.getBlock().segment;
					GReaderControl.instance().handle_saveBookmark(bs.getBookId(), 
							bs.getChapterId(), index, lineText, percent, bs.getSegmentId());
					
					//绘制书签
					scheduler.ReuqestDrawBookmark(page);
				}
			}
		}
	}
	
	
	public float getCurPagePercent() {
		
		float percent = 0.0f;
		HtmlPage page = bookView.getFirstPage();
		if(page != null && page.getLines().size() > 0) {
			Line firstLine = page.getLines().get(0);
			HtmlBaseParagraph p = firstLine.paragraph;
			// Converts the line start into a content-relative index. For example, contentStart
			// 100, line start 130 and paragraph start 120 give 110.
			int startIndex = p.getContentStart() + firstLine.start - p.getStart();
			percent = getWordPercent(firstLine, startIndex);
		}
		return percent;
	}
	
	public float getWordPercent(Line line,int wordIdx) {
		
		float percent = 0.0f;
		if(line == null) {
			return percent;
		}
		
		HtmlBaseParagraph p = line.paragraph;
		GBookSegment segment = (GBookSegment)p.getBlock().segment;
		int chapterID = segment.getChapterId();
		
		//章节内字数
		int offset =  wordIdx + segment.m_charIndexInChapter;
		percent = GReaderControl.instance().getCurPagePercent(chapterID, offset);
		
		return percent;
	}
	
	
	public float getEndPercent() {
		
		float percent = 0.0f;

		HtmlPage page = bookView.getFirstPage();
		if(page == null || page.getLines().size() == 0) {
			return 0.0f;
		} else {
		
			List<Line>  lines = page.getLines();
			
			//取出最后一个line 
			Line line = lines.get(lines.size() - 1);
			GBookSegment seg = (GBookSegment)line.paragraph.getBlock().segment;
			
			// Uses the end of the last line on the first page, and passes chapter id -1 rather
			// than the segment's chapter.
			int offset =  line.end + seg.m_charIndexInChapter;
			
			percent = GReaderControl.instance().getCurPagePercent(-1, offset);
			
			return percent;
		}
	}
	
	@Override
	public boolean cancelSelStatus() {
		return false;
	}
	
	/**
	 * 获取当前行的字数位置
	 */
	public int getFirstLineWordIndex() {
		HtmlPage page = bookView.getFirstPage();
		int wordIndex = 0;
		if (page != null && page.getLines().size() > 0) {
			Line firstLine = page.getLines().get(0);
			GBookSegment segment = (GBookSegment) firstLine.paragraph.getBlock().segment;
			// Chapter-relative character index of the first visible line; it is 0 when no page or
			// no line is shown.
			wordIndex = segment.m_charIndexInChapter+ firstLine.start;
		}
		return wordIndex;
	}
	
	//重新初始化阅读器
	public void ReInit() {
		// The view is closed before the scheduler reinitialises. onReInited then applies any
		// pending progress jump.
		bookView.Close();
		scheduler.RequestInit();
	}
	
	public boolean isRest() {
		return (scheduler.getScheduleState() == 1) ;
	}
	
	@Override
	public void onKeyPageUp() {
		
	}
		
	@Override
	public void onKeyPageDown() {
		
	}
	
	//数据加载
	protected void loadSegment(GBookSegment curSegment) {
		
		HtmlBlock bl = null;

		int startindex = 0;
		// Only a positive m_showStart is used as the opening index; otherwise reading opens at 0.
		if(curSegment.m_showStart > 0) {
			startindex = curSegment.m_showStart;
		}

		// Types 1 and 4 are converted in place into type 5. Type 1 text is converted together with
		// the chapter name; type 4 holds a GImageInfo.
		if(1 == curSegment.m_type) {
			curSegment.m_type = 5;
			curSegment.m_data = HtmlParser.trans(curSegment.m_chapterName, (String)curSegment.m_data);
		}
		
		if(4 == curSegment.m_type){
			GImageInfo imgInfo = (GImageInfo)curSegment.m_data;
			curSegment.m_type = 5;
			curSegment.m_data = HtmlParser.trans(imgInfo.width, imgInfo.height, imgInfo.data);
		}
		
		// Type 5 data is an Object array holding the paragraph list at [0] and the id-to-paragraph
		// map at [1]. Any other type leaves bl null and nothing is loaded.
		if(5 == curSegment.m_type) {
			Object[] datas = (Object[])curSegment.m_data;
			@SuppressWarnings("unchecked")
			List<HtmlBaseParagraph> paragraphs = (List<HtmlBaseParagraph>) datas[0];
			@SuppressWarnings("unchecked")
			HashMap<String, HtmlBaseParagraph> idMap = (HashMap<String, HtmlBaseParagraph>) datas[1];
			bl = new HtmlBlock(paragraphs, idMap);
		}
		
		if(bl != null) {
			//设置章节名称到HtmlBlock
			GReaderControl readControl = GReaderControl.instance();

			String chapterName = curSegment.m_chapterName;
			if(chapterName != null) {
				bl.setChapterName(chapterName);
			}
			
			String bookName = readControl.getCurBookName();
			if(bookName != null) {
				bl.setBookName(bookName);
			}
			
			//生成页显示头部
			bl.genShowOnPageHeadStr();
			
			//不是章节的第一段时不作为章节头
			if(!readControl.isFirstSegmentInChapter(curSegment)) {
				bl.setChapterHead(false);
			}
			
			bl.segment = curSegment;

			boolean addSucc = true;
			// The block goes in front when it precedes the first block and at the back when it
			// follows the last. If it neighbours neither, nothing is added and addSucc stays true,
			// so no error is shown.
			if(scheduler.getBlockSize() > 0) {
				
				if(scheduler.getBlock(0).isPreBlock(bl)) {
					addSucc = scheduler.AddBlock(bl, false);//在前面插入
				}
				else if( scheduler.getBlock(scheduler.getBlockSize() - 1).isNextBlock(bl) ) {
					addSucc = scheduler.AddBlock(bl, true);//在后面插入
				}
			}
			else {
				addSucc = scheduler.AddBlock(bl, true);//在后面插入
			}
			
			if(addSucc) {
				// Opening happens only for the first block loaded. Later blocks extend what the
				// scheduler already has open.
				if(scheduler.getBlockSize() == 1) {
					
					HtmlBaseParagraph paragraph = bl.getParagraph(0);
					if(startindex > 0) {
						// Finds the paragraph where start <= startindex < end. For example,
						// paragraphs [0,50) and [50,120) with startindex 60 pick the second. If
						// none matches, the loop leaves the last paragraph selected.
						for(int i = 0; i < bl.getParagraphsCount(); i++) {
							paragraph = bl.getParagraph(i);
							if(paragraph != null) {
								if(paragraph.getStart() <= startindex && paragraph.getEnd() > startindex) {
									break;
								}
							}
						}
					}
					if(paragraph != null) {
						scheduler.Open(paragraph, startindex);
					}
				}
			}
			else {
				Toast.makeText(getContext(), "非常抱歉，无法加载章节数据。错误代码r002", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	public void changeTheme(Context context, Theme theme) {
		
		boolean redraw = updateTheme((Activity)context);
		
		// Redraws only when updateTheme saw a different theme object and a page is already laid
		// out.
		if(redraw && scheduler.hasPage()) {
			scheduler.ReuqestReDraw();
		}
	}
	
	public void onLoadedNotify(Context context, Object data) {
		GReaderControl.instance().loadedUserData(data);//主要配置Controller
		updateTheme((Activity)context);
		// updateReadView(true) may rebuild the view for a changed page mode and requests a redraw
		// either way.
		updateReadView(true);
	}
	
	public void reloadReadData(){
		//主要配置Controller
		GReaderControl.instance().loadedUserData(null);
		
		HtmlPage page = bookView.getFirstPage();
		if(null != page){
			// Only the current page is redrawn, and only when one is shown.
			scheduler.ReuqestReDrawCurPage(page);
		}
	}
	
	public void ReLayout() {
		
		handler.post(new Runnable() {
			@Override
			public void run() {
				//有可能bookView在加载后面,而又未加好情况下
				//确保锁进行正确判断.
				if(scheduler.getScheduleState() != 2) {
					relayoutBook();
				} else {
					needRelayout = true;
				}
			}
		});
		
	}
	
	/**
	 * Re-measures the screen and font, regenerates every block's page header, then reopens at the
	 * current page's content start. It falls back to the scheduler's last open paragraph and index
	 * when no page is shown.
	 */
	protected void relayoutBook() {
		
		needRelayout = false;
		//重置环境依赖
		MeasureTool measureTool = MeasureTool.getInstance();
		measureTool.initEnvironment((Activity)getContext());
		//根据新的分辨率重新设置字体大小
		measureTool.setFontSizeSp(GlobalVar.webFontSize / measureTool.getScaledDensity() + 0.5f);
		
		//生成页显示头部
		int bs = scheduler.getBlockSize();
		for(int i = 0; i < bs; i++) {
			scheduler.getBlock(i).genShowOnPageHeadStr();
		}
		
		HtmlBaseParagraph paragraph = scheduler.getOpenParagraph();
		int textIndex = scheduler.getOpenTextIndex();
		HtmlPage page = bookView.getFirstPage();
		if(page != null && page.getLines().size() > 0) {
			//备份当前页起始位置
			textIndex = getPageContentStartIdx(page);
			paragraph = page.getLines().get(0).paragraph;
		}
		
		
		// The old pagination is closed before Open so pages are rebuilt with the new measurements.
		bookView.Close();
		scheduler.Open(paragraph, textIndex);
	}
	
	//得到页内容真正的起始位置，可能Open分页时，第一页是标题页，位置可能小于0，这样是跳不上去的。
	private int getPageContentStartIdx(HtmlPage page) {
		// For example, a content start of -3 on a title page becomes 0 so the position can be
		// reopened.
		int textIndex = page.getContentStart();
		if(textIndex < 0){
			textIndex = 0;
		}
		return textIndex;
	}
	
	
	public boolean recycle() {

		boolean isSaved = false;
		// Closes the view and the book and clears the static instance; the return value stays
		// false.
		bookView.Close();
		scheduler.CloseBook();
		
		instance = null;
		
		return isSaved;	
	}
	

	@Override
	public void onUpdateCurSegment(GBookSegment curSegment) {
		loadSegment(curSegment);
	}
	
	@Override
	public void onUpdateNextSegment(GBookSegment nextSegment) {
		// Neighbouring segments are loaded only in schedule state 3; otherwise they are dropped.
		if(scheduler.getScheduleState() == 3) {
			loadSegment(nextSegment);
		}
	}
	
	@Override
	public void onUpdatePreSegment(GBookSegment preSegment) {
		if(scheduler.getScheduleState() == 3) {
			loadSegment(preSegment);
		}
	}
	
	@Override
	public void onReleaseRes() {
		
	}
	
	@Override
	public void volumeDownPage() {
		//快速翻页
		bookView.jump2SerialPage(false, true);
	}

	@Override
	public void volumePrevPage() {
		//快速翻页
		bookView.jump2SerialPage(false, false);	
	}
	
	@Override
	public void onPagePreLoad() {
		
		bookView.postInvalidate();
		
		// When a flip-over was pending and the first line still has the recorded text, the view
		// moves one page in the recorded direction. The state is reset in every case.
		if (FLIPSTATE_REST != flipOverState) {
			HtmlPage page = bookView.getFirstPage();
			if (page != null && page.getLines().size() > 0) {
				Line line = page.getLines().get(0);
				String text = line.getString();
				if (filpOverPageIndex != null
						&& filpOverPageIndex.equals(text)) {//第一行与翻页前记录的一致
					if (flipOverState == FLIPSTATE_LEFT) {
						bookView.jump2SerialPage(true, false);
					} else if (flipOverState == FLIPSTATE_RIGHT) {
						bookView.jump2SerialPage(true, true);
					} 
				}
			}
		}
		filpOverPageIndex = "";
		flipOverState = FLIPSTATE_REST;
	}

	@Override
	public void onReInited() {

		if(mController instanceof LocalReadingPageController){
			LocalReadingPageController longSession = (LocalReadingPageController)mController;
			// A pending progress jump is applied once after reinitialisation, and then its flag is
			// cleared.
			if(longSession.needJumpProgress){
				longSession.setReadingPercent(longSession.lastProgress);
				longSession.needJumpProgress = false;
			}
		}
	}
	@Override
	public void postInvalidate() {
		// Sends a message instead of invalidating directly, so bookView.invalidate runs on the
		// handler's thread whichever thread calls this.
		handler.sendEmptyMessage(UI_MSG_INVALIDATE);
	}
}
