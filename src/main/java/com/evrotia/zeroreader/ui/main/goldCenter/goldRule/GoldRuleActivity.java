package com.evrotia.zeroreader.ui.main.goldCenter.goldRule;

import android.graphics.Color;
import android.view.View;

import b.g.a.e_2;
import app.reader.core.base.BaseActivity;
import app.reader.core.databinding.ActivityGoldruleBinding;
import com.evrotia.zeroreader.ui.main.goldCenter.goldRule.GoldRuleViewModel;

import com.evrotia.zeroreader.R;

/**
 * The rules are loaded from a web page, and the back button is the only control.
 */
public class GoldRuleActivity extends BaseActivity<ActivityGoldruleBinding, GoldRuleViewModel> {
    @Override
    public void initView() { }

    @Override
    public void observeData(GoldRuleViewModel viewModel) { }

    @Override
    public void initListener() {
        binding.actionBar.commonActionBarBack.setOnClickListener(this);
    }

    @Override
    public void initData() {
        e_2.h(this, Color.WHITE);
        binding.actionBar.title.setVisibility(View.VISIBLE);
        binding.actionBar.title.setText("金币规则");
        // The rule text comes from this remote page rather than from the layout.
        binding.webView.loadUrl("https://app.example/webApp/coin/Goldrule.html");
    }

    @Override
    public void onClick(View v) {
        // Back is the only view registered with this listener.
        if (v.getId() == R.id.common_action_bar_back) {
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_goldrule;
    }
}
