/*
 * Popup next to a text selection that hosts a NotePopupView for adding or editing notes. The
 * constructor orders the two selection points so topPoints is the higher one, reads the display
 * size and sets a width inset by pdWH on each side. show measures the content, picks above or
 * below the selection, hides the unused arrow, places the content and arrow horizontally, then
 * shows the popup. setPopupCallback must come before show, because show hands the callback to the
 * view it builds.
 */
package com.norrobex.notes;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.norrobex.protocol.data.NoteInfo;
import com.norrobex.util.Measurement;
import com.evrotia.zeroreader.R;

import java.util.List;

public class NotePopup extends PopupWindow 
{
	public static final int ADD = 0, EDIT = 1;
	private Context 		mContext;
	private int 			dspWidth;
	private int 			dspHeight;
	private int[] 			parentLocation 	= new int[2];
	/**
	 * Replaced in the constructor by a value derived from the display width.
	 */
	private int 			pdWH 			= 10;
	private int 			showType;
	private View 			layout;
	private View 			parentView;
	private NotePopupCallback callback;
	private LinearLayout 	layoutContent;
	private ImageView 		arrowsView;
	private final int 		UP = 1, DOWN = 2;
	private int 			mode = DOWN;
	//笔记添加显示位置策略 ：UP=优先上框显示；DOWN=优先下框显示
	private int 			behaviorMode = DOWN;
	private PointF 			topPoints;
	private PointF 			bottomPoints;

	/**
	 * isChangeStartWord makes placement prefer the space above; null points fall back to the
	 * top-left and bottom-right screen corners.
	 */
	public NotePopup(Context context, PointF sPoints, PointF ePoints,boolean isChangeStartWord) 
	{
		super(context);
		
		if(isChangeStartWord){
			behaviorMode = UP;
		}
		if(sPoints == null) sPoints = new PointF(0, 0);
		if(ePoints == null) ePoints = new PointF(Measurement.screenWidth, Measurement.screenHeight);
		if(sPoints.y > ePoints.y)
		{
			topPoints 		= ePoints;
			bottomPoints 	= sPoints;
		}
		else 
		{
			topPoints 		= sPoints;
			bottomPoints 	= ePoints;
		}
		mContext = context;
		Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
		dspWidth = display.getWidth();
		dspHeight = display.getHeight();
		
		// The side margin is 1/50 of the display width, e.g. 20 px on a 1000 px display, giving a
		// popup 960 px wide.
		pdWH = dspWidth / 50;
		parentView = ((Activity) mContext).findViewById(android.R.id.content);
		layout = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.notes_popup, null);
		this.setContentView(layout);
		this.setWidth(dspWidth - pdWH * 2);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setAnimationStyle(R.style.popupWindowAnimation);
	}
	/**
	 * 在选中文字的上方或下方显示弹出框
	 */
	public void show(List<NoteInfo> noteList, int type) 
	{		
		showType = type;
		View content = new NotePopupView(mContext, this, callback, noteList, type);
		content.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		arrowsView = (ImageView) layout.findViewById(R.id.popuptip_arrows_bottom);

		arrowsView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutContent = (LinearLayout) layout.findViewById(R.id.popuptip_content);
		RelativeLayout.LayoutParams layoutContentLP = (RelativeLayout.LayoutParams) layoutContent.getLayoutParams();
		layoutContent.addView(content);
		// hWidth is half the horizontal space beside the content; hHeight is the room needed:
		// content, arrow and 8 dp.
		int hWidth = (dspWidth- content.getMeasuredWidth()) / 2;
		int hHeight = content.getMeasuredHeight() + arrowsView.getMeasuredHeight() + Measurement.dip2px(mContext, 8);
		int h1 = (int) topPoints.y;
		int h2 = (int) bottomPoints.y;
		// h1 is the free space above the selection and h2 the free space below it.
		h2 = dspHeight - h2;
		// The preferred side wins if it fits; otherwise the popup goes above only when above is
		// larger and fits, else below. Example: hHeight 300, h1 200, h2 500 with UP preferred
		// gives DOWN.
		if (behaviorMode == UP && hHeight <= h1) 
		{
			mode = UP;
		}
		else if(behaviorMode == DOWN && hHeight <=h2)
			mode = DOWN;		
		else
		{
			if(h1 > h2 && hHeight <= h1)
				mode = UP;
			else
				mode = DOWN;
		}
		
		switch (mode)
		{
		case UP:
			// Above: anchored at the top point, with the bottom arrow pointing down at the text.
			parentLocation[0] = (int) topPoints.x;
			parentLocation[1] = (int) topPoints.y;
			layout.findViewById(R.id.popuptip_arrows_top).setVisibility(View.GONE);
			arrowsView = (ImageView) layout.findViewById(R.id.popuptip_arrows_bottom);
			break;
		case DOWN:
			parentLocation[0] = (int) bottomPoints.x;
			parentLocation[1] = (int) bottomPoints.y;
			layout.findViewById(R.id.popuptip_arrows_bottom).setVisibility(View.GONE);
			arrowsView = (ImageView) layout.findViewById(R.id.popuptip_arrows_top);
			// Below: the content is pushed down 9.5 dp to leave room for the top arrow.
			layoutContentLP.topMargin = Measurement.dip2px(mContext, 9.5f);
			break;
		default:
			break;
		}
		// When neither side fits, the popup is anchored at the display center in DOWN mode.
		if(hHeight > h1 && hHeight > h2)
		{
			mode = DOWN;
			parentLocation[0] = dspWidth/2;
			parentLocation[1] = dspHeight/2;
		}
		// Content aligns right when the anchor is within hWidth of the right edge and centers when
		// it is clear of both edges; otherwise it keeps its layout default. Display 1000 and
		// content 600 give hWidth 200, so x 850 aligns right and x 500 centers.
		if(parentLocation[0] >= dspWidth - hWidth) layoutContentLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		else if(parentLocation[0] > hWidth && parentLocation[0] < dspWidth - hWidth)layoutContentLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutContent.setLayoutParams(layoutContentLP);
		RelativeLayout.LayoutParams arrowsLP = (RelativeLayout.LayoutParams) arrowsView.getLayoutParams();
		// Puts the arrow's middle at the anchor x: subtract the popup's pdWH offset and half of a
		// 14 dp arrow width.
		arrowsLP.leftMargin = parentLocation[0] - pdWH - Measurement.dip2px(mContext, 14) / 2;
		arrowsView.setLayoutParams(arrowsLP);
		// With Gravity.BOTTOM the y offset counts from the display bottom, so dspHeight − y puts
		// the popup's bottom at the top point; DOWN uses y directly as the top.
		if (mode == UP)
			this.showAtLocation(parentView, Gravity.BOTTOM | Gravity.LEFT, pdWH, dspHeight - parentLocation[1]);
		else if (mode == DOWN)
			this.showAtLocation(parentView, Gravity.NO_GRAVITY, pdWH, parentLocation[1]);
			
	}
	public void setPopupCallback(NotePopupCallback callback)
	{
		this.callback = callback;
	}
	
	/**
	 * Returns the type last passed to show, ADD or EDIT.
	 */
	public int getShowType()
	{
		return showType;
	}
	
	@Override
	public void dismiss()
	{
		super.dismiss();
	}
	
	public interface NotePopupCallback
	{
		int ALL = 1, UI = 2, DATA = 3;
		void noteChanged(int type);
	}
}
