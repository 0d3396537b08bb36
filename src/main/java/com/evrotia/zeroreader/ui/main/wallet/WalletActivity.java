package com.evrotia.zeroreader.ui.main.wallet;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrotia.zeroreader.util.StatusBarHelper;
import lib.app.core.base.BaseActivity;
import lib.app.core.databinding.WalletBinding;
import lib.app.core.ui.main.WalletPagerAdapter;
import com.evrotia.zeroreader.ui.main.wallet.WalletViewModel;
import lib.app.core.ui.main.wallet.fragment.WalletBalanceFragment;
import lib.app.core.ui.main.wallet.fragment.WalletRecordFragment;

import com.evrotia.zeroreader.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Wallet screen with two pages, balance and records, in a ViewPager. Tab headers follow both taps
 * and swipes.
 */
public class WalletActivity extends BaseActivity<WalletBinding,WalletViewModel> {

    private WalletBalanceFragment walletFragment;
    private WalletRecordFragment recordFragment;

    /**
     * True while page 0 is shown. Starts false so the initial onClick(walletTab) is not stopped by
     * its own guard.
     */
    private boolean firstTabSelected = false;

    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet;
    }

    @Override
    public void bindClickListeners() {
        binding.titleBar.backButton.setOnClickListener(this);
        binding.walletTab.setOnClickListener(this);
        binding.recordTab.setOnClickListener(this);
    }

    @Override
    public void initView() {
        StatusBarHelper.setColor(this,Color.WHITE);
        binding.titleBar.titleText.setText("我的钱包");
        binding.titleBar.titleText.setTypeface(Typeface.DEFAULT_BOLD);

        // Runs before the adapter exists, only to style the headers for page 0 and set
        // firstTabSelected to true.
        onClick(binding.walletTab);

        walletFragment = new WalletBalanceFragment();
        recordFragment = new WalletRecordFragment();

        fragments.add(walletFragment);
        fragments.add(recordFragment);

        // List order fixes the page indices: 0 is balance, 1 is records. The tab handling below
        // depends on this order.
        WalletPagerAdapter pagerAdapter = new WalletPagerAdapter(getSupportFragmentManager(), fragments);

        binding.viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);// 去掉左右滚动的阴影
        binding.viewPager.setAdapter(pagerAdapter);
        // With only two pages, a limit of 4 keeps both fragments alive, so switching tabs never
        // recreates them.
        binding.viewPager.setOffscreenPageLimit(4);
        binding.viewPager.setCurrentItem(0);

        // ViewPager页面的滑动监听
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Swipe path. This must apply the same colours and indicators as the tap branches
                // in onClick, or the headers drift apart. Indices other than 0 and 1 cannot occur
                // with two pages.
                if (i == 0){
                    firstTabSelected = true;
                    binding.walletTabText.setTextColor(Color.parseColor("#FF3B30"));
                    binding.walletTabIndicator.setVisibility(View.VISIBLE);
                    binding.recordTabText.setTextColor(Color.parseColor("#333333"));
                    binding.recordTabIndicator.setVisibility(View.INVISIBLE);
                } else if (i == 1){
                    firstTabSelected = false;
                    binding.walletTabText.setTextColor(Color.parseColor("#333333"));
                    binding.walletTabIndicator.setVisibility(View.INVISIBLE);
                    binding.recordTabText.setTextColor(Color.parseColor("#FF3B30"));
                    binding.recordTabIndicator.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    @Override
    public void initData() {

    }

    @Override
    public void observeViewModel(WalletViewModel viewModel) {

    }

    @Override
    public void onClick(View view) {
        if (view == binding.titleBar.backButton){//返回
            onBackPressed();
        } else if (view == binding.walletTab){//第一页
            // Tapping the tab already shown does nothing. This relies on onPageSelected keeping
            // firstTabSelected correct after swipes.
            if (firstTabSelected){
                return;
            }
            firstTabSelected = true;
            binding.walletTabText.setTextColor(Color.parseColor("#FF3B30"));
            binding.walletTabIndicator.setVisibility(View.VISIBLE);
            binding.recordTabText.setTextColor(Color.parseColor("#333333"));
            binding.recordTabIndicator.setVisibility(View.INVISIBLE);
            // Selecting the page fires onPageSelected, which applies the same styling again.
            binding.viewPager.setCurrentItem(0,true);
        } else if (view == binding.recordTab){//第二页
            if (!firstTabSelected){
                return;
            }
            firstTabSelected = false;
            binding.walletTabText.setTextColor(Color.parseColor("#333333"));
            binding.walletTabIndicator.setVisibility(View.INVISIBLE);
            binding.recordTabText.setTextColor(Color.parseColor("#FF3B30"));
            binding.recordTabIndicator.setVisibility(View.VISIBLE);
            binding.viewPager.setCurrentItem(1,true);
        }
    }
}
