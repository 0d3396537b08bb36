/*
 * Shows a book's chapter directory in a scrolling list, either built at once from a locally parsed
 * directory or filled in piece by piece from network results. For network books, placeholder
 * entries are padded up to the reported chapter total, and the ranges around the visible rows and
 * the last-read chapter are requested from DirManager. Results arrive in onDownloadEvent, which
 * moves to the UI thread and writes names and fee flags into the adapter entries. The list has a
 * header row, so list position p maps to adapter index p - 1; network entries carry 1-based pids,
 * so pid p sits at list position p. Tapping an entry or the header builds a read URL and passes it
 * to the OnDirClickListener. During fast scrolls a centered tip shows a chapter number, and
 * loading, network-failure and empty overlays are stacked above the list.
 */
package com.norrobex.bookdir;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrobex.GlobalVar;
import com.norrobex.database.Book;
import com.norrobex.database.SQLiteBooksDatabase;
import com.norrobex.readpage.BookReadActivity;
import com.norrobex.view.LoadingView;
import com.norrobex.view.NetFailShowView;
import com.norrobex.view.NotRecordView;
import com.jb.book.parse.data.GBookDirectory;
import com.jb.book.readerui.Theme;
import com.jb.controller.LocalReadingPageController;
import com.jb.norrobex.cache.dir.DirManager;
import com.jb.norrobex.cache.dir.IDirDownloadListener;
import com.evrotia.zeroreader.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BookDirView extends FrameLayout implements AdapterView.OnItemClickListener,
		View.OnClickListener, IDirDownloadListener, AbsListView.OnScrollListener {
	private ListView lv = null;
	private BookDirAdapter adapter = null;
	/**
	 * While true, the next successful download event scrolls to lastPid and prefetches around it;
	 * it is cleared once that scroll has run, or when jump2Chapter finds the target already on
	 * screen.
	 */
	private boolean needSelected = true;
	String mFilePath = null;
	int mBookType;
	/**
	 * Last chapter opened or jumped to; -1 until one is set, which makes requestFirst start from
	 * pid 1.
	 */
	private int lastPid = -1;
	/**
	 * Chapter total from the latest download event, used by the header row to open the newest
	 * chapter.
	 */
	private int lastNewPid = -1;
	private int bookId = 0;
	private String bookName = "";
	/**
	 * First visible list position as reported by onScroll; because of the header row it is one
	 * more than the adapter index of the top entry.
	 */
	private int firVisible = -1;
	private int visibleCount = 0;
	private int scrollState = SCROLL_STATE_IDLE;
	private final int requestConst = 12;
	private String headStr = null;
	private String tailStr = null;
	private View dirTipDialog = null;
	private TextView showTextView = null;
	private RelativeLayout updateRelativeExp = null;
	private TextView updateToTextView = null;
	private TextView updateTimeText = null;
	private LoadingView loadingView = null;
	private NotRecordView noRecordView = null;
	private Context context = null;
	private int mOpenPos = -1;
	private OnDirClickListener mListener;
	private Theme theme;
	private int dirType;
	private NetFailShowView netFailShowViewDir;

	private int lastFirstVisibleItem = 0;
	private boolean isShow = false;
	/**
	 * Milliseconds before the scroll tip hides after scrolling settles.
	 */
	final private int time = 1100;
	/**
	 * Near-immediate hide delay, used when a scroll moves less than the jump threshold.
	 */
	final private int time2 = 10;

	private DisapearThread disapearThread;

	public BookDirView(Context context, AttributeSet attrs, Theme theme,
			int bookid, String bookName, int type) {
		super(context, attrs);
		this.context = context;
		this.theme = theme;
		bookId = bookid;
		this.bookName = bookName;
		this.dirType = type;
		setBackgroundColor(context.getResources().getColor(R.color._fcfcfc));
		headStr = context.getResources().getString(R.string.dirheadstring);
		tailStr = context.getResources().getString(R.string.dirtailstring);
		// Children are added in order (list, tip, failure view, loading view, empty view), so each
		// later overlay draws on top of the earlier ones.
		lv = new ListView(getContext());
		lv.setCacheColorHint(0);
		lv.setDividerHeight(0);
		lv.setFastScrollEnabled(true);
		lv.setVerticalScrollBarEnabled(false);

		adapter = new BookDirAdapter(getContext(), type, bookid);
		updateRelativeExp = (RelativeLayout) inflate(getContext(),
				R.layout.dir_head_layout, null);
		updateToTextView = (TextView) updateRelativeExp
				.findViewById(R.id.updatechapter);
		updateTimeText = (TextView) updateRelativeExp
				.findViewById(R.id.updatetime);
		updateRelativeExp.setOnClickListener(this);
		// The header must be added before setAdapter; it takes list position 0 and shifts every
		// entry down by one.
		lv.addHeaderView(updateRelativeExp);
		lv.setAdapter(adapter);
		lv.setOnScrollListener(this);
		lv.setOnItemClickListener(this);
		addView(lv);
		initDirTipDialog();

		netFailShowViewDir = new NetFailShowView(context);
		netFailShowViewDir
				.setOnTryAgainClickListener(new NetFailShowView.OnTryAgainClickListener() {
					@Override
					public void tryAgainClickListener(View paramView) {
						requestFirst();
					}
				});
		netFailShowViewDir.setVisibility(View.GONE);
		addView(netFailShowViewDir);

		loadingView = new LoadingView(getContext());
		FrameLayout.LayoutParams framelayout = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		framelayout.gravity = Gravity.CENTER;
		addView(loadingView, framelayout);

		noRecordView = new NotRecordView(getContext());
		noRecordView.setVisibility(View.GONE);
		addView(noRecordView);
		updateTheme(theme);
	}

	/**
	 * Each theme-dependent step is guarded separately, so a null theme leaves the current colors
	 * in place but still reaches the adapter.
	 */
	public void updateTheme(Theme theme) {
		this.theme = theme;
		if (theme != null && theme.getBackgroudDrawable() != null) {
			netFailShowViewDir.setBackgroundDrawable(theme
					.getBackgroudDrawable());
			netFailShowViewDir.setTextColor(theme.mDAM_textColor);
		}
		if (theme != null) {
			noRecordView.setTextColor(theme.mDAM_textColor);
			noRecordView.setImgDrawable(theme.mDAM_nodata);
		}
		if (theme != null && theme.getBackgroudDrawable() != null) {
			setBackgroundDrawable(theme.getBackgroudDrawable());
		}

		if (theme != null && updateRelativeExp != null) {
			updateRelativeExp.setBackgroundResource(theme.mDAM_item_selector);
		}

		if (theme != null) {
			updateToTextView.setTextColor(theme.mDAM_selectColor);
			updateTimeText.setTextColor(theme.mDAM_selectColor);
		}

		adapter.updateTheme(theme);
	}

	protected void initDirTipDialog() {
		dirTipDialog = inflate(getContext(), R.layout.dir_tip_dialog, null);
		showTextView = (TextView) dirTipDialog.findViewById(R.id.progressTip);
		dirTipDialog.setVisibility(GONE);
		FrameLayout.LayoutParams framelayout = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		framelayout.gravity = Gravity.CENTER;
		addView(dirTipDialog, framelayout);
		disapearThread = new DisapearThread();
	}

	/**
	 * Type 1 (network) only records the jump target and starts a request, because its entries
	 * arrive later through onDownloadEvent. Any other type fills the list right away from the
	 * controller's parsed directory.
	 */
	public void LoadDirData(BookReadActivity activity, Object obj) {
		needSelected = true;
		if (getDirType() == 1) {
			if (obj != null && obj instanceof String) {
				jump2Chapter(obj);
			}
			requestFirst();
			if (theme == null) {
				setProgressLoadingShow();
			}
			return;
		}
		setHeadViewGone();

		GBookDirectory lclDirs = new GBookDirectory();
		LocalReadingPageController controller = activity.getController();
		// The directory is read only for controller type 7. A directory that is still being built
		// only triggers a toast, and the list then stays empty.
		if (controller.getPageControllerType() == 7) {
			GBookDirectory bookDirs = controller.getBookDirectory();
			if (bookDirs == null || bookDirs.hasFinish) {
				if (bookDirs != null) {
					lclDirs = bookDirs;
				}
				mFilePath = controller.getFilePath();
				mBookType = controller.getBookType();
			} else {
				Toast.makeText(activity, R.string.chapter_detecting,
						Toast.LENGTH_SHORT).show();
			}
		}
		if (obj != null && obj instanceof String) {
			String jumpPid = (String) obj;
			if (isNumeric(jumpPid)) {
				lastPid = Integer.parseInt(jumpPid);
				adapter.setLastPid(lastPid);
			}
		}
		adapter.getInfos().clear();
		List<String> muluList = lclDirs.m_chapters;
		List<Integer> offsetList = lclDirs.m_offsets;
		// Offsets are copied only when there is exactly one per chapter name; otherwise each entry
		// keeps the charIndex default, which onItemClick treats as offset 0 when it is -1.
		if (muluList != null) {
			int offsetSize = offsetList.size();
			int muluSize = muluList.size();
			boolean hasOffsets = offsetSize == muluSize;
			for (int j = 0; j < muluSize; j++) {
				DirectoryInfo info = new DirectoryInfo();
				info.isfree = 1;
				// Local entries use 0-based pids, unlike the 1-based pids of network placeholders.
				info.pid = j;
				info.chaptername = muluList.get(j);
				info.isUpdate = true;
				adapter.getInfos().add(info);
				if (hasOffsets) {
					info.charIndex = offsetList.get(j);
				}
			}
		}
		if (!isChapterShow(lastPid)) {
			lv.postDelayed(new Runnable() {
				@Override
				public void run() {
					lv.setSelection(lastPid);
				}
			}, 50L);
		}
		if (adapter.getCount() < 1) {
			noRecordView.setVisibility(VISIBLE);
		} else {
			noRecordView.setVisibility(GONE);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * The header row stays in the ListView, so position 0 is still the header and the position - 1
	 * mapping in onItemClick still holds.
	 */
	public void setHeadViewGone() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, 0);
		updateToTextView.setLayoutParams(params);
		updateTimeText.setLayoutParams(params);
		updateRelativeExp.setVisibility(GONE);

	}

	/**
	 * An end of -1 is passed to DirManager here, whereas requestHelper passes an explicit end.
	 */
	public void requestFirst() {
		if (lastPid < 1) {
			DirManager.getInstance().requestDirs(-1, bookId + "", 1, -1, this);
		} else {
			DirManager.getInstance().requestDirs(-1, bookId + "", lastPid, -1,
					this);
		}

		if (adapter.getCount() == 0)
			setProgressLoadingShow();

	}

	/**
	 * Works out the first run of not-yet-loaded entries around the visible window and requests it.
	 * Example: firVisible 40 and visibleCount 10 give start 39 and end 50; if entries 39-42 are
	 * loaded, start becomes 43, and if entry 47 is loaded, end becomes 47, so 43..47 is requested.
	 */
	public void requestHelper() {
		int start = firVisible;
		// Steps back one row so the entry just above the top of the screen is also covered.
		if (start > 1) {
			start--;
		}
		int end = firVisible + visibleCount;
		// skip entries that are out of range or already loaded
		for (; start <= end
				&& (start < 0 || start >= adapter.getCount() || adapter
						.getInfo(start).isUpdate); start++)
			;

		int endTmp = end;
		for (int j = start; j < endTmp; j++) {
			if (j >= 0 && j < adapter.getCount()
					&& adapter.getInfo(j).isUpdate) {
				end = j;
				break;
			}
		}
		// No request goes out when every entry in the window is already loaded or out of range,
		// because start then reaches end.
		if (start < end) {
			if (start <= 0) {
				DirManager.getInstance().requestDirs(-1, bookId + "", 1, end,
						this);
			} else {
				DirManager.getInstance().requestDirs(-1, bookId + "", start,
						end, this);
			}
		}
	}

	public int getDirType() {
		return dirType;
	}

	public int getFirVisible() {
		return firVisible;
	}

	public void setProgressLoadingShow() {
		loadingView.setVisibility(VISIBLE);
	}

	public void setProgressLoadingHide() {
		loadingView.setVisibility(GONE);
	}

	public void setNoRecordViewShow() {
		noRecordView.setVisibility(VISIBLE);
	}

	private void virtualData(int total) {
		if (1 == dirType) {
			virtualNetDate(total);
		}
	}

	/**
	 * Pads or trims the entry list to match total. Example: with 5 entries and total 8,
	 * placeholders with pids 6, 7 and 8 are appended; with total 3, the last two entries are
	 * removed. A total of 0 leaves the list unchanged.
	 */
	public void virtualNetDate(int total) {
		if (total != 0) {
			List<DirectoryInfo> dirInfos = adapter.getInfos();
			int size = dirInfos.size();
			int diff = total - size;
			int diffAbs = Math.abs(diff);
			for (int i = 0; i < diffAbs; i++) {
				DirectoryInfo dirInfo;
				if (diff > 0) {
					dirInfo = new DirectoryInfo();
					dirInfo.pid = size + i + 1;
					dirInfo.chaptername = null;
					// Placeholders are marked not updated, so requestHelper and NetFailError treat
					// them as still to be fetched.
					dirInfo.isUpdate = false;
					dirInfo.isfree = 1;
					dirInfos.add(dirInfo);
				} else {
					dirInfos.remove(dirInfos.size() - 1);
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * start is a 1-based pid, so decrementing it gives the adapter index. Names beyond cnt, beyond
	 * the list length, or past the adapter's end are skipped.
	 */
	public void updateDirDetail(int start, int cnt, List<String> pNames) {
		if (pNames != null) {
			start--;
			int end = start + cnt;
			for (int j = 0; j < cnt; j++) {
				if (j < pNames.size()) {
					int p = start + j;
					if (p < adapter.getCount()) {
						String strDirItem = pNames.get(j);
						DirectoryInfo info = adapter.getInfo(p);
						info.chaptername = strDirItem;
						info.isUpdate = true;
					}
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Uses the same pid-to-index mapping as updateDirDetail: pid start + i lands at index start +
	 * i - 1.
	 */
	public void updateDirFeeTypes(int start, int cnt,
			List<Integer> feeDataList) {
		for (int i = 0; i < cnt; i++) {
			int index = start + i;
			int pos = index - 1;
			if (pos < adapter.getCount() && i < feeDataList.size()) {
				DirectoryInfo dir = adapter.getInfo(pos);
				dir.isfree = feeDataList.get(i);
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Marks entries as needing a reload so later scroll requests fetch them again. Free entries
	 * (isfree 1) keep their state only inside the window that runs from 30 below the page start of
	 * firVisible to 90 entries later, up to the first non-free entry in that window. Non-free
	 * entries at or below the window start, and every entry from that first non-free one to the
	 * end of the list, are marked not updated.
	 */
	public void updatedirFeeInfo() {

		int start = DirManager.getInstance().getPageFirstIndex(firVisible) - 30;
		int end = start + 90;

		if (start < 0) {
			start = 0;
		}
		if (end > adapter.getCount()) {
			end = adapter.getCount();
		}
		for (int i = 0; i <= start; i++) {
			DirectoryInfo directoryInfo = adapter.getInfo(i);
			if (directoryInfo != null && directoryInfo.isfree != 1) {
				directoryInfo.isUpdate = false;
			}
		}
		int j = start;
		while (j < end) {
			DirectoryInfo bookDir = adapter.getInfo(j);
			if (bookDir == null || 1 == bookDir.isfree) {
				j++;
			} else {
				break;
			}
		}
		// If the window holds only free entries, j is left at end, so every entry from end onward
		// is reset.
		while (j < adapter.getCount()) {
			DirectoryInfo bookDir = adapter.getInfo(j);
			if (bookDir != null) {
				bookDir.isUpdate = false;
			}
			j++;
		}
	}

	public boolean isNumeric(String str) {
		boolean flag = false;
		if (str == null || str.equals("")) {

		} else {
			// The pattern also accepts an empty string, which is why the empty case is rejected
			// above.
			Pattern pattern = Pattern.compile("[0-9]*");
			Matcher isNum = pattern.matcher(str);
			if (isNum.matches()) {
				flag = true;
			} else {
				flag = false;
			}
		}
		return flag;
	}

	/**
	 * The full failure overlay appears only when nothing has loaded yet; otherwise the failure
	 * shows up only in the affected rows.
	 */
	public void NetFailError(int start, int cnt) {
		if (adapter.getCount() == 0) {
			netFailShowViewDir.setVisibility(VISIBLE);
		} else {
			netFailShowViewDir.setVisibility(GONE);
		}
		for (int i = 0; i < cnt; i++) {
			int pos = (i + start) - 1;
			DirectoryInfo dir = adapter.getInfo(pos);
			if (dir != null && !dir.isUpdate) {
				// The label uses the entry's pid, and isUpdate stays false, so the entry is
				// requested again on the next idle scroll.
				dir.chaptername = dir.pid + " - "
						+ getResources().getString(R.string.direrrorstring);
				dir.isUpdate = false;
			}
		}
		adapter.notifyDataSetChanged();
	}

	private void jump2Chapter(Object obj) {
		if (obj instanceof String) {
			String jumpPid = (String) obj;
			if (isNumeric(jumpPid)) {
				int pid = Integer.parseInt(jumpPid);
				lastPid = pid;
				adapter.setLastPid(lastPid);
				if (!isChapterShow(lastPid)) {
					lv.post(new Runnable() {
						@Override
						public void run() {
							lv.setSelection(lastPid);
						}
					});
				} else {
					// The target is already on screen, so the scroll that onDownloadEvent would
					// later perform is suppressed.
					needSelected = false;
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Compares a pid with list positions. For network entries pid p sits at position p, so this
	 * tells whether that chapter's row is on screen.
	 */
	private boolean isChapterShow(int pid) {
		if (pid >= firVisible && pid < (firVisible + visibleCount)) {
			return true;
		}
		return false;
	}

	public void setOpenPos(int pos) {
		mOpenPos = pos;
	}

	public void setOnDirClickListener(OnDirClickListener mListener) {
		this.mListener = mListener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mListener == null) {
			return;
		}
		// The header is position 0; the position > 0 checks below keep it out of the entry lookup.
		if(position > parent.getCount() || position < 0){
			return;
		}
		long myBookId = 0;
		// Local books use bookId directly. For network books the id of the stored record is looked
		// up, and a record is added when none exists yet.
		if (dirType == 0) {
			myBookId = bookId;
		} else {
			Book netBook = SQLiteBooksDatabase.getInstance().getNetBook(bookId);
			if (netBook != null) {
				myBookId = netBook.bk_id;
			} else {
				myBookId = SQLiteBooksDatabase.getInstance().addNetBook(bookId,
						bookName, GlobalVar.removeCurBookCoverImgSrc(), 8);
			}
		}
		if (dirType == 1) {
			if (position <= parent.getCount() && position > 0) {
				DirectoryInfo dir = adapter.getInfo(position - 1);
				lastPid = dir.pid;
				adapter.setLastPid(lastPid);
				setProgressLoadingHide();
				String url = BookReadActivity.getNetReadUrl(
						4009, bookId, myBookId, bookName,
						dir.pid, 0, mOpenPos);
				mListener.onDirClick(url);
			}
		}else if (dirType == 0) {
			if (position <= parent.getCount() && position > 0) {
				DirectoryInfo dir = adapter.getInfo(position - 1);
				lastPid = dir.pid;
				adapter.setLastPid(lastPid);
				int index = 0;
				// A charIndex of -1 means no offset was recorded, so the reader starts at offset
				// 0.
				if (dir.charIndex != -1) {
					index = dir.charIndex;
				}
				setProgressLoadingHide();
				String url = BookReadActivity.getLocalReadUrl(myBookId,
						mFilePath, mBookType, dir.pid, -1,
						2, index, -2.0F);
				mListener.onDirClick(url);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The header row opens the newest chapter, lastNewPid, which stays -1 until a download
		// event has arrived.
		if (v == updateRelativeExp) {
			long myBookId = 0;
			if (dirType == 0) {
				myBookId = bookId;
			} else {
				Book netBook = SQLiteBooksDatabase.getInstance().getNetBook(
						bookId);
				if (netBook != null) {
					myBookId = netBook.bk_id;
				} else {
					myBookId = SQLiteBooksDatabase.getInstance().addNetBook(
							bookId, bookName,
							GlobalVar.removeCurBookCoverImgSrc(), 8);
				}
			}
			String url = BookReadActivity.getNetReadUrl(
					4009, bookId, myBookId, bookName,
					lastNewPid, 0, mOpenPos);
			mListener.onDirClick(url);
		}
	}

	@Override
	public void onDownloadEvent(int event, final String booksid, int total,
			int pidStart, int cnt, List<String> pNames, List<Integer> feeDataList,
			final String data) {
		// Events for other books are ignored. The callback may arrive off the UI thread, so all
		// view work is posted through the hosting Activity.
		if (booksid.equals(bookId + "")) {
			final int event0 = event;
			final int total0 = total;
			final int start0 = pidStart;
			final int count0 = cnt;
			final List<String> pNames0 = pNames;
			final List<Integer> feeDataList0 = feeDataList;
			((Activity) getContext()).runOnUiThread(new Runnable() {
				public void run() {
					// Event 44 takes the failure path; every other event is handled as data for
					// the range start0..start0+count0-1.
					if (event0 == 44) {
						NetFailError(start0, count0);
						setProgressLoadingHide();
					} else {
						netFailShowViewDir.setVisibility(GONE);
						if (adapter.getCount() != total0) {
							virtualData(total0);
						}
						if (updateRelativeExp != null
								&& updateToTextView != null) {
							updateRelativeExp.setVisibility(VISIBLE);
							// Shows the chapter total between the two string resources; the
							// optional time text is wrapped in parentheses.
							updateToTextView.setText(headStr + total0 + tailStr);
							if (data != null && updateTimeText != null) {
								updateTimeText.setText("(" + data + ")");
							}
							lastNewPid = total0;
							if(theme != null) {
								updateToTextView.setTextColor(theme.mDAM_selectColor);
								updateTimeText.setTextColor(theme.mDAM_selectColor);
							}
						}
						updateDirDetail(start0, count0, pNames0);
						updateDirFeeTypes(start0, count0, feeDataList0);
						if (needSelected) {
							lv.postDelayed(new Runnable() {
								@Override
								public void run() {
									// Selecting position 0 for chapter 1 keeps the header row in
									// view as well.
									if (lastPid == 1) {
										lv.setSelection(0);
									} else {
										lv.setSelection(lastPid);
									}
									setProgressLoadingHide();
									needSelected = false;
								}
							}, 200L);

							// Prefetches next to lastPid within its 30-chapter block. Example:
							// lastPid 50 gives 50 % 30 = 20, so pids 50..62 are requested. lastPid
							// 31 with 8 visible rows gives valueStart 1 and valueEnd 39 % 30 = 9,
							// so pids 19..30 are requested. lastPid 45 with 8 rows gives 15 and
							// 23, so nothing is requested.
							int valueStart = lastPid % 30;
							int valueEnd = (lastPid + visibleCount) % 30;
							if (valueStart >= 20 || valueStart == 0) {
								// The forward range is capped at the current entry count.
								if (lastPid + 12 > adapter.getCount()) {
									DirManager.getInstance().requestDirs(-1,
											bookId + "", lastPid,
											adapter.getCount(), BookDirView.this);
								} else {
									DirManager.getInstance().requestDirs(
											-1,
											bookId + "",
											lastPid,
											lastPid + 12,
											BookDirView.this);
								}
							} else if (valueEnd <= 10) {
								if (lastPid - 12 < 0) {
									DirManager.getInstance().requestDirs(-1,
											bookId + "", 0, lastPid - 1,
											BookDirView.this);
								} else {
									DirManager.getInstance().requestDirs(
											-1,
											bookId + "",
											lastPid - 12,
											lastPid - 1, BookDirView.this);
								}
							}
						}
						if (adapter.getCount() != 0)
							setProgressLoadingHide();
					}
				}
			});
		}
	}

	/**
	 * Hides the tip only if the list is idle when this runs, so a scroll that restarts during the
	 * delay keeps it visible.
	 */
	private class DisapearThread implements Runnable {
		@Override
		public void run() {
			if (scrollState == SCROLL_STATE_IDLE) {
				dirTipDialog.setVisibility(INVISIBLE);
			}
		}
	}

	/**
	 * True while a scroll is in progress; onScroll reads it to choose between showing the tip and
	 * scheduling its hide.
	 */
	boolean visible;

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		visible = true;
		scrollState = state;
		// When scrolling stops, any pending hide is replaced with one delayed by time, and the
		// entries now on screen are requested.
		if (state == SCROLL_STATE_IDLE) {
			visible = false;
			lv.removeCallbacks(disapearThread);
			// 拖拽提示延时消失
			lv.postDelayed(disapearThread, time);
			requestHelper();
		} else {
			if (isShow) {
				dirTipDialog.setVisibility(VISIBLE);
			} else {
				lv.removeCallbacks(disapearThread);
				lv.postDelayed(disapearThread, time2);
			}

		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Does nothing unless the top row changed. A move of 8 or more rows since the previous
		// change counts as a fast scroll and shows the tip.
		if (firstVisibleItem != firVisible) {
			int diff = (firstVisibleItem - lastFirstVisibleItem);
			if (Math.abs(diff) >= 8) {
				isShow = true;
			} else {
				isShow = false;
			}
			lastFirstVisibleItem = firstVisibleItem;
			firVisible = firstVisibleItem;
			visibleCount = visibleItemCount;
			// The tip shows the entry at the top row's position rounded down to a multiple of 10,
			// mapped to an adapter index by subtracting one for the header. Example: firVisible 37
			// gives st 30, index 29, which for network entries is pid 30.
			int st = (firVisible / 10) * 10;
			DirectoryInfo dir = null;
			if (st > 0) {
				dir = adapter.getInfo(st - 1);
			} else {
				dir = adapter.getInfo(0);
			}
			if (dir != null) {
				int pid = dir.pid;
				showTextView.setText(pid + "");
			}
			if (visible) {
				if(isShow){
					dirTipDialog.setVisibility(VISIBLE);
				} else {
					lv.removeCallbacks(disapearThread);
					lv.postDelayed(disapearThread, time2);
				}
			} else {
				visible = false;
				lv.removeCallbacks(disapearThread);
				// 拖拽提示延时消失
				lv.postDelayed(disapearThread, time);
				if (scrollState == SCROLL_STATE_IDLE)
					requestHelper();
			}
		}
	}

	public void reView() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public interface OnDirClickListener {
		void onDirClick(String url);

	}
}
