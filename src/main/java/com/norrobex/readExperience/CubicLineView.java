/*
 * Draws a 24-hour chart in which 25 values, stored as interleaved x,y pairs, become a smoothed
 * curve with the area below it filled. The chart has vertical lines and hour labels every six
 * points and an optional centred caption with lines on either side. setPoints stores the raw pairs
 * and drops the cached path. onDraw rebuilds the path through getPath, which rescales a copy of
 * the pairs to pixels using the current size and padding, and then reuses those pixel x values to
 * place the grid lines.
 */
package com.norrobex.readExperience;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.norrobex.util.LogExt;
import com.norrobex.util.Measurement;

public class CubicLineView extends View {
	private float[] mPoints = new float[50];// 座标点数组，x,y座标混合在一个float数组中
	/**
	 * Only the odd (y) entries matter, because getPath overwrites every x with an evenly spaced
	 * position.
	 */
	private float[] mRawPoints = new float[50];// 原始数据，x,y座标混合在一个float数组中
	private Paint mPaint = new Paint();
	private Path mPath = null;//画曲线的路径
	
	private float mBottomHeight = 0;//底部文字垂直区域高度
	private float mAverageTextSize = 9;//平均文字尺寸
	
	public CubicLineView(Context context) {
		
		super(context);
		//初始化数组
		for (int i = 0; i < mPoints.length; i++) {
			mPoints[i] = 0;
		}
		mFirstMultiplier = .3f;
		mSecondMultiplier = 1.f - mFirstMultiplier;
		mPaint.setAntiAlias(true);
		mLineColor = 0xFF3C6BFC;
		mFilledColor = 0x88888888;
		mVerticalLineColor = 0xFF3C6BFC;
		mBottomTextColor = 0xFF444444;
		mBottomHeight = 42;
		mAverageText = "平均15小时每天";
	}

	public void setPoints(float[] points) {
		for (int i = 0; i < points.length; i++) {
			mRawPoints[i] = points[i];
		}
		mPath = null;
		invalidate();//重绘
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Pixel positions depend on width and height, so the cached path is dropped and rebuilt on
		// the next draw.
		mPath = null;
	}
	
	private int mLineColor;//线条颜色
	public void setLineColor(int lineColor) {
		mLineColor = lineColor;
	}
	private int mFilledColor;//填充颜色
	public void setFilledColor(int filledColor) {
		mFilledColor = filledColor;
	}
	
	public void setBottomHeight(float bottomHeight) {
		mBottomHeight = bottomHeight;
	}
	
	private int mVerticalLineColor;
	public void setVerticalLineColor(int verticalLineColor) {
		mVerticalLineColor = verticalLineColor;
	}
	public void setmAverageTextSize(float averageTextSize) {
		mAverageTextSize = averageTextSize;
	}

	private int mBottomTextColor;
	private String mAverageText;//平均时间说明文字
	public void setAverageText(String averageText) {
		mAverageText = averageText;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		LogExt.i("CV", "A1");
		if (mPoints == null || mPoints.length < 50) {
			LogExt.i("CV", "A1.5");
			return;
		}
		// The path needs the laid-out width and height, so it is built here rather than in
		// setPoints. It is rebuilt after new points or a size change. getPath also rewrites mPoints into pixel coordinates,
		// and the label loop below reads those coordinates as x positions.
		if (mPath == null) {
			LogExt.i("CV", "A1.8");
			// getPath rescales mPoints in place, so each rebuild starts from a fresh copy of the
			// raw values; without it a second rebuild would rescale values that are already
			// pixels.
			System.arraycopy(mRawPoints, 0, mPoints, 0, mPoints.length);
			mPath = getPath(false);
		}
		int height = getHeight();
		int width = getWidth();
		int paddingRight = getPaddingRight();
		int paddingLeft = getPaddingLeft();
		
		mPaint.setStrokeWidth(0);
		float hourY = (height-mBottomHeight);//底部时间文字y座标
		// With the default bottom height 42 and a 300-pixel view, hourY is 258, the label baseline
		// is 283.2 and the label text size is 21.
		float textY = hourY+mBottomHeight*3.f/5.f;//文字y座标
		mPaint.setTextSize(mBottomHeight/2);
		LogExt.i("CV", "A2");
		//底部文字时间
		int leftX = paddingLeft;
		mPaint.setColor(mBottomTextColor);
		canvas.drawText("0:00", leftX-paddingLeft, textY, mPaint);
		// Holds the full bottom label text size, reused below as the gap beside the caption and to
		// nudge its baseline.
		float textHalfSize = mPaint.getTextSize();
		// Visits the x entries of points 6, 12 and 18 (indices 12, 24 and 36), labelled 6:00,
		// 12:00 and 18:00; the 0:00 and 24:00 labels are drawn separately at the two edges.
		for(int i=12;i<mPoints.length-2;i+=12){
			float x = mPoints[i];
			//垂直线
			mPaint.setColor(mVerticalLineColor);
			canvas.drawLine(x, 0, x, hourY, mPaint);
			//底部文字时间
			mPaint.setColor(mBottomTextColor);
			String text = (i>>1)+":00";
			canvas.drawText(text, x-getTextWidth(text)/2, textY, mPaint);
		}
		LogExt.i("CV", "A3");
		mPaint.setColor(mBottomTextColor);
		String text = ((mPoints.length-2)>>1)+":00";
		float textWidth = getTextWidth(text);
		canvas.drawText(text, width-textWidth, textY, mPaint);
		
		//clip region
		int clipCount = canvas.save();
		canvas.clipRect(paddingLeft, 0, width-paddingRight, height);
		//画面填充
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(mFilledColor);
		canvas.drawPath(mPath, mPaint);
		//画线
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(mLineColor);
		canvas.drawPath(mPath, mPaint);
		// restore
		canvas.restoreToCount(clipCount);
		LogExt.i("CV", "A4");
		//画平均时间及两边线
		if(mAverageText!=null&&mAverageText.length()>0){
			// With height 300 and bottom height 42 the caption line sits at y 174, three bottom
			// bands up from the bottom edge.
			float textY2 = height - (mBottomHeight*3);
			
			LogExt.i("CV", "A5");
			mPaint.setColor(mVerticalLineColor);
			mPaint.setTextSize(Measurement.dip2px(getContext(), mAverageTextSize));
			//左线
			textWidth = getTextWidth(mAverageText);
			canvas.drawLine(0, textY2, (width-textWidth)/2-textHalfSize, textY2, mPaint);
			//文字
			mPaint.setColor(mBottomTextColor);
			canvas.drawText(mAverageText, (width-textWidth)/2, textY2+textHalfSize/3, mPaint);
			//右线
			mPaint.setColor(mVerticalLineColor);
			canvas.drawLine((width+textWidth)/2+textHalfSize, textY2, width, textY2, mPaint);
		}
		
	}

	private float getTextWidth(String text) {
		return mPaint.measureText(text);
	}

	private Path getPath(boolean circular) {
		float paddingleft = getPaddingLeft();
		float paddingRight = getPaddingRight();
		float w = getWidth()-paddingleft-paddingRight;
		float h = getHeight()-mBottomHeight;

		//点数，x,y座标为一组
		int pcount = mPoints.length>>1;
		//点之间x轴间隔
		float xStep = w/(pcount-1);// mPoints.length = pcount*2
		//横座标计算，使用padding属性
		for (int i = 0; i < mPoints.length; i+=2) {
			mPoints[i] = paddingleft+(i>>1)*xStep;
		}

		float maxValue = mPoints[1];//初始化，第一个y座标
		float minValue = mPoints[1];
		for (int i = 1; i < mPoints.length; i+=2) {//找最大、最小y座标
			if (maxValue<mPoints[i]) {
				maxValue = mPoints[i];
			}
			if (minValue>mPoints[i]) {
				minValue = mPoints[i];
			}
		}
		if(maxValue==minValue ){
			// 避免除以零
			maxValue = maxValue+20;
		}
		// Maps the minimum to h (bottom) and the maximum to 0 (top); with min 0, max 10 and h 258,
		// yStep is 25.8 and a value of 5 lands at 129.
		float yStep = h/(maxValue-minValue);//y轴变化系数
		for (int i = 1; i < mPoints.length; i+=2) {
			if(mPoints[i]==0||mPoints[i]<=0){//如果座标为0，则设置为最小座标，将依附于x轴
				mPoints[i]=h-minValue*yStep;
			}else{
				mPoints[i]=h-(mPoints[i]-minValue)*yStep;
			}
		}
		Path path = new Path();
		path.moveTo(paddingleft, h);//y座标由于底部时间字符默认向下移动
		path.lineTo(mPoints[0], mPoints[1]);

		int endIndex = mPoints.length;
		if (circular) {
			endIndex -= 4;
		}
		//path构造
		for (int i = 0; i < endIndex; i += 2) {
			int nexti = (i + 2) < endIndex ? (i + 2) : i;
			int nextNexti = (i + 4) < endIndex ? (i + 4) : nexti;

			float firstControlX = interpolate(mPoints[i], mPoints[nexti], mSecondMultiplier);
			float firstControlY = interpolate(mPoints[i + 1], mPoints[nexti + 1], mSecondMultiplier);
			float secondControlX = mPoints[nexti];
			float secondControlY = mPoints[nexti + 1];
			float endX = interpolate(mPoints[nexti], mPoints[nextNexti], mFirstMultiplier);
			float endY = interpolate(mPoints[nexti + 1], mPoints[nextNexti + 1], mFirstMultiplier);
			path.cubicTo(firstControlX, firstControlY, secondControlX,
					secondControlY, endX, endY);
		}

		// If you want a circular line, join start and finish
		if (circular) {
			for (int i = endIndex; i < endIndex + 4; i += 2) {
				path.lineTo(mPoints[i], mPoints[i + 1]);
			}
			path.lineTo(mPoints[0], mPoints[1]);
		} else {
			// Ending on the bottom edge at the right padding, after starting on it at the left,
			// closes the region that the fill paints.
			path.lineTo(getWidth()-paddingRight, h);
		}

		return path;
	}

	/**
	 * Linear blend: a multiplier of 0 gives start, 1 gives end, and interpolate(10, 20, 0.3) is
	 * 13.
	 */
	private float interpolate(float start, float end, float multiplier) {
		return start + ((end - start) * multiplier);
	}

	private float mFirstMultiplier;
	private float mSecondMultiplier;
}
