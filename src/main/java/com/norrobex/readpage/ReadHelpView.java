/*
 * Builds the reading activity's full-screen help panel: a title bar, a two-tab navigation bar, and
 * a horizontally scrolling layout whose page 0 is the book directory and page 1 is the bookmark
 * list, with an icon on top for returning to reading. init(datatype, ...) stores the book keys and
 * builds the view tree once, and further calls are ignored until reset() is called. onLoadedNotify
 * does nothing before that, and afterwards loads bookmarks and directory data into the built
 * views. Tab clicks move the scroll layout through onclick, the layout reports its position back
 * to the navigation view, and onScrollCompleted refreshes the directory when page 0 settles. The
 * back button and the icon both return the activity to screen 1, and directory entries call the
 * activity's jump.
 */
package com.norrobex.readpage;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norrobex.GlobalVar;
import com.norrobex.bookdir.BookDirView;
import com.norrobex.bookdir.BookMarkEditableListView;
import com.norrobex.bookshelf.BookShelfBussiness;
import com.norrobex.database.Book;
import com.norrobex.database.SQLiteBooksDatabase;
import com.norrobex.view.HorizonScrollLayout;
import com.norrobex.view.NavigationView;
import com.norrobex.view.NetFailShowView;
import com.norrobex.view.TitleTopView;
import com.jb.book.readerui.Theme;
import com.jb.readlib.ReadExView;
import com.evrotia.zeroreader.R;

import java.util.ArrayList;
import java.util.List;

//阅读页求助视图
public class ReadHelpView extends FrameLayout implements View.OnClickListener,HorizonScrollLayout.ScrollListenser,NavigationView.onTabClickListenser
{
	private TitleTopView topView;
	
	final public static int IMGID = 1232323;
	final public static int UPDATETEXTID = 1232324;
	final public static int UPDATETIMEID = 1232325;
	
	private NetFailShowView netFailShowViewDir;//目录无网络提示
	
	/**
	 * A value of 1 makes the directory use bookId parsed as a number; any other value makes it use
	 * primaryKey.
	 */
	private int type = -1;
	private BookDirView bookDirView = null;
	private BookMarkEditableListView bookMarkView = null;
	public int leftMargin	=	0;
	
	private NavigationView nv;
	private HorizonScrollLayout viewGroup = null;
	
	public int dirHeightMargin	=	0;
	
	private BookReadActivity mActivity;
	
	/**
	 * Gates both init and onLoadedNotify; reset clears it so the next init rebuilds everything.
	 */
	private boolean mIsInit	=	false;
	
	public void reset(){
		mIsInit	=	false;
	}
	
	public void	init(int datatype, String readid, int primaryKey, String bn){
		if(!mIsInit){
			mIsInit	=	true;
			
			type = datatype;
			bookId	=	readid;
			bookName	=	bn;
			this.primaryKey	=	primaryKey;
			
			// The theme must be loaded before init() runs, because the title bar and updateTheme
			// both read it.
			theme		=	 ReadExView.initTheme(mActivity);
			init();
		}
	}
	
	public ReadHelpView(BookReadActivity context) {
		super(context);
		mActivity	=	context;
	}

	public String getBookId() {
		return bookId;
	}

	private void init(){
		// Clearing the children first lets a reset followed by init rebuild the panel without
		// duplicate views.
		this.removeAllViews();
		
		
		LinearLayout liny = new LinearLayout(mActivity);
		liny.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		liny.setOrientation(LinearLayout.VERTICAL);				
		
		RelativeLayout rl = new RelativeLayout(mActivity);
		rl.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		toReadViewIcon = new ImageView(mActivity);
		toReadViewIcon.setBackgroundResource(R.drawable.readhelp_back2readview);
		toReadViewIcon.setOnClickListener(this);
		
		rl.setGravity(Gravity.RIGHT);
		rl.setVerticalGravity(Gravity.CENTER_VERTICAL);
		rl.addView(toReadViewIcon);
		
		// The content column is added first and the icon layer second, so the FrameLayout draws
		// the icon above the content.
		this.addView(liny);
		this.addView(rl);
		
		
		topView	= new TitleTopView(mActivity);
		topView.setTitle(bookName==null?"目录":bookName);
		topView.setTheme(theme);
		LinearLayout.LayoutParams paramsBox = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		topView.getBack().setOnClickListener(this);
		liny.addView(topView, paramsBox);
		
		LayoutParams layoutParams	=	new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		this.setLayoutParams(layoutParams);
		

		//求助页显示目录的view
		if(1 == type){
			// Integer.parseInt throws NumberFormatException if bookId is not numeric when type is
			// 1.
			bookDirView = new BookDirView(mActivity, null,theme, Integer.parseInt(bookId), bookName,type);
		}else{
			bookDirView = new BookDirView(mActivity, null,theme, primaryKey, bookName,type);
		}
		bookDirView.setOnDirClickListener(new BookDirView.OnDirClickListener() {
			public void onDirClick(String url) {
				mActivity.jump(url);
			}
		});
        bookDirView.setOpenPos(3);
		//没网络图片显示
		netFailShowViewDir = new NetFailShowView(mActivity);
		//求助页书签view
		bookMarkView = new BookMarkEditableListView(
				this.getContext(), null);
		
		
		{//lins___tab
			// The tab order matches the page order added below, so tab index 0 maps to the
			// directory and index 1 to the bookmarks.
			this.nv	=	new NavigationView(this.getContext(), null);
			liny.addView(nv, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			List<String> nvs	=	new ArrayList<String>();
			nvs.add("目录");
			nvs.add("书签");
			this.nv.setOnTabClickListenser(this);
			this.nv.LoadData(nvs);	
		}
		
		{//lins___center
			viewGroup	=	new HorizonScrollLayout(this.getContext(), null);
			LinearLayout.LayoutParams	hlp	= new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);			
			liny.addView(viewGroup, hlp);
			viewGroup.setBounceScroll(false);
			viewGroup.setOnScrollListener(this);
			// The navigation view receives the layout's scroll positions, keeping the tab bar in
			// step with swipes.
			viewGroup.setOnScrollPositionListenser(nv);	
			nv.setBackgroundAlp();

			//init data
			bookDirView.setClickable(true);
			bookMarkView.setClickable(true);

			//add view
			viewGroup.addView(this.bookDirView);
			viewGroup.addView(this.bookMarkView);
			
		}
		// The directory's progress indicator is hidden right after it is built, and its data
		// arrives later through onLoadedNotify.
		bookDirView.setProgressLoadingHide();
		
		//theme
		updateTheme(theme);
	}
	
	
		/**
		 * Must only run after init(), because every view it touches is created there.
		 */
		public	void	updateTheme(Theme	theme){
			
			topView.setTheme(theme);
			this.setBackgroundDrawable(theme.getBackgroudDrawable());
			
			bookDirView.updateTheme(theme);
			bookMarkView.updateTheme(theme);
			viewGroup.setBackgroundDrawable(theme.getBackgroudDrawable());
			nv.setSelColor(theme.mDAM_selectColor);
			nv.setUnselColor(theme.mDAM_textColor);
			nv.setBackgroundAlp();
			nv.setDividerLineColor(theme.mDAM_lineColor);
			nv.setTabBarLineDrawable(theme.mDAM_sliderDrawable);
			nv.setTabBarBackgroundColor(theme.mDAM_lineColor);
		}
	
	public int onChapterBuyNotify(){
		// Parses bookId as an online id and adds the book when the database has none, otherwise
		// sets the stored book's type to 6. It then flags net books for upload and returns 1 in
		// every case.
		Book oldBook = SQLiteBooksDatabase.getInstance().getNetBook(Integer.parseInt(bookId));

		if(oldBook==null)
			SQLiteBooksDatabase.getInstance().addNetBook(Integer.parseInt(bookId), bookName,GlobalVar.removeCurBookCoverImgSrc());
		else
			SQLiteBooksDatabase.getInstance().updateBookType(oldBook.bk_id, 6);

		BookShelfBussiness.getInstance().setIsNeedUploadNetBooks(true);
		return 1;
	}
	
	private long startTime;
	
	
	private String bookId;					//在线书 bookid  本地书 primarKey
	private String bookName;
	private Theme theme = null;
	private ImageView toReadViewIcon;
	private int primaryKey;				//本地书字段
	public void onLoadedNotify(Context context, Object data){
		if(!mIsInit)
			return;
		
		startTime	= 	System.currentTimeMillis();	
		topView.setTitle(bookName==null?"目录":bookName);
		
		// A missing or empty bookId falls back to the primary key as text, so primaryKey 42 gives
		// "42", and the bookmark load always receives a key.
		if(bookId == null || bookId.equals(""))bookId = primaryKey+"";
		bookMarkView.LoadBookMark(bookId, primaryKey + "", type);
		netFailShowViewDir.setVisibility(GONE);
		bookDirView.LoadDirData(mActivity, data);			
			
	}
	@Override
	public void onClick(View v) {
		// Only the back button and the return icon are acted on; any other view is ignored.
		if(v==topView.getBack() || v==toReadViewIcon){
			mActivity.setCurScreen(1);
			return;
		}
	}
	
	/**
	 * Moves the scroll layout to the page with this index, so 0 shows the directory and 1 shows
	 * the bookmarks.
	 */
	public void onclick(int curScreen, View v) {
		viewGroup.SetCurScreen(curScreen);
	}

	@Override
	public void onScrollCompleted(int curScreen, int lastkScreen) {
		// The directory view is refreshed each time a scroll settles on page 0.
		if(curScreen == 0){
			bookDirView.reView();
		}
	}

	/**
	 * Returns false before init has built the bookmark list, and otherwise returns what
	 * CloseEditableState reports.
	 */
	public boolean handleBackKeyEvent(){
		if(bookMarkView == null) return false;
		return bookMarkView.CloseEditableState();
	}
}
