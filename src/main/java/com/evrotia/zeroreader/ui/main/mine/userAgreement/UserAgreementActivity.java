package com.evrotia.zeroreader.ui.main.mine.userAgreement;

import android.view.View;

import com.evrotia.zeroreader.util.StatusBarHelper;
import lib.reader.core.base.BaseActivity;
import lib.reader.core.databinding.PrivacyBinding;
import com.evrotia.zeroreader.ui.main.mine.userAgreement.UserAgreementViewModel;

import com.evrotia.zeroreader.R;

/**
 * 用户协议页面
 */

public class UserAgreementActivity extends BaseActivity<PrivacyBinding, UserAgreementViewModel> {

    @Override
    public void onStateChanged(UserAgreementViewModel viewModel) {

    }

    @Override
    public void initListeners() {
        binding.actionBar.commonActionBarBack.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // -1 is opaque white
        StatusBarHelper.setColor(this, -1);
        binding.actionBar.commonActionBarTitle.setVisibility(View.VISIBLE);
        binding.webView.loadUrl("https://agreement.example/webApp/aboutMe/android/service.html");
    }

    @Override
    public void onPageReady() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_action_bar_back) {
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_agreement;
    }


}
