/*
 * Runs the book search screen: onCreate builds a SearchBookView and a BookSearchContext that share
 * one preferences file, then either loads the default page through ShowData or, when a keyword
 * extra is present, goes straight to results. The screen swaps between two containers, fly for the
 * index content and resultly for a SearchResultView that each getSearchView call builds anew.
 * onNewIntent makes the same choice for a reused activity. The back image and the back key both go
 * through back(), and onDestroy releases the SearchEngine cache.
 */
package com.norrobex.search;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norrobex.BaseActivity;
import com.norrobex.net.Request;
import com.norrobex.util.SystemTool;
import com.evrotia.zeroreader.R;

/**
 * 搜索主activity
 */
public class SearchBookActivity extends BaseActivity {

	/**关键字*/
	public static final String EXTRA_KEYWORD = "search_key_word";
	/**搜索类型*/
	public static final String EXTRA_ST = "search_st";
	/**热门搜索*/
	public static final int FOR_DEFUAL = 0; //Tab0 类型st 默认值
	/**书名*/
	public static final int FOR_BOOKNAME = 1; //Tab1 类型st
	/**作者*/
	public static final int FOR_AUTHOR = 2; //Tab2 类型st
	/**标签*/
	public static final int FOR_LABEL = 3; //Tab3 类型st
	/**热门搜索更新时间*/
	public static String UPDATETIME = "updatetime";
	/**热搜关键字*/
	public static String KEY = "key";
	/**输入框日期*/
	public static String INPUTDATE = "inputdate";
	/**关键词日期*/
	public static String KEYSDATE = "keysdate";
	/**主列表日期*/
	public static String LISTDATE = "listdate";
	Request request;
	FrameLayout contentLayout = null;
	SearchBookView searchBookView = null;
	public BookSearchContext bokSearchContext;
	protected Handler handler = new Handler();
	/**SharedPreferences: search_date_uptime*/
	private SharedPreferences sp = null;
	private LinearLayout resultly;	//结果listview
	private SearchResultView srv = null;
	private FrameLayout fly;
	private String keyWord = "";//关键字
	private int searchType = 0;//搜索key类型 默认为0
	/**
	 * Set once in onCreate and left unchanged by onNewIntent, so the first launch decides whether
	 * back() can return from results to the index or must finish.
	 */
	private boolean mode_isresult = false;//是否是结果页
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_book_layout);
		// The same SharedPreferences instance goes to both SearchBookView and BookSearchContext,
		// so both read and write one set of stored values.
		sp = getSharedPreferences("search_date_uptime", MODE_PRIVATE);
		fly = (FrameLayout) findViewById(R.id.search_index);
		resultly = (LinearLayout) findViewById(R.id.search_resultly);
		searchBookView = new SearchBookView(this, sp);
		bokSearchContext = new BookSearchContext(sp, searchBookView);
		// Only the loading and network-failure slots are filled; the other three state views are
		// passed as null.
		bokSearchContext.setStateView(searchBookView.getLoadingView(), null,
				searchBookView.getnetFailShowView(), null, null);
		keyWord = getIntent().getStringExtra(EXTRA_KEYWORD);
		// When the extra is absent the type falls back to FOR_DEFUAL (0).
		searchType = getIntent().getIntExtra(EXTRA_ST, FOR_DEFUAL);
		// A missing extra gives null and a blank one gives "", and both load the default page; any
		// other text, such as "abc", opens results at once.
		if(keyWord == null || keyWord.equals("")){
			mode_isresult = false;
			bokSearchContext.ShowData();//数据加载
		}else{
			mode_isresult = true;
			getSearchView(keyWord, searchType);//显示结果界面
		}
		ImageView back = searchBookView.getBack();
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				back();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cache release is tied to the activity's end, so results kept by SearchEngine outlive
		// onNewIntent searches but not the screen.
		SearchEngine.getInstance().releaseCache();
	}

	@Override
	public int getFunid() {
		return 4024;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		keyWord = intent.getStringExtra(EXTRA_KEYWORD);
		searchType = intent.getIntExtra(EXTRA_ST, FOR_DEFUAL);
		if(keyWord == null || keyWord.equals("")){
			bokSearchContext.ShowData();
		}else{
			getSearchView(keyWord, searchType);
		}
	}

	/**
	 * 显示关键词
	 * @param keyWord
	 * @param searchType
	 */
	public void getSearchView(String keyWord,int searchType){
		// Clearing first keeps at most one SearchResultView in resultly, since each call creates a
		// fresh one.
		resultly.removeAllViews();
		srv = new SearchResultView(this, null, keyWord, searchType);
		srv.setKeyWordAndSt(keyWord, searchType);
		resultly.addView(srv);
		fly.setVisibility(View.GONE);
		resultly.setVisibility(View.VISIBLE);
		// The request starts before the input box is filled and the keyword suggestions are
		// cleared.
		srv.search();//网络请求
		searchBookView.setMyTextForInput(keyWord, 0);
		searchBookView.clearSearchKeysAdapter();
	}
	
	/**
	 * 返回
	 */
	private void back(){
		// Example: opened with no keyword, then searched, so resultly is visible and mode_isresult
		// is false, and back returns to the index. Opened with a keyword, back finishes the
		// activity.
		if(resultly.getVisibility() == View.VISIBLE && !mode_isresult){
			SystemTool.closeImm(this);
			resultly.setVisibility(View.GONE);
			fly.setVisibility(View.VISIBLE);
			searchBookView.clearSearchKeysAdapter();
		}else{
			SystemTool.closeImm(this);
			finish();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back press, so the framework's default finish does not also
		// run after back().
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The matching key-up for back is consumed as well, so the base class never handles either
		// half of the press.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
}
