/*
 * Builds the basic system-settings panel from its layout and binds four controls to shared reading
 * settings: the backlight bar, three page-mode buttons, the volume-key switch and the
 * image-download mode. Each user change writes the new value into GlobalVar, persists it through
 * LocalSettingPreference and counts a NorroBexStat action. init has to run right after inflation,
 * since every init step looks up child views of the inflated layout. A page-mode change also sends
 * the "broadcast_pagemode_change" broadcast. The image-download chooser reports its pick through
 * handleTouchUpEvent, which matches the touched view's tag text against the two menu labels.
 */
package com.norrobex.setting;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrobex.GlobalVar;
import com.norrobex.preferences.LocalSettingPreference;
import com.norrobex.stat.NorroBexStat;
import com.jb.book.util.GlobalValue;
import com.evrotia.zeroreader.R;

import java.util.ArrayList;

public class SystemSettingView extends RelativeLayout implements SystemSettingChooseView.OnHandleTouchUpListener, View.OnClickListener{
	/**
	 * 进度条
	 */
	private M_ProgressBar backlight_P;
	/**
	 * 翻页设置布局
	 */
	private ImageView flip_sel_V;
	private ImageView scroll_sel_V;
	private ImageView gesture_sel_V;
	private ImageButton flip_btn;
	private ImageButton scroll_btn;
	private ImageButton gesrure_btn;
	private CheckBox mVolumeSwitch;
	
	/**
	 * 图片下载设置布局
	 */
	private RelativeLayout imgDownSetting;//图片下载设置布局
	private TextView imgDownShow;//显示图片下载选择结果
	private ArrayList<String> imgDownSetList;//图片下载菜单内容列表
	private SystemSettingChooseView sysSet;//图片下载菜单
	/**
	 * Static, so it is shared by every instance: 0 means the wifi-only entry, and the last index
	 * (1 with two entries) means all networks; initImgDownload and handleTouchUpEvent both set it.
	 */
	public static int imgDownPosition = 0;//图片下载菜单选择的位置
	
	public SystemSettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	protected void init() {
		// Inflation must come first, because each init method below finds its views inside this
		// layout.
		inflate(getContext(), R.layout.page_systemset_basic, this);
		initImgDownload();
		initVolumeSwitch();
		//翻页设置按钮初始化
		initFlipSel();
		//进度条初始化
		initBackLight();
	}
	
	
	
	private void initBackLight() {
		backlight_P = (M_ProgressBar)findViewById(R.id.backlightPro);
		backlight_P.setType(1);
		// The bar starts from the stored GlobalValue.backLightTime.
		backlight_P.initBackLight(GlobalValue.backLightTime);
	}

	private void initFlipSel() {
		flip_sel_V = (ImageView)findViewById(R.id.flip_sel);
		scroll_sel_V = (ImageView)findViewById(R.id.scroll_sel);
		gesture_sel_V = (ImageView)findViewById(R.id.gesture_sel);
		// Runs before the buttons are looked up, which works because it only needs the three
		// selection markers assigned just above.
		changeFlipButton(GlobalValue.currFlipStyle);
		flip_btn = (ImageButton)findViewById(R.id.flip_btn);
		flip_btn.setOnClickListener(this);
		scroll_btn = (ImageButton)findViewById(R.id.scroll_btn);
		scroll_btn.setOnClickListener(this);
		gesrure_btn = (ImageButton)findViewById(R.id.gesture_btn);
		gesrure_btn.setOnClickListener(this);
	}
	
	private void initVolumeSwitch() {
		mVolumeSwitch = (CheckBox)findViewById(R.id.volume_switch);
		mVolumeSwitch.setChecked(GlobalVar.volumeSwitch);
		// setChecked with the state the box already has does not fire this listener again, so the
		// calls inside do not recurse.
		mVolumeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					GlobalVar.volumeSwitch = true;
					mVolumeSwitch.setChecked(true);
					NorroBexStat.countAction("setting_on_volume");
				} else {
					GlobalVar.volumeSwitch = false;
					mVolumeSwitch.setChecked(false);
					NorroBexStat.countAction("setting_off_volume");
				}
				// Persists the new state after either branch, so memory and storage stay in step.
				LocalSettingPreference.getInstance().editLocalSettingVolumeSwitch(GlobalVar.volumeSwitch);
			}
		});
	}
	
	protected void initImgDownload(){
		// 图片下载
		sysSet = (SystemSettingChooseView) findViewById(R.id.sysSettingChoose);
		sysSet.setOnHandleTouchUpListener(this);
		imgDownSetting = (RelativeLayout) findViewById(R.id.imgDownSetting);
		imgDownShow = (TextView) findViewById(R.id.imgDownShow);
		
		this.imgDownSetList = new ArrayList<String>();
		imgDownSetList.add("仅在wifi时加载图片");
		imgDownSetList.add("所有网络加载图片");
		// 设置菜单显示默认值
		if (GlobalVar.isShowImage == 0) {
			if (imgDownSetList != null) {
				imgDownShow.setText(imgDownSetList.get(0));
				imgDownPosition = 0;
			}
		} else {
			if (imgDownSetList != null) {
				imgDownShow.setText(imgDownSetList.get(imgDownSetList.size() - 1));
				imgDownPosition = imgDownSetList.size() - 1;
			}
		}
		// Tapping the row opens LoadImgModeDialog from onClick rather than showing sysSet.
		imgDownSetting.setOnClickListener(this);
	}
	
	
	/**
	 * 设置翻转按钮
	 */
	private void changeFlipButton(int idx)
	{
		// 0 marks flip, 1 scroll and 2 gesture, so exactly one marker is visible; any other index
		// leaves the markers as they were.
		switch (idx)
		{
		case 0:
			flip_sel_V.setVisibility(View.VISIBLE);
			scroll_sel_V.setVisibility(View.INVISIBLE);
			gesture_sel_V.setVisibility(View.INVISIBLE);
			break;
		case 1:
			flip_sel_V.setVisibility(View.INVISIBLE);
			scroll_sel_V.setVisibility(View.VISIBLE);
			gesture_sel_V.setVisibility(View.INVISIBLE);
			break;
		case 2:
			flip_sel_V.setVisibility(View.INVISIBLE);
			scroll_sel_V.setVisibility(View.INVISIBLE);
			gesture_sel_V.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	// 执行翻页样式的改变
	private void changeFlip()
	{
		// Callers set GlobalVar.pageMode first; the mode is applied and saved before the
		// broadcast, so receivers read the new value.
		GlobalVar.setFlipPageMode(GlobalVar.pageMode);
		LocalSettingPreference.getInstance().editLocalSettingScreenSrollMode(GlobalVar.pageMode);
		Intent intent = new Intent("broadcast_pagemode_change");
		getContext().sendBroadcast(intent);
	}

	/**
	 * 隐藏图片下载菜单，菜单原本显示时返回true
	 */
	public boolean hideImgDownloadSetting() {
		// Returns true only when the menu was visible and has now been hidden, and false when
		// there was nothing to hide.
		boolean isShow = false;
		if (sysSet.getVisibility() == View.VISIBLE) {
			sysSet.setVisibility(View.GONE);
			isShow = true;
		}
		return isShow;
	}

	@Override
	public void handleTouchUpEvent(View view) {
		// Only tagged views in the two-item chooser (viewNum 2) change the setting: a tag equal to
		// entry 0 selects wifi-only (isShowImage 0), and any later matching entry selects all
		// networks (1).
		if (view.getTag() != null) {
			String sButtonText = view.getTag().toString();
			if (2 == sysSet.viewNum) {
				for (int i = 0; i < imgDownSetList.size(); i++) {
					if (sButtonText.equals(imgDownSetList.get(i))) {
						imgDownShow.setText(sButtonText);
						if (i == 0) {
							NorroBexStat.countAction("setting_wifi_down_img");
							GlobalVar.isShowImage = 0;
							LocalSettingPreference.getInstance().editLocalSettingGetImgInWifi(GlobalVar.isShowImage);
							imgDownPosition = 0;
						} else {
							NorroBexStat.countAction("setting_all_down_img");
							GlobalVar.isShowImage = 1;
							LocalSettingPreference.getInstance().editLocalSettingGetImgInWifi(GlobalVar.isShowImage);
							imgDownPosition = this.imgDownSetList.size() - 1;

						}
						break;
					}
				}
			}
		}
		// The menu is hidden on every touch-up, including untagged views and tags that match no
		// entry.
		sysSet.setVisibility(View.GONE);
	}

	

	@Override
	public void onClick(View view) {
		// Each page-mode button moves the marker, stores its mode label in GlobalVar.pageMode,
		// applies and broadcasts it, and then counts a stat.
		int id = view.getId();// 获取id值区分按键
		if (id == R.id.flip_btn) {
			changeFlipButton(0);
			GlobalVar.pageMode = "仿真翻页";
			changeFlip();
			NorroBexStat.countAction("setting_page_3d");
		} else if (id == R.id.scroll_btn) {
			changeFlipButton(1);
			GlobalVar.pageMode = "上下滑屏";
			changeFlip();
			NorroBexStat.countAction("setting_page_vertical");
		} else if (id == R.id.gesture_btn) {
			changeFlipButton(2);
			GlobalVar.pageMode = "水平滑屏";
			changeFlip();
			NorroBexStat.countAction("setting_page_horizontal");
		} else if (id == R.id.imgDownSetting) {
			new LoadImgModeDialog(getContext()).show();
		}
	
	}

}
