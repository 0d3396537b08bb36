/*
 * Shows a text tip in a PopupWindow beside a target span, with an arrow image pointing at it. The
 * constructor picks whether the tip opens above or below the target from the free space on each
 * side. onMeasure sizes the scrolling text body plus the arrow within the width and height limits
 * (by default the display width and a third of its height). onLayout places the arrow so it points
 * at the target's x, and onSizeChanged computes the matching window position and moves the popup
 * there once show() has created it. In note mode, tapping the text opens a note editor for the key
 * given to setOutx and closes the tip.
 */
package com.norrobex.ggplug;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norrobex.database.SQLiteBooksDatabase;
import com.norrobex.notes.NodeEditDialog;
import com.norrobex.util.Measurement;
import com.evrotia.zeroreader.R;

import java.util.ArrayList;

public class TipPopup extends ViewGroup implements View.OnClickListener {
	/**
	 * Values for the constructor's mode argument; only NOTEREMARK makes the text clickable and
	 * lets onClick act.
	 */
	public static final int NOTEREMARK = 1;
	public static final int READREMARK = 0;
	/**
	 * Per instance, the mode that onClick checks for this tip.
	 */
	private int tipMode = 0;
	/**
	 * Values stored in popDirection; UP means the tip sits above the target with the arrow at its
	 * bottom.
	 */
	public static int UP = 1;
	public static int DOWN = 2;
	private Context mContext;
	private PopupWindow popup;
	private TextView textView;
	private ScrollView scrollView;
	private ImageView arrowsView;
	private LayoutParams arrowsViewLP;
	private int maxWidth = 0;
	private int maxHeight = 0;
	private int width = 0;
	private int height = 0;
	/**
	 * Target point in display pixels; posY is the target's top edge when popping up and its bottom
	 * edge when popping down.
	 */
	private int posX;
	private int posY;
	private int dspWidth;
	private int dspHeight;
	private int scrollViewPadding;
	private int popDirection = DOWN;
	private String outx;

	public TipPopup(Context context, float targetX1, float targetY1,
			float targetY2, String text, int mode) {
		super(context);

		tipMode = mode;
		mContext = context;
		textView = new TextView(context);
		scrollView = new ScrollView(context);
		arrowsView = new ImageView(context);
		arrowsViewLP = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		Display display = ((Activity) context).getWindowManager()
				.getDefaultDisplay();
		dspWidth = display.getWidth();
		dspHeight = display.getHeight();
		maxWidth = dspWidth;
		// The body is capped at a third of the screen height; longer text scrolls inside the
		// ScrollView.
		maxHeight = dspHeight / 3;

		// 上方空间较大时向上弹出，否则向下弹出
		int h1 = (int) targetY1;
		// Example: on a 1000 px tall display with the target spanning y 700 to 740, the space
		// above is 700 and below is 260, so the tip pops up from y 700.
		int h2 = dspHeight - (int) targetY2;
		if (h1 > h2) {
			popDirection = UP;
			posY = (int) targetY1;
			arrowsView.setImageResource(R.drawable.tip_popup_bottom);
		} else {
			popDirection = DOWN;
			posY = (int) targetY2;
			arrowsView.setImageResource(R.drawable.tip_popup_top);
		}
		posX = (int) targetX1;
		scrollViewPadding = Measurement.dip2px(context, 8);
		arrowsView.setLayoutParams(arrowsViewLP);

		scrollView.setBackgroundResource(R.drawable.tip_popup_bg);
		scrollView.setPadding(scrollViewPadding, scrollViewPadding,
				scrollViewPadding, scrollViewPadding);
		scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		scrollView.setFadingEdgeLength(0);// 滚动条消失时的边缘渐变长度

		textView.setText(text);
		textView.setTextColor(getResources().getColor(
				R.color.popuptip_textcolor));
		textView.setTextSize(16);
		if (tipMode == NOTEREMARK) {
			textView.setOnClickListener(this);
		}
		scrollView.addView(textView);
		addView(scrollView);
		addView(arrowsView);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Children are first measured with no limit so the tip shrinks to fit short text; the
		// arrow height is added because the arrow is stacked above or below the body.
		int mtSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		arrowsView.measure(mtSpec, mtSpec);
		int ah = arrowsView.getMeasuredHeight();

		scrollView.measure(mtSpec, mtSpec);
		width = scrollView.getMeasuredWidth();
		height = scrollView.getMeasuredHeight() + ah;

		// Text wider than the limit is re-wrapped by fixing the TextView width to the limit minus
		// the padding on both sides, then the height is taken again from the wrapped text.
		if (width > maxWidth) {
			textView.setWidth(maxWidth - scrollViewPadding * 2);
			scrollView.measure(maxWidth, mtSpec);
			width = maxWidth;
			height = scrollView.getMeasuredHeight() + ah;
		}

		// Height is clamped without remeasuring, so the ScrollView is laid out into the smaller
		// box and scrolls.
		if (height > maxHeight) {
			height = maxHeight;
		}

		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int ah = arrowsView.getMeasuredHeight();// 箭头的高度
		int aw = arrowsView.getMeasuredWidth();// 箭头的宽度
		int hw = width / 2; // 弹出窗口宽度的一半
		int lx = 0; // 箭头图标位置的left值
		// oy pulls the body 5 dp toward the arrow so the two images overlap and join without a
		// gap.
		int oy = Measurement.dip2px(mContext, 5);
		if (posX > dspWidth / 2) {// 主要判断右边，是否超出屏幕
			// Near the right edge the window is right-aligned to the display, so the arrow shifts
			// right by the target's distance from the window centre. Example: display 1080, width
			// 600, posX 900, arrow 40: 180 < 300, so lx = 600 - 180 - 20 = 400.
			if (dspWidth - posX < width / 2) {
				lx = width - (dspWidth - posX) - aw / 2;
			} else {
				lx = width / 2 - aw / 2;
			}
		} else if (posX < width / 2) {// 主要判断左边，是否超出屏幕
			// Near the left edge the window starts at x 0, so the arrow is centred on posX itself.
			lx = posX - aw / 2;
		} else {// 中间
			lx = width / 2 - aw / 2;// 让箭头居中
		}

		if (popDirection == DOWN) {
			// 弹出窗口放在下边
			arrowsView.layout(l + lx, t, aw + lx, ah);
			scrollView.layout(l, ah - oy, width, height - oy);
		} else {
			// 弹出窗口放在上面
			scrollView.layout(l, t + oy, width, height - ah + oy);
			// Popping up, the arrow fills the last ah pixels at the bottom, matching the
			// bottom-pointing image chosen in the constructor.
			arrowsView.layout(l + lx, height - ah, aw + lx, height);
		}

	}

	public void setText(String text) {
		if (textView != null)
			textView.setText(text);
	}

	public void setTextViewClickListener(OnClickListener onClickListener) {
		if (textView != null)
			textView.setOnClickListener(onClickListener);
	}

	/**
	 * Replaces the constructor's limits; it only takes effect at the next measure pass, so call it
	 * before show().
	 */
	public void setMaxSize(int width, int height) {
		maxWidth = width;
		maxHeight = height;
	}

	/**
	 * The anchor offsets give only a first position; onSizeChanged moves the window to its final
	 * place once the view has been measured.
	 */
	public void show() {
		popup = new PopupWindow(this, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that, with outside touches enabled, tapping outside the
		// tip dismisses it.
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setAnimationStyle(R.style.popupWindowAnimation);
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		popup.showAsDropDown(((Activity)mContext).findViewById(android.R.id.content), posX, posY);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Computes the window's left edge with the same three cases as onLayout, so the arrow
		// drawn at lx lands on posX.
		int hw = w / 2;
		int tx = posX;
		if (posX > dspWidth / 2) {// 主要判断右边，是否超出屏幕
			tx = dspWidth - posX;
			if (tx < hw) {
				// This yields dspWidth - w, aligning the window to the right display edge; with
				// display 1080 and width 600 that is 480.
				tx += posX - w;
			} else {
				tx = posX - hw;
			}
		} else if (tx < hw) {// 主要判断左边，是否超出屏幕
			tx = 0;
		} else {// 中间
			tx = posX - hw;
		}

		int ty = posY;
		// Popping up, the window's top moves up by its height so its bottom edge meets the
		// target's top.
		if (popDirection == UP) {
			ty -= h;
		}
		// popup is null until show() runs, so sizing before that only lays out the view.
		if (popup != null)
			popup.update(tx, ty, w, h);
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public void setOutx(String outx) {
		this.outx = outx;
	}

	@Override
	public void onClick(View arg0) {
		// The text's click listener is installed only in note mode, and setTextViewClickListener
		// can replace it.
		if (tipMode == NOTEREMARK) {
			// A missing or empty note key skips the editor but still closes the tip.
			if (outx != null && outx.length() > 0) {
				NodeEditDialog nodtEditDialog = new NodeEditDialog(mContext);
				nodtEditDialog.NoteInfos = new ArrayList<>();
				nodtEditDialog.NoteInfos.add(SQLiteBooksDatabase.getInstance()
						.getNoteInfo(outx));
				nodtEditDialog.EditType = 1;
				nodtEditDialog.show();
			}

			if (popup != null) {
				popup.dismiss();
			}
		}
	}
}
