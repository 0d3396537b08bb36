/*
 * A vertical list of single-choice rows, which addChildView adds one at a time into linearBox.
 * Three lists are kept in step by index: row names, row touch targets and their check icons.
 * Pressing a row checks its icon and unchecks the others. The row's touch handler forwards
 * release, cancel or a vertical move beyond 30 pixels to an OnHandleTouchUpListener, and reset
 * rebuilds every row from the saved names.
 */
package com.norrobex.setting;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrotia.zeroreader.R;

import java.util.ArrayList;

public class SystemSettingChooseView extends LinearLayout implements
		View.OnTouchListener {
	private ArrayList<View> childViewList; // 子视图的布局文件对象链表
	private ArrayList<ImageView> imgList; // 子视图的图片的链表
	private ArrayList<String> list;
	private LayoutInflater inflater;
	private Context context;
	private Drawable drawableIsCheck; // 已选中的图片
	private Drawable drawableUnCheck;
	private LinearLayout linearBox; // 子视图的容器
	/**
	 * Chooses the divider rule in addChildView, so it must be set before rows are added.
	 */
	public int viewNum;
	
	public interface OnHandleTouchUpListener {
		public void handleTouchUpEvent(View view);
	}

	OnHandleTouchUpListener listener;

	public SystemSettingChooseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public SystemSettingChooseView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	/**
	 * 当用户点击子视图时，由此监听器处理
	 * 
	 * @param _listener
	 *            OnHandleTouchUpListener对象
	 */
	public void setOnHandleTouchUpListener(OnHandleTouchUpListener _listener) {
		listener = _listener;
	}

	public void initView() {
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		setOrientation(LinearLayout.VERTICAL);
		setLayoutParams(params);
		drawableIsCheck = context.getResources().getDrawable(
				R.drawable.settingsel);
		drawableUnCheck = context.getResources().getDrawable(
				R.drawable.settingunsel);
		setOnTouchListener(this);
		childViewList = new ArrayList<View>();
		imgList = new ArrayList<ImageView>();
		list = new ArrayList<String>();
		inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.sys_setting_choose_view, this);
		linearBox = (LinearLayout) layout.findViewById(R.id.linearBox);
	}

	// 添加子视图
	public void addChildView(final String strName, boolean isCheck) {
		SettingChooseViewItem childView = new SettingChooseViewItem(context);
		childView.setTag(strName);
		// Both the item and its inner row carry the name as tag; the listener receives the row, so
		// the row's tag is the one a handler reads.
		childView.relative.setTag(strName);
		if (isCheck)
			childView.img.setBackgroundDrawable(drawableIsCheck);
		else
			childView.img.setBackgroundDrawable(drawableUnCheck);
		childView.relative.setOnTouchListener(new OnTouchListener() {
			float startY = 0;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN){ // 判断是否按下了
					startY = event.getY();  //记录按下时的纵坐标
					v.setBackgroundColor(0x503b99d8);

					// childViewList and imgList share indexes, so the pressed row at index i gets
					// the checked icon and every other row the unchecked one.
					for (int i = 0; i < childViewList.size(); i++) {
						if (v == childViewList.get(i))
							imgList.get(i).setBackgroundDrawable(
									drawableIsCheck);
						else
							imgList.get(i).setBackgroundDrawable(
									drawableUnCheck);
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					handleTouchUp(v);
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) { // 判断是否移动了
					float moveY = event.getY();
					// A vertical drag of more than 30 pixels, such as a press at y 10 moved to y
					// 45, is handed off as a release, and again on each later move past that
					// distance.
					if (Math.abs(startY - moveY) > 30) {
						handleTouchUp(v);
					}
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {//未响应事件时重置触及子视图
					handleTouchUp(v);
				} else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					
				}
				return true;
			}
		});
		childView.textView.setText(strName);
		list.add(strName);

		imgList.add(childView.img);
		childViewList.add(childView.relative); 
		linearBox.addView(childView);

		// With viewNum 1 or 2, the second row's divider is hidden; with any other value, only the
		// fifth row loses it.
		if (viewNum == 1) {
			if (childViewList.size() == 2) {
				childView.devideLine.setVisibility(View.GONE);
			}
		} else if (viewNum ==2){
			if(childViewList.size() ==2){
				childView.devideLine.setVisibility(View.GONE);
			}
		}
		else {
			if (childViewList.size() == 5) 
				childView.devideLine.setVisibility(View.GONE);
		}
	}

	public void reset() {
		childViewList.clear();
		imgList.clear();
		linearBox.removeAllViews();
		// names is a copy because addChildView appends to list again, which would otherwise grow
		// the list being read.
		ArrayList<String> names = new ArrayList<String>(list);
		list.clear();
		for (int i = 0; i < names.size(); i++) {
			// A row comes back checked only when viewNum is 2 and its index equals
			// SystemSettingView.imgDownPosition; every other row comes back unchecked.
			if(2 == viewNum && SystemSettingView.imgDownPosition == i){
				addChildView(names.get(i), true);
			} else
			addChildView(names.get(i), false);
		}
	}
	
	public void resetList(){
		list.clear();
	}

	public void removeChildView() {

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// While visible, the container consumes every touch that reaches it; when gone, it lets
		// the event pass.
		if (getVisibility() == View.GONE) {
			return false;
		}
		return true;
	}

	public void handleTouchUp(View v) {
		if (listener != null)
			listener.handleTouchUpEvent(v);
	}
}
