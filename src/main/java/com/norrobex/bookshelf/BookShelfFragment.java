/*
 * Builds and drives the bookshelf screen: a draggable grid of the user's books with a trailing
 * "more" item, a banner, a top bar and a batch-delete bottom bar. Building the view wires the
 * adapter and drag callbacks and starts a paged download of the account's online books. Each page
 * goes to BookShelfBussiness and the next page is requested until the total is reached; then the
 * shelf reloads and newest-chapter ids are requested. Replies arrive through handleData, and
 * adapter updates are posted to the UI thread. Edit mode must be switched only through setEdit so
 * the footer, drag flag, top bar and adapter stay in step.
 */
package com.norrobex.bookshelf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.norrobex.GlobalVar;
import com.norrobex.database.SQLiteBooksDatabase;
import com.norrobex.fragment.BaseFragment;
import com.norrobex.fragment.BookFragmentActivity;
import com.norrobex.net.IRequstListenser;
import com.norrobex.net.Request;
import com.norrobex.net.RequestManager;
import com.norrobex.protocol.control.IControl;
import com.norrobex.protocol.control.dataControl.DCBookBagList;
import com.norrobex.protocol.control.dataControl.DCNewestList;
import com.norrobex.protocol.data.NewestInfo;
import com.norrobex.stat.NorroBexStat;
import com.norrobex.util.AnimationUtil;
import com.norrobex.util.Measurement;
import com.norrobex.view.draggridview.widget.DragController;
import com.norrobex.view.draggridview.widget.SuperGridView;
import com.evrotia.zeroreader.R;

import java.io.File;
import java.util.List;

public class BookShelfFragment extends BaseFragment implements IRequstListenser, BookShelfTopView.IBookShelfTopViewListenser, SuperGridView.OnDragListener, ISelectCountChangeListioner, View.OnClickListener{
	private BookshelfAdapter adapter = null;
	private BookShelfBannerView bsBanner = null;
	private BookFragmentActivity activity;
	/**
	 * Trailing grid item that opens the recommendation dialog; it is hidden, but keeps its space,
	 * while editing.
	 */
	public View bsLastItem = null;
	private LinearLayout footer = null;
	private AbsListView.LayoutParams footLP = null;
	public BookShelfTopView topview = null;
	protected boolean allowSlide = true;
	/**
	 * Chooses which statistics event deleStatic sends; setEdit switches it between the two styles.
	 */
	private int style = STYLE_LONG_DEL;
	boolean isFirst = false;
	/**
	 * Account number for which online books were last requested; null means none yet, or a failed
	 * request that may be retried.
	 */
	private String hasRequestGGNum = null;
	/**
	 * Becomes true once a newest-chapter reply has arrived, which suppresses later chapter
	 * requests unless uploads are pending.
	 */
	private boolean hasRequestNewChapter= false;
	private SuperGridView gridView;
	/** Deletion started by a long press on a single book. */
	public static final int STYLE_LONG_DEL = 1;
	/** Deletion from the batch management mode. */
	public static final int STYLE_MANAGER_DEL = 2;
	
	private DeleteDialog bacthDelDialog = null;
	private View batchBottomView ;
	private Button batchDelete;
	private Button batchCancel;
	
	/**
	 * onCreateView runs before activity is assigned, so code reached from it during construction
	 * relies on the context argument; the listeners that read activity run only later, on click.
	 */
	public BookShelfFragment(BookFragmentActivity context, ViewGroup container){
		super(context,container);
		mLayout = this.onCreateView(context);
		activity = context;
		container.addView(mLayout);
	}
	
	/**
	 * Inflates and wires the whole screen, then calls startRequestNetBooks, so a book request can
	 * already be in flight when construction ends.
	 */
	protected View onCreateView(Activity context){
		super.onCreateView(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.book_shelf, null,false);
		topview = (BookShelfTopView)v.findViewById(R.id.topview);
		topview.setBookFragment(this);
		topview.setBookShelfTopViewListenser(BookShelfFragment.this);
		
		gridView = (SuperGridView) v.findViewById(R.id.dragGridView);		
		
		batchBottomView = v.findViewById(R.id.bookshelf_batch_bottom);
		batchDelete= (Button) batchBottomView.findViewById(R.id.batch_delete);
		batchCancel =  (Button) batchBottomView.findViewById(R.id.batch_cancel);
		batchCancel.setOnClickListener(this);
		batchDelete.setOnClickListener(this);
		
		// 480x854 screens use a separate layout for the last shelf item
		if( Measurement.screenWidth==480 && Measurement.screenHeight==854){
			bsLastItem = inflater.inflate(R.layout.bookshelf_last_item_two, null,false);
		}else{
			bsLastItem = inflater.inflate(R.layout.bookshelf_last_item, null,false);
		}
		
		// Tapping the trailing item records two statistics and opens a fresh recommendation dialog
		// each time.
		bsLastItem.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				NorroBexStat.countAction("shelf_more");
				NorroBexStat.sendStaticInfo(activity, "", "add_bk","103" ,"" ,"");
				final BookShelfRecomDialog dialog = new BookShelfRecomDialog(context);
				dialog.show();
			}
		});
		
		FrameLayout banerLayout = (FrameLayout)v.findViewById(R.id.bookshelf_banner);
		bsBanner=new BookShelfBannerView(context,null,this);		
		banerLayout.addView(bsBanner);
		
		gridView.addFooterItem(bsLastItem);
		// The adapter also serves as the grid's scroll and item-click listener, and it reports
		// selection changes back through onSelectAll, onSelectNone and onSelectOnes.
		adapter = new BookshelfAdapter(context, gridView);    
		adapter.setSelectListioner(this);
		gridView.setOnScrollListener(adapter);    
        gridView.setOnItemClickListener(adapter);   
        gridView.setOnItemClickListener(adapter);
		gridView.setAdapter(adapter);	
		gridView.setDuration(180);
		gridView.setStartScale(1.2f);
		gridView.setAbsorbedScale(0.3f);
		// The drag image is copied from the view's drawing cache before the cache is destroyed, so
		// the returned bitmap stays valid.
		gridView.setDragController(new DragController() {
			@Override
			public Bitmap setDragView(View tagView) {
				tagView.setDrawingCacheEnabled(true);
	            Bitmap bitmap = Bitmap.createBitmap(tagView.getDrawingCache());
	            tagView.destroyDrawingCache();
				return bitmap;
			}
		});
		gridView.setDeleteResource(R.drawable.bookshelf_delete);
		gridView.setOnDragListener(this);
		startRequestNetBooks();
		return v;
	}
	
	public boolean isGridViewDraging(){
		if(gridView!=null){
			return gridView.isDragging();
		}
		return false;
	}
	
	public int  getBooksCount()
	{
		return adapter.getCount();
	}
	
	/**
	 * Reloads the shelf books and requests covers, newest chapters and the banner.
	 */
	private void LoadData() {
		// Nothing is reloaded while editing, so the selection held in the adapter's books is left
		// as it is.
		if(!isEditing()){
			// reLoadBooksByType returns the id string that the newest-chapter request posts.
			String bookids = BookShelfBussiness.getInstance().reLoadBooksByType(GlobalVar.bsShowType);
			 
			adapter.LoadBooks(BookShelfBussiness.getInstance().getAllBooks());
			GetImgUrBusiness getImg = new GetImgUrBusiness(adapter.getBooks(), adapter, activity);
			getImg.start();
			requestNewChapters(bookids);
			bsBanner.requestBanner();
			BookShelfAddItemManager.getInstance();
		}
		
	}
	
	public void LoadFragment(){
		super.LoadFragment();
		LoadData();
	}
	
	
	/**
	 * Requests the user's online books once per account, if they still need downloading.
	 */
	public void startRequestNetBooks(){
		// A request is sent only for a non-empty account number that differs from the last one
		// requested, and only while the download flag is set. After a failure notNetConnection
		// clears hasRequestGGNum, so the same account qualifies again on the next call.
		if((hasRequestGGNum==null || !hasRequestGGNum.equals(GlobalVar.getGGNum())) && GlobalVar.getGGNum()!=null &&  GlobalVar.getGGNum().length()!=0 && BookShelfBussiness.isNeedDownloadNetBooks()){
			// Recorded before sending, so repeated calls for the same account do not send the
			// first page twice.
			hasRequestGGNum = GlobalVar.getGGNum();
			requestBooks(1);
		}
	}

	/**
	 * Requests one page of the user's online books.
	 * @param pn page number
	 */
	protected void requestBooks(int pn) {
		// Each page comes back through handleData as a DCBookBagList.
		Request request = new Request(4458);
		request.setPostData("pn", pn + "");
		request.setRequestCallBack(this);
		RequestManager.getInstance().PostRequest(request);
	}

	public boolean isRecycle() {
		return false;
	}

	public void notNetConnection(Request req) {
		// Only a failed book request resets state; a failed chapter request changes nothing here.
		if (req.funId() == 4458) {
			// allow the book request to be retried
			hasRequestGGNum = null;
		}
	}

	public void error(Request arg0) {
		// Errors are handled the same way as a missing connection.
		notNetConnection(arg0);
	}

	public void finish(Request arg0) {
		
	}

	public void handleData(Request request, IControl control) {
		if (control != null) {
			if (control instanceof DCBookBagList) {
				handleBookBagList(control);
			}else if(control instanceof DCNewestList){
				// Set before updating, so later requestNewChapters calls are skipped unless
				// uploads are pending.
				hasRequestNewChapter = true;
				updateNewestShow((DCNewestList)control);
			}
		}
	}

	private void handleBookBagList(final IControl control) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DCBookBagList bookBagList = ((DCBookBagList)control);
				BookShelfBussiness.getInstance().handleBookBagData(bookBagList.getBookBagList());
				
				// Pages are fetched one after another: with current page 1 and total 3, page 2 is
				// requested, then page 3; only the reply for page 3 reaches the reload branch.
				int currentPage = bookBagList.getCurrentpage();
				if (currentPage < bookBagList.getTotalpage()) {
					requestBooks(currentPage + 1);
				} else {
					String bookids = BookShelfBussiness.getInstance().reLoadBooksByType(GlobalVar.bsShowType);
					
					// Cleared only after the last page, so startRequestNetBooks does not start the
					// download again.
					BookShelfBussiness.setIsNeedDownloadNetBooks(false);
					List<BookShelfItem> books = BookShelfBussiness.getInstance().getAllBooks();
					adapter.LoadBooks(books);
					// Reset so the chapter request below is sent even if an earlier reply already
					// set the flag.
					hasRequestNewChapter = false;
					requestNewChapters(bookids);
				}
			}
		});
	}
	
	protected void requestNewChapters(String bookids){
		// Sent when no reply has arrived yet, or when deleted online books have set the upload
		// flag.
		if(!hasRequestNewChapter || BookShelfBussiness.isNeedUploadNetBooks()){
			Request reqsNewChapters = new Request(4456);
			reqsNewChapters.setPostData("bookids", bookids);
			reqsNewChapters.setRequestCallBack(this);
			reqsNewChapters.postItSelf();
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
               // Back leaves edit mode and consumes the key; in any other state it returns false
               // so the caller handles it.
               if (adapter!=null && adapter.isEdit()) {
            	   setEdit(false);
            	   ret = true;
               }
               break;
        }
        return ret;
	}
	
	public int getFunid() {
	    return -88;
	}
	
	/**
	 * Switches the batch edit mode on or off.
	 * @param isedit true to enter edit mode
	 */
	public void setEdit(boolean isedit) {
		if (adapter != null) {
			// Only a real change of state rebuilds the views; calling with the current state only
			// passes the flag to the adapter again.
			if (isedit && !adapter.isEdit()) {
				style = STYLE_MANAGER_DEL;
				topview.showBachTopView();
				gridView.setDragable(false);
				
				// blank footer shown while editing
				footer = new LinearLayout(activity);
				// The 48dp layout params are made once and reused, while a new footer view is
				// created on each entry.
				if(footLP == null){
					footLP = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Measurement.dip2px(activity, 48));
				}
				footer.setLayoutParams(footLP);
				gridView.addFooterView(footer);
				
				bsLastItem.setVisibility(View.INVISIBLE);
			}else if(!isedit && adapter.isEdit()){
				style = STYLE_LONG_DEL;
				topview.closeBachTopView();
				gridView.setDragable(true);
				
				// The footer reference is dropped on exit, so the next entry adds a new footer
				// instead of adding the same view twice.
				if(footer != null){
					gridView.removeFooterView(footer);
					footer = null;
				}
				bsLastItem.setVisibility(View.VISIBLE);
			}
			adapter.setEdit(isedit);
		}
	}
	
	public void resetPoint(){
		if(gridView != null){
			gridView.resetPoint();
		}
	}

	public boolean isEditing() {
		if (adapter != null) {
			return adapter.isEdit();
		}
		return false;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean ret = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			// The menu key is always consumed, even in edit mode where no popup is shown.
			if (!isEditing()) {
				topview.showPopMenu();
			}
			ret = true;
			break;
		}
		return ret;
	}

	/**
	 * Stores newer chapter ids from the server and refreshes the shelf.
	 * @param newestList
	 */
	private void updateNewestShow(DCNewestList newestList){
		// Runs on the callback's thread; only the adapter reload is posted to the UI thread.
		List<NewestInfo> newestInfos = newestList.getNewestList();
		BookShelfBussiness.getInstance().reLoadBooksByType(GlobalVar.bsShowType);
		List<BookShelfItem> books = BookShelfBussiness.getInstance().getAllBooks();
		for (NewestInfo newestInfo : newestInfos) {
			for (BookShelfItem bookShelfItem : books) {
				// Only a higher chapter id is stored, in memory and in the database. For example,
				// a book stored at chapter 40 with server value 45 becomes 45, while a server
				// value of 40 leaves it unchanged. The break stops at the first book it updates.
				if (bookShelfItem.getBookId()==newestInfo.getBookID() && bookShelfItem.getNewesetChapter()<newestInfo.getMenuID()) {
					bookShelfItem.setNewesetChapter(newestInfo.getMenuID());
					SQLiteBooksDatabase.getInstance().updateNewestChapterByBookId(newestInfo.getBookID()+"", newestInfo.getMenuID());
					break;
				}
			}
		}
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The list is read again on the UI thread, so it reflects the chapter updates made
				// above.
				List<BookShelfItem> books = BookShelfBussiness.getInstance().getAllBooks();
				adapter.LoadBooks(books);
			}
		});
	}

	@Override
	public void onMerge(int position, int toPoaition) {
		
	}
	
	private void deleteSelectedBook(BookShelfItem bookItem, boolean bDelFile){
		int bookid = bookItem.getBookId();
		// The database row is removed by primary key for every book; files are removed only when
		// bDelFile is true.
		SQLiteBooksDatabase.getInstance().deleteBook(bookItem.getPrimaryKey());
		boolean isNetBook = bookItem.isNetBook();
		if (isNetBook) {
			// Deleting an online book sets the upload flag, which also lets requestNewChapters
			// send again.
			BookShelfBussiness.getInstance().setIsNeedUploadNetBooks(true);
		}
		if (bDelFile) {
			if (isNetBook) {
				BookShelfBussiness.getInstance().deleteNetBookFile(activity, bookid);
			} else {
				String path = bookItem.getPath();
				// A null or empty path deletes no file, and the result of delete is ignored.
				if (path != null && !path.equals("")) {
					File file = new File(path);
					file.delete();
				}
			}
		}
	}

	public void onBatchBackClick() {
		setEdit(false);
	}

	@Override
	public void onBatchAllClick() {
		if(adapter!=null){
			adapter.selecAll();
		}
	}

	@Override
	public void onSelectAll() {
		topview.setAllSelect(true);
		
		batchDelete.setText("\u5220\u9664(\u5168\u90e8)");		
		// The bottom bar opens with its animation only when it was hidden, so repeated calls do
		// not replay the animation.
		if(batchBottomView.getVisibility()!=View.VISIBLE){
			batchBottomView.setVisibility(View.VISIBLE);
			AnimationUtil.setBookShelfBatchBottomOpenAnima(batchBottomView);
		}
		
	}

	@Override
	public void onSelectNone() {
		topview.setAllSelect(false);
		
		batchDelete.setText("\u5220\u9664");
		if(batchBottomView.getVisibility()==View.VISIBLE){
			// The close animation starts before the bar is set to GONE.
			AnimationUtil.setBookShelfBatchBottomCloseAnima(batchBottomView);
			batchBottomView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onSelectOnes(int count) {
		topview.setAllSelect(false);
		// The label carries the selected count, for example "(3)" when three books are selected.
		batchDelete.setText("\u5220\u9664" + "(" + count +")");
		if(batchBottomView.getVisibility()!=View.VISIBLE){
			batchBottomView.setVisibility(View.VISIBLE);
			AnimationUtil.setBookShelfBatchBottomOpenAnima(batchBottomView);
		}
	}

	DeleteDialog deleteDialog=null;

	private void deleStatic(String bookid){
		if (style == STYLE_LONG_DEL) {
			NorroBexStat.sendStaticInfo(mActivity, bookid, "del_bu", "108", "", "");
		} else if (style == STYLE_MANAGER_DEL) {
			NorroBexStat.sendStaticInfo(mActivity, bookid, "batch_del", "107", "", "");
		}
	}

	@Override
	public void onClick(View v) {
		
		if(v == batchDelete){
			// The dialog is created once and reused. Its OK handler reads the adapter's books at
			// click time, so each press deletes whatever is selected then.
			if (bacthDelDialog == null) {
				bacthDelDialog = new DeleteDialog(activity, null,"\u786e\u5b9a"){
					@Override
					protected void onOKClick(boolean isSelect) {
						super.onOKClick(isSelect);
						// The adapter list is reloaded only after the loop, so the iteration is
						// never disturbed by the deletions.
						for (BookShelfItem item : adapter.getBooks()) {
							if (item.isSelect()) {
								// The dialog's checkbox value decides whether each selected book's
								// file is deleted as well.
								deleteSelectedBook(item,isSelect);
								deleStatic(item.getBookId()+"");
							}
						}
						BookShelfBussiness.getInstance().reLoadBooksByType(GlobalVar.bsShowType);
						adapter.LoadBooks(BookShelfBussiness.getInstance().getAllBooks());
						setEdit(false);
					}
					@Override
					public void onCancelClick() {
						super.onCancelClick();
					}};
			}
			bacthDelDialog.show();
			
		}else if(v == batchCancel){
			setEdit(false);
		}
	}
	
	
	@Override
	public void onDelete(final int position, int fristWrappedAdapterItemPosition, final SuperGridView.DeleteAnimator deleteAnimator) {
		// The grid position includes the items placed before the books, so it is shifted to a book
		// index: with the first wrapped position at 3, position 5 maps to book 2.
		final BookShelfItem bookItem = adapter.getBooks().get(position - gridView.getFristWrappedAdapterItemPosition());
		deleteDialog = new DeleteDialog(activity, "\u53d6\u6d88", "\u786e\u5b9a"){
			@Override
			protected void onOKClick(boolean isSelect) {
				super.onOKClick(isSelect);
				// On API level 11 and below the item is removed without animation.
				if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB){
					deleteAnimator.deleteWithoutAnimation();
				}else{
					deleteAnimator.delete();
				}
				deleteSelectedBook(bookItem, isSelect);
				BookShelfBussiness.getInstance().reLoadBooksByType(GlobalVar.bsShowType);
				adapter.LoadBooks(BookShelfBussiness.getInstance().getAllBooks());
				deleStatic(bookItem.getBookId() + "");
			}
			@Override
			protected void onCancelClick() {
				super.onCancelClick();
				deleteAnimator.cancel();
			}};
		// Touching outside the dialog counts as cancel, so the drag's delete animator is cancelled
		// and not left pending.
		deleteDialog.setClickOverIsCancel(true);
		deleteDialog.show();
		
	}


}
