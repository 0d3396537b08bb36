/*
 * Draws a horizontal bar built from tiled bitmaps with a draggable cursor, and keeps the position
 * as an integer pro from 0 to 10000 that maps linearly onto the bar width proW. onLayout derives
 * the geometry once per width change and drops the cached bar bitmap, which onDraw then rebuilds.
 * onTouchEvent turns drags into pro and reports it to a BarObserver: onScroll while moving and
 * onSelected on release. With type 1 the cursor snaps to four stops that set and persist
 * GlobalValue.backLightTime.
 */
package com.norrobex.setting;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norrobex.preferences.LocalSettingPreference;
import com.norrobex.stat.NorroBexStat;
import com.norrobex.util.Measurement;
import com.jb.book.util.GlobalValue;
import com.evrotia.zeroreader.R;

@SuppressWarnings("deprecation") public class M_ProgressBar extends View {
	/** 最小文字大小 */
	public static final int				MIN_TEXTSIZE		= 10;
	/** 最大文字大小 */
	public static final int				MAX_TEXTSIZE		= 60;
	/** 最小亮度值 */
	public static final int				MIN_LIGHT			= 25;
	/** 最大亮度值 */
	public static final int				MAX_LIGHT			= 255;
	private Context context = null;
	
	private Bitmap markImg;
	
	/** 进度左方值 */
	private int							LeftDisVarlue			= 16;
	private float						rXY				= 0;
	private float                       cursorX     =0;
	public BarObserver observer;
	/**
	 * Side margin in pixels, set in onLayout to LeftDisVarlue times Measurement.density; the bar
	 * spans the width minus twice this.
	 */
	private int LeftDis;
	private int height;
	private int width;
	public interface BarObserver {
		public void onSelected(int point);
		public void onScroll(int point);
	}

	void notifyScroll(int point) {
		if (observer != null) {
			observer.onScroll(point);
		}
	}

	void notifySelected(int point) {
		if (observer != null) {
			observer.onSelected(point);
		}
	}
	/**
	 * 显示类型
	 */
	public int type =0;
	public M_ProgressBar(Context _context,AttributeSet attrs) {
		super(_context,attrs);
		this.context = _context;
		mPaint = new Paint();
		init();
		
	}
	
	/**
	 * 通过setType 确定类型
	 * @param type
	 */
	public void setType(int type){
		this.type =type;
	}
	
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int recvW = getWidth();
		// Geometry is recomputed only when the width differs from the last one seen, so repeated
		// layouts at the same size keep the cached bitmap.
		if(width != recvW){
			width = recvW;
			height = getHeight();
			LeftDis = (int) (LeftDisVarlue * Measurement.density);
			proW = width - LeftDis*2;
			// createBgImg draws fillNum + 1 center tiles, counting from 0 through fillNum.
			fillNum = (proW - pRightW - pLeftW) / pCenterW;
			proY = (height - proH) / 2;
			rXY = proH / 2;
			// Shifts the cursor left by half its width so its center, not its left edge, sits on
			// the bar point currX.
			cursorX = LeftDis-cursorW/2;
			cursorOffsetY = (height - cursorImg.getHeight())/2.0f;
			// The old bitmap has the previous width; dropping it makes onDraw build a new one
			// through createBgImg.
			if (proBgImg != null) {
				proBgImg.recycle();
				proBgImg = null;
			}
			
			initCurrXandInvalidate();
		}
	}
	/**
	 * 初始化currX 然后绘制UI
	 */
	private void initCurrXandInvalidate(){
		// pro is scaled from 0..10000 to pixels: with proW 600 and pro 5000, currX is 300.
		currX = pro*proW/10000;
		if(currX<0)
			currX = 0;
		else if(currX>=(width-LeftDis*2))
			currX = width-LeftDis*2;
		invalidate();
	}
	
	public void init() {
		Resources r = context.getResources();
		proBg_leftImg = ((BitmapDrawable)((BitmapDrawable)r.getDrawable(R.drawable.line))).getBitmap();
		proBg_rightImg = ((BitmapDrawable)((BitmapDrawable)r.getDrawable(R.drawable.line))).getBitmap();
		proBg_centerImg = ((BitmapDrawable)((BitmapDrawable)r.getDrawable(R.drawable.line))).getBitmap();
		cursorImg = ((BitmapDrawable)((BitmapDrawable)r.getDrawable(R.drawable.pro_cursor))).getBitmap();
		markImg = ((BitmapDrawable)((BitmapDrawable)r.getDrawable(R.drawable.pro_mark))).getBitmap();
		
		proH = proBg_centerImg.getHeight();
		pRightW = proBg_rightImg.getWidth();
		pLeftW = proBg_leftImg.getWidth();
		pCenterW = proBg_centerImg.getWidth();
		cursorW = cursorImg.getWidth();
	}
	
	public void setCursorImg(Bitmap b){
		this.cursorImg = b;
	}
	/** 背景左方Bitmap */
	private Bitmap				proBg_leftImg;
	/** 背景中间Bitmap */
	private Bitmap				proBg_centerImg;
	/** 背景右方Bitmap */
	private Bitmap				proBg_rightImg;
	/** 进度条图片 */
	private Bitmap				proBgImg;
	/** 光标图片 */
	private Bitmap				cursorImg;
	/** 用来控制用户按下的时候当前XY进度条的位置 */
	private int currX;
	/** 光标宽度 */
	private int cursorW;
	/** 用来控制cursor的纵向位置 */
	private float cursorOffsetY;
	
	private Paint mPaint;
	
	private int fillNum;
	/** 背景左方宽度 */
	private int					pLeftW;
	/** 背景中间宽度 */
	private int					pCenterW;
	/** 背景右方宽度 */
	private int					pRightW;
	
	public static boolean showMenu = false;
	/** 进度条高度 */
	private int proH = 0;
	/** 进度条宽度 */
	private int proW = 0;
	/** 进度条的起点坐标 */
	private int proY = 0;
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (proBgImg == null) {
			proBgImg = createBgImg();
		}
		canvas.drawBitmap(proBgImg,LeftDis, proY, mPaint);
		mPaint.setAlpha(MAX_LIGHT);
		mPaint.setAntiAlias(true);
		if(type ==1){
			// Four marks spaced proW/3 apart line up with the four snap stops that onTouchEvent
			// uses for type 1.
			for(int i=0;i<4;i++){
				canvas.drawBitmap(markImg,LeftDis-40+proW*i/3,proY/4,mPaint);
			}
		}
		// The cursor is drawn last so it sits on top of the bar and the marks.
		canvas.drawBitmap(cursorImg,cursorX + currX,cursorOffsetY,mPaint);
	}
	/** 进度的值 */
	private int pro = 0;
	public void init(int pro) {
		this.pro = pro;
		initCurrXandInvalidate();
	}
	public int getProgress(){
		return pro;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Converts the touch x to a bar offset and clamps it to 0..proW. With LeftDis 16, a
			// touch at x 316 gives currX 300, and with proW 600 pro becomes 5000.
			currX = x-LeftDis;
			if (currX < 0){
				currX = 0;
			}else if(currX >=(width-LeftDis*2))
				currX = width-LeftDis*2;
			pro = currX*10000/proW;
			if(pro>10000)
				pro = 10000;
			else if(pro<=0){
				pro = 0;
			}
				
			if(type ==1){
				// Snap zones split at proW/6, proW/2 and 5*proW/6. With proW 600, currX 250 falls
				// between 100 and 300, jumps to 200 and sets step 1.
				if(currX<=proW/6){
					currX = 0;
					// When the step has not changed, the method returns early and skips the save,
					// the stat count, notifyScroll and invalidate.
					if(GlobalValue.backLightTime == 0){
						return true;
					}
					GlobalValue.backLightTime = 0;
				}else if(currX<=proW/2&&currX>=proW/6){
					currX = proW/3;
					if(GlobalValue.backLightTime == 1){
						return true;
					}
					GlobalValue.backLightTime =1;
				}else if(currX<=proW*5/6&&currX>=proW/2){
					currX = proW*2/3;
					if(GlobalValue.backLightTime ==2){
						return true;
					}
					GlobalValue.backLightTime =2;
				}else{
					currX = proW;
					if(GlobalValue.backLightTime ==3){
						return true;
					}
					GlobalValue.backLightTime =3;
				}
				LocalSettingPreference.getInstance().editLocalSettingLight(GlobalValue.backLightTime);
				if(GlobalValue.backLightTime == 0){
					NorroBexStat.countAction("setting_bg_light_one_min");
				}else if(1 ==GlobalValue.backLightTime){
					NorroBexStat.countAction("setting_bg_light_three_min");
				}else if(2 ==GlobalValue.backLightTime){
					NorroBexStat.countAction("setting_bg_light_five_min");
				}else{
					NorroBexStat.countAction("setting_bg_light_forever");
				}
			}
			notifyScroll(pro);
			break;
		// Release or cancel reports the last pro as final; the event is consumed either way
		// because the method returns true.
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			notifySelected(pro);
			break;
		}
		invalidate();
		return true;
	}

	/**
	 * Maps the stored backlight step to the pro value of its stop, for example step 2 to 6666; any
	 * other step leaves pro as it is. It does not move currX or redraw.
	 */
	public void initBackLight(int time){
		switch(GlobalValue.backLightTime){
		case 0: pro = 0;break;
		case 1: pro = 3333;break;
		case 2: pro = 6666;break;
		case 3: pro = 10000;break;
		}
	}
	
	private Bitmap createBgImg() {
		// Tiles center pieces from x = pRightW onward, then paints the left and right caps over
		// both ends of a bitmap that is proW wide and proH high.
		Bitmap img = Bitmap.createBitmap(proW, proH, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas();
		canvas.setBitmap(img);
		for (int i = 0; i <= fillNum; i++) {
			canvas.drawBitmap(proBg_centerImg, pRightW + pCenterW * i, 0, mPaint);
		}
		canvas.drawBitmap(proBg_leftImg, 0, 0, mPaint);
		canvas.drawBitmap(proBg_rightImg, proW - pRightW, 0, mPaint);
		return img;
	}
	
	public static final int	COMMON		= 0;
	public static final int	WithMark	= 1;
	public static final int	MaxLight	= 255;
	public static final int	MaxFontSize	= 50;
	public static final int	MinFontSize	= 10;

}
