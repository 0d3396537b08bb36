/*
 * Shows the ten reading-preference tags, lets the user toggle them, and saves the chosen set both
 * locally and through the ViewModel. initData lays out the screen in two modes chosen by a launch
 * extra: first-install mode, which ends by opening MainActivity, and normal mode from an action
 * bar. It then sets the tag texts and re-marks the tags stored earlier. Each tag tap edits
 * selectedTags, the shared list that drives the submit button and is joined into the saved string.
 * The ViewModel's response observer shows a reward or error toast, and closes the screen after a
 * successful reply.
 */
package com.evrotia.zeroreader.ui.main.mine.preferenceSetting;

import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.evrotia.zeroreader.util.StatusBarHelper;
import com.evrotia.zeroreader.base.BaseActivity;
import com.evrotia.zeroreader.util.ToastUtils;
import com.evrotia.zeroreader.cumstonView.VolToast;
import com.evrotia.zeroreader.databinding.MinePreferenceBinding;
import com.evrotia.zeroreader.eventcenter.EventCenter;
import com.evrotia.zeroreader.eventcenter.EventType;
import com.evrotia.zeroreader.network.vo.Resource;
import com.evrotia.zeroreader.ui.main.mine.preferenceSetting.PreferenceSettingViewModel;
import com.umeng.analytics.MobclickAgent;
import com.evrotia.zeroreader.util.SharePreferenceUtil;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.apiRequestBody.PreferencesRequestBody;
import com.evrotia.zeroreader.network.responsebody.PreferenceResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 偏好设置界面
 */
public class PreferenceSettingActivity extends BaseActivity<MinePreferenceBinding, PreferenceSettingViewModel> {
    /**
     * Tag names the user has picked, kept in tap order. They are written out as one comma-joined
     * string on save, and the submit button is enabled only while this list is not empty.
     */
    private List<String>selectedTags=new ArrayList<>();
    /**
     * Request body last handed to the ViewModel. It reuses the ViewModel's current body when there
     * is one.
     */
    private PreferencesRequestBody requestBody=null;
    public static boolean initialized=false;
    public static String missionKey="mission";

    @Override
    public void initData() {
        StatusBarHelper.setColor(this, Color.WHITE);
        // The layout mode must be chosen first. setTagLabels has to run before
        // restoreSelectedLikes, because the restore matches stored names against the label text.
        // The final updateSubmitButton then reflects any tags that were restored.
        setupFirstInstallView();
        setTagLabels();
        showLoading();
        restoreSelectedLikes();
        updateSubmitButton();
        StatusBarHelper.setColor(this, Color.WHITE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mine_preference;
    }

    @Override
    public void initListeners() {
        mBinding.tagFantasy.preferenceItem.setOnClickListener(this);
        mBinding.tagWuxia.preferenceItem.setOnClickListener(this);
        mBinding.tagGaming.preferenceItem.setOnClickListener(this);
        mBinding.tagSciFi.preferenceItem.setOnClickListener(this);
        mBinding.tagUrban.preferenceItem.setOnClickListener(this);
        mBinding.tagHistory.preferenceItem.setOnClickListener(this);
        mBinding.tagTimeTravel.preferenceItem.setOnClickListener(this);
        mBinding.tagAncientRomance.preferenceItem.setOnClickListener(this);
        mBinding.tagModernRomance.preferenceItem.setOnClickListener(this);
        mBinding.tagFantasyRomance.preferenceItem.setOnClickListener(this);
        mBinding.actionBar.commonActionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initExtras() {

    }

    /**
     * 根据存储的偏好设置，渲染标签颜色
     */
    private void restoreSelectedLikes(){
        // An empty stored string means nothing was saved yet, or an empty selection was saved. In
        // that case no tag is marked, and only the loading indicator is hidden.
        if((!SharePreferenceUtil.getInstance(this,"like").getString("like").equals(""))){
            List<TextView>labels=new ArrayList<>(Arrays.asList(mBinding.tagFantasy.preferenceItem,
                    mBinding.tagWuxia.preferenceItem,
                    mBinding.tagGaming.preferenceItem,
                    mBinding.tagSciFi.preferenceItem,
                    mBinding.tagUrban.preferenceItem,
                    mBinding.tagHistory.preferenceItem,
                    mBinding.tagTimeTravel.preferenceItem,
                    mBinding.tagAncientRomance.preferenceItem,
                    mBinding.tagModernRomance.preferenceItem,
                    mBinding.tagFantasyRomance.preferenceItem
                    ));
            // The stored value is split on commas, so "A,B" becomes ["A","B"].
            List<String>tagLabels=new ArrayList<String>(Arrays.asList(SharePreferenceUtil.getInstance(this,"like").getString("like").split(",")));

            for(int i=0;i<labels.size();i++){
                for(int j=0;j<tagLabels.size();j++){
                    // A tag is marked red and selected when its text equals any stored name. The
                    // break stops the inner loop after the first match.
                    if((labels.get(i).getText()).equals(tagLabels.get(j))){
                        labels.get(i).setTextColor(getResources().getColor(R.color.color_ff3b30));
                        labels.get(i).setSelected(true);
                        break;
                    }
                }
            }
            // Every stored name is copied into selectedTags, not just those that matched a tag.
            selectedTags.addAll(tagLabels);
            hideLoading();
        }else{
            hideLoading();
        }

    }

    /**
     * 首次安装，只显示标题和偏好设置选择
     */
    private void setupFirstInstallView(){
        // getInt returns 0 when the key is missing, so only an explicit 1 turns on first-install
        // mode.
        if(getIntent().getExtras()!=null && getIntent().getExtras().getInt("isFirstInstall")==1){
            mBinding.actionBar.getRoot().setVisibility(View.GONE);
            mBinding.firstInstallBar.getRoot().setVisibility(View.VISIBLE);
            // Skip also saves the current selection, which may be empty, before opening
            // MainActivity. It does not wait for the ViewModel's reply.
            mBinding.firstInstallBar.skipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    savePreferences();
                    Intent intent=new Intent(getBaseContext(), MainActivity.class);
                    startActivity(intent);
                    PreferenceSettingActivity.this.finish();
                }
            });
            // In first-install mode, submit logs an analytics event, saves, and leaves for
            // MainActivity at once. Any later response toast depends on the observer still being
            // active.
            mBinding.submitButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view){
                    MobclickAgent.onEvent(mContext, getResources().getString(R.string.open_like_chose));
                    savePreferences();
                    Intent intent=new Intent(getBaseContext(), MainActivity.class);
                    startActivity(intent);
                    PreferenceSettingActivity.this.finish();
                }
            });

        }else{
            mBinding.actionBar.getRoot().setVisibility(View.VISIBLE);
            /**
             * 展示阅读偏好
             */
            mBinding.actionBar.actionBarTitle.setVisibility(View.VISIBLE);
            mBinding.actionBar.actionBarTitle.setText("阅读偏好");

            mBinding.firstInstallBar.getRoot().setVisibility(View.GONE);
            // In normal mode, submit only saves. The screen closes later, from the observer, on a
            // successful reply.
            mBinding.submitButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view){
                    savePreferences();
                }
            });
        }
    }

    /**
     * 保存阅读偏好设置
     */
    private void savePreferences(){
        // Joins the tags with commas and no trailing comma, so ["A","B"] becomes "A,B". An empty
        // list gives "".
        StringBuffer stringBuffer=new StringBuffer();
        for(int i=0;i<selectedTags.size();i++){
            if(i==selectedTags.size()-1){
                stringBuffer.append(selectedTags.get(i));
            }else
                stringBuffer.append(selectedTags.get(i)+",");
        }
        // The joined string is stored under the same "like" file and key that restoreSelectedLikes
        // reads.
        SharePreferenceUtil.getInstance(this,"like").putString("like",stringBuffer.toString());

        if(mViewModel.getPreferencesRequestBody().getValue()==null){
            requestBody=new PreferencesRequestBody(mContext);
        }else
            requestBody=mViewModel.getPreferencesRequestBody().getValue();
        requestBody.setLable(stringBuffer.toString());
        // The tourist flag and user id are read from the "userLogin" preferences, so whatever was
        // stored there at save time is what gets sent.
        requestBody.setIs_tourist(SharePreferenceUtil.getInstance(mContext,"userLogin").getInt("isTourist"));
        requestBody.setUserid(SharePreferenceUtil.getInstance(mContext,"userLogin").getString("userId"));
        mViewModel.setPreferenceData(requestBody);
        // PREFERENCE_SAVED is sent right after the body is passed on, before any reply arrives.
        EventCenter.sendEvent(EventType.PREFERENCE_SAVED,null);
    }

    /**
     * 根据用户选择数量，更新提交按钮状态
     */
    private void updateSubmitButton(){
        // An empty selection switches to the inactive image and disables submit.
        if(selectedTags.size()>0){
            mBinding.submitImage.setImageDrawable(getResources().getDrawable(R.drawable.mine_active_btn));
            mBinding.submitButton.setEnabled(true);
        }else
        {
            mBinding.submitImage.setImageDrawable(getResources().getDrawable(R.drawable.mine_inactive_btn));
            mBinding.submitButton.setEnabled(false);
        }
    }

    /**
     * 设置标签
     */
    private void setTagLabels(){
        mBinding.tagFantasy.preferenceItem.setText("玄幻奇幻");
        mBinding.tagWuxia.preferenceItem.setText("仙侠武侠");
        mBinding.tagGaming.preferenceItem.setText("游戏竞技");
        mBinding.tagSciFi.preferenceItem.setText("科幻悬疑");
        mBinding.tagUrban.preferenceItem.setText("都市生活");
        mBinding.tagHistory.preferenceItem.setText("历史军事");
        mBinding.tagTimeTravel.preferenceItem.setText("穿越时空");
        mBinding.tagAncientRomance.preferenceItem.setText("古代言情");
        mBinding.tagModernRomance.preferenceItem.setText("现代言情");
        mBinding.tagFantasyRomance.preferenceItem.setText("幻想言情");
    }

    @Override
    public void onClick(View v) {
        // Listeners are attached to the preferenceItem views themselves. findViewById also matches
        // the view it is called on, so child is the tapped label.
        TextView child=v.findViewById(R.id.preference_item);
        if(v.isSelected()){
            // Deselecting removes the first entry equal to the label text. The view stays selected
            // if no entry matches.
            for(int i=0;i<selectedTags.size();i++){
                if((child.getText()).equals(selectedTags.get(i))){
                    selectedTags.remove(selectedTags.get(i));
                    child.setTextColor(getResources().getColor(R.color.color_black));
                    v.setSelected(false);
                    break;
                }
            }
        }else{
            v.setSelected(true);
            selectedTags.add(child.getText().toString());
            child.setTextColor(getResources().getColor(R.color.color_ff3b30));
        }
        updateSubmitButton();
    }
    @Override
    public void observeViewModel(PreferenceSettingViewModel viewModel) {
        viewModel.getPreferenceResponseBody().observe(this, new Observer<Resource<VolcanonovleResponseBody<PreferenceResponseBody>>>() {
            @Override
            public void onChanged(@Nullable Resource<VolcanonovleResponseBody<PreferenceResponseBody>> volcanonovleResponseBody) {
                if(volcanonovleResponseBody!=null){
                    switch (volcanonovleResponseBody.status) {
                        case SUCCESS:
                            if(volcanonovleResponseBody.data != null)
                            {
                                // A sendStatus of 1 shows the mission-complete toast with the
                                // reply's reason and money, and broadcasts REWARD_SENT. The screen
                                // closes whether or not a reward was sent.
                                if(volcanonovleResponseBody.data.getData().getSendStatus()==1)
                                {
                                    VolToast.showMissionCompleteToast(
                                            mContext, volcanonovleResponseBody.data.getData().getReason(), String.valueOf(volcanonovleResponseBody.data.getData().getMoney()));
                                    EventCenter.sendEvent(EventType.REWARD_SENT , null);
                                }

                                PreferenceSettingActivity.this.finish();
                            }
                            break;
                        case ERROR:
                            // On error, the server's message is shown when reply data exists.
                            // Otherwise a fixed network-unavailable message is shown. Any other
                            // status is ignored.
                            if(volcanonovleResponseBody.data != null)
                            {
                                ToastUtils.show(mContext, volcanonovleResponseBody.data.getData().getErrorMsg(), Gravity.BOTTOM);
                            }
                            else
                            {
                                ToastUtils.show(mContext, "网络连接不可用，请稍后重试", Gravity.BOTTOM);
                            }
                            break;
                    }
                }
            }
        });
    }
}
