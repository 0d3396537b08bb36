/*
 * Builds the recommendation page: it posts a request for a function id, and each rec list in the
 * response becomes a row view appended to a vertical layout. handleData and finish post their work
 * to a Handler, so the view changes happen on that handler's thread and in the order they were
 * called. A style-9 list moves all current rows into a pool, and getRecView takes a view from that
 * pool by item type before asking the factory for a new one. The static handleRecInfoHerf turns a
 * clicked RecInfo into an Intent by its type, then either starts the activity or returns the
 * Intent for push use. need2Parser skips parsing when the new bytes match the cached file.
 */
package com.norrobex.recom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.norrobex.IBookActivityBase;
import com.norrobex.activity.BookFirstActivity;
import com.norrobex.activity.BookListActivity;
import com.norrobex.category.BooktCategoryActivity;
import com.norrobex.datalistcontext.IOnClickRequest;
import com.norrobex.fragment.BaseFragment;
import com.norrobex.fragment.RecomViewFactory;
import com.norrobex.introduction.BookIntroductionActivity;
import com.norrobex.net.IRequstListenserExt;
import com.norrobex.net.Request;
import com.norrobex.net.RequestManager;
import com.norrobex.protocol.ProtocolPageTool;
import com.norrobex.protocol.control.IControl;
import com.norrobex.protocol.control.dataControl.DCRecList;
import com.norrobex.protocol.data.RecInfo;
import com.norrobex.search.SearchBookActivity;
import com.norrobex.search.SearchBookListActivity;
import com.norrobex.special.BookSpecialActivity;
import com.norrobex.stat.Static;
import com.norrobex.util.LogExt;
import com.norrobex.util.PageBussinessTool;
import com.norrobex.util.WriteStream;
import com.norrobex.view.LoadingView;
import com.norrobex.view.NetFailShowView;
import com.norrobex.view.TopView;
import com.evrotia.zeroreader.R;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BookRecomFragment extends BaseFragment implements
		IRequstListenserExt, AdapterView.OnItemClickListener, IOnClickRequest {
	
	private LinearLayout lay;

	private Handler handler = new Handler();

	private NetFailShowView netfailView = null;
	
	private LoadingView loadingView = null;
	
	private List<IBookRecomItemView> bookRecomItemViewRecyle = new ArrayList<IBookRecomItemView>();
	
	/**
	 * Function id used by retries; 5501 is also the id loadData falls back to when given 0.
	 */
	private int curFunid = 5501;
	
	/**
	 * Set by loadData and cleared by finish, so at most one request is in flight; loadData calls
	 * made in between are dropped.
	 */
	private boolean isrequesting = false; 
	
	private boolean hideTopView;
	
	public BookRecomFragment(Activity c, ViewGroup container){
		super(c, container);
		setContView(c, container);
	}
	
	public BookRecomFragment(Activity c, ViewGroup container, boolean hideTopView){
		super(c, container);
		// Must be set before setContView, because onCreateView reads it to hide the top bar; the
		// other constructor leaves it false.
		this.hideTopView = hideTopView;
		setContView(c, container);
	}
	
	private void setContView(Activity activity , ViewGroup container) {
		mLayout = onCreateView(activity);
		container.addView(mLayout);
	}

	@Override
	protected View onCreateView(Activity activity) {
		super.onCreateView(activity);
		View v = LayoutInflater.from(activity).inflate(R.layout.book_recom, null, false);
		netfailView = (NetFailShowView)v.findViewById(R.id.netFailView);
		// A retry goes through onRequestClick and so reloads curFunid.
		netfailView.setOnTryAgainClickListener(new NetFailShowView.OnTryAgainClickListener() {
			
			@Override
			public void tryAgainClickListener(View v) {
				BookRecomFragment.this.onRequestClick(v);
				
			}
		});
		loadingView = (LoadingView)v.findViewById(R.id.loading);
		lay = (LinearLayout)v.findViewById(R.id.lay);
		
		TopView tv = (TopView)v.findViewById(R.id.topview);
		tv.setTitle(TopView.TOPTITLE_TYPE_RECOM);
		
		if (hideTopView) {
			tv.setVisibility(View.GONE);
		}
		return v;
	}

	@Override
	public void LoadFragment() {
		super.LoadFragment();
		LogExt.e("首页", "LoadFragment");
		LoadFragment(5501);
	}

	@Override
	public void LoadFragment(int funid) {
		LogExt.e("首页", "LoadFragment(int)");
		netfailView.setVisibility(View.GONE);
		
		// An empty layout means nothing is shown yet, so the spinner appears; otherwise the
		// existing rows stay and only retry their pending images while new data loads.
		if (lay.getChildCount() == 0) {
			loadingView.setVisibility(View.VISIBLE);
		} else {
			for (int i = 0; i < lay.getChildCount() ; i++) {
				View v = lay.getChildAt(i);
				if (v instanceof IBookRecomItemView) {
					((IBookRecomItemView)v).RefreshImg();
				}
			}
		}
		loadData(funid);
	}
	
	protected void loadData(int fid) {
		if (isrequesting == false) {
			isrequesting = true;
			LogExt.e("首页", "loadData(int)");
			LogExt.e("首页", "=================ing=================");
			Request request;
			// A funid of 0 falls back to 5501.
			if (fid != 0) {
			    request = new Request(fid);
			} else {
				request = new Request(5501);
			}
			request.setCache(true);
			request.setRequestCallBack(this);
			LogExt.e("首页", "Post");
			RequestManager.getInstance().PostRequest(request);
		}	
	}
	
	@Override
	public boolean isRecycle(){
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back while loading only hides the spinner and consumes the key; the request itself keeps
		// running.
		if (keyCode == KeyEvent.KEYCODE_BACK &&
				loadingView.getVisibility() == View.VISIBLE) {
			loadingView.setVisibility(View.GONE);
			ret = true;
		}
		return ret;
	}

	@Override
	public void notNetConnection(Request request) {
		LogExt.e("首页", "notNetConnection");
		
	}

	@Override
	public void error(Request request) {
		LogExt.e("首页", "error");
		// Errors are handled like a lost connection, which only logs here; the visible result is
		// left to finish.
		notNetConnection(request);
	}

	@Override
	public void handleData(final Request request, final IControl control) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (control != null) {
					LogExt.e("首页", "handleData有数据");
					// Only controls of type 20009 are cast to DCRecList; any other type is
					// ignored.
					if (control.getType() == 20009) {
						DCRecList recList = (DCRecList)control;
						
						//style为9时回收已有的view
						if (recList.getStyle() == 9) {
							recyleRecomView();
						}
						View v = getRecView((DCRecList) control); 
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
		// Cleared at once on the caller's thread, so a new loadData can start before the posted UI
		// update runs.
		isrequesting = false;
		LogExt.e("首页", "=================end=================");
		handler.post(new Runnable() {
			@Override
			public void run() {
				LogExt.e("首页", "finish");
				// This runs after the runnables handleData posted earlier, so rows added by this
				// response are counted; zero rows shows the failure view.
				if (lay.getChildCount() == 0) {
					LogExt.e("首页", "finish==0");
					lay.setVisibility(View.GONE);
					netfailView.setVisibility(View.VISIBLE);
					loadingView.setVisibility(View.GONE);
				} else {
					LogExt.e("首页", "finish==else");
					lay.setVisibility(View.VISIBLE);
					loadingView.setVisibility(View.GONE);
					netfailView.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View itemView, int postion, long l) {
		// The adapter must return a RecInfo from getItem, and the view's tag, if set, must be an
		// Integer stat key; untagged views use 0.
		RecInfo recInfo = (RecInfo) adapterView.getAdapter().getItem(postion);
		int statKey = 0;
		if (adapterView.getTag() != null) {
			statKey = (Integer) adapterView.getTag();
		}
		Static static1 = new Static();
		static1.setTabId("" + statKey);
		BookRecomFragment.handleRecInfoHerf(mActivity, recInfo, static1, false);
	}
	
	/**
	 * Returns the built Intent only when isPushService is true; otherwise it starts the activity
	 * itself and returns null. A null recInfo and types 2, 4 and 10 return null and do nothing.
	 */
	public static Intent handleRecInfoHerf(Context context, RecInfo recInfo, Static statKey, boolean isPushService) {
		if (recInfo == null) {
			return null;
		}
		int type = recInfo.getrType();
		LogExt.d("handleRecInfoHerf", "type:" + type);
		Intent i;
		if (type == 1) {
			//书籍介绍页面
			i = new Intent(context, BookIntroductionActivity.class);
			i.putExtra("BOOKINFO_KEY", recInfo);
			i.putExtra("tabid", statKey.getTabId());
			i.putExtra("bookid", recInfo.getId());
			if(isPushService)
				return i;
			context.startActivity(i);
		} else if(type == 2 || type == 4){
			return null;
		} else if (type==7) {
			LogExt.e("列表", "type");
			// Type 7 reads funid, pn, tp and styleid from the href's query and passes them on to
			// the book list.
			int funid = PageBussinessTool.getIntValueFromUrl(recInfo.getHref(), "funid");
			String pn = PageBussinessTool.getUrlValueFromUrl(recInfo.getHref(), "pn");
			String tp =  PageBussinessTool.getUrlValueFromUrl(recInfo.getHref(), "tp");
			String styleid =  PageBussinessTool.getUrlValueFromUrl(recInfo.getHref(), "styleid");
			LogExt.d("列表==>styleid", styleid);
			i = new Intent(context, BookListActivity.class);
			i.putExtra("funid", funid);
			i.putExtra("pn", pn);
			i.putExtra("name", recInfo.getName());
			i.putExtra("tp", tp);
			i.putExtra("styleid", styleid);
			LogExt.e("列表", "startActivity");
			if(isPushService)
				return i;
			context.startActivity(i);
		} else if (type == 6) {
			//搜索页面
			i = new Intent(context, SearchBookActivity.class);
			// Types 6 and 8 open the same search screen and differ only in search_st, 2 against 1.
			i.putExtra("search_st", 2);
			i.putExtra("search_key_word", recInfo.getName());
			if(isPushService)
				return i;
			context.startActivity(i);
		} else if (type == 8) {
			//搜索页面
			i = new Intent(context, SearchBookActivity.class);
			i.putExtra("search_st", 1);
			i.putExtra("search_key_word", recInfo.getName());
			if(isPushService)
				return i;
			context.startActivity(i);
		} else if (type == 9 ) {
			//列表页面--id带入参数
			int funid = PageBussinessTool.getIntValueFromUrl(recInfo.getHref(), "funid");
			i = new Intent(context, BookListActivity.class);
			i.putExtra("funid", funid);
			i.putExtra("id", recInfo.getId());
			if(isPushService)
				return i;
			context.startActivity(i);
		} else if (type == 10) {
			return null;
		} else if (type == 11) {
			//书籍专题
			i = new Intent();
			i.putExtra("reinfo", recInfo);
			i.setClass(context, BookSpecialActivity.class);
			if(isPushService){
				// Only the push path of type 11 adds is_cache set to false; type 12 is otherwise
				// the same.
				i.putExtra("is_cache", false);
				return i;
			}
			context.startActivity(i);
		} else if (type == 12) {
			i = new Intent();
			i.putExtra("reinfo", recInfo);
			i.setClass(context, BookSpecialActivity.class);
			if(isPushService)
				return i;
			context.startActivity(i);
		} else if (type == 13) {
			int funid = PageBussinessTool.getIntValueFromUrl(recInfo.getHref(), "funid");
			i = new Intent(context, SearchBookListActivity.class);
			i.putExtra("funid", funid);
			i.putExtra("st", recInfo.getSt());
			// A null book name is sent as an empty string.
			i.putExtra("bookname", recInfo.getBookName() == null ? "" : recInfo.getBookName());
			i.putExtra("funid", funid);
			if(isPushService)
				return i;
			context.startActivity(i);
		} else if (type == 14) {
			i = new Intent(context, BookFirstActivity.class);
			i.putExtra("title", recInfo.getName());
			// The href may carry another link under the key href; when that value is empty, the
			// outer href itself is read for funid.
			String href = PageBussinessTool.getCodeValueFromUrl(recInfo.getHref(), "href");
			if (TextUtils.isEmpty(href)) 
				href = recInfo.getHref();
			int funid = PageBussinessTool.getIntValueFromUrl(href, "funid");
			
			i.putExtra("funid", funid);
			i.putExtra("tab", 2);
			if(isPushService)
				return i;
			context.startActivity(i);
		} else if (type == 15) {//分类
			i = new Intent(context, BooktCategoryActivity.class);
			i.putExtra("category_title", recInfo.getName());
			if(isPushService)
				return i;
			context.startActivity(i);
		} else {
			// Any other type is run as a server order from its href, unless the funid is 4481,
			// 4485 or 4454, which are skipped. The context must implement IBookActivityBase here.
			String href = recInfo.getHref();
			int funid = PageBussinessTool.getIntValueFromUrl(href, "funid");
			if (funid == 4481 || funid == 4485 || funid == 4454) {
				
			} else {
				ProtocolPageTool.handleServerOrder((IBookActivityBase)context, null, href, 0, statKey);
			}
			return null;
		}
		return null;
	}
	
	protected void recyleRecomView() {
		LogExt.e("首页", "recyleRecomView");
		for(int i = 0; i < lay.getChildCount() ; i++) {
			// Every child must implement IBookRecomItemView, or the cast fails.
			IBookRecomItemView iv = (IBookRecomItemView)lay.getChildAt(i);
			bookRecomItemViewRecyle.add(iv);
		}
		//清除所有的view
		lay.removeAllViews();
	}
	
	protected View getRecView(DCRecList dc) {
		View v = null;
		// The first pooled view whose item type equals the list's style is reused; for example, a
		// style-1 list picks up a pooled banner view, whose getItemType is 1.
		for (int i = 0; i < bookRecomItemViewRecyle.size(); i++) {
			IBookRecomItemView iv = bookRecomItemViewRecyle.get(i);
			LogExt.e("首页", "getRecView：stye" + dc.getStyle());
			if (iv.getItemType() == dc.getStyle()) {
				v = (View)iv;
				break;
			}
		}
		
		if (v == null) {
			v = RecomViewFactory.getInstance().buildViewByDCRecList(mActivity, dc);
		} else {
			//复用回收的view
			((IBookRecomItemView)v).setData(dc);
			bookRecomItemViewRecyle.remove(v);
		}
		return v;
	}

	@Override
	public void onRequestClick(View v) {
		LoadFragment(curFunid);
	}
	
	/**
	 * Maps full-width brackets, exclamation mark and colon to ASCII, drops § and plain spaces,
	 * then trims; for example "【A B】！" becomes "[AB]!".
	 */
	public static String stringFilter(String str) {
		return str.replaceAll("【", "[").replaceAll("】", "]").replace("§", "")
				.replaceAll("！", "!").replaceAll("：", ":").replaceAll("『", "[")
				.replaceAll("』", "]").replaceAll(" ", "").trim();
	}

	@Override
	public int getFunid() {
		return curFunid;
	}
	
	@Override
	public boolean need2Parser(String path, String filename, byte[] buffer){
		//如果查找不到相应缓存或长度不一致，都需要处理
		boolean iseq = equalsCache(path, filename, buffer);
		// Parsing is needed whenever the new bytes differ from the cached file or the cache cannot
		// be read.
		return !iseq;
	}
	
	/**
	 * The cached and new data count as equal only when their bytes match in full.
	 * Returns false when storage is not mounted, the file is missing, the buffer is
	 * null or empty, or reading fails.
	 */
	protected boolean equalsCache(String path, String filename, byte[] buffer){
		try {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File fp = new File(path);
				// The file path is path and filename joined as given, so path must end with a
				// separator.
				File f = new File(path+filename);
				if(fp.exists() && f.exists() && (buffer != null && buffer.length != 0)){
					FileInputStream fi = new FileInputStream(f);
					DataInputStream di_cache = new DataInputStream(fi);
					WriteStream ws_cache = new WriteStream();
					int ch_cache = 0;
			    	// The cached file is read into memory one byte at a time.
			    	while ((ch_cache = di_cache.read()) != -1) {
			    		ws_cache.write(ch_cache);
					}
			    	byte[] b_cache = ws_cache.toByteArray();
			    	ws_cache.close();
			    	di_cache.close();
			    	
			    	// The new buffer is copied through a stream in the same way, giving a byte
			    	// array with the same content.
			    	DataInputStream dis_new = new DataInputStream(new ByteArrayInputStream(buffer));
			    	WriteStream ws_new = new WriteStream();
					int ch_new = 0;
			    	while ((ch_new = dis_new.read()) != -1) {
			    		ws_new.write(ch_new);
					}
			    	byte[] b_new = ws_new.toByteArray();
			    	ws_new.close();
			    	dis_new.close();
			    	
			    	//首先长度必须一致
					if(b_cache != null && b_new != null && Arrays.equals(b_new, b_cache)){
						return true;
					} else {
						return false;
					}
				} else{
					return false;
				}
			} else {
				return false;
			}
		} catch (FileNotFoundException e) {
			// Read errors print a stack trace and fall through to false, so the data is parsed
			// again.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

}
