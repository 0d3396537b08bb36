/*
 * A bookshelf title bar with a menu icon and a batch-mode header that sits over it. Tapping the
 * icon opens a popup with cloud-sync and batch-management entries. Choosing batch management
 * switches the BookShelfFragment into edit mode. The ShowingBatch flag, toggled by showBachTopView
 * and closeBachTopView, decides which taps are handled. Batch back and select-all taps go to the
 * registered IBookShelfTopViewListenser. setBookFragment must be called before the menu is opened,
 * because showPopMenu and the batch entry both use that fragment.
 */
package com.norrobex.bookshelf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrobex.fragment.BookFragmentActivity;
import com.norrobex.stat.NorroBexStat;
import com.norrobex.util.AnimationUtil;
import com.norrobex.util.Measurement;
import com.evrotia.zeroreader.R;

public class BookShelfTopView extends FrameLayout implements View.OnClickListener {
	private ImageView menu = null;
	private Context context;
	private IBookShelfTopViewListenser listenser = null;
	private RelativeLayout batchTop, batchBack;
	/**
	 * 批量操作里的全选布局控件
	 */
	private View batchSelectAll;
	/**
	 * 批量操作里面的全选按钮，可能改变背景显示。
	 */
	private View batchSelectAllView;
	/**
	 * True between showBachTopView and closeBachTopView; while set, menu-icon taps are ignored and
	 * only the batch back and select-all taps act.
	 */
	private boolean ShowingBatch = false;

	private TextView cloud, batch;
	private PopupWindow pop;
	private BookShelfFragment mbf;

	public void setBookFragment(BookShelfFragment bf) {
		mbf = bf;
	}

	/**
	 * Called by every constructor; it builds the popup once, and each later showPopMenu and
	 * dismiss reuses that same window.
	 */
	protected void init() {
		inflate(getContext(), R.layout.book_shelf_topview, this);
		menu = (ImageView) findViewById(R.id.bookshelf_menu);
		menu.setOnClickListener(this);
		batchTop = (RelativeLayout) findViewById(R.id.batch_top);
		batchBack = (RelativeLayout) findViewById(R.id.batch_back);
		batchBack.setOnClickListener(this);
		batchSelectAll = findViewById(R.id.batch_selectall);
		batchSelectAllView = findViewById(R.id.batch_selectall_view);
		batchSelectAll.setOnClickListener(this);
		View view = inflate(getContext(),
				R.layout.book_shelf_popupmenu, null);
		view.setFocusableInTouchMode(true);
        // Setting a background drawable lets outside touches dismiss the popup, and making it
        // focusable lets its content view receive the key events handled below.
        pop = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
        pop.setTouchable(true);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setBackgroundDrawable( new ColorDrawable());
		// AnimationStyle的使用
 		pop.setAnimationStyle(R.style.bookshelf_menu_popupAnimation);
 		
 		view.setFocusableInTouchMode(true);
 		// 菜单键抬起时关闭弹出菜单
 		view.setOnKeyListener(new OnKeyListener(){
 
 			@Override
 			public boolean onKey(View v, int keyCode, KeyEvent event) {
 				// Only a menu-key release while the popup is showing closes it and consumes the
 				// event; every other key returns false so normal handling continues.
 				if ((keyCode == KeyEvent.KEYCODE_MENU) && 
 						(event.getAction() == KeyEvent.ACTION_UP) &&
 						pop.isShowing()) {
 					pop.dismiss();
 					return true;
 				} else {
 					return false;
 				}
 			}
 			
 		});
		cloud = (TextView) view.findViewById(R.id.cloud);
		batch = (TextView) view.findViewById(R.id.batch);
		cloud.setOnClickListener(this);
		batch.setOnClickListener(this);
	}

	public BookShelfTopView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public BookShelfTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public BookShelfTopView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	@Override
	public void onClick(View v) {
		if (v == menu && !ShowingBatch) {
			NorroBexStat.countAction("shelf_menu_icon");
			showPopMenu();
		} else if (v == batchBack && ShowingBatch) {
			if (listenser != null)
				listenser.onBatchBackClick();
		} else if (v == batchSelectAll && ShowingBatch) {
			if (listenser != null)
				listenser.onBatchAllClick();
		} else if (v == cloud) {
			// The cast requires this view to be hosted by a BookFragmentActivity, or it throws
			// ClassCastException.
			BookShelfBussiness.getInstance().upLoadBookToCloud((BookFragmentActivity)getContext(), true);
			pop.dismiss();
			NorroBexStat.countAction("bs_syn");
			NorroBexStat.sendStaticInfo(context, "", "sync_bk_sf", "105", "", "");
		} else if (v == batch) {
			// Uses the fragment from setBookFragment, so that call must come first.
			mbf.resetPoint();
			mbf.setEdit(true);
			pop.dismiss();
			NorroBexStat.sendStaticInfo(context, "", "batch_man", "104", "", "");
			NorroBexStat.countAction("shelf_book_mgr");
		}
	}

	public void showBachTopView() {
		ShowingBatch = true;
		batchTop.setVisibility(View.VISIBLE);
		AnimationUtil.setBookShelfBatchTopOpenAnima(batchTop);
	}

	public void closeBachTopView() {
		// The flag is cleared before the animation so batch taps stop being handled at once.
		ShowingBatch = false;
		AnimationUtil.setBookShelfBatchTopCloseAnima(batchTop);
		batchTop.setVisibility(View.GONE);
	}

	public void closePopMenu() {
		pop.dismiss();
	}

	public void showPopMenu() {
		// With no books, the batch entry is drawn fainter and made unclickable, so onClick never
		// sees it.
		if (mbf.getBooksCount() == 0) {
			batch.setTextColor(0x55303030);
			batch.setClickable(false);
		} else {
			batch.setTextColor(0xFF303030);
			batch.setClickable(true);
		}
		// y is the icon's window y plus its bottom coordinate within its parent, and x is screen
		// width minus 100dp converted through Measurement.dip2px; the popup's top-left corner goes
		// there.
		int location[] = new int[2];
		menu.getLocationInWindow(location);
		int offy = location[1];
		offy = offy + menu.getBottom();
		int offx = (int) Measurement.screenWidth
                - Measurement.dip2px(getContext(), 100);
		pop.showAtLocation(menu, Gravity.NO_GRAVITY, offx, offy);
	}

	public void setBookShelfTopViewListenser(IBookShelfTopViewListenser ls) {
		listenser = ls;
	}

	/**
	 * Swaps only the select-all button's background; the selection itself is managed by the
	 * listener.
	 */
	public void setAllSelect(boolean isAll) {
		if (isAll) {
			batchSelectAllView
					.setBackgroundResource(R.drawable.bookshelf_bacth_seleced);
		} else {
			batchSelectAllView
					.setBackgroundResource(R.drawable.bookshelf_bacth_unselected);
		}
	}

	static public interface IBookShelfTopViewListenser {
		public void onBatchBackClick();

		public void onBatchAllClick();
	}
}
