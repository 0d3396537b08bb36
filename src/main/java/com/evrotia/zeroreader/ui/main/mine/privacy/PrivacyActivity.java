package com.evrotia.zeroreader.ui.main.mine.privacy;

import android.graphics.Color;
import android.view.View;

import com.evrotia.zeroreader.util.StatusBarHelper;
import app.reader.core.base.BaseActivity;
import app.reader.core.databinding.PrivacyBinding;
import com.evrotia.zeroreader.ui.main.mine.privacy.PrivacyViewModel;

import com.evrotia.zeroreader.R;

/**
 * 隐私政策页面
 */
public class PrivacyActivity extends BaseActivity<PrivacyBinding, PrivacyViewModel>{

    @Override
    public void initData() {
        StatusBarHelper.setColor(this, Color.WHITE);
        mBinding.actionBar.actionBarTitle.setVisibility(View.VISIBLE);
        // Loads a fixed remote page, so the policy text changes without an app update.
        mBinding.webView.loadUrl("https://reader.example/policy/privacy.html");
    }

    @Override
    public void initListeners() {
        mBinding.actionBar.commonActionBarBack.setOnClickListener(this);
    }

    @Override
    public void initExtras() {

    }

    @Override
    public int getLayoutId() {
        // Shares the agreement page's layout, which supplies the action bar and web view used
        // here.
        return R.layout.activity_agreement;
    }

    @Override
    public void onClick(View v) {
         // Only the back button is registered, so any other id does nothing.
         switch (v.getId()){
             case R.id.common_action_bar_back:
                 finish();
                 break;
             default:
                 break;
         }
    }

    @Override
    public void observeViewModel(PrivacyViewModel viewModel) {

    }
}
