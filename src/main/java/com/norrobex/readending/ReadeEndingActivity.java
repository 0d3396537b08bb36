/*
 * Shows the end-of-book screen. onCreate reads the intent to choose between an online book keyed
 * by id and a local book keyed by file name and type, then posts a cached Request through
 * RequestManager. The response callbacks may arrive off the main thread, so each one posts its
 * work to the handler before touching views: handleData fills the layout, finish hides the loading
 * view, and network or error callbacks show a toast. The static requests are shared with
 * LoadCacheNetBook and LoadCacheLocatBook, which post the same request only when isExistsCache
 * reports no cached copy. onDestroy detaches this instance from those requests.
 */
package com.norrobex.readending;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norrobex.BaseActivity;
import com.norrobex.fragment.RecomViewFactory;
import com.norrobex.net.IRequstListenser;
import com.norrobex.net.Request;
import com.norrobex.net.RequestManager;
import com.norrobex.protocol.control.IControl;
import com.norrobex.protocol.control.dataControl.DCRecList;
import com.norrobex.stat.NorroBexStat;
import com.norrobex.util.ToastUtil;
import com.norrobex.view.LoadingView;
import com.norrobex.view.TitleTopView;
import com.evrotia.zeroreader.R;

import java.net.URLEncoder;

public class ReadeEndingActivity extends BaseActivity implements
		View.OnClickListener, IRequstListenser {
	/**
	 * Boolean extra: true selects the online-book path in onCreate, and a missing or false value
	 * selects the local-file path.
	 */
	public static String INTENT_BOOKTYPE = "booktype";// 是否网络书
	/**
	 * String extra parsed with Integer.valueOf, read only when INTENT_BOOKTYPE is true.
	 */
	public static String INTENT_BOOKID = "bookid";// 如果是网络书,这里应该填写书id

	

	TitleTopView topView;
	LoadingView loading;
	Handler handler = new Handler();
	LinearLayout lay;
	RelativeLayout head;
	/**
	 * Static, so its url data and callback are shared by every instance and by LoadCacheNetBook,
	 * and they reflect whichever caller set them last.
	 */
	private static Request requestNet = new Request(55049);
	private static Request requestLocat = new Request(55049);
	/**
	 * Remembers which instance last attached itself to requestNet, so onDestroy clears the shared
	 * callback only when no newer instance has taken it over.
	 */
	private static IRequstListenser sNetCallBack;
	/**
	 * Keeps this instance's own local request, because the static requestLocat is replaced on
	 * every local load or preload.
	 */
	private Request mLocatRequest;
	/**
	 * Stays -1 for local books or when the id extra is empty, and that value is still passed to
	 * the stat call.
	 */
	private int mBookid = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.read_ending_layout);
		topView = (TitleTopView) findViewById(R.id.topview);
		loading = (LoadingView) findViewById(R.id.loading);
		lay = (LinearLayout) findViewById(R.id.lay);
		// Inflated once with no parent and added to lay only when a style-1 list arrives.
		head = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.read_ending_head, null);
		topView.setTitle(getResources().getString(R.string.readending_title));
		topView.getBack().setOnClickListener(this);
		if (getIntent().getBooleanExtra(INTENT_BOOKTYPE, false)) {// 从网络书进入
			String bookid = getIntent().getStringExtra(INTENT_BOOKID);
			// A missing or empty id skips loading entirely, and Integer.valueOf throws
			// NumberFormatException on non-numeric text.
			if (bookid != null && !bookid.equals("")) {
				mBookid = Integer.valueOf(bookid);
				LoadData_netBook(mBookid);
			}
		} else {// 从本地书进入
			String filetype = getIntent().getStringExtra("bktp");
			String filename = getIntent().getStringExtra("flname");
			// Missing extras become empty strings, so setUrlData always gets a non-null value.
			if (filetype == null)
				filetype = "";
			if (filename == null)
				filename = "";
			LoadData_Locat(filename, filetype);
		}
	}

	private void LoadData_netBook(int bookId) {
		requestNet.setUrlData("bookid", bookId);
		requestNet.setCache(true);
		requestNet.setRequestCallBack(this);
		// Records this instance as the owner of the shared request's callback, which onDestroy
		// checks.
		sNetCallBack = this;
		loading.setVisibility(View.VISIBLE);
		RequestManager.getInstance().PostRequest(requestNet);
	}

	private void LoadData_Locat(String filename, String filetype) {
		requestLocat = new Request(55049);
		requestLocat.setUrlData("bktp", filetype);
		requestLocat.setUrlData("flname", filename);
		requestLocat.setCache(true);
		requestLocat.setRequestCallBack(this);
		mLocatRequest = requestLocat;
		// Unlike the online path, this path never makes the loading view visible.
		RequestManager.getInstance().PostRequest(requestLocat);
	}

	public static void LoadCacheNetBook(String bookId) {
		requestNet.setUrlData("bookid", bookId);
		requestNet.setCache(true);

		// With caching on, the request is posted only when no cached copy exists, so a repeated
		// preload costs nothing.
		if (!requestNet.isExistsCache()) {
			RequestManager.getInstance().PostRequest(requestNet);
		}
	}

	public static void LoadCacheLocatBook(String filename, int filetype) {
		requestLocat = new Request(55049);
		requestLocat.setUrlData("bktp", filetype);
		// The file name is URL-encoded with the platform default charset before being set.
		requestLocat.setUrlData("flname", URLEncoder.encode(filename));
		requestLocat.setCache(true);
		if (!requestLocat.isExistsCache()) {
			RequestManager.getInstance().PostRequest(requestLocat);
		}
	}

	@Override
	protected void onDestroy() {
		// An older instance destroyed after a newer one has attached leaves the newer callback in
		// place.
		if (sNetCallBack == this) {
			requestNet.setRequestCallBack(null);
			sNetCallBack = null;
		}
		if (mLocatRequest != null) {
			mLocatRequest.setRequestCallBack(null);
		}
		super.onDestroy();
	}

	@Override
	public int getFunid() {
		return 55049;
	}

	@Override
	public String getUserDeepData() {
		return NorroBexStat.getDeepReadEndData(mBookid);
	}

	@Override
	public void onClick(View v) {
		// The back button is the only view given this listener, so any click closes the screen.
		finish();
	}

	@Override
	public boolean isRecycle() {
		return false;
	}

	@Override
	public void notNetConnection(Request request) {
		// The Handler was created with the activity on the main thread, so the toast runs on the
		// UI thread.
		handler.post(new Runnable() {

			@Override
			public void run() {
				ToastUtil.showShort(ReadeEndingActivity.this, "网络异常");
			}
		});
	}

	@Override
	public void error(Request request) {
		notNetConnection(request);
	}

	@Override
	public void handleData(Request request, final IControl control) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Only controls of type 20009 are handled, after a cast to DCRecList; anything
				// else is ignored.
				if (control != null && control.getType() == 20009) {
					DCRecList dcreclist = (DCRecList) control;
					// Style 1 clears the layout and shows only the head. Every other style appends
					// a built view, so several responses stack their views in arrival order.
					if (1 == dcreclist.getStyle()) {
						lay.removeAllViews();
						if (head != null) {
							lay.addView(head);
						}
					} else {
						RecomViewFactory rvf = RecomViewFactory.getInstance();
						View v = rvf.buildViewByDCRecList(
								ReadeEndingActivity.this, dcreclist);
						if (v != null) {
							lay.addView(v);
						}
					}
				}
			}
		});
	}

	@Override
	public void finish(Request request) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Runs after success or failure alike, so the loading view never stays up.
				loading.setVisibility(View.GONE);
			}
		});
	}
}
