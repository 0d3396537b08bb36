package com.evrotia.zeroreader.ui.main.commonWebView;

import android.graphics.Color;
import android.view.View;

import com.evrotia.zeroreader.util.StatusBarHelper;
import app.reader.core.base.BaseActivity;
import app.reader.core.databinding.WebViewActivityBinding;
import com.evrotia.zeroreader.ui.main.commonWebView.WebViewViewModel;

import com.evrotia.zeroreader.R;

public class WebViewActivity extends BaseActivity<WebViewActivityBinding, WebViewViewModel> {

    /**
     * Intent extra keys read in initFromIntent.
     */
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";

    @Override
    public int getLayoutId() {
        return R.layout.activity_commonwebview;
    }

    @Override
    public void observeViewModel(WebViewViewModel viewModel) {
    }

    @Override
    public void initData() {
    }

    private void loadUrl(String url) {
        binding.webView.loadUrl(url);
    }

    private void setTitleText(String title) {
        binding.actionBar.commonActionBarTitle.setText(title);
    }

    @Override
    public void initView() {
        initFromIntent();
    }

    /**
     * Title and URL are applied only when the intent carries extras. A missing key makes getString
     * return null.
     */
    private void initFromIntent() {
        StatusBarHelper.setStatusBarColor(this, Color.WHITE);
        binding.actionBar.commonActionBarTitle.setVisibility(View.VISIBLE);
        if (getIntent() != null && getIntent().getExtras() != null) {
            setTitleText(getIntent().getExtras().getString(EXTRA_TITLE));
            loadUrl(getIntent().getExtras().getString(EXTRA_URL));
        }
    }

    @Override
    public void bindClickListeners() {
        binding.actionBar.commonActionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * The back button has its own listener from bindClickListeners, so no view id is handled here.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }
}
