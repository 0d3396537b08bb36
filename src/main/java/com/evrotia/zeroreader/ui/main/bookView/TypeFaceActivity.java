/*
 * Typeface picker screen with four typeface slots, indices 0 to 3, that shows which one is in use.
 * initView reads the stored index from ReadConfig and renders it. A click on a typeface button
 * re-renders the screen, saves the new index and broadcasts TYPEFACE_CHANGE through EventCenter.
 * showTypefaceInUse sets every button's label and style and the preview image in one pass. A
 * stored index outside 0 to 3 matches no case and leaves the layout as it is.
 */
package com.evrotia.zeroreader.ui.main.bookView;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.evrotia.zeroreader.util.StatusBarHelper;
import com.evrotia.zeroreader.base.BaseMvvmActivity;
import com.evrotia.zeroreader.databinding.ActivityTypefaceBinding;
import com.evrotia.zeroreader.eventcenter.EventType;
import com.evrotia.zeroreader.eventcenter.EventCenter;
import com.evrotia.zeroreader.ui.main.bookView.TypeFaceViewModel;
import com.evrotia.zeroreader.setting.ReadConfig;

import com.evrotia.zeroreader.R;

public class TypeFaceActivity extends BaseMvvmActivity<ActivityTypefaceBinding, TypeFaceViewModel> {

    @Override
    public void initListener() {
        // This activity is the click listener. onClick tells the buttons apart by comparing view
        // identity.
        binding.defaultTypefaceBtn.setOnClickListener(this);
        binding.backBtn.setOnClickListener(this);
    }

    @Override
    public void initView() {
        StatusBarHelper.setColor(this, Color.WHITE);
        // The index read here decides the initial labels. A value outside 0 to 3 changes nothing
        // in showTypefaceInUse.
        showTypefaceInUse(ReadConfig.getInstance().getTypeface());
        binding.titleText.setText("阅读字体");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_typeface;
    }

    @Override
    public void initObserver() {

    }

    @Override
    public void bindViewModel(TypeFaceViewModel v) {

    }

    @Override
    public void onClick(View v) {
        // Each typeface branch follows the same order: update the buttons, store the index, then
        // send TYPEFACE_CHANGE with a null payload. Handlers of the event therefore see the new
        // index in ReadConfig.
        if (v == binding.defaultTypefaceBtn) {
            showTypefaceInUse(0);
            ReadConfig.getInstance().setTypeface(0);
            EventCenter.sendEvent(EventType.TYPEFACE_CHANGE, null);
        } else if (v == binding.typeface1Btn) {
            showTypefaceInUse(1);
            ReadConfig.getInstance().setTypeface(1);
            EventCenter.sendEvent(EventType.TYPEFACE_CHANGE, null);
        } else if (v == binding.typeface2Btn) {
            showTypefaceInUse(2);
            ReadConfig.getInstance().setTypeface(2);
            EventCenter.sendEvent(EventType.TYPEFACE_CHANGE, null);
        } else if (v == binding.typeface3Btn) {
            showTypefaceInUse(3);
            ReadConfig.getInstance().setTypeface(3);
            EventCenter.sendEvent(EventType.TYPEFACE_CHANGE, null);
        } else if (v == binding.backBtn) {
            onBackPressed();
        }
    }

    /**
     * Writes all four buttons and the preview in every case. One button is marked in use with the
     * grey selected style, and the other three get the red selectable style.
     */
    private void showTypefaceInUse(int position) {
        switch (position) {
            // With slot 0 in use, the other three buttons read "coming soon" (敬请期待).
            case 0:
                binding.defaultTypefaceBtn.setText("使用中");
                styleTypefaceButton(false, binding.defaultTypefaceBtn);
                binding.typeface1Btn.setText("敬请期待");
                styleTypefaceButton(true, binding.typeface1Btn);
                binding.typeface2Btn.setText("敬请期待");
                styleTypefaceButton(true, binding.typeface2Btn);
                binding.typeface3Btn.setText("敬请期待");
                styleTypefaceButton(true, binding.typeface3Btn);
                binding.typefacePreview.setImageResource(R.drawable.default_typeface_img);
                break;
            // With any slot from 1 to 3 in use, the other buttons read "enable" (启用), and the
            // default slot reads "enable" too.
            case 1:
                binding.typeface1Btn.setText("使用中");
                styleTypefaceButton(false, binding.typeface1Btn);
                binding.defaultTypefaceBtn.setText("启用");
                styleTypefaceButton(true, binding.defaultTypefaceBtn);
                binding.typeface2Btn.setText("启用");
                styleTypefaceButton(true, binding.typeface2Btn);
                binding.typeface3Btn.setText("启用");
                styleTypefaceButton(true, binding.typeface3Btn);
                binding.typefacePreview.setImageResource(R.drawable.typeface1_img);
                break;
            case 2:
                binding.typeface2Btn.setText("使用中");
                styleTypefaceButton(false, binding.typeface2Btn);
                binding.defaultTypefaceBtn.setText("启用");
                styleTypefaceButton(true, binding.defaultTypefaceBtn);
                binding.typeface1Btn.setText("启用");
                styleTypefaceButton(true, binding.typeface1Btn);
                binding.typeface3Btn.setText("启用");
                styleTypefaceButton(true, binding.typeface3Btn);
                binding.typefacePreview.setImageResource(R.drawable.typeface2_img);
                break;
            case 3:
                binding.typeface3Btn.setText("使用中");
                styleTypefaceButton(false, binding.typeface3Btn);
                binding.typeface1Btn.setText("启用");
                styleTypefaceButton(true, binding.typeface1Btn);
                binding.defaultTypefaceBtn.setText("启用");
                styleTypefaceButton(true, binding.defaultTypefaceBtn);
                binding.typeface2Btn.setText("启用");
                styleTypefaceButton(true, binding.typeface2Btn);
                // Each case also swaps the preview image to the chosen slot's sample.
                binding.typefacePreview.setImageResource(R.drawable.typeface3_img);
                break;
        }
    }

    /**
     * selectable true styles a selectable button (red text, unselect background). false styles the
     * current one (grey text, select background).
     */
    private void styleTypefaceButton(boolean selectable, TextView view) {
        // Colors are parsed from hex strings on every call. Red marks buttons that can be chosen
        // and grey marks the one in use.
        if (selectable) {
            view.setTextColor(Color.parseColor("#FF3B30"));
            view.setBackgroundResource(R.drawable.read_typeface_unselect);
        } else {
            view.setTextColor(Color.parseColor("#999999"));
            view.setBackgroundResource(R.drawable.read_typeface_select);
        }
    }
}
