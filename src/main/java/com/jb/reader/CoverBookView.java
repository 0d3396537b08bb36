/*
 * Draws a cover-style page turn: while the scheduler reports state 3, the second page lies still
 * at the origin and the first page is drawn over it at its current left offset. Each page's
 * remarks are drawn at the same offset as its page, and an optional shadow drawable sits just past
 * the first page's right edge. In any other scheduler state the view closes itself, which empties
 * the page list so the next draw shows the loading page.
 */
package com.jb.reader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class CoverBookView extends SmoothBookView{
	
	public CoverBookView(Context context) {
		super(context);
	}
	
	protected Drawable pageShadow = null;
	
	@Override
	protected void onDraw(Canvas canvas) {
		System.currentTimeMillis();

		// With no pages there is nothing to turn, so only the loading screen is drawn.
		if(pages.size()==0){
			drawEmptyPage(canvas);
			return;
		}

		if (mScheduler.getScheduleState() == 3) {
			
			// 先画出page1，再画page0覆盖在其上
			if (pages.size()>1)
			{
				PageWapper pw = pages.get(1);
				if (pw.getPage().getBm() != null)
					canvas.drawBitmap(pw.getPage().getBm(), 0, 0, mTextPaint);
				
				drawRemark(canvas, pw.getPage(), 0);
			}
			if (pages.size()>0)
			{
				PageWapper pw = pages.getFirst();
				if (pw.getPage().getBm() != null)
					canvas.drawBitmap(pw.getPage().getBm(), pw.getLeft(), 0, mTextPaint);
				
				drawRemark(canvas, pw.getPage(), (int)pw.getLeft());
			}
			
			//绘制阴影
			if (pages.size() > 1 && pageShadow != null) {
				PageWapper pw = pages.getFirst();
				// getBounds hands back the drawable's own rectangle, so it is edited here and then
				// set back. The shadow spans the full page height and is as wide as the drawable's
				// intrinsic width.
				Rect shadowRec = pageShadow.getBounds();
				shadowRec.left = (int)pw.getRight();
				shadowRec.right = shadowRec.left + pageShadow.getIntrinsicWidth();
				shadowRec.top = 0;
				shadowRec.bottom = (int)pw.getHeight();
				pageShadow.setBounds(shadowRec);
				pageShadow.draw(canvas);
			}
		}
		// 不在滚动状态时关闭
		else if(mScheduler.getScheduleState() != 3)
		{
			// Close is queued at the front of the handler queue, so the pages are dropped before
			// any pending layout runs.
			Close();
		}
		
	}
	
	public void setPageShadow(Drawable shadow) {
		this.pageShadow = shadow;
	}
	
}
