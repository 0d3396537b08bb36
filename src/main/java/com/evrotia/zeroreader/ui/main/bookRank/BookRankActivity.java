/*
 * Shows a book ranking screen with two action-bar toggles, one per channel, each backed by its own
 * ranking fragment in one container. initView sets up the action bar and calls initFragment, which
 * reuses any fragments the fragment manager restored and then opens the tab named by the intent
 * extras, or the first tab. onClick and initFragment both pick a fragment through switchFragment,
 * which shares the currentFragment field with them: it hides the current fragment, adds or shows
 * the target, and records the target as current.
 */
package com.evrotia.zeroreader.ui.main.bookRank;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.evrotia.zeroreader.util.StatusBarHelper;
import com.evrotia.zeroreader.base.BaseActivity;
import com.evrotia.zeroreader.databinding.BookRankBinding;
import com.evrotia.zeroreader.ui.home.rank.BookRankPresenter;
import com.evrotia.zeroreader.ui.home.rank.fragment.BoyRankFragment;
import com.evrotia.zeroreader.ui.home.rank.fragment.GirlRankFragment;
import com.evrotia.zeroreader.util.ToastUtils;

import com.evrotia.zeroreader.R;

public class BookRankActivity extends BaseActivity<BookRankBinding, BookRankPresenter> {

    /**
     * This placeholder is never added; unless a restored fragment is showing, the first
     * switchFragment hides it and replaces it with a real target.
     */
    private Fragment currentFragment = new Fragment();
    /**
     * Replaced in initFragment by restored instances, so a recreated activity switches between the
     * fragments already in the container instead of adding second copies.
     */
    private BoyRankFragment boyRankFragment = new BoyRankFragment();
    private GirlRankFragment girlRankFragment = new GirlRankFragment();
    /**
     * 1 selects the boy ranking; any other value, including 0 from a missing extra, selects the
     * girl ranking in both updateTitleStyle and initFragment.
     */
    private int channel = 1;
    private TextView titleView;
    /**
     * Intent extra keys; KEY_FILTER is also the argument key under which the filter reaches the
     * first fragment added.
     */
    public static final String KEY_CHANNEL = "channel";
    public static final String KEY_FILTER = "filter";

    /**
     * The active toggle gets black text at dp_19 and the other grey text at dp_17, and the title
     * view gets the matching ranking name.
     */
    private void updateTitleStyle() {
        if (channel == 1) {
            ToastUtils.setTitle(titleView, this.getResources().getString(R.string.bookrank_boyrank));
            binding.actionBar.toggleBtn1
                    .setTextColor(getResources().getColor(R.color.color_black));
            binding.actionBar.toggleBtn1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.dp_19));
            binding.actionBar.toggleBtn2
                    .setTextColor(getResources().getColor(R.color.color_999999));
            binding.actionBar.toggleBtn2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.dp_17));
        } else {
            ToastUtils.setTitle(titleView, this.getResources().getString(R.string.bookrank_girlrank));
            binding.actionBar.toggleBtn1
                    .setTextColor(getResources().getColor(R.color.color_999999));
            binding.actionBar.toggleBtn1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.dp_17));
            binding.actionBar.toggleBtn2
                    .setTextColor(getResources().getColor(R.color.color_black));
            binding.actionBar.toggleBtn2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.dp_19));
        }
    }

    /**
     * Must run after titleView is set, because the extras branch calls updateTitleStyle; the
     * lookups rely on the class-name tags that switchFragment gives on add.
     */
    private void initFragment() {
        Fragment restoredBoy = getSupportFragmentManager().findFragmentByTag(BoyRankFragment.class.getName());
        Fragment restoredGirl = getSupportFragmentManager().findFragmentByTag(GirlRankFragment.class.getName());
        if (restoredBoy != null) {
            boyRankFragment = (BoyRankFragment) restoredBoy;
            // Only a fragment left visible becomes currentFragment, so the next switch hides the
            // right one.
            if (!restoredBoy.isHidden()) currentFragment = restoredBoy;
        }
        if (restoredGirl != null) {
            girlRankFragment = (GirlRankFragment) restoredGirl;
            if (!restoredGirl.isHidden()) currentFragment = restoredGirl;
        }
        if (getIntent().getExtras() == null) {
            switchFragment(boyRankFragment, R.id.bookrank_fragment, null).commit();
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt(KEY_FILTER, getIntent().getExtras()
                    .getInt(KEY_FILTER));
            // Bundle.getInt returns 0 for a missing channel, which the choice below treats as the
            // girl tab; extras {channel=2, filter=5} give the girl fragment with arguments
            // {filter=5}.
            channel = getIntent().getExtras().getInt(KEY_CHANNEL);
            updateTitleStyle();
            switchFragment(channel == 1 ? boyRankFragment : girlRankFragment, R.id.bookrank_fragment, bundle)
                    .commit();
        }
    }

    /**
     * Returns the transaction uncommitted, so every caller must commit it. If the target is
     * already current and added, the hide and show cancel out and it stays visible.
     */
    private FragmentTransaction switchFragment(Fragment targetFragment, int containerViewId, Bundle bundle) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        //targetFragment 其所要加载或调到最前面的对象

        if (!targetFragment.isAdded()) {
            //判断targetFragment中是否添加进来
            if (currentFragment != null) {
                transaction.hide(currentFragment);
                //把当前显示的Fragment隐藏（并不是销毁）
            }
            // Arguments are set only on first add, so a bundle passed for an already added
            // fragment is ignored, and a tab first opened by a click gets null.
            targetFragment.setArguments(bundle);
            transaction.add(containerViewId, targetFragment, targetFragment.getClass().getName());
            //调用add()把它添加进来。
        } else {
            transaction.hide(currentFragment).show(targetFragment);
            //如果targetFragment已经添加进来，则hide掉currentFragment，并show() targetFragment。
        }
        currentFragment = targetFragment;
        return transaction;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bookrank;
    }

    @Override
    public void setPresenter(BookRankPresenter presenter) {

    }

    @Override
    public void initListeners() {
        binding.actionBar.toggleBtn1.setOnClickListener(this);
        binding.actionBar.toggleBtn2.setOnClickListener(this);
        binding.actionBar.backBtn.setOnClickListener(this);
    }

    @Override
    public void initView() {
        binding.actionBar.title.setVisibility(View.GONE);
        binding.actionBar.toggleGroup.setVisibility(View.VISIBLE);
        binding.actionBar.toggleBtn1.setText("男生排行榜");
        binding.actionBar.toggleBtn2.setText("女生排行榜");
        StatusBarHelper.setColor(this, Color.WHITE);
        titleView = binding.actionBar.title;
        initFragment();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Each toggle sets channel before restyling, since updateTitleStyle reads it, then
        // switches and commits.
        switch (v.getId()) {
            case R.id.common_action_bar_back:
                finish();
                break;
            case R.id.common_action_bar_toggle_btn1:
                channel = 1;
                updateTitleStyle();
                switchFragment(boyRankFragment, R.id.bookrank_fragment, null).commit();
                break;
            case R.id.common_action_bar_toggle_btn2:
                channel = 2;
                updateTitleStyle();
                switchFragment(girlRankFragment, R.id.bookrank_fragment, null).commit();
                break;
            default:
                break;
        }
    }

}
