/*
 * Full-screen overlay menu for the reading page, with a top bar (back, bookshelf, bookmark), a
 * bottom tab row (contents, day/night, settings, download), a settings panel (font size,
 * brightness, theme thumbnails) and a reading-progress panel. Most clicks go through the one
 * onClick handler and both seek bars go through onProgressChanged; each compares the source view
 * with the cached fields, then writes shared GlobalVar/GlobalValue state, saves it with
 * LocalSettingPreference and asks the activity's controller or the ReadExView instance to redraw.
 * Reset brings the title, day/night label, brightness bar and progress up to date with current
 * state. Touches are swallowed while isClickable is false or the reader reports busy.
 */
package com.norrobex.readpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norrobex.GlobalVar;
import com.norrobex.bookshelf.BookShelfBussiness;
import com.norrobex.database.Book;
import com.norrobex.database.SQLiteBooksDatabase;
import com.norrobex.preferences.LocalSettingPreference;
import com.norrobex.setting.SettingActivity;
import com.norrobex.stat.NorroBexStat;
import com.norrobex.util.AnimationUtil;
import com.norrobex.util.Measurement;
import com.norrobex.util.SystemTool;
import com.jb.book.chapter.ChapterManager;
import com.jb.book.reader.GReaderControl;
import com.jb.book.readerui.Theme;
import com.jb.book.util.GlobalValue;
import com.jb.controller.LocalReadingPageController;
import com.jb.controller.NetReadingPageController;
import com.jb.read.IGGBookReadingPage;
import com.jb.readlib.ReadExView;
import com.jb.readlib.ThemeManager;
import com.evrotia.zeroreader.R;

import java.util.ArrayList;

public class ReadMenuViewEx extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener
{
	/**
	 * Created on the UI thread in the constructor, so it posts to that thread.
	 */
	private Handler uiHandler = null;
	private View empty;
	/**
	 * Cleared after a font size change or a progress drag, so dispatchTouchEvent drops all touches
	 * until setMenuClickable sets it back.
	 */
	private boolean isClickable = true;

	//---top
	private LinearLayout lyBack;
	private TextView tvTitle;
	private LinearLayout iv_backto_bs;
	private LinearLayout iv_mark;
	//---end top

	//--bottom
	private LinearLayout lay;
	private View lyButtonMenu;
	private LinearLayout tvCata;
	private LinearLayout tvDayOrNight;
	private LinearLayout tvSetting;
	private LinearLayout tvDownload;

	private BookReadActivity mActivity;

	private int tvColor_sel = 0xFF1DAEC7;
	private int tvColor_unsel = 0xFFFFFFFF;

	/**
	 * Half the measured width of recom_ico; while it stays 0, onMeasure keeps trying to apply the
	 * offset.
	 */
	private int icon_widht 					= 0;

	//--end	bottom					
	// create sub panel
	private ImageView mDayOrNight_img  	= null;
	private TextView mDayOrNight_text 	= null;
	private TextView progressTip		= null;

	protected Runnable mRemoveTip = new Runnable()
	{
		@Override
		public void run()
		{
			progressTip.setVisibility(View.INVISIBLE);
		}
	};

	//-----setting panel
	private RelativeLayout lySettingMenu;
	private View recom_ico;
	private View ivFontMinus;
	private View ivFontPlus;
	private TextView size_tips;

	private SeekBar seek_light;
	private Button btn_light_minus;
	private Button btn_light_plus;
	private TextView tv_sys_light;
	private TextView tvMoreSetting;

	//---progress Ex
	private View lyProgress;
	private SeekBar seek_Progress;
	private TextView tv_progress;
	private View btn_progress_minus;
	private View btn_progress_plus;

	private LinearLayout lay_theme						= null;
	/**
	 * Normal and selected thumbnails, index-aligned with the children of lay_theme, so child i
	 * uses entry i.
	 */
	protected Drawable[] themeThumbnails				= null;
	protected Drawable[] themeThumbnailSels				= null;
	private static int MINLIGHT	= 10;		//最小默认亮度
	/**
	 * Static, so the remembered sub-minimum drag position outlives this view and is shared by
	 * every instance.
	 */
	private static int LASTLIGHT = 0;		//上一次值
	/** skinSetting of the mode that LASTLIGHT was dragged in; 0 when there is none. */
	private static int LASTLIGHT_SKIN = 0;

	/**
	 * The context must be a BookReadActivity, because the cast below fails for any other context.
	 */
	public ReadMenuViewEx(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mActivity = (BookReadActivity)context;

		tvColor_sel = mActivity.getResources().getColor(R.color.readmenu_tvColor_sel);
		tvColor_unsel = mActivity.getResources().getColor(R.color.readmenu_tvColor_unsel);

		uiHandler = new Handler();

		inflate(getContext(), R.layout.read_menu_ex, this);
		empty = findViewById(R.id.empty);
		empty.setOnClickListener(this);

		// leave room for the status bar
		this.setPadding(0, Measurement.getStateBarHeight(), 0, 0);

		//inflate top menu 
		mDayOrNight_img = (ImageView) findViewById(R.id.dayornight_img);
		mDayOrNight_text = (TextView) findViewById(R.id.dayornight_text);
		lyBack = (LinearLayout)findViewById(R.id.lyback);
		iv_backto_bs = (LinearLayout)findViewById(R.id.ly_bs);
		if(!GlobalVar.isShowBookshelf())
		{
			iv_backto_bs.setVisibility(View.GONE);
		}
		tvTitle = (TextView)findViewById(R.id.tvTitle);

		iv_mark = (LinearLayout)findViewById(R.id.ly_mark);

		lyBack.setOnClickListener(this);
		iv_backto_bs.setOnClickListener(this);
		iv_mark.setOnClickListener(this);

		lay = (LinearLayout)findViewById(R.id.lay_tab);
		lyButtonMenu = findViewById(R.id.lyButtonMenu);
		tvCata = (LinearLayout)findViewById(R.id.lyCata);
		tvDayOrNight = (LinearLayout)findViewById(R.id.lyDayOrNight);
		tvSetting = (LinearLayout)findViewById(R.id.lySetting);
		tvDownload = (LinearLayout)findViewById(R.id.lyDownload);


		tvCata.setOnClickListener(this);
		tvDayOrNight.setOnClickListener(this);
		tvSetting.setOnClickListener(this);
		tvDownload.setOnClickListener(this);


		progressTip = (TextView)findViewById(R.id.progressTip);

		//inflate setting menu
		lySettingMenu = (RelativeLayout)findViewById(R.id.lySettingMenu);
		recom_ico = findViewById(R.id.recom_ico);
		ivFontMinus = findViewById(R.id.ivFontMinus);
		ivFontPlus = findViewById(R.id.ivFontPlus);
		ivFontMinus.setOnClickListener(this);
		ivFontPlus.setOnClickListener(this);

		size_tips = (TextView)findViewById(R.id.size_tips);
		size_tips.setText(""+((int)(GlobalVar.webFontSize)));

		seek_light = (SeekBar)findViewById(R.id.seek_light);
		seek_light.setOnSeekBarChangeListener(this);

		btn_light_minus = (Button)findViewById(R.id.btn_light_miuns);
		btn_light_plus = (Button)findViewById(R.id.btn_light_plus);
		btn_light_minus.setOnClickListener(this);
		btn_light_plus.setOnClickListener(this);

		tv_sys_light = (TextView)findViewById(R.id.tv_sys_light);
		tv_sys_light.setOnClickListener(this);

		updateLightPanel();

		tvMoreSetting = (TextView)findViewById(R.id.tvMoreSetting);
		tvMoreSetting.setOnClickListener(this);

		// Returning true makes this view consume any touch its children do not handle, so taps on
		// the menu do not reach the page beneath.
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		lay_theme = (LinearLayout)findViewById(R.id.lay_theme);

		loadTheme();

		//progress
		lyProgress 					= findViewById(R.id.lyProgress);
		btn_progress_minus 			= findViewById(R.id.btn_progress_minus);
		btn_progress_plus			= findViewById(R.id.btn_progress_plus);
		tv_progress					= (TextView)findViewById(R.id.tv_progress);
		btn_progress_minus.setOnClickListener(this);
		btn_progress_plus.setOnClickListener(this);
		seek_Progress = (SeekBar) findViewById(R.id.seek_progress);
		seek_Progress.setOnSeekBarChangeListener(this);
	}

	public void hideDownLoad()
	{
		if(tvDownload != null)
		{
			tvDownload.setVisibility(View.GONE);
		}
	}

	public void showDownLoad()
	{
		if(tvDownload != null)
		{
			tvDownload.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Expects a controller; with none it changes nothing, not even the title or the brightness
	 * bar.
	 */
	public void Reset()
	{
		LocalReadingPageController controller = mActivity.getController();
		if(controller != null)
		{
			final int pageType 	  = controller.getPageControllerType();
			final String strName  = controller.getBookname();

			// Only controllers of type 7 show the progress panel, filled from the current page's
			// percent.
			if(pageType == 7)
			{
				if(ReadExView.getInstance() != null)
				{
					float readPer = ReadExView.getInstance().getCurPagePercent();
					int  progress = getProgressByReadPercent(readPer);
					seek_Progress.setProgress(progress);
					tv_progress.setText(progress + "%");
					showProgressPanel(true);
				}
			}

			if(strName != null && strName.length() > 0)
			{
				tvTitle.setText(strName);
			}
			else
			{
				// With no book name, the title falls back to a fixed label.
				tvTitle.setText("返回");
			}

			String name = "";
			int drawbleId;
			// Skin 1 shows the readmenu_day icon, which is the mode the day/night tab would switch
			// to (switchDayOrNight turns skin 1 into 2).
			if (GlobalVar.skinSetting == 1)
			{
				drawbleId = R.drawable.readmenu_day;
				name = "白天";
			}

			else {

				drawbleId = R.drawable.readmenu_night;
				name = "黑夜";
			}

			Drawable d = getContext().getResources().getDrawable(drawbleId);
			// The bounds are set before the drawable is used as a background.
			d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
			mDayOrNight_img.setBackgroundDrawable(d);
			mDayOrNight_text.setText(name);

			//update seekbar light
			resetSeekBarLight();
			AnimationUtil.setReadMenuAnima_topview((View)lyBack.getParent());
			AnimationUtil.setReadMenuAnima_Bottom(lyButtonMenu);
			//progress panel passive
			AnimationUtil.setReadMenuAnima_Bottom2(lyProgress);
		}
	}

	/**
	 * Clamps negatives to 0 and truncates, e.g. 0.437 gives 43 and -0.2 gives 0. Values above 1
	 * are not capped.
	 */
	protected int getProgressByReadPercent(float readPer) {
		int progress = (int)((readPer < 0.0f ? 0 : readPer) * 100);
		return progress;
	}

	/**
	 * Skin 1 reads bgLightTypeNight; every other skin reads bgLightType.
	 */
	protected void resetSeekBarLight(){
		int lightType = 0;
		if (GlobalVar.skinSetting == 1)
			lightType = GlobalVar.bgLightTypeNight;
		else
			lightType = GlobalVar.bgLightType;
		// A stored level at or below MINLIGHT is shown as LASTLIGHT, the raw value last dragged
		// below the minimum in setLightProgress, but only if that drag was made in this mode and
		// is still the latest. The bar then keeps the user's low position while brightness stays
		// at MINLIGHT.
		if(lightType <= MINLIGHT && LASTLIGHT_SKIN == GlobalVar.skinSetting){
			lightType = LASTLIGHT;
		}
		seek_light.setProgress(lightType);
	}

	// setting
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Pulls recom_ico up and left by half its width so it centres on the corner given by its
		// margins. For example, a width of 40 shifts both margins by -20. Once icon_widht is
		// nonzero the offset is not applied again.
		if(icon_widht == 0 && recom_ico.getVisibility() == View.VISIBLE ){// 只调用一次
			icon_widht = recom_ico.getMeasuredWidth()/2;
			FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) recom_ico.getLayoutParams();
			lp.leftMargin -= icon_widht;
			lp.topMargin -= icon_widht;
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	/**
	 * Flips skinSetting between 1 and 2 and updates the icon and label. It then reapplies
	 * brightness for the new mode, saves the skin as "skinid" and tells the controller to repaint
	 * with the new theme.
	 */
	protected void switchDayOrNight() {
		String name = "";
		int drawbleId;
		if (GlobalVar.skinSetting == 1)
		{
			drawbleId = R.drawable.readmenu_night;
			name = "黑夜";
			GlobalVar.skinSetting = 2;
		}
		else
		{
			drawbleId = R.drawable.readmenu_day;
			name = "白天";
			GlobalVar.skinSetting = 1;
		}
		// The background is cleared before it is replaced.
		mDayOrNight_img.setBackgroundDrawable(null);
		mDayOrNight_img.setBackgroundDrawable(mActivity.getResources().getDrawable(drawbleId));
		mDayOrNight_text.setText(name);

		// The bar is reset before updateLight, so the slider shows the new mode's stored level.
		resetSeekBarLight();

		updateLight();
		LocalSettingPreference.getInstance().setValue("skinid", GlobalVar.skinSetting);

		onReadingBackgroupChangedNotify();
		NorroBexStat.countAction("read_page_day_night_mode");
	}

	@Override
	public void onClick(View v)
	{
		// A tap outside the panels closes the settings panel and then the whole menu.
		if(v == empty)
		{
			if(lySettingMenu.getVisibility() == View.VISIBLE)
			{
				lySettingMenu.setVisibility(View.GONE);
				tvSetting.setSelected(false);
			}
			mActivity.closeReadMenu();
		}

		else if(v == iv_mark)
		{
			LocalReadingPageController controller = mActivity.getController();
			if(controller != null)
			{
				IGGBookReadingPage readingPage = (IGGBookReadingPage)controller;
				// If the controller returns false, the menu stays open and nothing is counted.
				if(!readingPage.onAddBookmarkNotify()){
					return;
				}
			}
			mActivity.closeReadMenu();
			NorroBexStat.countAction("read_page_add_mark");
		}

		else if(v == iv_backto_bs)
		{
			NorroBexStat.countAction(" setting_back_bs");
			mActivity.closeReadMenu();
			mActivity.BackToBS();
			mActivity.finish();
			NorroBexStat.countAction("read_page_go_to_bs");
		}

		else if(v == lyBack)
		{
			mActivity.closeReadMenu();

			LocalReadingPageController controller = mActivity.getController();
			// The back click finishes the activity only when there is no controller or the
			// controller does not handle the back key itself.
			if(controller == null || !controller.handleBackKeyEvent())
			{
				mActivity.finish();
			}
		}

		else if(v == tvCata)
		{
			tvSetting.setSelected(false);
			lySettingMenu.setVisibility(View.GONE);
			mActivity.closeReadMenu();
			LocalReadingPageController controller = mActivity.getController();
			if(controller != null)
			{
				// Screen 0 is the contents view; it is only selected when a controller exists.
				mActivity.setCurScreen(0);
				NorroBexStat.countAction("read_page_dir");
			}
		}
		else if(v == tvDayOrNight)
		{
			tvSetting.setSelected(false);
			lySettingMenu.setVisibility(View.GONE);

			mActivity.closeReadMenu();
			switchDayOrNight();
		}
		else if(v == tvSetting)
		{
			if(lySettingMenu.getVisibility() == View.VISIBLE)
			{
				tvSetting.setSelected(false);
				lySettingMenu.setVisibility(View.GONE);
			}
			else
			{
				tvSetting.setSelected(true);
				lySettingMenu.setVisibility(View.VISIBLE);
			}
		}
		else if ((v == ivFontMinus || v == ivFontPlus))
		{
			boolean isPlus = false;
			if (v == ivFontPlus)
				isPlus = true;
			setFontSize(isPlus);
		}
		else if(v == tvMoreSetting)
		{
			mActivity.closeReadMenu();
			Intent i = new Intent(getContext(), SettingActivity.class);
			getContext().startActivity(i);
			NorroBexStat.countAction("read_page_setting");
		}
		else if(v == btn_progress_minus || v == btn_progress_plus)
		{
			// The step buttons move the progress by one and are ignored outside 0..100.
			// setProgress here does not reach setReadProgress through the listener, because
			// onProgressChanged only acts on user changes.
			int base = seek_Progress.getProgress();
			if(v == btn_progress_minus)
			{
				base--;
			}
			else base++;
			if (base >= 0 && base <= 100)
			{
				seek_Progress.setProgress(base);
				setReadProgress(base);
			}
		}
		else if(v == btn_light_minus || v == btn_light_plus)
		{
			// While system brightness is on, the light buttons do nothing, which matches the
			// disabled seek bar.
			if(!GlobalVar.isSystemLight){
				int base = seek_light.getProgress();
				if(v == btn_light_minus)
				{
					base--;
				}
				else {
					base++;
				}

				if (base >= 0 && base <= 100)
				{
					seek_light.setProgress(base);
					setLightProgress(base);
				}
			}
		}
		else if(v == tv_sys_light)
		{
			switchSystemLight();
		}
		else if(v == tvDownload)
		{
			NorroBexStat.countAction("setting_down");

			LocalReadingPageController controller = mActivity.getController();
			if(controller == null)
			{
				return;
			}
			final int pageType = controller.getPageControllerType();
			// Only type 4 controllers are NetReadingPageController; they are told not to ask about
			// adding to the bookshelf, since the book is added below.
			if(pageType == 4)
			{
				NetReadingPageController mControler = (NetReadingPageController)controller;
				mControler.setNeedToAskAddToBS(false);
			}

			NorroBexStat.sendStaticInfo(mActivity, controller.getBookid(), "a000", "1201", "", "");

			Log.i("LocalReadingPageController", controller.toString());

			if(controller != null)
			{
				// The book id string is parsed as an int for ChapterManager and the database.
				int mBookId = Integer.valueOf(controller.getBookid());
				String mBookName = controller.getBookname();
				ChapterManager.getInstance().init(getContext());
				ChapterManager.getInstance().DownloadBook(mBookId, mBookName);

				addToBookShelf(mBookId,mBookName);
			}

		}
	}
	/**
	 * A book not yet stored is added with the current cover, and an existing book whose bk_type is
	 * not 6 is changed to 6. The toast appears only in those two cases, but the upload flag is set
	 * every time.
	 */
	protected void addToBookShelf(int mBookId,String mBookName){
		Book oldBook = SQLiteBooksDatabase.getInstance().getNetBook(mBookId);
		boolean need2toast = false;
		if(oldBook == null){
			need2toast = true;
			SQLiteBooksDatabase.getInstance().addNetBook(mBookId, mBookName,GlobalVar.removeCurBookCoverImgSrc());
		}else if(oldBook.bk_type != 6) {
			need2toast = true;
			SQLiteBooksDatabase.getInstance().updateBookType(oldBook.bk_id, 6);
		}
		if(need2toast){
			Toast.makeText(getContext(), "已加入书架", Toast.LENGTH_SHORT).show();
		}
		BookShelfBussiness.getInstance().setIsNeedUploadNetBooks(true);
		NorroBexStat.countAction("intro_add_to_bs");
	}
	protected void loadTheme(){
		// Builds the thumbnails only once; later calls find children already present and return.
		if (lay_theme.getChildCount() == 0){
			ArrayList<Theme> themeList = ThemeManager.getInstance((Activity)getContext()).mDayThemes;
			themeThumbnails = new Drawable[themeList.size()];
			themeThumbnailSels = new Drawable[themeList.size()];
			// theme
			for (int i = 0; i < themeList.size(); i++) {
				Theme theme = themeList.get(i);
				themeThumbnails[i] = createThemeThumbnail(theme.mBackColor, false);
				themeThumbnailSels[i] = createThemeThumbnail(theme.mBackColor,true);

				ImageView iv = new ImageView(getContext());
				iv.setTag(theme);
				iv.setOnClickListener(themeOnclickListener);
				// The theme matching GlobalValue.dayThemeId gets the selected thumbnail and the
				// mark image; the others get the plain one.
				iv.setBackgroundDrawable(GlobalValue.dayThemeId == theme.mId ? themeThumbnailSels[i] : themeThumbnails[i]);
				int width = getResources().getDimensionPixelSize(R.dimen.theme_thumbnail_width);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
				// Only thumbnails after the first get a left margin, so the row starts flush.
				if(i > 0)
				lp.leftMargin = getResources().getDimensionPixelSize(R.dimen.theme_thumbnail_leftmargin);
				if (GlobalValue.dayThemeId == theme.mId) {
					iv.setImageResource(R.drawable.theme_mark);
				}
				lay_theme.addView(iv, lp);
			}
		}
	}

	/**
	 * Builds a two-layer rounded square: an outer layer in the frame colour and an inner layer in
	 * the theme colour, inset by p on each side. The inner radius is c - p so its corners follow
	 * the outer ones. Selected thumbnails use their own padding and frame colour.
	 */
	protected Drawable createThemeThumbnail(int color , boolean isSel)
	{
		GradientDrawable cd[] = new GradientDrawable[2];
		int c = getResources().getDimensionPixelSize(R.dimen.theme_thumbnail_corner);
		int p;
		if(isSel)
			p = getResources().getDimensionPixelSize(R.dimen.theme_thumbnail_corner_padding_sel);
		else
			p = getResources().getDimensionPixelSize(R.dimen.theme_thumbnail_corner_padding);
		int strokeColor = isSel ? 0xFFFF8400 : 0xFF383838;
		cd[0] = new GradientDrawable();
		cd[0].setColor(strokeColor);
		cd[0].setCornerRadius(c);

		cd[1] = new GradientDrawable();
		cd[1].setColor(color);
		cd[1].setCornerRadius(c - p);

		LayerDrawable ld = new LayerDrawable(cd);
		ld.setLayerInset(1, p, p, p, p);
		return ld;
	}
	protected void onReadingBackgroupChangedNotify(){
		LocalReadingPageController controller = mActivity.getController();
		if(controller != null)
		{
			final Theme theme = ReadExView.initTheme(mActivity);
			controller.onReadingBackgroupChangedNotify(theme);
		}
	}
	/**
	 * Relies on lay_theme holding only the ImageViews from loadTheme, in the same order as the
	 * thumbnail arrays.
	 */
	protected View.OnClickListener themeOnclickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Theme theme = (Theme) v.getTag();
			// The choice is stored globally before the repaint, so the theme built for the
			// controller uses the new id.
			GlobalValue.dayThemeId = theme.mId;
			switch(GlobalValue.dayThemeId){
			case 1: NorroBexStat.countAction("setting_read_bg1");break;
			case 2: NorroBexStat.countAction("setting_read_bg2");break;
			case 3: NorroBexStat.countAction("setting_read_bg3");break;
			case 4: NorroBexStat.countAction("setting_read_bg4");break;
			case 5: NorroBexStat.countAction("setting_read_bg5");break;
			case 6: NorroBexStat.countAction("setting_read_bg6");break;
			case 7: NorroBexStat.countAction("setting_read_bg7");break;
			}
			// skin 1 (night): picking a day theme switches the skin;
			// otherwise only repaint with the new theme
			if(GlobalVar.skinSetting == 1){
				switchDayOrNight();
			}else{
				onReadingBackgroupChangedNotify();
			}
			// All thumbnails are redrawn so that only the tapped one shows the selected frame and
			// mark.
			for (int i = 0; i < lay_theme.getChildCount(); i++) {
				ImageView iv = (ImageView) lay_theme.getChildAt(i);
				if (iv == v) {
					iv.setBackgroundDrawable(themeThumbnailSels[i]);
					iv.setImageResource(R.drawable.theme_mark);
				} else {
					iv.setBackgroundDrawable(themeThumbnails[i]);
					iv.setImageBitmap(null);
				}
			}
		}
	};

	/**
	 * Steps by 2 within Measurement's bounds. For example, size 18 becomes 20 unless 20 is above
	 * maximum_fontsize, in which case nothing changes. On success it saves "FontSize", relays out
	 * the top reading view and locks the menu until setMenuClickable is called.
	 */
	protected void setFontSize(boolean plus)
	{
		int fontsize = (int)GlobalVar.webFontSize;
		if(plus)
		{
			fontsize+=2;
			if(fontsize > Measurement.maximum_fontsize)
			{
				return;
			}
		}
		else
		{
			fontsize-=2;
			if(fontsize < Measurement.minimum_fontsize)
			{
				return;
			}
		}
		size_tips.setText(""+fontsize);
		GlobalVar.setWebTextSize(fontsize);

		LocalSettingPreference.getInstance().setValue("FontSize", fontsize);

		notifyAllReadingPageLayout(mActivity);
		isClickable = false;

	}
	/**
	 * Static so other code can trigger a relayout with only the activity; it does nothing when
	 * there is no controller or no top component.
	 */
	public static void notifyAllReadingPageLayout(BookReadActivity context)
	{
		LocalReadingPageController controller = context.getController();
		if(controller != null)
		{
			ReadExView readView = controller.getTopComponent();
			if(readView != null){
				readView.ReLayout();
			}
		}
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		boolean ret = false;
		if(isClickable && !GReaderControl.instance().isBusy())
		{
			ret = super.dispatchTouchEvent(ev);
		}
		else// swallow touches while busy or re-laying out
		{
			ret = true;
		}
		return ret;
	}
	public void setMenuClickable(){
		if(!isClickable){
			isClickable = true;
		}
	}

	/**
	 * Each call removes the pending hide first, so quick repeated changes keep the tip shown until
	 * one second after the last one.
	 */
	protected void showProgressTip(String msg)
	{
		progressTip.setText(msg);
		progressTip.setVisibility(View.VISIBLE);
		// auto hide,remove last remove task
		progressTip.removeCallbacks(mRemoveTip);
		progressTip.postDelayed(mRemoveTip, 1000);
	}
	protected void showProgressPanel(boolean show)
	{
		View lyPanel = lyProgress;

		// The XOR is true only when the current visibility differs from the requested one, so
		// visibility is set only when it has to change.
		if((lyPanel.getVisibility() == View.VISIBLE) ^ show)
		{
			if(show)
			{
				lyPanel.setVisibility(View.VISIBLE);
			}
			else
			{
				lyPanel.setVisibility(View.GONE);
			}
		}
	}

	protected void setReadProgress(int progress)
	{
		LocalReadingPageController controller = mActivity.getController();
		if(controller != null)
		{
			final ReadExView readView = ReadExView.getInstance();
			//“%”符号始终显示
			tv_progress.setText(progress + "%");
			if(readView != null)
			{
				// seek bar is 0..100, the controller works in hundredths of a percent
				final int  percent = progress * 100;  
				// When the view reports isRest, the percent is applied at once. Otherwise it is
				// stored as lastProgress with needJumpProgress set, and ReInit is called so the
				// jump happens later.
				if(readView.isRest())
				{
					controller.setReadingPercent(percent);
					controller.needJumpProgress = false;
				}
				else
				{
					controller.lastProgress = percent;//阅读完当前页跳转到指定位置
					controller.needJumpProgress = true;

					readView.ReInit();
				}
			}

		}
	}

	/**
	 * Toggles system brightness and saves it as "isSystemLight". When turning it on, -1.0f is
	 * passed. When turning it off, the mode's saved level is restored. Afterwards the panel's
	 * enabled and selected state is refreshed.
	 */
	protected void switchSystemLight()
	{
		GlobalVar.isSystemLight = !GlobalVar.isSystemLight;
		LocalSettingPreference.getInstance().setValue("isSystemLight", Boolean.valueOf(GlobalVar.isSystemLight));
		if(GlobalVar.isSystemLight)
		{
			SystemTool.setBrightness(mActivity, -1.0f);
		}else {
			if (GlobalVar.skinSetting == 1)
			{
				SystemTool.setBrightness(mActivity, GlobalVar.bgLightTypeNight);
			}else {
				SystemTool.setBrightness(mActivity, GlobalVar.bgLightType);
			}
		}
		updateLightPanel();
	}

	protected void updateLightPanel()
	{
		// The seek bar is disabled while system brightness is on, and the label shows selected.
		seek_light.setEnabled(!GlobalVar.isSystemLight);
		if(GlobalVar.isSystemLight)
			tv_sys_light.setSelected(true);
		else
			tv_sys_light.setSelected(false);
	}

	/**
	 * Brightness is never set below MINLIGHT. For example, dragging to 4 stores LASTLIGHT = 4 with
	 * the current skin and applies 10, and the tip shows "10%". A value of MINLIGHT or more clears
	 * LASTLIGHT_SKIN, so resetSeekBarLight then shows the stored level.
	 */
	protected void setLightProgress(int base)
	{
		if(base < MINLIGHT ){
			LASTLIGHT = base;
			LASTLIGHT_SKIN = GlobalVar.skinSetting;
			base = MINLIGHT;
		}
		else {
			LASTLIGHT_SKIN = 0;
		}
		showProgressTip(base + "%");
		saveAndModifyLight(base);
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		// Only user drags act here; setProgress calls from Reset and the step buttons are ignored.
		if(fromUser)
		{
			if(seekBar == seek_light)
			{
				setLightProgress(progress);
			}
			else if(seekBar == seek_Progress)
			{
				setReadProgress(progress);
				// The menu stays locked after a progress drag until setMenuClickable is called.
				isClickable = false;
			}
		}

	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Reapplies the stored level for the current mode without changing or saving it.
	 */
	private void updateLight()
	{
		if(GlobalVar.isSystemLight)
		{
			SystemTool.setBrightness(mActivity, -1.0f);

		}else {
			if (GlobalVar.skinSetting == 1)
			{
				SystemTool.setBrightness(mActivity, GlobalVar.bgLightTypeNight);
			}else {
				SystemTool.setBrightness(mActivity, GlobalVar.bgLightType);
			}
		}
	}
	/**
	 * Writes the level into the current mode's global and its own preference key
	 * ("BGLightNight_new" for skin 1, "BGLight_new" otherwise) and applies it.
	 */
	private void saveAndModifyLight(int base)
	{
		if (GlobalVar.skinSetting == 1)
		{
			GlobalVar.bgLightTypeNight = base;
			SystemTool.setBrightness(mActivity, GlobalVar.bgLightTypeNight);
			LocalSettingPreference.getInstance().setValue("BGLightNight_new", GlobalVar.bgLightTypeNight);
		}else {
			GlobalVar.bgLightType = base;
			LocalSettingPreference.getInstance().setValue("BGLight_new", GlobalVar.bgLightType);
			SystemTool.setBrightness(mActivity, GlobalVar.bgLightType);
		}
	}
}
