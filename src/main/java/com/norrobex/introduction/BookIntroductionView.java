/*
 * Shows the detail page for one book inside a FrameLayout. It inflates a layout and fills the
 * cover, name, author, word count, brief and fan stats from either a BookInfo or a RecInfo given
 * at construction. updateBook later refreshes those fields from a DCBookList, and setBookData
 * builds rows of recommended covers. Taps go through onClick, which opens the reader, adds the
 * book to the local shelf database, folds or unfolds the brief, or searches by author. Covers
 * missing from the memory cache are tagged with their URL, queued in imgList and matched back in
 * imageLoaded.
 */
package com.norrobex.introduction;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrobex.GlobalVar;
import com.norrobex.bookshelf.BookShelfBussiness;
import com.norrobex.database.Book;
import com.norrobex.database.SQLiteBooksDatabase;
import com.norrobex.protocol.control.dataControl.DCBookList;
import com.norrobex.protocol.data.BookInfo;
import com.norrobex.protocol.data.RecInfo;
import com.norrobex.readpage.BookReadActivity;
import com.norrobex.recom.BookRecomFragment;
import com.norrobex.search.SearchBookActivity;
import com.norrobex.stat.NorroBexStat;
import com.norrobex.util.AbsAsyImageManager;
import com.norrobex.util.AnimationUtil;
import com.norrobex.util.LogExt;
import com.norrobex.util.Measurement;
import com.norrobex.util.Util;
import com.norrobex.view.MarqueeText;
import com.norrobex.view.NetFailShowView;
import com.jb.book.parse.epub.BytesTool;
import com.evrotia.zeroreader.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for its own child views and as the callback for async cover loads.
 */
public class BookIntroductionView extends FrameLayout implements View.OnClickListener, AbsAsyImageManager.AsyncImageLoadedCallBack {
	public final static int MSGUPDATE = -12345;
	/**
	 * Line limit shared by checkbBookBrief, which decides whether the expand row appears, and by
	 * the folded brief in onClick.
	 */
	private static int MAX_BRIEF_LINE = 5;
	// 书名
	private MarqueeText bookName;
	// 书作者
	private TextView bookAuthor;
	// 书封面
	private ImageView bookCover;
	// 连载图标
	private ImageView bookSerial;
	// 加入书架按钮
	private LinearLayout add2BSBtn;
	// 按钮区域
	private LinearLayout buttonLeft;
	// 内容简介
	private TextView bookBrief;
	// 书相关大小信息
	private TextView bookSize;
	// 简介展开
	private ImageView bookBriefExpand;
    /**
     * Label beside the expand icon; onClick switches it between "全部展开" and "全部收起".
     */
    private TextView bookbriefexpand_text;
	// 全部图标
	private ImageView bookAllBook;
	// 推荐阅览书籍区域
	LinearLayout recListView;
	LayoutInflater inflater;
	// 书籍详情数据
	private Object data;

	/**
	 * Hidden while netFailShowView is shown and restored otherwise, by showNoNetView.
	 */
	ScrollViewExt scrollViewExt;
	/**
	 * Created empty in init; getRecBookSize reports its size, or 0 when it is null.
	 */
	ArrayList<BookIntroViewRecbookItemView> recViewList;
	// 加载界面
	LinearLayout progressbarView;
	/**
	 * Same view as recListView (R.id.reclist); updateBookList fills it with horizontal rows of up
	 * to three recommended covers.
	 */
	private LinearLayout lyItemTable = null;
	private TextView totalFan = null;
	private TextView city = null;
	private TextView wordPerday = null;

	// 书籍列表项
	private RelativeLayout bookItem;
	/**
	 * Shown only when ishtml is 1, in both initView and initReViewNew.
	 */
	private ImageView html_img = null;
	// 書本id
	private int mBookid;
	// 书名
	private String bookNameString;
	// 封面图片Url
	private String imgSrc = "";
	// 是否购买
	private boolean isBuy = false;
	// 内容简介是否展开
	private boolean isExpand = false;
	// 图片容器
	private List<ImageView> imgList = new ArrayList<ImageView>();
	// 新图片管理器
	AbsAsyImageManager imgManager = AbsAsyImageManager.GetInstance();
	// 书籍状态
	private int bookState;
	// 免费与收费 1 为免费
	private int isFree;
	// 全本价格
	private float allprice;

	private int ishtml;
	/**
	 * Read from BookInfo in initReViewNew; values 2, 3 and 4 change the button text only when
	 * btn_t and btn_img are both non-null.
	 */
	private int btnStatus = 1;
	Context context;
	/**
	 * Owning page, used to retry the detail request, set the title and count read and add-to-shelf
	 * taps.
	 */
	private BookIntroductionPageView mPageView;

	/**
	 * object may be a BookInfo or a RecInfo; a null or any other type leaves the views as the
	 * layout defines them.
	 */
	public BookIntroductionView(Context context, Object object, BookIntroductionPageView bPageView) {
		super(context);
		this.context = context;
		mPageView = bPageView;
		// init must come first, because initView writes into the views that init looks up.
		init();
		initView(object);
	}

	/**
	 * initLeftMargin runs before inflation so the grid sizes are ready for updateBookList. If
	 * inflation throws, the method returns early and every view field stays null.
	 */
	private void init() {
		initLeftMargin();
		inflater = LayoutInflater.from(context);
		FrameLayout layout = null;
		try {
			// With this as the root, inflate attaches the layout to this view and returns this, so
			// the cast holds and later lookups search the same tree.
			layout = (FrameLayout) inflater.inflate(R.layout.book_introduction_layout, this);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		totalFan = (TextView) findViewById(R.id.total_fan);
		city = (TextView) findViewById(R.id.city);
		wordPerday = (TextView) findViewById(R.id.word_perday);
		lyItemTable = (LinearLayout) findViewById(R.id.reclist);

		netFailShowView = (NetFailShowView) layout.findViewById(R.id.netFailView);
		recViewList = new ArrayList<BookIntroViewRecbookItemView>();
		bookCover = (ImageView) layout.findViewById(R.id.bookcover);
		v2 = layout.findViewById(R.id.bookrecom_v2);
		bookName = (MarqueeText) layout.findViewById(R.id.bookname);
		bookAuthor = (TextView) layout.findViewById(R.id.bookauthor); 
		bookAuthor = (TextView) layout.findViewById(R.id.bookauthor);  
		add2BSBtn = (LinearLayout) layout.findViewById(R.id.add2bs_btn);
		add2BSBtn.setOnClickListener(this);
		buttonLeft = (LinearLayout) layout.findViewById(R.id.button_left);

		bookBrief = (TextView) layout.findViewById(R.id.bookbrief);
		linearexpand = (LinearLayout) layout.findViewById(R.id.linearexpand);
		bookBrief.setOnClickListener(this);
		linearexpand.setOnClickListener(this);
		bookSize = (TextView) layout.findViewById(R.id.booksize);
		bookBriefExpand = (ImageView) layout.findViewById(R.id.bookbriefexpand);
		bookbriefexpand_text = (TextView) layout.findViewById(R.id.bookbrieftext);
		isExpand = false;
		progressbarView = (LinearLayout) layout.findViewById(R.id.progressbarview);
		progressbarView.setVisibility(View.GONE);
		// A touch on the visible loading overlay hides it and consumes the event; when the overlay
		// is hidden the touch passes on.
		progressbarView.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				boolean ret = false;
				if (progressbarView.getVisibility() == View.VISIBLE) {
					progressbarView.setVisibility(View.GONE);
					ret = true;
				}
				return ret;
			}
		});

        // Starts with the folded-state icon, matching isExpand being false.
        bookBriefExpand.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.book_brief_expand_new));
		bookSerial = (ImageView) layout.findViewById(R.id.bookstyle_serial);
		bookAllBook = (ImageView) layout.findViewById(R.id.bookstyle_allbook);
		// 推荐阅览书籍列表
		recListView = (LinearLayout) layout.findViewById(R.id.reclist);
		html_img = (ImageView) layout.findViewById(R.id.book_html_img);

		scrollViewExt = (ScrollViewExt) layout.findViewById(R.id.scrollContainer);
		scrollViewExt.scrollViewListener = new ScrollViewExt.ScrollViewListener() {

			public void stopScroll() {
			}

			public void onScroll() {
			}
		};
		// Each of these listeners is this view, so onClick tells them apart by view id.
		bookItem = (RelativeLayout) layout.findViewById(R.id.bookitem);
		bookItem.setOnClickListener(this);
		buttonLeft.setOnClickListener(this);
		bookCover.setOnClickListener(this);
		bookBriefExpand.setOnClickListener(this);
		bookAuthor.setOnClickListener(this);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		checkbBookBrief();
	}

	// 由于 下载 不是本类里面的 所以判断本地的book
	public void onLoadedNotify() {
		// A local record of any type other than 8 counts as already on the shelf. openBook inserts
		// unshelved books with type 8, and addToBookShelf sets type 6.
		Book oldBook = SQLiteBooksDatabase.getInstance().getNetBook(mBookid);
		if (oldBook != null && oldBook.bk_type != 8) {
			addbtnCanNotClick();
		}
	}

	/** 加载封面 */
	private void loadCover(boolean need2SetDefualt) {
		// A cache hit shows the bitmap at once. A miss shows the default cover, tags the view with
		// the URL, queues it and starts an async load that calls imageLoaded. An empty imgSrc does
		// nothing.
		if (bookCover != null && !"".equals(imgSrc)) {
			Bitmap bim = imgManager.LoadImgFromMemery(imgSrc);
			if (bim != null) {
				bookCover.setImageBitmap(bim);
			} else {
				if (need2SetDefualt) {
					setCover(null);// 先把封面设置为 默认封面
				}
				bookCover.setImageResource(R.drawable.default_norrobex_cover);
				// imageLoaded finds the view to update by comparing this tag with the loaded URL.
				bookCover.setTag(imgSrc);
				imgList.add(bookCover);
				imgManager.LoadImage(GlobalVar.bookCoverPath, imgSrc, this);
			}
		}
	}

	public int getRecBookSize() {
		return recViewList != null ? recViewList.size() : 0;
	}

	/** 延时检查简介行数，决定是否显示展开区域 */
	public void checkbBookBrief() {
		// Waits 3000 ms so the TextView has laid out the text and getLineCount is meaningful. With
		// MAX_BRIEF_LINE 5, a 4-line brief hides the row. A 5-line brief that contains the
		// appended "来源:" source also hides it. A 6-line brief shows it.
		postDelayed(new Runnable() {
			public void run() {
				if (bookBrief.getLineCount() < MAX_BRIEF_LINE) {
					linearexpand.setVisibility(View.GONE);
				} else if (bookBrief.getLineCount() == MAX_BRIEF_LINE && bookBrief.getText().toString().contains("来源:")) {
					linearexpand.setVisibility(View.GONE);
				} else {
					linearexpand.setVisibility(View.VISIBLE);
				}
			}
		}, 3000);

	}

	/* @param 检查推荐阅览列表 是否需要分隔符 */
	public void checkList() {
		// The separator v2 is visible only when the recommendation table has at least one row;
		// INVISIBLE keeps its space otherwise.
		if (lyItemTable.getChildCount() > 0) {
			v2.setVisibility(View.VISIBLE);
		} else {
			v2.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * initReViewNew touches these only when both are non-null.
	 */
	private TextView btn_t;
	private ImageView btn_img;
	private String btnUrl;
	private NetFailShowView netFailShowView;
	private View v2;
	private LinearLayout linearexpand;
	/**
	 * Computed once by initLeftMargin and applied to each new cover in updateBookList.
	 */
	private int leftMargin1;
	private int leftMargin2;
	private int leftMargin3;
	private int itemWidth;
	private int coverhHeight;
	/** 初始化书籍数据 */
	private void initView(Object data) {
		if (data != null) {
			// Resetting imgSrc means a RecInfo without a usable image ends up on the default
			// cover.
			imgSrc = "";
			if (data instanceof BookInfo) {
				BookInfo bookInfo = (BookInfo) data;
				mBookid = bookInfo.getBookId();
				// The retry button asks the page view to reload the detail for the current book
				// id.
				netFailShowView.setOnTryAgainClickListener(new NetFailShowView.OnTryAgainClickListener() {

					@Override
					public void tryAgainClickListener(View view) {
						mPageView.getRelativeIntroData(mBookid);
					}
				});
				if (bookInfo.getImageScr_hd() != null) {
					imgSrc = bookInfo.getImageScr_hd();
					loadCover(true);
					GlobalVar.setCurBookCoverImgSrc(bookInfo.getImageScr_hd());
				} else {
					setCover(null);// 先把封面设置为 默认封面
				}
				bookState = bookInfo.getStatus();
				isFree = bookInfo.getIsFree();
				allprice = bookInfo.getAllprice();
				ishtml = bookInfo.getIshtml();
				bookNameString = bookInfo.getBookName();
				setBookName(bookInfo.getBookName());
				setBookAuthor(bookInfo.getAuthor());
				setBookSize(bookInfo.getWordSum());
				setBookPV(bookInfo.getReadAllCount());
				String brief = bookInfo.getDetail();
				setBookBrief(brief);
				setBookSource(bookInfo.getSource());
				// 魔角数&城市&日更阅读字数
				totalFan.setText(bookInfo.getTotalFans()+"");
				city.setText(bookInfo.getCity());
				wordPerday.setText(bookInfo.getWordPerday()+"");
				if (1 == ishtml) {
					html_img.setVisibility(View.VISIBLE);
				} else {
					html_img.setVisibility(View.GONE);
				}
				// 书类型
				if (bookState == 1)// 连载
				{
					buttonLeft.setVisibility(View.VISIBLE);
					bookSerial.setVisibility(View.GONE);
					bookAllBook.setVisibility(View.GONE);
					twoButton();
				} else if (bookState == 2) {
					// The int cast truncates, so a price of 0.5 counts as 0 and the book takes the
					// state-3 path.
					if ((int) bookInfo.getPrice() == 0) {
						bookState = 3;
						buttonLeft.setVisibility(View.VISIBLE);
						bookSerial.setVisibility(View.GONE);
						bookAllBook.setVisibility(View.GONE);
						twoButton();
					} else {
						if (bookInfo.getIsBuy() == 1) {
							buybtnCanNotClick();
						}
						buttonLeft.setVisibility(View.VISIBLE);
						bookSerial.setVisibility(View.GONE);
						bookAllBook.setVisibility(View.GONE);
					}
				}
				// Kept so onClick can read the author for the search.
				this.data = bookInfo;
			} else if (data instanceof RecInfo) {
				RecInfo recInfo = (RecInfo) data;
				mBookid = recInfo.getId();
				// The image URL is used only when the flag equals 1; otherwise imgSrc stays empty
				// and the default cover is set.
				if (recInfo.getisImagUseable() == 1) {
					imgSrc = recInfo.getImgsrc();
				}
				if (!"".equals(imgSrc)) {
					loadCover(true);
				} else {
					setCover(null);// 先把封面设置为 默认封面
				}
				bookState = recInfo.getStatus();
				bookNameString = recInfo.getBookName();
				setBookName(recInfo.getBookName());
				setBookAuthor(recInfo.getAuthor());
				setBookSize(recInfo.getWordSum());
				setBookBrief(recInfo.getDetail());
				setBookPV(recInfo.getPv());
				isFree = recInfo.getIsfree();
				ishtml = recInfo.getIshtml();
				// The string must parse as a float; otherwise Float.valueOf throws and the rest of
				// initView is skipped.
				allprice = Float.valueOf(recInfo.getAllpriceStr());
				if (1 == ishtml) {
					html_img.setVisibility(View.VISIBLE);
				} else {
					html_img.setVisibility(View.GONE);
				}
				setBookSource(recInfo.getSource());
				// Assigned before the state checks because the purchase check below reads isBuy
				// back through this.data.
				this.data = recInfo;
				if (bookState == 0)// 连载
				{
					bookState = 1;
					buttonLeft.setVisibility(View.VISIBLE);
					bookSerial.setVisibility(View.GONE);
					bookAllBook.setVisibility(View.GONE);
					twoButton();
				} else if (bookState == 1)// 连载
				{
					buttonLeft.setVisibility(View.VISIBLE);
					bookSerial.setVisibility(View.GONE);
					bookAllBook.setVisibility(View.GONE);
					twoButton();
				} else if (bookState == 2) {
					if ((int) recInfo.getPrice() == 0) {
						bookState = 3;
						buttonLeft.setVisibility(View.VISIBLE);
						bookSerial.setVisibility(View.GONE);
						bookAllBook.setVisibility(View.GONE);
						twoButton();
					} else {
						if (((RecInfo) this.data).getIsBuy() == 1) {
							buybtnCanNotClick();
						}
						buttonLeft.setVisibility(View.VISIBLE);
						bookSerial.setVisibility(View.GONE);
						bookAllBook.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	private void twoButton() {
	}
	
	public void addbtnCanNotClick(){
		add2BSBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.book_introduction_button_sel2));
		add2BSBtn.setClickable(false);
	}
	
	public void buybtnCanNotClick(){
		isBuy=true;
	}

	/**
	 * data must be a DCBookList. Only the entry whose id matches mBookid refreshes the page, and
	 * the brief check is scheduled again. The loading overlay is hidden even when the list is null
	 * or has no match.
	 */
	public void updateBook(Object data) {
		DCBookList dcbookList = (DCBookList) data;
		ArrayList<BookInfo> bookList = (ArrayList<BookInfo>) dcbookList.getBookList();
		if (bookList != null) {
			int count = bookList.size();
			for (int i = 0; i < count; i++) {
				BookInfo bookInfo = (BookInfo) bookList.get(i);
				int bookId = bookInfo.getBookId();
				if (bookId == mBookid) {
					initReViewNew(bookInfo);
					checkbBookBrief();
					break;
				}
			}
		}
		progressbarView.setVisibility(View.GONE);

	}

	/** 用BookInfo更新页面 */
	private void initReViewNew(Object data) {
		if (data != null && data instanceof BookInfo) {
			BookInfo bookInfo = (BookInfo) data;
			bookNameString = bookInfo.getBookName();
			setBookName(bookNameString);
			mPageView.setTitleName(bookInfo.getBookName());
			bookState = bookInfo.getStatus();

			if (bookInfo.getCover() != null) {
				imgSrc = "";
				imgSrc = bookInfo.getCover().getSrc_HD();
				GlobalVar.setCurBookCoverImgSrc(imgSrc);
				// Persists the refreshed cover URL against the book id, given as a string.
				SQLiteBooksDatabase.getInstance().updateBookCover("" + mBookid, imgSrc);
			}
			// 魔角数&城市&日更阅读字数
			LogExt.i("totalFan", bookInfo.getTotalFans());
			LogExt.i("city", bookInfo.getCity());
			LogExt.i("wordPerday", bookInfo.getWordPerday());
			totalFan.setText(bookInfo.getTotalFans()+"");
			city.setText(bookInfo.getCity());
			wordPerday.setText(bookInfo.getWordPerday()+"");
			// Passes false because a cover or the default is already showing from initView.
			loadCover(false);
			if (bookInfo.getDetail() != null && !"".equals(bookInfo.getDetail())) {
				setBookBrief(bookInfo.getDetail());
				// The source is appended only when a real brief was set, after the text is in
				// place, because setBookSource appends to the current text.
				setBookSource(bookInfo.getSource());
			} else // 无书籍简介数据
			{
				setBookBriefIsNoData();
			}
			isFree = bookInfo.getIsFree();
			setBookPV(bookInfo.getReadAllCount());
			setBookSize(bookInfo.getWordSum());
			buttonLeft.setVisibility(View.VISIBLE);
			setBookAuthor(bookInfo.getAuthor());
			allprice = bookInfo.getAllprice();
			ishtml = bookInfo.getIshtml();

			twoButton();
			// 书类型
			if (bookState == 1) {
				bookSerial.setVisibility(View.GONE);
				bookAllBook.setVisibility(View.GONE);
			} else if (bookState == 2) {
				bookSerial.setVisibility(View.GONE);
				bookAllBook.setVisibility(View.GONE);
			}
			// 判断是否购买
			if (1 != isFree && 0 != allprice && bookState == 2) {
				if (bookInfo.getPrice() != 0 && bookInfo.getIsBuy() == 1) {
					buybtnCanNotClick();
				}
			}
			if (1 == ishtml) {
				html_img.setVisibility(View.VISIBLE);
			} else {
				html_img.setVisibility(View.GONE);
			}
			btnStatus = bookInfo.getBtnStatus();
			if (1 != btnStatus && btn_t != null && btn_img != null) {
				if (2 == btnStatus) {
					btn_t.setText(bookInfo.getBtnTitle());
					btnUrl = bookInfo.getBtnUrl();
				} else if (3 == btnStatus) {
					btn_t.setText(bookInfo.getBtnTitle());
				} else if (4 == btnStatus) {
					btn_t.setText(bookInfo.getBtnTitle());
					btn_img.setVisibility(View.GONE);
					btnUrl = bookInfo.getBtnUrl();
				}
			}
			this.data = bookInfo;
		}

	}

	/**
	 * A null bitmap means the default cover; any exception from setting the image is printed and
	 * swallowed.
	 */
	private void setCover(Bitmap bm) {
		try {
			if (bm == null) {
				bookCover.setImageResource(R.drawable.default_norrobex_cover);
			} else {
				bookCover.setImageBitmap(bm);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/** 设置小说名称 */
	public void setBookName(String name) {
		// Marquee width is the screen width minus the cover width and three cover margins. For
		// example, 1080 − (240 + 3 × 30) gives 750 px. Null or empty names are ignored.
		if (name != null && name.length() != 0 && bookName != null) {
			float w = Measurement.screenWidth
					- (context.getResources().getDimensionPixelSize(R.dimen.bookIntro_cover_w) + ((context.getResources().getDimensionPixelSize(R.dimen.bookIntroCoverMarginLeft)) * 3));
			bookName.setRunSpeed(120L, 80L);
			bookName.setMarqueeText(name, w);
		}
	}

	/** 设置小说阅览次数 */
	public void setBookPV(int pvValue) {
		if (pvValue > 10000) {
			int totalvv_f = pvValue / 10000;
		}
	}

	/** 设置小说作者 */
	public void setBookAuthor(String author) {
		// author must be non-null because trim runs on it; the label is drawn in black and the
		// name in blue through HTML font tags.
		String authorText = "<font color=#000000>作者：</font> <font color=#497bc0>" + author.trim() + "</font>";
		bookAuthor.setText(Html.fromHtml(authorText));
	}

	/** 设置小说大小 */
	public void setBookSize(int size) {
		// Integer division drops the remainder, so 123456 shows "12万字"; exactly 10000 falls to the
		// else branch and shows "10000字".
		if (size > 10000) {
			bookSize.setText(size / 10000 + "万字");
		} else {
			bookSize.setText(size + "字");
		}
	}

	private void setBookSource(String source) {
		if (source != null && source.length() != 0) {
			// Nothing is appended while the "加载中..." placeholder is showing, so the source never
			// trails the loading text.
			if (!bookBrief.getText().toString().contains("加载中...")) {
				bookBrief.append("  来源:" + source);
			}
		}
	}

	/** 用于处理无网络状态时，正在加载状态显示 */
	public void setBookNotNet(String s) {
		// Replaces only the loading placeholder, so a brief that has already arrived is kept.
		if (bookBrief.getText().toString().contains("加载中...")) {
			bookBrief.setText(s);
		}
	}

	/** 设置书籍简介 */
	public void setBookBrief(String brief) {
		// A null or blank brief shows the placeholder instead.
		String tempBrief = (brief == null || brief.trim().equals("")) ? "加载中..." : brief;
		bookBrief.setText("        " + tempBrief.replace("§", "").replaceAll("  ", "").replaceAll(" ", "").replaceAll("　", ""));// 去掉简介中的空格
	}

	/** 无书籍简介数据时显示提示 */
	public void setBookBriefIsNoData() {
		bookBrief.setText("没有相关书籍简介信息。");
	}

	/**
	 * Inserts a new record when none exists, or sets an existing record to type 6. The toast
	 * appears only when one of these changed something. The upload flag, the disabled button and
	 * the stat count happen on every call.
	 */
	protected void addToBookShelf() {
		boolean need2toast = false;
		Book oldBook = SQLiteBooksDatabase.getInstance().getNetBook(mBookid);
		if (oldBook == null) {
			need2toast = true;
			SQLiteBooksDatabase.getInstance().addNetBook(mBookid, bookNameString, imgSrc == null ? "" : imgSrc);
		} else {
			if (oldBook.bk_type != 6) {
				need2toast = true;
				SQLiteBooksDatabase.getInstance().updateBookType(oldBook.bk_id, 6);
			}
		}
		if (need2toast) {
			Toast.makeText(getContext(), "已加入书架", Toast.LENGTH_SHORT).show();
		}
		BookShelfBussiness.getInstance().setIsNeedUploadNetBooks(true);
		addbtnCanNotClick();
		NorroBexStat.countAction("intro_add_to_bs");
	}

	/**
	 * The cover and the read button both open the reader, but only the button sends read
	 * statistics.
	 */
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.button_left || id == R.id.bookcover) {
			if (id == R.id.button_left) {
				NorroBexStat.sendStaticInfo(context, "" + mBookid, "start_re", "1103", "", "");
				NorroBexStat.countAction("intro_read");
			}
			mPageView.DEEP_BTN_READ += 1;
			openBook(4009, 1);
		} 
		else if (id ==R.id.add2bs_btn){
			// 加入书架
			NorroBexStat.sendStaticInfo(context, ""+mBookid, "add_bk_sf", "1102", "", "");
			mPageView.DEEP_BTN_ADD2SHELF +=1;
			addToBookShelf();
			}
			else if( id ==R.id.bookbriefexpand || id== R.id.linearexpand || id== R.id.bookbrief ){
				// 书籍简介
			if (bookBriefExpand.getVisibility() == View.VISIBLE) {
				if (isExpand) {
					bookBrief.setMaxLines(Integer.MAX_VALUE);
                    bookBriefExpand.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.book_brief_expand_new2));
                    bookbriefexpand_text.setText("全部收起");
					isExpand = false;
				} else {
					isExpand = true;
					bookBrief.setMaxLines(MAX_BRIEF_LINE);
                    bookBriefExpand.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.book_brief_expand_new));
                    bookbriefexpand_text.setText("全部展开");
				}
				invalidate();// 重新刷新
			}
		} else if( id == R.id.bookauthor ){
			// The author comes from whichever data object was stored last; a null or empty author
			// starts no search.
			String keyWord = null;
			if (data instanceof BookInfo) {
				BookInfo bookInfo = (BookInfo) data;
				keyWord =  bookInfo.getAuthor();
			}else if (data instanceof RecInfo) {
				RecInfo recInfo = (RecInfo) data;
				keyWord =  recInfo.getAuthor();
			}
			if(keyWord!=null && !keyWord.equals("")){
				Intent i = new Intent(getContext(), SearchBookActivity.class);
				i.putExtra("search_key_word", keyWord);
				i.putExtra("search_st", 2);
				getContext().startActivity(i);
			}
		}
	}

	/**
	 * Does nothing for book id 0. An existing local record supplies its row id; otherwise a record
	 * of type 8 is inserted so the reader has a row id without the book counting as shelved.
	 */
	private void openBook(int fid, int pid) {
		if (mBookid != 0) {
			Book book = SQLiteBooksDatabase.getInstance().getNetBook(mBookid);
			long book_id = 0;
			if (book != null) {
				book_id = book.bk_id;
			} else {
				int bk_type = 8;
				book_id = SQLiteBooksDatabase.getInstance().addNetBook(mBookid, bookNameString, imgSrc == null ? "" : imgSrc, bk_type );
			}
			BookReadActivity.openNet(context, fid, Integer.valueOf(mBookid), book_id, bookNameString, pid, 0);
		}
	}

	/**
	 * Always returns false.
	 */
	public boolean recycle() {
		return false;
	}

	/**
	 * Back is consumed only to close a visible loading overlay; otherwise it returns false so the
	 * caller handles it.
	 */
	public boolean handleBackKeyEvent() {
		boolean ret = false;
		if (progressbarView.getVisibility() == View.VISIBLE) {
			progressbarView.setVisibility(View.GONE);
			ret = true;
		}
		return ret;
	}

	@Override
	public void imageLoaded(Bitmap imageBitmap, String imgUrl) {
		if (imageBitmap != null) {
			ImageView v = null;
			for (int i = 0; i < imgList.size(); i++) {
				v = imgList.get(i);
				// Both loadCover and updateBookList set the tag before queueing, so each queued
				// view has one.
				if (v.getTag().equals(imgUrl)) {
					AnimationUtil.setAntStar(v, imageBitmap);
					break;
				}
				v = null;
			}
			if (v != null) {
				imgList.remove(v);
			}
		}

	}

	/**
	 * 是否回收，始终返回假
	 * 
	 * @return boolean
	 */
	@Override
	public boolean isRecycle() {
		return false;
	}

	/**
	 * Hiding uses INVISIBLE rather than GONE.
	 */
	public void setProgressBarVisibility(boolean visibility) {
		if (visibility) {
			progressbarView.setVisibility(View.VISIBLE);
		} else {
			progressbarView.setVisibility(View.INVISIBLE);// 用invisible而非gone，gone时getHeight返回值会为零
		}
	}

	/**
	 * Swaps the failure view and the scroll content, and hides the loading overlay in both cases.
	 */
	public void showNoNetView(boolean showNetFailView)
	{
		if( showNetFailView )
		{
			netFailShowView.setVisibility(View.VISIBLE);
			scrollViewExt.setVisibility(View.GONE);
		}
		else
		{
			netFailShowView.setVisibility(View.GONE);
			scrollViewExt.setVisibility(View.VISIBLE);
		}
		setProgressBarVisibility(false);
	}
	

	/***
	 * 设置推荐书籍阅览list
	 * 
	 * @param data
	 * */
	public void setBookData(Object data ) {
		// data must be a DCBookList; the true flag caps the recommendation grid at one row of
		// three.
		DCBookList dcBookList = (DCBookList) data;
		List<BookInfo> bookList = dcBookList.getBookList();
		updateBookList(bookList , true,dcBookList.getStatkey());
	}
	
	/**
	 * With W the screen width minus dimen_4, the side space is 0.115W. That gives leftMargin1 =
	 * space/4, itemWidth = (W − space)/3, cover height = itemWidth × 1.28, leftMargin2 = half of
	 * what the first margin doubled and three items leave, and leftMargin3 = the rest. For W =
	 * 1000, intValue truncation gives 28, 295, 377, 29 and 30.
	 */
	protected void initLeftMargin() {
		try {
			BigDecimal l = new BigDecimal(0.115f);
			BigDecimal m = new BigDecimal(2.03f);
			BigDecimal cwh = new BigDecimal(1.28f);
			BigDecimal screenWidth = new BigDecimal(Measurement.screenWidth -context.getResources().getDimensionPixelSize(R.dimen.dimen_4) );
			BigDecimal lastWidth = l.multiply(screenWidth); 
			this.leftMargin1 = lastWidth.divide(new BigDecimal(4),5,BigDecimal.ROUND_HALF_UP).intValue();
			this.itemWidth = screenWidth.subtract(lastWidth).divide(new BigDecimal(3),5,BigDecimal.ROUND_HALF_UP).intValue();
			this.coverhHeight = new BigDecimal(itemWidth).multiply(cwh).intValue();
			
			BigDecimal a = new BigDecimal(leftMargin1).multiply(new BigDecimal(2));
			BigDecimal b = new BigDecimal(itemWidth).multiply(new BigDecimal(3));
			this.leftMargin2 = screenWidth .subtract(a.add(b)).divide(new BigDecimal(2),5,BigDecimal.ROUND_HALF_UP).intValue();
			this.leftMargin3 = screenWidth .subtract( a
					.add(b)
					.add(new BigDecimal(leftMargin2))).intValue();
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * Each updateBookList call appends every item's click area here.
	 */
	private List<RelativeLayout> rList = new ArrayList<RelativeLayout>();
	/** 更新UI */
	private void updateBookList(List<BookInfo> bookList ,boolean change, final int statKey) {
		{
			int count = 0;
			// Example: with change true, 10 books give 3 items and 2 books give 2.
			if(change&&bookList.size()>2){
				count =3;
			}else{
				count = bookList.size();
			}
			int l = 0;
			int j = 0;
			LinearLayout lyLine;
			for (int i = 0; i < count; i++) {
				final BookInfo bookInfo = bookList.get(i);
				l = i / 3;
				j = i % 3;
				// 需要新增一行
				if (l >= lyItemTable.getChildCount()) {
					lyLine = new LinearLayout(getContext());
					lyLine.setOrientation(LinearLayout.HORIZONTAL);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
					lyItemTable.addView(lyLine, lp);
				} else {
					lyLine = (LinearLayout) lyItemTable.getChildAt(l);
				}
				View item;
				if (j >= lyLine.getChildCount()) {
					item = inflate(getContext(), R.layout.book_recom_bookcovre_layout, null);
					ImageView cover = (ImageView) item.findViewById(R.id.book_recom_bookcover);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					ViewGroup.LayoutParams cp = cover.getLayoutParams();
					cp.width = itemWidth;
					cp.height=coverhHeight;
					lp.width = itemWidth;
					cover.setLayoutParams(cp);
					
					// The margin depends on how many items the row already has: none gets
					// leftMargin3, one gets leftMargin1 plus 2 dp, two get leftMargin2 plus 2 dp.
					if (lyLine.getChildCount() == 1) {
						lp.leftMargin = leftMargin1+Measurement.dip2px(context, 2);
					} else if (lyLine.getChildCount() == 2) {
						lp.leftMargin = leftMargin2+Measurement.dip2px(context, 2);
					} else {
						lp.leftMargin = leftMargin3;
					}
					lyLine.addView(item, lp);
				} else {
					item = lyLine.getChildAt(j);
				}
				
				ImageView b1Image = (ImageView) item.findViewById(R.id.book_recom_bookcover);
				TextView b1Name = (TextView) item.findViewById(R.id.bookcoverlayout_bookname);
				TextView b1Author = (TextView) item.findViewById(R.id.bookcoverlayout_authorname);
				ImageView html_img = (ImageView) item.findViewById(R.id.book_recom_html);
				b1Name.setText(BytesTool.ToDBC(BookRecomFragment.stringFilter(bookInfo.getBookName())));
				b1Author.setText(bookInfo.getAuthor());
				if (1 == bookInfo.getIshtml()) {
					html_img.setVisibility(View.VISIBLE);
				} else {
					html_img.setVisibility(View.GONE);
				}
				// A cached cover becomes a selector built from the same bitmap for both states;
				// otherwise the view is tagged and queued for imageLoaded.
				Bitmap bim = imgManager.LoadImgFromMemery(bookInfo.getImageScr_hd());
				if (bim != null) {
					b1Image.setTag(bookInfo.getImageScr_hd());
					b1Image.setImageDrawable(Util.newSelector(bim, bim));
				} else {
					b1Image.setTag(bookInfo.getImageScr_hd());
					imgList.add(b1Image);
					imgManager.LoadImage(GlobalVar.bookCoverPath, bookInfo.getImageScr_hd(), this, true);
				}
				
				
				RelativeLayout r = (RelativeLayout) item.findViewById(R.id.book_recom_bookcover_item) ;
				rList.add(r);
				// Opens another introduction for this recommended book with
				// FLAG_ACTIVITY_CLEAR_TOP, passing the stat key as a string and the current book
				// id as the parent.
				r.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LogExt.d("同类好书 父bookID",mBookid);
						NorroBexStat.sendStaticInfo(context, "" + bookInfo.getBookId(), "recomm_bk_cli", "1106", ""+mBookid, "");
						Intent i = new Intent(getContext(), BookIntroductionActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						i.putExtra("BOOKINFO_KEY", bookInfo);
						i.putExtra("tabid", ""+statKey);
						i.putExtra("parent_book_id", mBookid);
						
						getContext().startActivity(i);
						NorroBexStat.countAction("intro_recom");
					}
				});

			}
			// 少数据还得移除
			while (l < lyItemTable.getChildCount() - 1) {
				lyItemTable.removeViewAt(lyItemTable.getChildCount() - 1);
			}
			if (lyItemTable.getChildCount() > 0) {
				ViewGroup vg = (ViewGroup) lyItemTable.getChildAt(l);
				for (int i = vg.getChildCount() - 1; i > j; i--) {
					vg.removeViewAt(vg.getChildCount() - 1);
				}
			}

		}
	}
}
