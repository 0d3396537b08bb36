/*
 * A grid adapter for bookshelf cells in which each cell's MyHolder binds one BookShelfItem. The
 * holder sets the title, an unread-progress line, a download marker, an edit-mode check mark and a
 * cover. A cover comes from the image manager's memory cache when possible. Otherwise a
 * placeholder is shown and an asset or async load starts, and its result reaches imageLoaded,
 * which matches a visible holder by image id. Loads are held back during touch scrolling and
 * resumed when scrolling goes idle. In edit mode item taps toggle selection, and SelectCounters
 * tracks the count and reports it to the listener given to setSelectListioner. ChapterManager
 * download completions come through onSuccesNotify.
 */
package com.norrobex.bookshelf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrobex.GlobalVar;
import com.norrobex.util.AbsAsyImageManager;
import com.norrobex.util.AnimationUtil;
import com.norrobex.util.Util;
import com.norrobex.view.draggridview.widget.SuperGridView;
import com.jb.book.chapter.ChapterManager;
import com.jb.book.chapter.IChapterDownloadListener;
import com.jb.book.parse.GBookParser;
import com.jb.reader.data.HtmlPage;
import com.evrotia.zeroreader.R;

import java.util.ArrayList;
import java.util.List;

public class BookshelfAdapter extends BaseAdapter implements
		AbsAsyImageManager.AsyncImageLoadedCallBack, IChapterDownloadListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	private final Drawable mDefualtCover;
	public int SCROLL_STATE = 0;
	private Context mContext = null;
	private List<BookShelfItem> allBooks = new ArrayList<BookShelfItem>();
	private AbsAsyImageManager asyImageManager = null;
	private ChapterManager cm = null;
	protected Handler handler = new Handler();
	/** 是否处于编辑模式 */
	private boolean edit;
	private SelectCounters counter;
	private boolean isRecycle = false;
	int firstIndex = 0;
	/**
	 * Set by onScroll and used as the upper bound on grid child indices when matching loaded
	 * images and reloading at idle.
	 */
	int visibleCount = 0;
	MyHolder onScrollMyH = null;
	/**
	 * unread chapter count below which the new chapter tip is shown
	 */
	private static final int MAX_VALVE = 40;
	private LayoutInflater inflater;
	/** 是否在滑动中 */
	boolean touching = false;
	private SuperGridView mGridView;
	public boolean scrolling = false;

	public BookshelfAdapter(Context context, SuperGridView gridView) {
		mContext = context;
		mGridView = gridView;
		asyImageManager = AbsAsyImageManager.GetInstance();
		mDefualtCover = mContext.getResources().getDrawable(
				R.drawable.default_norrobex_cover);
		inflater = LayoutInflater.from(mContext);
		cm = ChapterManager.getInstance();
		// Registers the adapter so ChapterManager calls onSuccesNotify when a book download
		// finishes.
		cm.addListener(this);
	}

	/**
	 * Must be called before setEdit(false), selecAll or any edit-mode tap, since each of them uses
	 * counter.
	 */
	public void setSelectListioner(ISelectCountChangeListioner lister) {
		counter = new SelectCounters(lister);
	}

	public void setEdit(boolean edit) {
		this.edit = edit;
		// Leaving edit mode clears every item's select flag and resets the counter, which reports
		// onSelectNone.
		if (!edit) {
			for (BookShelfItem b : allBooks) {
				b.setSelect(false);
			}
			counter.reSetCount();
		}
		notifyDataSetChanged();
	}

	public boolean isEdit() {
		return edit;
	}

	@Override
	public int getCount() {
		return allBooks != null ? allBooks.size() : 0;
	}

	public List<BookShelfItem> getBooks() {
		return allBooks;
	}

	@Override
	public Object getItem(int position) {
		return allBooks != null && allBooks.size() > position ? allBooks
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells keep their MyHolder in the view tag, so views are looked up only once per
		// inflated cell.
		MyHolder myH = null;
		if (convertView != null) {
			myH = (MyHolder) convertView.getTag();
		} else {
			myH = new MyHolder();
			convertView = inflater.inflate(R.layout.bookshelf_item, null);
			myH.findViews(convertView);
			convertView.setTag(myH);
		}
		// No bounds check; the grid only asks for positions below getCount.
		myH.setData(allBooks.get(position), position);
		convertView.setVisibility(View.VISIBLE);
		return convertView;
	}

	/**
	 * The list is refilled either way, so later code sees the new item objects. The grid is only
	 * redrawn when the contents differ by size or by equals at any index.
	 */
	public void LoadBooks(List<BookShelfItem> books) {
		if (!comparison(books, allBooks)) {
			allBooks.clear();
			allBooks.addAll(books);
			notifyDataSetChanged();
		} else {
			allBooks.clear();
			allBooks.addAll(books);
		}
	}

	private boolean comparison(List<BookShelfItem> books1,
			List<BookShelfItem> books2) {

		// Both null counts as equal and one null as different. Lists of different sizes leave res
		// false, and same-size lists are equal only if every pair matches by equals.
		boolean res = false;
		if (books1 == null && books2 == null) {
			return true;
		}
		if (books1 == null || books2 == null) {
			return false;
		}

		if (books1.size() == books2.size()) {
			res = true;
			for (int i = 0; i < books1.size(); i++) {
				if (!books1.get(i).equals(books2.get(i))) {
					return false;
				}
			}
		}

		return res;
	}

	private String formatHtml(String firstin, String second, String current) {
		String res = "";
		if (firstin != null && !firstin.equals(""))
			res += "<font color=#8C0D3F73>" + firstin + "</font>";
		if (second != null && !second.equals(""))
			res += "<font color=#EE7602>" + second + "</font>";
		if (current != null && !current.equals(""))
			res += "<font color=#8C0D3F73>" + current + "</font>";
		return res;
	}

	public void setRecycle(boolean isRecycle) {
		this.isRecycle = isRecycle;
	}

	@Override
	public boolean isRecycle() {
		return isRecycle;
	}

	@Override
	public void imageLoaded(Bitmap imageBitmap, String imgUrl) {
		if (imageBitmap != null) {
			for (int i = firstIndex; i < visibleCount; i++) {
				MyHolder myH = getItemViewHolder(i);
				if (myH != null && myH.imgId != null && myH.imgId.equals(imgUrl)) {
					if (!myH.holderinfo.isNetBook())
						myH.location_name.setVisibility(View.INVISIBLE);
					myH.bookCover.setImageResource(R.drawable.default_norrobex_cover);
					AnimationUtil.setAntStar(myH.bookCover, imageBitmap);
					break;
				}
			}
		}
	}

	class MyHolder {

		private TextView bookName;
		private TextView bookAuthor;
		private TextView progress;
		private ImageView downLoad;
		private ImageView bookCover;
		/** 新出标签 */
		private TextView iv_new;
		/** 新章节标签 */
		private TextView iv_newChapter;
		/** 编辑状态标签 */
		private View iv_edit;
		/** 封面上显示书籍的名字 */
		private RelativeLayout location_name;
		/** 封面上书籍名字，较小的一种 */
		private TextView locationName_small;
		/** 封面上书籍格式 */
		private TextView locationName_filetype;

		private BookShelfItem holderinfo;
		/**
		 * Values for setSelect: 1 shows a checked mark, 0 an unchecked one, and any other value
		 * hides it and shows the unread badge.
		 */
		private static final short SELEC_SEL = 1;
		private static final short SELEC_UNSEL = 0;
		private static final short SELEC_GO = -1;
		/**
		 * Set by each bind when the cover missed the memory cache and cleared when a load starts,
		 * so one bind triggers at most one load request.
		 */
		boolean needLoadImge = true;
		String imgId = null;
		Bitmap bim = null;

		private void findViews(View v) {

			bookCover = (ImageView) v.findViewById(R.id.bsBookCover);
			iv_new = (TextView) v.findViewById(R.id.iv_new);
			location_name = (RelativeLayout) v.findViewById(R.id.bsLCName);
			locationName_small = (TextView) v.findViewById(R.id.bsLCName_small);
			locationName_filetype = (TextView) v
					.findViewById(R.id.bsLCName_filetype);
			bookName = (TextView) v.findViewById(R.id.bsBookName);
			bookAuthor = (TextView) v.findViewById(R.id.bsBookAuthor);
			progress = (TextView) v.findViewById(R.id.bsProgress);
			downLoad = (ImageView) v.findViewById(R.id.downLoading);
			iv_edit = v.findViewById(R.id.iv_edit);
			iv_newChapter = (TextView) v.findViewById(R.id.iv_hasnewchapter);
		}

		private void setData(BookShelfItem bsi, int pos) {
			if (bsi != null) {
				holderinfo = bsi;
				if (holderinfo.getBookName() != null) {
					bookName.setText(holderinfo.getBookName());
				}
				setProgress();
				if (bsi.isNetBook()) {
					locationName_filetype.setVisibility(View.GONE);
				} else {
					ShowFileType();
				}
				// The download marker reflects ChapterManager's state at bind time; onSuccesNotify
				// hides it when the download completes.
				if (cm.getBookIsDownding(bsi.getBookId())) {
					downLoad.setVisibility(View.VISIBLE);
				} else {
					downLoad.setVisibility(View.GONE);
				}
				if (!isEdit()) {
					setSelect(-1);
				} else { // 编辑状态
					if (bsi.isSelect()) {
						setSelect(1);
					} else {
						setSelect(0);
					}
				}
				fastgetCoverFast(pos);
			}
		}

		/**
		 * 加载书籍阅读进度
		 */
		private void setProgress() {
			// Net books: unread chapters are newest minus read, counted only if newest is nonzero,
			// greater and the book has been opened. Example: newest 120 and read 100 give 20,
			// below MAX_VALVE, so the new-chapter tip shows if the item asks for it; 60 unread
			// would hide it.
			if (holderinfo.isNetBook()) {
				int readed = holderinfo.getChapter();
				int newest = holderinfo.getNewesetChapter();
				if (newest != 0 && newest > readed && holderinfo.isReaded()) {
					int u = newest - readed;
					progress.setText(Html.fromHtml(u + "章未读"));

					if (holderinfo.getHasNewChapterTip() && u < MAX_VALVE) {
						iv_newChapter.setVisibility(View.VISIBLE);
						iv_new.setVisibility(View.GONE);
					} else {
						iv_newChapter.setVisibility(View.GONE);
					}
				} else if (holderinfo.isReaded() == false) {
					progress.setText("未读");
					iv_newChapter.setVisibility(View.GONE);
				} else {
					progress.setText(Html.fromHtml("0章未读"));
					iv_newChapter.setVisibility(View.GONE);
				}
			} else {
				if (holderinfo.isReaded() == false) {
					progress.setText("未读");
				} else {
					// Local books show the remaining percentage; a progress of 35 gives 65.
					progress.setText(Html.fromHtml((100 - holderinfo.getProgress()) + "%未读"));
				}
				iv_newChapter.setVisibility(View.GONE);
			}
		}

		private void fastgetCoverFast(int pos) {
			// The name overlay starts hidden; only setLocationBookCoverAsColor shows it again.
			location_name.setVisibility(View.GONE);
			// Net books are keyed by image source and local books by file path, and imageLoaded
			// matches on that same key.
			if (holderinfo.isNetBook()) {
				imgId = holderinfo.getImgSrc();
			} else {
				imgId = holderinfo.getPath();
			}// 先从内存从加载图片如果有直接显示
			bim = asyImageManager.LoadImgFromMemery(imgId);// 加载图片
			if (bim != null) {
				bookCover.setImageDrawable(Util.newSelector(bim, bim));
				needLoadImge = false;
			} else {
				if (holderinfo.isNetBook()) {
					bookCover.setImageResource(R.drawable.default_norrobex_cover);
				} else {
					setLocationBookCoverAsColor();
				}
				needLoadImge = true;
				if (!touching)
					loadImge();
			}
		}

		private void loadImge() {
			if (needLoadImge) {
				needLoadImge = false;
				if (imgId != null && imgId.length() > 0) {
					bookCover.setTag(imgId);
					if (holderinfo.isNetBook()) {
						// Type 4 books try a bundled asset first; if none is found they fall
						// through to the async download.
						if (4 == holderinfo
								.getBsType()) { // 本地内置在线书
							bim = asyImageManager.LoadImgFromAssets(imgId);
							if (bim != null) {
								bookCover.setImageDrawable(Util
										.newSelector(bim, bim));
								return;
							}
						}
						asyImageManager.LoadImage(GlobalVar.bookCoverPath,
								imgId, BookshelfAdapter.this);
					} else {
						// Local books get their cover extracted from the book file itself.
						asyImageManager.LoadImageFromBook(
								GlobalVar.bookCoverPath,
								holderinfo.getPath(), BookshelfAdapter.this);

					}
				}
			}
		}

		private void setLocationBookCoverAsColor() {
			// The background is chosen by name length mod 4: a length of 5 gives color1, and
			// lengths 4 or 8 give color4.
			int textlen = holderinfo.getBookName().length();
			textlen = textlen % 4;
			Bitmap bim;
			if (textlen == 1) {
				bim = BitmapFactory.decodeResource(mContext.getResources(),
						R.drawable.bookshelf_item_color1);
			} else if (textlen == 2) {
				bim = BitmapFactory.decodeResource(mContext.getResources(),
						R.drawable.bookshelf_item_color2);
			} else if (textlen == 3) {
				bim = BitmapFactory.decodeResource(mContext.getResources(),
						R.drawable.bookshelf_item_color3);
			} else {
				bim = BitmapFactory.decodeResource(mContext.getResources(),
						R.drawable.bookshelf_item_color4);
			}
			bookCover.setImageDrawable(Util.newSelector(bim, bim));

			String name = holderinfo.getBookName().trim();
			SpannableString ss = new SpannableString(name);
			String sName = name;
			// The 7-character cut is only used for the Chinese-character test; the full trimmed
			// name is what gets displayed.
			if (holderinfo.getBookName().trim().length() > 7) {
				sName = name.substring(0, 7);
			}
			if (Util.isChineseChar(sName)) {
				locationName_small.setVisibility(View.VISIBLE);
				// For Chinese names the first character is drawn 2.5 times larger.
				ss.setSpan(new RelativeSizeSpan((float) 2.5), 0, 1,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				locationName_small.setVisibility(View.VISIBLE);
			}
			location_name.setVisibility(View.VISIBLE);
			locationName_small.setText(ss);
		}

		private void ShowFileType() {
			// Maps GBookParser's type code to a format label; -1 hides the label.
			int booktype = GBookParser.getBookType(holderinfo.getPath());
			if (booktype == -1) {
				locationName_filetype.setVisibility(View.GONE);
			} else if (booktype == 1) {
				locationName_filetype.setVisibility(View.VISIBLE);
				locationName_filetype.setText("EPUB");
			} else if (booktype == 2) {
				locationName_filetype.setVisibility(View.VISIBLE);
				locationName_filetype.setText("TXT");
			} else if (booktype == 3) {
				locationName_filetype.setVisibility(View.VISIBLE);
				locationName_filetype.setText("UMD");
			} else if (booktype == 4) {
				locationName_filetype.setVisibility(View.VISIBLE);
				locationName_filetype.setText("PDF");
			}
		}

		public void setSelect(int state) {
			if (state == SELEC_SEL) {
				iv_edit.setBackgroundResource(R.drawable.bookshelf_bacth_seleced);
				iv_edit.setVisibility(View.VISIBLE);
				iv_new.setVisibility(View.GONE);
				iv_newChapter.setVisibility(View.GONE);
			} else if (state == SELEC_UNSEL) {
				iv_edit.setBackgroundResource(R.drawable.shape_bookshelf_itemdelete);
				iv_edit.setVisibility(View.VISIBLE);
				iv_new.setVisibility(View.GONE);
				iv_newChapter.setVisibility(View.GONE);
			} else {
				// Outside edit mode the unread badge depends only on whether the book has been
				// opened.
				iv_edit.setVisibility(View.GONE);
				// 检测更新状态
				checkNewStat();
			}
		}

		// 检查未读
		public void checkNewStat() {
			if (holderinfo.isReaded()) {
				iv_new.setVisibility(View.GONE);
			} else {
				iv_new.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * pos is a grid child index, not an adapter position.
	 */
	public void loadItemImg(int pos) {
		MyHolder myH = getItemViewHolder(pos);
		if (myH != null) {
			myH.loadImge();
		}
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public void onSuccesNotify(final int bookid) {
		// Posted to the thread that created the adapter, because the grid's views are touched
		// inside. The index counts every item and subtracts the first visible position to get a
		// child index, so off-screen books find no holder and are skipped.
		handler.post(new Runnable() {
			@Override
			public void run() {
				int i = 0;
				for (BookShelfItem bsItem : allBooks) {
					if (bsItem.isNetBook()) {
						if (bsItem.getBookId() == bookid) {
							MyHolder myh = getItemViewHolder(i - mGridView.getFirstVisiblePosition());
							if (myh != null) {
								myh.downLoad.setVisibility(View.GONE);
							}
						}
					}
					i++;
				}
			}
		});
	}

	public void selecAll() {
		if (allBooks != null && allBooks.size() >= 1 && isEdit()) {
			boolean isAll;
			// Toggles: if every item is already counted as selected, all are cleared; otherwise
			// all are selected. Each item's flag is updated, and holders are refreshed by using
			// the list index as the child index.
			if (counter.isSelecAll()) {
				isAll = false;
				counter.reSetCount();
			} else {
				isAll = true;
				counter.setSelecAll();
			}
			int i = 0;
			for (BookShelfItem bs : allBooks) {
				bs.setSelect(isAll);
				MyHolder mh = getItemViewHolder(i);
				if (mh != null) {
					mh.setSelect(isAll ? 1 : 0);
				}
				i++;
			}
		}
	}

	public MyHolder getItemViewHolder(int pos) {
		// Looks up by the grid's current child index and returns null past the last child.
		ViewGroup vg = (ViewGroup) mGridView.getChildAt(pos);
		return vg != null ? ((MyHolder) vg.getTag()) : null;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		visibleCount = visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Touch scrolling defers loads, and flinging is exposed through scrolling.
		touching = (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		scrolling = scrollState == OnScrollListener.SCROLL_STATE_FLING;
		// On idle, each visible cell whose load was deferred starts it now; loadImge does nothing
		// for cells already loaded.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			for (int i = firstIndex; i < visibleCount; i++) {
				onScrollMyH = getItemViewHolder(i);
				if (onScrollMyH != null) {
					onScrollMyH.loadImge();
				}
			}
			touching = false;
		}
	}

	/**
	 * Holds only a count, not which items are selected, and compares it with getCount to decide
	 * whether all are selected.
	 */
	class SelectCounters {
		private int selectCount;

		SelectCounters(ISelectCountChangeListioner lis) {
			selectCount = 0;
			callBack = lis;
		}

		public void setSelecAll() {
			selectCount = getCount();
			callBack.onSelectAll();
		}

		public boolean isSelecAll() {
			return selectCount == getCount();
		}

		/**
		 * With 10 books, going from 9 to 10 reports onSelectAll instead of onSelectOnes(10).
		 */
		public void add1Selec() {
			selectCount++;
			if (isSelecAll()) {
				callBack.onSelectAll();
			} else {
				callBack.onSelectOnes(selectCount);
			}
		}

		/**
		 * Dropping to zero or below reports onSelectNone; otherwise the new count is reported.
		 */
		public void remove1Selec() {
			selectCount--;
			if (selectCount > 0) {
				callBack.onSelectOnes(selectCount);
			} else {
				callBack.onSelectNone();
			}
		}

		public void reSetCount() {
			selectCount = 0;
			callBack.onSelectNone();
		}

		ISelectCountChangeListioner callBack;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		// Outside edit mode a tap opens the book and shows a toast if openBook returns false. When
		// HtmlPage.IS_EDIT is set, the net book's file is deleted before opening. In edit mode a
		// tap flips the item's selection and adjusts the counter to match.
		if (v.getTag() != null) {
			MyHolder mH = (MyHolder) v.getTag();
			if (!isEdit()) {
				if (mH != null) {
					if (HtmlPage.IS_EDIT)
						BookShelfBussiness.getInstance().deleteNetBookFile(mContext, mH.holderinfo.getBookId());
					boolean isOk = BookShelfBussiness.getInstance().openBook((Activity) mContext, mH.holderinfo);
					if (!isOk) {
						Toast.makeText(
								mContext,
								mContext.getResources().getString(
										R.string.this_book_unexist),
								Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				if (isEdit()) {
					if (mH != null) {
						if (mH.holderinfo.isSelect()) {
							counter.remove1Selec();
							mH.holderinfo.setSelect(false);
							mH.setSelect(0);
						} else {
							counter.add1Selec();
							mH.holderinfo.setSelect(true);
							mH.setSelect(1);
						}
					}
				}
			}
		}
	}
}
