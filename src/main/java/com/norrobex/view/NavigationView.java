/*
 * A bottom tab strip made of a top divider, a row of TextView tabs, a TabBar and a bottom divider,
 * all added in init to the inflated nalayout. LoadData stores the labels. NotifyDataSetChange then
 * reuses or creates one tab per label, drops extra tabs, and initialises the TabBar cursor for
 * that count; after that the first tab is selected. A selection, whether from a click or from
 * onScrollPosition, updates curPosition, moves the TabBar cursor and recolours every tab. While a
 * page is dragged, the cursor is shifted in proportion to the drag.
 */
package com.norrobex.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrobex.util.Measurement;
import com.evrotia.zeroreader.R;

import java.util.List;

/**
 * 底部菜单
 * 
 */
public class NavigationView extends LinearLayout implements View.OnClickListener, HorizonScrollLayout.OnScrollPositionListenser
{
	

	View dividerLineTop = null;
	View dividerLineBottom = null;
	TabBar tb = null;
	LinearLayout lyContent = null;
	/**
	 * Null until LoadData. getView and setTabBarLineDrawable both read it, so labels must be
	 * loaded before either is called.
	 */
	List<String> btnTexts = null;
	private int cursorRes = 0;//游标资源
	@Deprecated
	private int bottomRes = 0;
	/**
	 * Index of the highlighted tab; refreshTab gives this tab selColor and all others unSelColor.
	 */
	private int curPosition = 0;
	private onTabClickListenser tabClickListenser = null;
	/**
	 * Field initialisers run after the superclass constructor and before init.
	 */
	private int selColor = getContext().getResources().getColor(R.color._ff8400);
	private int unSelColor = getContext().getResources().getColor(R.color._bbbbbb);
	
	/**
	 * Replaced in init by the inflated nalayout. Every part of the strip is added to that inner
	 * layout, not directly to this view.
	 */
	private LinearLayout layout=this;
	
	/**
	 * constructor
	 * 
	 * @param context
	 * @param attributeset
	 */
	public NavigationView(Context context, AttributeSet attributeset)
	{
		super(context, attributeset);
		init();
	}
	

	/**
	 * 设置Tab点击监听
	 * 
	 * @param listenser
	 */
	public void setOnTabClickListenser(onTabClickListenser listenser)
	{
		tabClickListenser = listenser;
	}

	/**
	 * 初始化控件
	 */
	public void init()
	{
		// 构建布局
		inflate(getContext(), R.layout.navigation_layout, this);
		layout = (LinearLayout)findViewById(R.id.nalayout);
		dividerLineTop = new View(getContext());
		dividerLineTop.setBackgroundColor(0xff223b73);
		LinearLayout.LayoutParams dlpt = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		dlpt.height =(int)getContext().getResources().getDimension(R.dimen.navigation_top_v_height);
		layout.addView(dividerLineTop, dlpt);
		lyContent = new LinearLayout(getContext());
		lyContent.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams lpc = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,getResources().getDimensionPixelSize(R.dimen.navigation_height));
		lpc.weight = 1;
		layout.addView(lyContent, lpc);
		tb = new TabBar(getContext());
		LinearLayout.LayoutParams lptb = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lptb.weight = 1;
		lptb.height = (int)getContext().getResources().getDimension(R.dimen.navigation_slider_height);
		layout.addView(tb, lptb);
		
		dividerLineBottom = new View(getContext());
		dividerLineBottom.setBackgroundColor(0xff223b73);
		LinearLayout.LayoutParams dlpb = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		dlpb.height = dlpt.height =(int)getContext().getResources().getDimension(R.dimen.navigation_top_v_height);
		layout.addView(dividerLineBottom, dlpb);
	}

	/**
	 * 设置分隔线颜色
	 */
	public void setDividerLineColor(int lineColor)
	{
		dividerLineTop.setBackgroundColor(lineColor);
	}

	/**
	 * 设置TabBar背景
	 */
	public void setTabBarBackgroundColor(int color)
	{
		tb.setBackgroundColor(color);
	}

	/**
	 * 设置选中字体颜色
	 * 
	 * @param color
	 */
	public void setSelColor(int color)
	{
		selColor = color;
		refreshTab();
	}

	/**
     * 设置未选中字体颜色
     * 
     * @param color
     */
	public void setUnselColor(int color)
	{
		unSelColor = color;
		refreshTab();
	}

	/**
	 * 设置TabBarLineDrawable
	 */
	public void setTabBarLineDrawable(Drawable color)
	{
		tb.initCursor(color, btnTexts.size());
	}


	/**
	 * 加载数据
	 * 
	 * @param btntxts
	 */
	public void LoadData(List<String> btntxts)
	{
		btnTexts = btntxts;
		// Default cursor colour, used with the TabBar's initCursor.
		cursorRes = R.color._ff9d09;
		NotifyDataSetChange();
		// Each load resets the selection to the first tab.
		setPosition(0, true);
	}

	/**
	 * 加载数据
	 * 
	 * @param btntxts
	 * @param cursorRes
	 * @param bottomRes
	 */
	@Deprecated
	public void LoadData(List<String> btntxts, int cursorRes, int bottomRes)
	{
		btnTexts = btntxts;
		this.cursorRes = cursorRes;
		this.bottomRes = bottomRes;
		NotifyDataSetChange();
		setPosition(0, true);
	}

	/**
	 * 更新数据
	 */
	public void NotifyDataSetChange()
	{
		int c = 0;
		if (btnTexts != null)
			c = btnTexts.size();
		if (c > 0)
		{
			int i = 0;
			for (; i < c; ++i)
			{
				// Existing tab i is reused if present; otherwise getView creates and appends one.
				// Example: with 5 tabs and 3 labels, tabs 0–2 are relabelled and the loop below
				// removes index 3 twice.
				getView(i<lyContent.getChildCount()?lyContent.getChildAt(i):null, i).setVisibility(View.VISIBLE);
			}
			// i stays fixed because each removal shifts the next child down into index i.
			for (; i < lyContent.getChildCount(); )
				lyContent.removeViewAt(i);
			// With a null or empty list nothing runs, so the old tabs and cursor remain.
			tb.initCursor(cursorRes, btnTexts.size());
		}
	}

	/**
	 * 滑动到指定位置几
	 */
	protected void SetPosition(int position)
	{
		// Tapping the current tab does not scroll again, but onClick still notifies the listener.
		if (curPosition != position)
			setPosition(position, true);
	}

	/**
	 * 滚动到指定位置几
	 */
	protected void setPosition(int position, boolean smooth)
	{
		curPosition = position;
		tb.scrollToTab(curPosition, smooth);
		refreshTab();
	}

	/**
	 * 刷新Tab状态
	 */
	protected void refreshTab()
	{
		for (int i = 0; i < lyContent.getChildCount(); ++i)
		{
			// The cast holds because every child of lyContent is a TextView created in getView.
			TextView v = (TextView) lyContent.getChildAt(i);
			if (i == curPosition)
			{
				v.setTextColor(selColor);
			} else
				v.setTextColor(unSelColor);
		}
	}

	public View getView(View conterView, int position)
	{
		TextView btn = null;
		if (conterView == null)
		{
			btn = new TextView(getContext());
			conterView = btn;
			// A weight of 1 on each tab splits the row width equally.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1);
			lp.gravity = Gravity.CENTER_HORIZONTAL;
			// New tabs start with the fixed grey resource; the custom colours are applied
			// afterwards by refreshTab.
			btn.setTextColor(getContext().getResources().getColor(R.color._bbbbbb));
			btn.setPadding(0, Measurement.dip2px(getContext(), 2), 0, 0);
			btn.getPaint().setTextSize(getResources().getDimension(R.dimen.navigation_textsize));
			btn.setOnClickListener(this);
			btn.setGravity(Gravity.CENTER);
			lyContent.addView(btn, lp);
		} else
		{
			btn = (TextView) conterView;
		}
		// onClick reads this tag back as the tab index.
		btn.setTag(position);
		btn.setText(btnTexts.get(position));
		return conterView;
	}

	/**
	 * Tab点击事件
	 */
	@Override
	public void onClick(View v)
	{
		int pos = (Integer) v.getTag();
		SetPosition(pos);
		if (tabClickListenser != null)
			tabClickListenser.onclick(pos, v);
	}

	/**
	 * TAB点击事件
	 * 
	 */
	public interface onTabClickListenser
	{
		public void onclick(int position, View v);
	}

	public void setHight_wrap_content(){
		if(this.getLayoutParams()==null||lyContent.getLayoutParams()==null){
			return ;
		}
		// The new height is the tab row height plus the read_dir_nv_v_height dimension.
		int h=lyContent.getLayoutParams().height;
		
		// The cast requires this view's layout params to be LinearLayout params.
		LayoutParams tp=(LinearLayout.LayoutParams)this.getLayoutParams();
		tp.height=(int)(h+getContext().getResources().getDimension(R.dimen.read_dir_nv_v_height));
		this.setLayoutParams(tp);
	}
	
	public void setBackgroundAlp(){
		if(layout!=null) {
			// Fully transparent, so whatever is behind the strip shows through.
			layout.setBackgroundColor(Color.parseColor("#00ffffff"));
			dividerLineTop.setVisibility(View.VISIBLE);
		}
	}


	@Override
	public void onScrollPosition(int width, int height, int lastScrollX,
			int curScrollX, int lastScrollY, int curScrollY) {
		// A scroll that is an exact multiple of the page width means a page has settled. For
		// example, width 720 and scroll 1440 select tab 2 without animation.
		if(curScrollX % width==0){
			int position = curScrollX / width;
			setPosition(position, false);
		}else{
			int deltaX = curScrollX-lastScrollX;
			// Mid-drag, the page delta is turned into a cursor offset. For example, a delta of 72
			// on width 720 gives 0.1; with a cursor width of 120 the TabBar scrolls by -12, moving
			// its content 12 px right.
			float scale = deltaX/(float)width;
			int childWidth = tb.getCursor().getWidth();
			float mDeltaX = childWidth * scale;
			tb.scrollBy(-(int)mDeltaX, 0);
		}
		
	}
}
