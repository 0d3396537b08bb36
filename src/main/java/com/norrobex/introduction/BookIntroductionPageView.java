/*
 * Builds a book detail screen as a vertical stack: a title bar, a tab strip with a comment count
 * badge laid over it, and a horizontal pager with three screens (introduction, directory,
 * comments). The constructor reads the book id and name from a BookInfo or RecInfo, builds every
 * child view, and then posts the intro requests. Responses arrive through the IRequstListenser
 * callbacks, and every view change is posted to the UI thread through the hosting Activity.
 * DCCommentList results fill the comment list, and DCBookList results are routed by the funid
 * found in their href. Pager scrolling records the current screen, counts visits and loads each
 * screen's data on demand.
 */
package com.norrobex.introduction;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrobex.GlobalVar;
import com.norrobex.bookdir.BookDirView;
import com.norrobex.bookshelf.BookShelfBussiness;
import com.norrobex.net.IRequstListenser;
import com.norrobex.net.Request;
import com.norrobex.net.RequestManager;
import com.norrobex.protocol.control.IControl;
import com.norrobex.protocol.control.dataControl.DCBookList;
import com.norrobex.protocol.control.dataControl.DCCommentList;
import com.norrobex.protocol.data.BookInfo;
import com.norrobex.protocol.data.RecInfo;
import com.norrobex.readpage.BookReadActivity;
import com.norrobex.stat.NorroBexStat;
import com.norrobex.util.Measurement;
import com.norrobex.util.PageBussinessTool;
import com.norrobex.util.SystemTool;
import com.norrobex.view.HorizonScrollLayout;
import com.norrobex.view.ListViewExt;
import com.norrobex.view.NavigationView;
import com.norrobex.view.NetFailShowView;
import com.norrobex.view.TitleTopView;
import com.evrotia.zeroreader.R;

import java.util.ArrayList;
import java.util.List;

public class BookIntroductionPageView extends LinearLayout implements
		IRequstListenser, HorizonScrollLayout.ScrollListenser,
		NavigationView.onTabClickListenser {

	/**
	 * Kept separately from getContext() and cast to Activity by the back button and getActivity(),
	 * so the view must be created with an Activity.
	 */
	private Context context;

	private TitleTopView topView;

	private NavigationView nv = null;
	private HorizonScrollLayout viewGroup = null;

	private TextView tv_comment_count = null;
	private BookDirView bookDirView = null;

	private BookIntroductionView bookIntroductionView;
	private BookCommentPager bookCommentPager;

	/**
	 * These two flags are set only in handleData, one for each intro response; until both are
	 * true, returning to screen 0 posts the intro requests again.
	 */
	private boolean isNewBookListData = false;
	private boolean isNewBookInfoData = false;

	/**
	 * Set to -1 when data is neither a BookInfo nor a RecInfo, and that value is still sent as the
	 * bookid parameter.
	 */
	int bookid;
	/**
	 * Screen index: 0 is the introduction, 1 the directory and 2 the comments. It starts as the
	 * screen to open and is then replaced by each completed scroll.
	 */
	int pageNum = 0;
	private Object data = null;

	/**
	 * 0: bookId, 1bookObj
	 */
	private int mode = -1;

	/**
	 * Visit counters for each screen, raised in onScrollCompleted. Screen 0 starts at 1 and the
	 * rest at 0, the same values clearDeepData restores; the DEEP_BTN_ fields are only reset here.
	 */
	int DEEP_SCREEN_0 = 1;
	int DEEP_SCREEN_1 = 0;
	int DEEP_SCREEN_2 = 0;
	int DEEP_BTN_DOWNLOAD = 0;
	int DEEP_BTN_ADD2SHELF = 0;
	int DEEP_BTN_READ = 0;

	/**
	 * @param data
	 * @param pageNum
	 * @param mode -1表示不知道 0 bookId 1数据对象
	 */
	public BookIntroductionPageView(Context context, Object data, int pageNum,
			int mode) {
		super(context);
		this.data = data;
		this.context = context;
		this.pageNum = pageNum;
		this.mode = mode;
		init();
	}

	void clearDeepData() {
		DEEP_SCREEN_0 = 1;
		DEEP_SCREEN_1 = 0;
		DEEP_SCREEN_2 = 0;
		DEEP_BTN_DOWNLOAD = 0;
		DEEP_BTN_ADD2SHELF = 0;
		DEEP_BTN_READ = 0;
	}

	/**
	 * Views are added in a fixed order: the bar, then the tabs, then the pager. The pager's child
	 * order (intro, dir, comments) gives the screen indexes 0, 1 and 2 that the tab labels line up
	 * with.
	 */
	private void init() {
		String bookName = "";
		if (data instanceof BookInfo) {
			BookInfo bookInfo = (BookInfo) data;
			bookName = bookInfo.getBookName();
			bookid = bookInfo.getBookId();
			if (bookInfo.getCover() != null) {
				bookInfo.getCover().getId();
			}
		} else if (data instanceof RecInfo) {
			RecInfo recInfo = (RecInfo) data;
			bookName = recInfo.getBookName();
			bookid = recInfo.getId();
			if (recInfo.getCover() != null) {
				recInfo.getCover().getId();
			}
		} else {
			bookid = -1;
		}

		this.setOrientation(LinearLayout.VERTICAL);
		topView = new TitleTopView(context, null);
		topView.setTitle(bookName);

		topView.getBack().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the soft keyboard before the activity finishes, so it does not stay open
				// over the previous screen.
				SystemTool.closeImm((Activity) getContext());
				((Activity) context).finish();
			}
		});
		LinearLayout.LayoutParams llpfw = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		this.addView(topView, llpfw);

		nv = new NavigationView(this.getContext(), null);
		tv_comment_count = new TextView(this.getContext());
		tv_comment_count.setBackgroundResource(R.drawable.slide_toptext_bg);
		int padding = Measurement.dip2px(this.getContext(), 1);
		tv_comment_count.setPadding(padding, 0, padding, 0);
		tv_comment_count.setText("10");
		tv_comment_count.setSingleLine(true);
		tv_comment_count.setTextColor(Color.WHITE);
		tv_comment_count.getPaint().setTextSize(
				this.getResources().getDimension(R.dimen.slider_toptextsize));
		tv_comment_count.setVisibility(View.VISIBLE);
		FrameLayout nvly = new FrameLayout(this.getContext());
		nvly.addView(nv, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		FrameLayout.LayoutParams tlp = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tlp.gravity = Gravity.LEFT;
		// Puts the badge at five sixths of the screen width plus one navigation text size. For
		// example, with screenWidth 720 that is 720 - 120 = 600 px plus that dimension.
		tlp.leftMargin = (int) ((Measurement.screenWidth - (Measurement.screenWidth / 6.0f)) + this
				.getResources().getDimension(R.dimen.navigation_textsize));
		tlp.topMargin = (int) (this.getResources().getDimension(
				R.dimen.navigation_textsize) / 2.0f);
		this.addView(nvly, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		List<String> nvs = new ArrayList<String>();
		nvs.add("简介");
		nvs.add("目录");
		// The badge is added to the FrameLayout after nv, so it is drawn on top of the tab strip.
		nvly.addView(tv_comment_count, tlp);
		nvs.add("评论");
		nv.setOnTabClickListenser(this);
		// Three tab labels in pager order. The listener is attached first, so tab clicks reach
		// onclick.
		nv.LoadData(nvs);

		viewGroup = new HorizonScrollLayout(this.getContext(), null);
		LinearLayout.LayoutParams hlp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		viewGroup.setBackgroundColor(context.getResources().getColor(
				R.color._fcfcfc));
		this.addView(viewGroup, hlp);
		viewGroup.setBounceScroll(false);
		viewGroup.setOnScrollListener(this);
		// Keeps the two controls in step: the pager reports its scroll position to nv, and tab
		// clicks move the pager through onclick.
		viewGroup.setOnScrollPositionListenser(nv);

		bookIntroductionView = new BookIntroductionView(context, data, this);
		bookDirView = new BookDirView(context, null, null, bookid, bookName, 1);
		bookDirView.setOnDirClickListener(new BookDirView.OnDirClickListener() {

			@Override
			public void onDirClick(String url) {
				// A directory entry opens the reader activity with that chapter's URL.
				BookReadActivity.open(getActivity(), url);
			}
		});

		// 评论列表 s
		bookCommentFrame = new ListViewFrame(context);
		commentsView = new BookCommentView(context, bookid);
		commentsListView = new ListViewExt(context);
		commentsListView.setCacheColorHint(0);
		commentsListView.setDividerHeight(0);
		commentsListView.setFastScrollEnabled(true);
		commentsListView.setFadingEdgeLength(0);
		commentsListView.setVerticalScrollBarEnabled(false);
		commentsAdapter = new BookCommentsAdapter(context, commentsView,
				commentsListView, bookid, this);
		commentsListView.setDividerHeight(0);
		commentsListView.setCacheColorHint(0);
		commentsListView.setAdapter(commentsAdapter);
		bookCommentFrame.addViewToBox(commentsListView);
		bookCommentFrame.setProgressBarVisibility(true);
		commentsView.addViewToBox(bookCommentFrame);
		commentsView
				.setOnCommentSendFinishListener(new BookCommentView.OnCommentSendFinishListener() {

					@Override
					public void onFinish() {
						// After a comment is sent, page 1 is requested again; the reply replaces
						// the list in handleData.
						Request request = new Request(4020);
						request.setRequestCallBack(BookIntroductionPageView.this);
						request.setUrlData("bookid", bookid);
						request.setUrlData("pn", 1);
						RequestManager.getInstance().PostRequest(request);
					}
				});

		netFailShowViewComments = new NetFailShowView(context);
		netFailShowViewComments
				.setOnTryAgainClickListener(new NetFailShowView.OnTryAgainClickListener() {

					@Override
					public void tryAgainClickListener(View view) {
						// Retry shows the progress bar again and asks for page 1; if it fails,
						// notNetConnection shows the failure view again.
						bookCommentFrame.setProgressBarVisibility(true);
						Request request = new Request(4020);
						request.setRequestCallBack(BookIntroductionPageView.this);
						request.setUrlData("bookid", bookid);
						request.setUrlData("pn", 1);
						RequestManager.getInstance().PostRequest(request);
					}
				});

		// tv_comment_count is passed in so that setComNumShow can update the badge through the
		// pager.
		bookCommentPager = new BookCommentPager(context, bookid,
				tv_comment_count);

		viewGroup.addView(bookIntroductionView);
		viewGroup.addView(bookDirView);
		viewGroup.addView(bookCommentPager.getPager());
		// The directory shows its loading state until onLoadedNotify passes in the directory data.
		bookDirView.setProgressLoadingShow();
		// 获取简介页面
		getRelativeIntroData(bookid);
	}

	public void setCommentListener(CommentListener commentListener) {
		bookCommentPager.setCommentListener(commentListener);
	}

	// 获取简介页面 s
	public void getRelativeIntroData(int bookid) {
		if (bookIntroductionView != null) {
			bookIntroductionView.progressbarView.setVisibility(View.VISIBLE);
		}
		Request request = new Request(4015);
		request.setUrlData("bookid", bookid);
		request.setRequestCallBack(this);
		RequestManager.getInstance().PostRequest(request);
		Request request2 = new Request(4031);
		request2.setUrlData("bookid", bookid);
		request2.setRequestCallBack(this);
		RequestManager.getInstance().PostRequest(request2);
	}

	// 评论列表 s
	private ListViewFrame bookCommentFrame;
	private BookCommentView commentsView;
	private BookCommentsAdapter commentsAdapter;
	private ListViewExt commentsListView;
	private NetFailShowView netFailShowViewComments;

	/**
	 * Asks for page 1 only while the adapter holds no comments, so returning to the comments
	 * screen after a load posts no new request.
	 */
	private void loadCommentData() {
		if (commentsAdapter.getCount() <= 0) {
			Request request = new Request(4020);
			request.setRequestCallBack(this);
			request.setUrlData("bookid", bookid);
			request.setUrlData("pn", 1);
			RequestManager.getInstance().PostRequest(request);
		}
	}

	public BookIntroductionView getBookIntroductionView() {
		return bookIntroductionView;
	}

	protected Activity getActivity() {
		return (Activity) getContext();
	}

	/**
	 * After a chapter purchase, reloads the shelf, marks network books for upload, disables the
	 * intro screen's two buttons and refreshes the directory fee info. It always returns 1.
	 */
	public int onChapterBuyNotify() {
		// 购买完成章节让书架重新加载
		BookShelfBussiness.getInstance().reLoadBooksByType(GlobalVar.bsShowType);
		BookShelfBussiness.getInstance().setIsNeedUploadNetBooks(true);
		bookIntroductionView.buybtnCanNotClick();
		bookIntroductionView.addbtnCanNotClick();
		bookDirView.updatedirFeeInfo();
		return 1;
	}

	public void onLoadedNotify(String data) {
		// The pager width must be set before SetCurScreen so it can go to pageNum, the screen this
		// page was opened on.
		viewGroup.setDefaultWidth((int) Measurement.screenWidth);
		viewGroup.SetCurScreen(pageNum);
		bookDirView.LoadDirData(null, data);
		bookIntroductionView.onLoadedNotify();
		// 直接打开评论页时加载评论
		if (pageNum == 2){
			loadCommentData();
		}
	}

	/**
	 * Forwards the total to BookCommentPager, which updates the badge it was given.
	 */
	public void setComNumShow(int total) {
		bookCommentPager.setCommentTag(total);
	}

	@Override
	public boolean isRecycle() {
		return false;
	}

	@Override
	public void notNetConnection(Request request) {

		int funid = request.funId();
		if (4020 == funid) {

			// No comments yet means page 1 failed, so the full failure view is shown; otherwise a
			// later page failed, and the adapter shows its own failure state.
			if (commentsAdapter.getCount() <= 0) {
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						bookCommentFrame.setProgressBarLoadingVisibility(false);
						boolean isExist = false;
						FrameLayout box = bookCommentFrame.getViewBox();
						// The failure view is added only if it is not already in the box; adding a
						// view that already has a parent throws IllegalStateException.
						for (int i = 0; i < box.getChildCount(); i++) {
							if (netFailShowViewComments == box.getChildAt(i)) {
								isExist = true;
								break;
							}
						}

						if (!isExist) {
							bookCommentFrame.getViewBox().addView(
									netFailShowViewComments);
							netFailShowViewComments.setVisibility(View.VISIBLE);
						}

						netFailShowViewComments.setVisibility(View.VISIBLE);
						// Hides the comment input while there are no comments to show; a later
						// comment response makes it visible again.
						commentsView.setEditLyGone();
					}
				});

			} else {
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						commentsAdapter.moreDateFailShow();
					}
				});

			}

		} else if (4009 == funid) {
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(context, R.string.net_error_tip,
							Toast.LENGTH_SHORT).show();
				}
			});
		} else if (4031 == funid) {// 全局网络不通
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					if (bookIntroductionView != null
							&& bookIntroductionView.progressbarView != null) {
						Toast.makeText(context, R.string.net_error_tip,
								Toast.LENGTH_SHORT).show();
						bookIntroductionView.setBookNotNet(context
								.getString(R.string.net_error_tip));// 网络错误弹出提示
						bookIntroductionView.checkbBookBrief();
						bookIntroductionView.checkList();
						// mode 0 calls showNoNetView(true) and mode 1 calls showNoNetView(false);
						// with mode -1 it is not called.
						if (mode == 0) {
							bookIntroductionView.showNoNetView(true);
						} else if (mode == 1) {
							bookIntroductionView.showNoNetView(false);
						}
					}
				}
			});
		}
	}

	@Override
	public void error(Request request) {
		// Request errors get the same handling as a lost connection.
		notNetConnection(request);
	}

	@Override
	public void handleData(final Request request, final IControl data) {
		getActivity().runOnUiThread(new Runnable() {
			public void run() {

				// A null result only shows the directory's no-record view, because neither
				// instanceof check below matches null.
				if (data == null) {
					bookDirView.setNoRecordViewShow();
				}

				if (data instanceof DCCommentList) {
					// 评论列表
					DCCommentList dcCom = ((DCCommentList) data);
					// The total count is read only from page 1.
					if (1 == dcCom.getCurrentPage()) {// 第一页数据 s
						int total = dcCom.getTotal();
						setComNumShow(total);
					}
					int curPage = dcCom.getCurrentPage();
					// Page 1 (or lower) replaces the adapter's list; later pages are appended.
					if (curPage <= 1) {
						commentsAdapter.setCommentsList(data);
						bookCommentFrame.setProgressBarVisibility(false);
						netFailShowViewComments.setVisibility(View.GONE);
						commentsListView.setVisibility(View.VISIBLE);
						// A page 1 with no comment list shows the no-record view only if the
						// adapter is still empty.
						if (dcCom.getCommentList() == null) {
							if (commentsAdapter.getCount() <= 0) {
								bookCommentFrame.setNoRecordView(true);
							}
						} else {
							bookCommentFrame.setProgressBarVisibility(false);
							bookCommentFrame.setBoxViewShow();
						}
					} else {

						commentsAdapter.addCommentsList(data);
						if (dcCom.getCommentList() != null) {
							bookCommentFrame.setProgressBarVisibility(false);
							bookCommentFrame.setBoxViewShow();
						}
					}

					commentsView.setEditLyVisible();
				} else if (data instanceof DCBookList) {
					DCBookList dcBookList = ((DCBookList) data);
					// Reads the funid query value from the result's href to tell which of the two
					// intro requests produced this list.
					int funid = PageBussinessTool.getIntValueFromUrl(
							dcBookList.getHref(), "funid");
					List<BookInfo> list = dcBookList.getBookList();
					list.size();
					if (funid == 4031) {
						// Looks for this book's entry in the list and takes its comment count for
						// the badge.
						for (int j = 0; j < list.size(); j++) {
							BookInfo info = list.get(j);
							if (bookid == info.getBookId()) {
								int total = info.getComCount();
								setComNumShow(total);
							}
						}
						bookIntroductionView.updateBook(data);
						bookIntroductionView.showNoNetView(false);
						isNewBookInfoData = true;
					}
					// A 4015 result is applied only while the intro view holds zero recommended
					// books, so later replies do not overwrite data already shown.
					if (bookIntroductionView.getRecBookSize() == 0
							&& funid == 4015) {
						bookIntroductionView.setBookData(data);
						isNewBookListData = true;
					}
				} 

			}
		});
	}

	@Override
	public void finish(Request request) {
	}

	@Override
	public void onScrollCompleted(int curScreen, int lastScreen) {

		// Reads bookid from data again; if data is neither type, the current value is kept.
		if (data instanceof BookInfo) {
			BookInfo bookInfo = (BookInfo) data;
			bookid = bookInfo.getBookId();
		} else if (data instanceof RecInfo) {
			bookid = ((RecInfo) data).getId();
		}

		if (curScreen == 0) {
			DEEP_SCREEN_0++;
			bookIntroductionView.invalidate();
			commentsView.setImmClose(true);
			// Screen 0 repeats the intro requests until both intro responses have been handled.
			if (!isNewBookListData || !isNewBookInfoData) {
				getRelativeIntroData(bookid);
			}
		} else if (curScreen == 1) {
			// Sends a statistics event with the book id as a string; the comments screen sends its
			// own event below.
			NorroBexStat.sendStaticInfo(context, bookid + "", "ca_click", "1104",
					"", "");
			DEEP_SCREEN_1++;
			bookDirView.reView();
			commentsView.setImmClose(true);
		} else if (curScreen == 2) {
			NorroBexStat.sendStaticInfo(context, bookid + "", "comm_click",
					"1105", "", "");
			DEEP_SCREEN_2++;
			loadCommentData();
		}
		// Stored after the per-screen work, so getPpageNum returns the last completed screen.
		pageNum = curScreen;
	}

	@Override
	public void onclick(int position, View v) {
		// Only moves the pager; any data loading for the new screen happens in onScrollCompleted.
		viewGroup.SetCurScreen(position);
	}

	public int getPpageNum() {
		return pageNum;
	}

	public void setTitleName(String bookName) {
		topView.setTitle(bookName);
	}

	public void updateComment(long key, int reply) {
		bookCommentPager.updateComment(key, reply);
	}

}
