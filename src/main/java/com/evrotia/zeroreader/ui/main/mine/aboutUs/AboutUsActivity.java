/*
 * Shows a static About screen: it sets the shared action bar title and the app version label, and
 * sends taps on three rows to the feedback, user agreement and privacy screens. The activity
 * itself is the click listener for those rows, so onClick dispatches on the tapped view's id. The
 * back arrow uses its own lambda instead.
 */
package com.evrotia.zeroreader.ui.main.mine.aboutUs;

import android.content.Intent;
import android.view.View;

import com.evrotia.zeroreader.util.StatusBarHelper;
import com.evrotia.zeroreader.base.BaseActivity;
import com.evrotia.zeroreader.databinding.MineAboutusBinding;
import com.evrotia.zeroreader.ui.main.mine.aboutUs.AboutUsViewModel;
import com.evrotia.zeroreader.config.AppConstants;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.ui.main.mine.feedback.FeedBackActivity;
import com.evrotia.zeroreader.ui.main.mine.privacy.PrivacyActivity;
import com.evrotia.zeroreader.ui.main.mine.userAgreement.UserAgreementActivity;

/**
 * 关于我们Activity
 */
public class AboutUsActivity extends BaseActivity<MineAboutusBinding, AboutUsViewModel> {

    @Override
    public void initExtras() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.mine_aboutus;
    }

    @Override
    public void observeViewModel(AboutUsViewModel viewModel) {
    }

    @Override
    public void initListeners() {
        binding.mineActionBar.commonActionBarBack.setOnClickListener(v -> finish());
        // These rows share this activity's onClick, which picks the target screen by view id.
        binding.mineAboutPrivacy.setOnClickListener(this);
        binding.mineAboutUseragreement.setOnClickListener(this);
        binding.mineContact.setOnClickListener(this);
        // The label is the fixed prefix followed directly by whatever AppConstants.getVersionName
        // returns, with no separator added, and it is set once during listener setup.
        binding.mineVersion.setText(new StringBuilder("版本：V").append(AppConstants.getVersionName(context)).toString());
    }

    @Override
    public void initData() {
        // Sets an opaque white status bar (ARGB 0xFFFFFFFF) before the action bar title is made
        // visible and filled in.
        StatusBarHelper.setColor(this, 0xFFFFFFFF);
        binding.mineActionBar.commonActionBarTitle.setVisibility(View.VISIBLE);
        binding.mineActionBar.commonActionBarTitle.setText("关于我们");
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Only these three ids open a screen; a click from any other view registered to this
        // listener falls through and does nothing.
        switch (view.getId()) {
            case R.id.mine_contact:
                intent = new Intent(this, FeedBackActivity.class);
                startActivity(intent);
                break;
            case R.id.mine_about_useragreement:
                intent = new Intent(this, UserAgreementActivity.class);
                startActivity(intent);
                break;
            case R.id.mine_about_privacy:
                intent = new Intent(this, PrivacyActivity.class);
                startActivity(intent);
                break;
        }
    }
}
