/*
 * Base view for reading pages: it keeps the on-screen pages in order in a list of PageWapper,
 * along with a PageScheduler, a callback to the host and shared text paint and measurement tools.
 * Work is routed through a Handler created with the view. It runs layout and close itself and
 * passes every other message code to the subclass's handleMessage, while subclasses supply
 * layoutItems and scrollList. notifyDataSetChanged and Close only queue messages, so layout and
 * teardown happen later on the handler's looper. Remark flip requests from RemarkMgr are debounced
 * into delayed left or right flip messages.
 */
package com.jb.reader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.jb.reader.data.HtmlPage;
import com.jb.reader.data.PageScheduler;

import java.util.LinkedList;

public abstract class BookView extends View implements GestureDetector.OnGestureListener, RemarkMgr.IRemarkMgrCallback {
	
	/**
	 * Codes 1, 2, 5 and 6 reach the subclass handleMessage; 3 and 4 are consumed by the handler
	 * below.
	 */
	protected static final byte MSG_SCROL_LEFT 	= 1;
	protected static final byte MSG_SCROL_RIGHT = 2;
	protected static final byte MSG_LAYOUT 		= 3;
	protected static final byte MSG_CLOSE 		= 4;
	protected static final byte MSG_REMARK_FLIP_LEFT 	= 5;
	protected static final byte MSG_REMARK_FLIP_RIGHT 	= 6;
	
	protected static final int TOUCH_STATE_UNSCROLLABLE = -1;
	protected static final int TOUCH_STATE_REST = 0;
	protected static final int TOUCH_STATE_SCROLLING = 2;
	protected static final int TOUCH_STATE_AUTO_SCROLLING = 3;
	
	protected final int SCROLL_FAIL = -1;
	protected final int SCROLL_OVER_LEFT = -2;
	protected final int SCROLL_OVER_RIGHT = -3;
	protected final int SCROLL_DONE = 1;
	
	/**
	 * MSG_CLOSE resets this to 0.
	 */
	protected int scrollState = SCROLL_DONE;
	protected int mTouchState = TOUCH_STATE_REST;
	protected GestureDetector mDetector;
	protected int mTouchSlop  = 0;//样本敏感误差
	
	protected float mLastionMotionX = 0;
	protected float mLastionMotionY = 0;
	
	protected float touchDownX = 0;
	protected float touchDownY = 0;
	protected boolean menuOpened = false;
	
	protected float clickLeftX1 = 0;
	protected float clickLeftX2 = 0;
	
	protected float clickMenuY1 = 0;
	protected float clickMenuY2 = 0;
	
	protected Paint mTextPaint = null;
	
	/**
	 * The order matters: getFirstPage and getLastPage read the two ends of this list.
	 */
	protected LinkedList<PageWapper> pages = new LinkedList<PageWapper>();// 已加入到View中的page
	protected PageScheduler mScheduler = null;
	protected OnBookCallback bookCallBack = null;
	protected MeasureTool	mt = null;
	
	protected String strLoading = "处理中,请稍候...";
	public interface OnBookCallback {
		public void onCenterMenuClick(); // 点击中间时候的回调函数
		public void onPageScrollComplete();
		public void onFlipOverLeft(); // 左滑的回调
		public void onFlipOverRight(); // 右滑的回调
		public void onMenuClose(); // 关闭菜单
		
	}
	protected Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case MSG_LAYOUT:
				layoutItems();
				break;

			case MSG_CLOSE:
				// Every wrapper is polled off and paused, so after a close the list is empty and
				// the next draw shows the loading page.
				while(pages.size() > 0){
					RecyclePage(pages.poll());
				}
				scrollState = 0;
				RemarkMgr.getInstance().stop(false);
				invalidate();
				break;
				
			default:
				BookView.this.handleMessage(msg);
				break;
			}
		}
	};
	

	public BookView(Context context) {
		super(context);

		init();
	}

	protected abstract void layoutItems();
	protected abstract int	scrollList(int posision);
	protected abstract void handleMessage(Message msg);
	/**
	 * A null wrapper or a wrapper without a page is skipped; otherwise the page is paused rather
	 * than discarded.
	 */
	protected void RecyclePage(PageWapper pw){
		if( pw != null && pw.getPage() != null){
			pw.getPage().PausePage();
		}
	}
	
	public void setOnBookCallBack(OnBookCallback centerClickCallBack) {
		bookCallBack = centerClickCallBack;
	}

	public void setScheduler(PageScheduler scheduler) {
		mScheduler = scheduler;
	}


	private void init() {
		
		// The slop comes from the system configuration, scaled for the screen density.
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		mTextPaint = new Paint();
		mTextPaint.setAntiAlias(true);
		
		
		mt = MeasureTool.getInstance();

		mDetector = new GestureDetector(getContext(), this);
	}
	
	public HtmlPage getFirstPage(){
		// Returns null while no page has been added.
		return pages.size() > 0 ? pages.getFirst().getPage() : null;
	}
	
	public HtmlPage getLastPage(){
		return pages.size() > 0 ? pages.getLast().getPage() : null;
	}

	/**
	 * data changed the layout must be refreshed.
	 */
	public void notifyDataSetChanged() {
		// Layout is queued instead of run inline, so several calls in a row each queue their own
		// layout pass.
		handler.sendEmptyMessage(MSG_LAYOUT);
	}
	
	public void Close() {
		// Putting the close at the front makes it run before any layout or scroll messages already
		// waiting.
		handler.sendMessageAtFrontOfQueue(handler.obtainMessage(MSG_CLOSE));
	}

	@Override
	public boolean onDown(MotionEvent e) {

		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {


	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {


	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {


		return false;
	} 

	protected void setTouchState(int state) {
		mTouchState = state;
	}
	
	protected void drawEmptyPage(Canvas canvas){
		// The background is drawn first, then the loading text is centred at half the canvas
		// height in the header font size and the theme's header colour.
		DrawTool.drawBackground(canvas, mTextPaint);
		mTextPaint.setTextSize(mt.getHeaderFontSize());
		mTextPaint.setColor(mt.getTheme().mHeaderColor);
		DrawTool.drawText(canvas,strLoading,canvas.getHeight()/2,mTextPaint);
	
	}
	
	//如果该 View 有 pager 滚动效果的话，直接滚动到下个或上个page.例如：翻页模式。
	public void jump2SerialPage(boolean ani,boolean up){
		
	}
	
	public int getMyMeasuredWidth(){
		int w = getMeasuredWidth();
		// Before the first measure pass the measured width is 0, so the full screen width is used.
		if(w <= 0){
			w = MeasureTool.getInstance().getScreenWidth();
		}
		return w; 
	}
	
	public int getMyMeasuredHeight(){
		int h = getMeasuredHeight();
		// Same fallback as the width: the screen height is used until the view is measured.
		if(h <= 0){
			h = MeasureTool.getInstance().getScreenHeight();
		}
		return h; 
	}
	
	
	@Override
	public void onRemarkFilp(int direction) {
		// Direction 0 cancels both pending flips; -1 queues a right flip and 1 a left flip, each
		// cancelling the opposite one. Because an already pending flip is kept, repeated calls do
		// not push it back: two -1 calls at 0 ms and 300 ms give one right flip at 500 ms.
		if(direction == 0){
			handler.removeMessages(MSG_REMARK_FLIP_LEFT);
			handler.removeMessages(MSG_REMARK_FLIP_RIGHT);
		}
		else if(direction == -1){
			handler.removeMessages(MSG_REMARK_FLIP_LEFT);
			if(!handler.hasMessages(MSG_REMARK_FLIP_RIGHT)){
				handler.sendEmptyMessageDelayed(MSG_REMARK_FLIP_RIGHT, 500);
			}
			
		}
		else if(direction == 1){
			handler.removeMessages(MSG_REMARK_FLIP_RIGHT);
			if(!handler.hasMessages(MSG_REMARK_FLIP_LEFT)){
				handler.sendEmptyMessageDelayed(MSG_REMARK_FLIP_LEFT, 500);
			}
			
		}
	}
	@Override
	public void vibrate() {
		// Vibrating requires the app to hold the Android VIBRATE permission.
		Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate( 50 );
		
	}

	@Override
	public int getPageScrollMode(){
		return 0;
	}

}
