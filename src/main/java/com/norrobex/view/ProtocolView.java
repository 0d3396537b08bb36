/*
 * Shows a server-described page as an absolute layout: most controls are painted straight onto the
 * canvas, while input boxes become real EditText children placed at their model coordinates.
 * Touching a control highlights it; releasing on the same control takes its href, fills in any
 * input-box variables, and passes it to ProtocolPageTool with a Static stat tagged by statKey.
 * onLoadedNotify starts the countdown timer and requests the background and control images, and
 * imageLoaded attaches bitmaps that arrive later. MTimeTask runs on the Timer thread, changes
 * countdown text, and asks for a redraw through postInvalidate.
 */
package com.norrobex.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.Toast;

import com.norrobex.GlobalVar;
import com.norrobex.IBookActivityBase;
import com.norrobex.protocol.ProtocolPageTool;
import com.norrobex.protocol.control.IControl;
import com.norrobex.protocol.control.IControlWithPic;
import com.norrobex.protocol.control.baseControl.BCButton;
import com.norrobex.protocol.control.baseControl.BCCountdown;
import com.norrobex.protocol.control.baseControl.BCHyperlink;
import com.norrobex.protocol.control.baseControl.BCImage;
import com.norrobex.protocol.control.baseControl.BCInputbox;
import com.norrobex.protocol.control.baseControl.BCText;
import com.norrobex.protocol.control.baseControl.BCTypeset;
import com.norrobex.protocol.control.baseControl.IBCInterface;
import com.norrobex.protocol.control.otherControl.OCCommonPage;
import com.norrobex.stat.Static;
import com.norrobex.util.AbsAsyImageManager;
import com.norrobex.util.PageBussinessTool;
import com.evrotia.zeroreader.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 协议页面视图
 * 
 */
public class ProtocolView extends AbsoluteLayout implements
		AbsAsyImageManager.AsyncImageLoadedCallBack {
	/** 倒计时任务，间隔毫秒 */
	private final static int COUNT_DOWN_PERIOD = 1000;
	/** 选中时绘制的颜色 */
	private final static int COLOR_SELECTED = 0x8056a9bd;
	/** 画笔 */
	private final static Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** 粗体 */
	private final static Typeface boldFont = Typeface.defaultFromStyle(Typeface.BOLD);
	/** 正常风格 */
	private final static Typeface normalFont = Typeface.defaultFromStyle(Typeface.NORMAL);
	/** 应用上下文 */
	private IBookActivityBase mContext;
	/** 被选中的控件下标 */
	private int selectedIndex = -1;
	/** 定时器 */
	private Timer mTimer = null;
	/** 普通页面控件 */
	private OCCommonPage commonPage;
	/** 图片加载控制器 */
	private AbsAsyImageManager asyImageManager = null;
	/** 统计ID */
	private int statKey;

	/**
	 * 构造方法
	 * @param contextActivity 应用是上下文
	 * @param commonPage 普通页面控件
	 * @param statKey 统计id
	 */
	public ProtocolView(IBookActivityBase contextActivity,
			OCCommonPage commonPage, int statKey) {
		super(contextActivity.getContextActivity());
		this.statKey = statKey;
		this.commonPage = commonPage;
		mContext = contextActivity;
		// Makes sure the constructing thread has a Looper before any views or listeners are
		// created on it.
		if (Looper.myLooper() == null) {
			Looper.prepare();
		}
		final List<IControl> controls = commonPage.getControls();
		final int count = controls.size();
		Drawable inputBg = getResources().getDrawable(R.drawable.input_box);
		for (int i = 0; i < count; i++) {
			IControl iControl = controls.get(i);
			// 10006: 输入框
			if (10006 == iControl.getType()) {
				// Input boxes are the only controls turned into child views; drawPage skips their
				// type, so the EditText draws them.
				final BCInputbox input = (BCInputbox) iControl;
				final EditText tempText = new EditText(getContext());
				// The model font size is divided by the global canvas scale, which turns the
				// page's scaled size back into the EditText's own text-size unit.
				tempText.setTextSize((int) (input.getFontsize() / GlobalVar.canvasScale));
				tempText.setTextColor(Color.BLACK);
				tempText.setPadding(0, 0, 0, 0);
				tempText.setHint(input.getValue());
				// With value type 1 the hint is a grey placeholder; with any other type it is
				// shown in black and copied into the field when it gains focus, so it works as an
				// editable default value.
				if (1 == input.getValuetype()) {
					tempText.setHintTextColor(0xffa1a1a1);
				} else {
					tempText.setHintTextColor(Color.BLACK);
					tempText.setOnFocusChangeListener(new OnFocusChangeListener() {
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							if (hasFocus) {
								// Fills the field only when it is empty, so text the user typed is
								// never overwritten; selectAll then lets the first keystroke
								// replace the default.
								if (tempText.getText().length() == 0) {
									tempText.setText(tempText.getHint());
								}
								tempText.selectAll();
							}
						}
					});
				}
				
				AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
						input.w, LayoutParams.WRAP_CONTENT, input.x, input.y);
				
				tempText.setLayoutParams(lp);
				tempText.setBackgroundDrawable(inputBg);
				addView(tempText);
				// Links the model to its view so onTouchEvent can read the typed text when a link
				// uses this box's name as a variable.
				input.textView = tempText;
			}
		}
		asyImageManager = AbsAsyImageManager.GetInstance();
	}

	/**
	 * 开始倒计时
	 */
	private void startTimer() {
		// Does nothing while a timer exists, so repeated onLoadedNotify calls never schedule a
		// second task.
		if (mTimer == null) {
			MTimeTask tTimeTask = null;
			List<IControl> controls = commonPage.getControls();
			final int count = controls.size();
			for (int i = 0; i < count; i++) {
				IControl iControl = controls.get(i);
				// 10007: 倒计时
				if (10007 == iControl.getType()) {
					BCCountdown cd = (BCCountdown) iControl;
					// Countdowns with one period or less left are never scheduled, and the task is
					// created only when at least one qualifies, so a page with no live countdown
					// gets no Timer thread.
					if (cd.remain > COUNT_DOWN_PERIOD) {
						if (tTimeTask == null) {
							tTimeTask = new MTimeTask();
						}
						tTimeTask.countDowns.add(cd);
					}
				}
			}
			if (tTimeTask != null) {
				mTimer = new Timer();
				// The first tick comes one period after scheduling, and later ticks follow at a
				// fixed rate of COUNT_DOWN_PERIOD.
				mTimer.scheduleAtFixedRate(tTimeTask, COUNT_DOWN_PERIOD, COUNT_DOWN_PERIOD);
			}
		}
	}

	/**
	 * 停止倒计时
	 */
	private synchronized void stopTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		int x = (int) event.getX();
		int y = (int) event.getY();
		// Hit-testing returns the lowest-indexed control under the point, or -1 when no control
		// contains it.
		int select = getSelectedControl(x, y);
		int action = event.getAction();
		if (select != -1) {
			// A press on a control only highlights it and consumes the gesture; the action runs on
			// release.
			if (action == MotionEvent.ACTION_DOWN) {
				if (selectedIndex != select) {
					selectedIndex = select;
					invalidate();
				}
				return true;
			} else if (action == MotionEvent.ACTION_UP) {
				String href;
				// The action runs only when the release lands on the same control that was
				// pressed; a release on another control is consumed with no action.
				if (selectedIndex == select) {
					IBCInterface component = (IBCInterface) commonPage.getControls().get(select);
					href = component.getHref();
					if (href != null && href.length() != 0) {
						final List<String> vars = PageBussinessTool.getVarFromUrl(href);
						// Each variable named in the href is replaced by the text of the input box
						// with that name; a variable with no matching box is left as it is.
						if (vars != null && vars.size() != 0) {
							final int count = vars.size();
							for (int i = 0; i < count; i++) {
								String var = vars.get(i);
								final BCInputbox input = getInputBox(var);
								if (input != null) {
									String value = input.textView.getText().toString();
									// For value type 2, an empty field falls back to the box's
									// default value before the checks below run.
									if ((value == null || value.length() == 0) && 
											2 == input.getValuetype()) {
										value = input.getValue();
									}
									int length = input.getLength();
									// The maximum-length check runs before the empty check. On
									// either failure a toast is shown, href is set to null, and
									// the loop stops; that null href is still passed to
									// handleServerOrder below.
									if (length < value.length()) {
										Toast.makeText(getContext(), 
												"输入框文字个数只能为"+length, Toast.LENGTH_SHORT).show();
										href = null;
										break;
									}
									if (value == null || value.length() == 0) {
										Toast.makeText(getContext(), 
												"输入框文字个数不能为0", Toast.LENGTH_SHORT).show();
										href = null;
										break;
									}
									href = PageBussinessTool.genCodeValueInUrl(href, var, value);
								}
							}
						}
						Static stat = new Static();
						stat.setTabId("" + statKey);
						ProtocolPageTool.handleServerOrder(mContext, null, href, 0, stat);
					}
					// The highlight is cleared after every release on the pressed control, whether
					// the href was empty, rejected or dispatched.
					selectedIndex = -1;
					invalidate();
				}
				return true;
			}
		}
		if (action == MotionEvent.ACTION_MOVE) {
			// Moving off the highlighted control, including onto empty space where select is -1,
			// drops the highlight so a later release does nothing.
			if (selectedIndex != select) {
				selectedIndex = -1;
				invalidate();
			}
			result = true;
		} else if (action == MotionEvent.ACTION_CANCEL) {
			selectedIndex = -1;
			invalidate();
			result = super.onTouchEvent(event);
		} else {
			result = super.onTouchEvent(event);
		}
		return result;
	}

	/**
	 * 根据var获取inputBox
	 * @param var 输入框标识
	 * @return 输入框对象
	 */
	private BCInputbox getInputBox(String var) {
		final List<IControl> controls = commonPage.getControls();
		int i = 0;
		final int count = controls.size();
		BCInputbox inputbox = null;
		for (i = 0; i < count; i++) {
			IControl component = controls.get(i);
			// Resets inputbox to null after each name mismatch, so when no input box matches, null
			// is returned rather than the last box examined.
			if (10006 == component.getType()) {
				inputbox = (BCInputbox) component;
				if (var.equals(inputbox.getName())) {
					break;
				}
				inputbox = null;
			}
		}
		return inputbox;
	}

	/**
	 * 获取当前事件坐标对应的控件下标
	 * @param x 事件点坐标x
	 * @param y 事件点坐标y
	 * @return 控件下标
	 */
	private int getSelectedControl(int x, int y) {
		// Every control in the page is cast to IBCInterface, so each one must implement it or a
		// ClassCastException is thrown.
		final List<IControl> controls = commonPage.getControls();
		int i = 0;
		final int count = controls.size();
		for (i = 0; i < count; i++) {
			IBCInterface component = (IBCInterface) controls.get(i);
			if (component.isSelected(x, y)) {
				break;
			}
		}
		if (i == count) {
			i = -1;
		}
		return i;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Page content is painted before the children, so the EditText input boxes draw on top of
		// it.
		drawPage(canvas);
		super.dispatchDraw(canvas);
	}

	/**
	 * 绘制页面
	 * @param canvas 绘制画布
	 */
	private void drawPage(Canvas canvas) {
		final List<IControl> controls = commonPage.getControls();
		final int count = controls.size();
		for (int i = 0; i < count; i++) {
			IControl iControl = controls.get(i);
			int type = iControl.getType();
			// Control types not listed here, such as input boxes, are not painted; typeset
			// controls draw only when their dtype marks a divider.
			switch (type) {
			case 10001: {
				BCText bcText = (BCText) iControl;
				drawText(canvas, bcText.subStrings, bcText.subStringLocations, bcText
						.getFontsize(), bcText.isBold(), bcText.getColor());
				break;
			}
			case 10002: {
				BCHyperlink link = (BCHyperlink) iControl;
				// Hyperlinks ignore their model's bold flag and colour and are always drawn
				// non-bold in blue, with an underline.
				drawText(canvas, link.subStrings, link.subStringLocations, link
						.getFontsize(), false, Color.BLUE);
				drawLinkLine(canvas, link.subStringLocations, link.getFontsize(),
						Color.BLUE, (i == selectedIndex));
				break;
			}
			case 10003: {
				BCImage bcImage = (BCImage) iControl;
				drawImage(canvas, bcImage, (i == selectedIndex));
				break;
			}
			case 10004: {
				BCButton bcButton = (BCButton) iControl;
				drawButton(canvas, bcButton, (i == selectedIndex));
				break;
			}
			case 10005: {
				BCTypeset bcTypeset = (BCTypeset) iControl;
				// 3: 分割线
				if (3 == bcTypeset.getDtype()) {
					drawDivider(canvas, bcTypeset);
				}
				break;
			}
			case 10007: {
				BCCountdown bcCountdown = (BCCountdown) iControl;
				// Countdowns reuse the button painter, so the text MTimeTask sets through setValue
				// shows up on the next redraw.
				drawButton(canvas, bcCountdown, (i == selectedIndex));
				break;
			}
			}
		}
	}

	/**
	 * 设置字体颜色
	 * @param color
	 */
	private void setFontColor(long color) {
		// Bits 24 and up give the alpha and the low 24 bits give the RGB. For 0xCC112233L, alpha
		// is 0xCC and the colour is 0x112233. setColor replaces the alpha with the zero top byte
		// of color_int, so setAlpha must come after it.
		int alph = (int) (color >>> 24);
		int color_int = (int) (color & 0x0000000000ffffffL);
		paint.setColor(color_int);
		paint.setAlpha(alph);
	}

	/**
	 * 设置是否使用粗体
	 * @param isBold
	 */
	private void setFontBold(boolean isBold) {
		// The shared static paint keeps its typeface and fake-bold flag between calls, so every
		// drawing method sets both before it draws.
		if (isBold) {
			paint.setTypeface(boldFont);
			paint.setFakeBoldText(true);
		} else {
			paint.setTypeface(normalFont);
			paint.setFakeBoldText(false);
		}
	}

	/**
	 * 绘制文字
	 * @param canvas 绘制画布
	 * @param subStrings
	 * @param subStringLocations
	 * @param fontsize
	 * @param isbold
	 * @param color
	 */
	private void drawText(Canvas canvas, String[] subStrings, 
			int[][] subStringLocations, int fontsize, boolean isbold, long color) {
		// Draws nothing unless there is at least one substring and exactly one location per
		// substring. Each location's first two entries are the x and the baseline y used by
		// drawText.
		if (subStrings != null && subStrings.length != 0
				&& subStringLocations != null && 
				subStrings.length == subStringLocations.length) {
			paint.setTextSize((float) fontsize);
			setFontBold(isbold);
			setFontColor(color);
			int length = subStrings.length;
			for (int i = 0; i < length; i++) {
				canvas.drawText(subStrings[i], subStringLocations[i][0],
						subStringLocations[i][1], paint);
			}
		}
	}

	/**
	 * 绘制超链接地下的划线
	 * @param canvas 绘制画布
	 * @param subStringLocations
	 * @param fontSize
	 * @param color
	 * @param isSelected
	 */
	private void drawLinkLine(Canvas canvas, int[][] subStringLocations, 
			int fontSize, long color, boolean isSelected) {
		if (subStringLocations != null && subStringLocations.length != 0) {
			paint.setTextSize(1);
			setFontBold(false);
			setFontColor(color);
			int length = subStringLocations.length;
			int i = 0;
			for (i = 0; i < length; i++) {
				 // Each location is read as x, baseline y and width. For {10, 50, 40} the
				 // underline runs from (9, 52) to (51, 52).
				 canvas.drawLine(subStringLocations[i][0] - 1, 
						 subStringLocations[i][1] + 2, 
						 subStringLocations[i][0] + subStringLocations[i][2] + 1, 
						 subStringLocations[i][1] + 2, paint);
			}
			if (isSelected) {
				setFontBold(false);
				setFontColor(COLOR_SELECTED);
				for (i = 0; i < length; i++) {
					 // With font size 16, the same location gives a highlight rectangle from (9,
					 // 32) to (51, 52), covering the text and its underline.
					 canvas.drawRect(subStringLocations[i][0] - 1, 
							 subStringLocations[i][1] - fontSize- 2, 
							 subStringLocations[i][0] + subStringLocations[i][2] + 1, 
							 subStringLocations[i][1] + 2, paint);
				}
			}
		}
	}

	/**
	 * 绘制按钮
	 * @param canvas 绘制画布
	 * @param bcButton
	 * @param isSelected
	 */
	private void drawButton(Canvas canvas, BCButton bcButton, boolean isSelected) {
		setFontBold(bcButton.isBold());
		// getPic() must not be null. A missing image drawable just leaves the button without a
		// background, while the highlight and text still draw.
		Drawable bg = bcButton.getPic().img;
		if (bg != null) {
			bg.setBounds(bcButton.x, bcButton.y, bcButton.right, bcButton.bottom);
			bg.draw(canvas);
		}
		if (isSelected) {
			setFontColor(COLOR_SELECTED);
			canvas.drawRect(bcButton.x, bcButton.y, bcButton.right, bcButton.bottom, paint);
		}
		paint.setTextSize((float) bcButton.getFontsize());
		setFontColor(bcButton.getColor());
		// Text is drawn last, at the precomputed textX/textY, so it sits above both the background
		// and the highlight.
		canvas.drawText(bcButton.getValue(), 
				bcButton.textX, bcButton.textY, paint);
	}

	/**
	 * 绘制图片
	 * @param canvas 绘制画布
	 * @param bcImage
	 * @param isSelected
	 */
	private void drawImage(Canvas canvas, BCImage bcImage, boolean isSelected) {
		// An image that has not loaded yet is drawn as an outline box, grey or in the highlight
		// colour, so its space on the page stays visible.
		if (bcImage.img == null) {
			setFontBold(false);
			if (isSelected) {
				setFontColor(COLOR_SELECTED);
			} else {
				setFontColor(Color.GRAY);
			}

			paint.setTextSize(1);

			// The stroke style is restored afterwards because the paint is shared, and later
			// highlight rectangles rely on the previous style.
			Paint.Style style = paint.getStyle();
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(bcImage.x, bcImage.y, bcImage.right, bcImage.bottom, paint);
			paint.setStyle(style);
		} else {
			bcImage.img.setBounds(bcImage.x, bcImage.y, bcImage.right, bcImage.bottom);
			bcImage.img.draw(canvas);
			if (isSelected) {
				setFontBold(false);
				setFontColor(COLOR_SELECTED);
				canvas.drawRect(bcImage.x, bcImage.y, bcImage.right, bcImage.bottom, paint);
			}
		}
	}

	/**
	 * 绘制分割线
	 * @param canvas 绘制画布
	 * @param bcTypeset
	 */
	private void drawDivider(Canvas canvas, BCTypeset bcTypeset) {
		setFontBold(false);
		setFontColor(0xffafafaf);
		paint.setTextSize(1);
		canvas.drawLine(bcTypeset.x0, bcTypeset.y0, bcTypeset.x1, bcTypeset.y1, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's constraints are ignored for the final size: the page reports its own
		// maxWidth by contentHeight, and super.onMeasure still measures the child input boxes.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(commonPage.maxWidth, commonPage.contentHeight);
	}

	public int onUpdateDateNotify(String requestUrl, Object target, byte contentType) {
		int result = 0;
		if (1 == result) {
			postInvalidate();
		}
		return result;
	}

	public void onLoadedNotify(Object load) {
		// Countdowns start only once loading is signalled, not at construction.
		startTimer();

		BCImage bg = commonPage.getBgImage();
		if (bg != null) {
			// When LoadImage returns a bitmap right away it is attached here; otherwise the view
			// relies on imageLoaded receiving it through this callback.
			Bitmap b = asyImageManager.LoadImage(GlobalVar.bookCoverPath, bg.getSrc(), this);
			if (b != null) {
				bg.img = new BitmapDrawable(b);
			}
		}
		List<IControl> controls = commonPage.getControls();
		int count = controls.size();
		for (int i = 0; i < count; i++) {
			IControl control = controls.get(i);
			if (control instanceof IControlWithPic) {
				IControlWithPic controlPic = (IControlWithPic) control;
				int imgCount = controlPic.getImageCount();
				for (int j = 0; j < imgCount; j++) {
					BCImage bcImage = controlPic.getImage(j);
					// Only images that still lack a drawable are requested again, so calling this
					// more than once does not reload images already shown.
					if (bcImage.img == null) {
						Bitmap b = asyImageManager.LoadImage(GlobalVar.bookCoverPath, bcImage.getSrc(), this);
						if (b != null) {
							bcImage.img = new BitmapDrawable(b);
						}
					}
				}
			}
		}
	}

	public boolean recycle() {
		stopTimer();
		postInvalidate();
		return false;
	}

	@Override
	public boolean isRecycle() {
		return false;
	}

	@Override
	public void imageLoaded(Bitmap imageBitmap, String imgUrl) {
		if (imageBitmap != null && imgUrl != null) {
			boolean isExist = false;
			BCImage bg = commonPage.getBgImage();
			// The background image is matched first and takes the bitmap even if it already has
			// one.
			if (bg != null && imgUrl.equals(bg.getSrc())) {
				Drawable bitmapDrawable = new BitmapDrawable(imageBitmap);
				bg.img = bitmapDrawable;
				invalidate();
			} else {
				List<IControl> controls = commonPage.getControls();
				int count = controls.size();
				for (int i = 0; i < count; i++) {
					IControl control = controls.get(i);
					if (control instanceof IControlWithPic) {
						IControlWithPic controlPic = (IControlWithPic) control;
						int imgCount = controlPic.getImageCount();
						for (int j = 0; j < imgCount; j++) {
							BCImage bcImage = controlPic.getImage(j);
							// Only the first control image whose drawable is still empty and whose
							// source matches takes the bitmap. If two images share a URL, one
							// callback fills only one of them.
							if (bcImage.img == null && 
									imgUrl.equals(bcImage.getSrc())) {
								isExist = true;
								Drawable bitmapDrawable = new BitmapDrawable(imageBitmap);
								bcImage.img = bitmapDrawable;
								invalidate();
								break;
							}
						}
						if(isExist){
							break;
						}
					}
				}
				if(!isExist){
					// A bitmap that matched no waiting image is recycled at once, since no
					// drawable keeps it.
					imageBitmap.recycle();
				}
			}
		}
	}

	/**
	 * 倒计时任务
	 */
	class MTimeTask extends TimerTask {
		private List<BCCountdown> countDowns = new ArrayList<BCCountdown>();

		@Override
		public void run() {
			int count = countDowns.size();
			for (int i = 0; i < count; i++) {
				BCCountdown cd = countDowns.get(i);
				// The tick is subtracted before testing, so an entry ends as soon as one period or
				// less is left; 3500 ms shows 02 seconds, then 01, and on the third tick it is
				// zeroed.
				cd.remain -= COUNT_DOWN_PERIOD;
				if (cd.remain <= COUNT_DOWN_PERIOD) {
					cd.remain = 0;
					cd.setValue("00天00时00分00秒");
					// Removing inside the loop moves later items down one slot, so i and count are
					// both decremented to avoid skipping the next countdown.
					countDowns.remove(i);
					i--;
					count--;
				} else {
					// Seconds are split into days, hours, minutes and seconds: 90061000 ms gives
					// 90061 s, shown as 01天01时01分01秒.
					long between = cd.remain / 1000;
					long day = between / (24 * 3600); // 天
					long hour = between % (24 * 3600) / 3600; // 时
					long minute = between % 3600 / 60; // 分
					long second = between % 60; // 秒
					cd.setValue(getStr(day) + "天" + getStr(hour) + "时" + getStr(minute) + "分" + getStr(second) + "秒");
				}
			}
			postInvalidate();
			if(countDowns.size() <= 0){
				// The timer cancels itself once every countdown has finished, so no idle thread is
				// left; onLoadedNotify can later start a new one.
				stopTimer();
			}
		}

		/**
		 * 把数字转成两位字符，小于10的数字补零
		 * 
		 * @param d
		 * @return
		 */
		private String getStr(long d) {
			// Values over 99 are capped at "99", so a 150-day countdown shows 99 days.
			return d > 99 ? "99" : d < 10 ? "0" + d : "" + d;
		}
	};
}
