/*
 * Shows a screen of reward lists split two ways: a reward kind (gold or red packet) and one of
 * three classify tabs, giving six fragments. All six are added to one container at start, and each
 * switch hides them all and shows one, so no fragment is rebuilt. Two fields, isGoldSelected and
 * currentClassify, hold the selection. Clicks first restyle the tab buttons, then update those
 * fields, then call switchFragment, which reads them. The fragments call back through Callback to
 * open the competition screen or the rule dialog. A sign-up result refreshes whichever fragment is
 * visible.
 */
package com.evrotia.zeroreader.ui.main.punchtheclock;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.evrotia.zeroreader.util.StatusBarHelper;
import com.evrotia.zeroreader.base.BaseActivity;
import com.evrotia.zeroreader.dialog.ConfirmDialog;
import com.evrotia.zeroreader.databinding.ActivityPunchtheclockBinding;
import com.evrotia.zeroreader.ui.main.punchtheclock.PunchTheClockViewModel;
import com.evrotia.zeroreader.ui.main.punchtheclock.list.PunchTheClockFragment;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.ui.main.competition.myCompetition.MyCompetitionActivity;
import com.evrotia.zeroreader.ui.main.wallet.WalletActivity;

public class PunchTheClockActivity extends BaseActivity<ActivityPunchtheclockBinding, PunchTheClockViewModel>
        implements PunchTheClockFragment.Callback {

    /**
     * onActivityResult compares this value against the result code, not the request code. Results
     * with any other code are ignored.
     */
    public static final int REQUEST_CODE_SIGNUP = 101;

    /**
     * There is one fragment for each pair of reward kind and classify index. All are created in
     * initData and stay in the container for the activity's life.
     */
    private PunchTheClockFragment goldFragment1;
    private PunchTheClockFragment goldFragment2;
    private PunchTheClockFragment goldFragment3;
    private PunchTheClockFragment redPacketFragment1;
    private PunchTheClockFragment redPacketFragment2;
    private PunchTheClockFragment redPacketFragment3;

    /**
     * Holds the rule dialog currently open, or null. It is cleared on every dismiss so that
     * showRuleDialog and onDestroy can tell whether one is showing.
     */
    private ConfirmDialog ruleDialog;

    /**
     * This flag picks the gold set when true and the red packet set when false. Its start value
     * and currentClassify's start value of 0 match the fragment that initData leaves visible.
     */
    private boolean isGoldSelected = true;
    /**
     * onClick sets this only to 0, 1 or 2. It picks the first, second or third fragment of the
     * selected set.
     */
    private int currentClassify = 0;

    @Override
    public void onStateChanged(PunchTheClockViewModel viewModel) {

    }

    @Override
    public void initListeners() {
        binding.classify1.setOnClickListener(this);
        binding.classify2.setOnClickListener(this);
        binding.classify3.setOnClickListener(this);
        binding.goldBtn.setOnClickListener(this);
        binding.redPacketBtn.setOnClickListener(this);
        binding.walletBtn.setOnClickListener(this);
        binding.backBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        StatusBarHelper.setColor(this, Color.parseColor("#FFF1D8"));

        goldFragment1 = new PunchTheClockFragment();
        // The first argument is 1 for every gold fragment and 2 for every red packet one. The
        // second is the classify position counted from 1, one more than the matching
        // currentClassify.
        goldFragment1.setType(1, 1);
        goldFragment2 = new PunchTheClockFragment();
        goldFragment2.setType(1, 2);
        goldFragment3 = new PunchTheClockFragment();
        goldFragment3.setType(1, 3);
        redPacketFragment1 = new PunchTheClockFragment();
        redPacketFragment1.setType(2, 1);
        redPacketFragment2 = new PunchTheClockFragment();
        redPacketFragment2.setType(2, 2);
        redPacketFragment3 = new PunchTheClockFragment();
        redPacketFragment3.setType(2, 3);

        // All six fragments are added in one transaction and all but goldFragment1 are hidden, so
        // the first screen is gold with classify 0. Later switches only hide and show these
        // instances.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.main_layout, goldFragment1);
        transaction.add(R.id.main_layout, goldFragment2);
        transaction.add(R.id.main_layout, goldFragment3);
        transaction.add(R.id.main_layout, redPacketFragment1);
        transaction.add(R.id.main_layout, redPacketFragment2);
        transaction.add(R.id.main_layout, redPacketFragment3);
        transaction.hide(goldFragment2);
        transaction.hide(goldFragment3);
        transaction.hide(redPacketFragment1);
        transaction.hide(redPacketFragment2);
        transaction.hide(redPacketFragment3);
        transaction.commit();
    }

    /**
     * The chosen reward button gets orange text on a light tint and the other gets black on white.
     * The argument is true for red packet, the opposite of isGoldSelected.
     */
    public void updateRewardTabs(boolean isRedPacketSelected) {
        if (isRedPacketSelected) {
            binding.redPacketBtn.setTextColor(Color.parseColor("#FF5603"));
            binding.redPacketBtn.setBackgroundColor(Color.parseColor("#ffe9de"));
            binding.goldBtn.setTextColor(Color.parseColor("#000000"));
            binding.goldBtn.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            binding.goldBtn.setTextColor(Color.parseColor("#FF5603"));
            binding.goldBtn.setBackgroundColor(Color.parseColor("#ffe9de"));
            binding.redPacketBtn.setTextColor(Color.parseColor("#000000"));
            binding.redPacketBtn.setBackgroundColor(Color.parseColor("#ffffff"));
        }
    }

    /**
     * Only the tab at tabIndex gets white text. The outer tabs use their own selected drawables,
     * while the middle one gets a plain color fill, and unselected tabs have their background
     * removed. Any index other than 0, 1 or 2 changes nothing.
     */
    private void updateClassifyTabs(int tabIndex) {
        switch (tabIndex) {
            case 0:
                binding.classify1.setTextColor(Color.parseColor("#ffffff"));
                binding.classify1.setBackgroundResource(R.drawable.punchtheclock_top_left_select_bg);
                binding.classify2.setTextColor(Color.parseColor("#C34001"));
                binding.classify2.setBackground(null);
                binding.classify3.setTextColor(Color.parseColor("#C34001"));
                binding.classify3.setBackground(null);
                break;
            case 1:
                binding.classify1.setTextColor(Color.parseColor("#C34001"));
                binding.classify1.setBackground(null);
                binding.classify2.setTextColor(Color.parseColor("#ffffff"));
                binding.classify2.setBackgroundColor(Color.parseColor("#FF5400"));
                binding.classify3.setTextColor(Color.parseColor("#C34001"));
                binding.classify3.setBackground(null);
                break;
            case 2:
                binding.classify1.setTextColor(Color.parseColor("#C34001"));
                binding.classify1.setBackground(null);
                binding.classify2.setTextColor(Color.parseColor("#C34001"));
                binding.classify2.setBackground(null);
                binding.classify3.setTextColor(Color.parseColor("#ffffff"));
                binding.classify3.setBackgroundResource(R.drawable.punchtheclock_top_right_select_bg);
                break;
        }
    }

    /**
     * Any dialog still open is dismissed first, so repeated rule taps never stack dialogs. The
     * confirm button dismisses the dialog and nulls the field.
     */
    private void showRuleDialog() {
        if (ruleDialog != null) {
            ruleDialog.dismiss();
            ruleDialog = null;
        }
        ruleDialog = new ConfirmDialog(this);
        ruleDialog.setContentLayout(R.layout.dlg_punchtheclock_rule);
        ruleDialog.setOnViewClickListener(R.id.sure_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ruleDialog != null) {
                    ruleDialog.dismiss();
                    ruleDialog = null;
                }
            }
        });
        ruleDialog.show();
    }

    /**
     * Hides all six fragments, then shows the one for the current reward kind and classify index,
     * all in one transaction. The shown fragment is also given currentClassify through showGoldTab
     * or showRedPacketTab. For example, red packet with classify 2 ends with redPacketFragment3
     * visible after showRedPacketTab(2).
     */
    private void switchFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(goldFragment1);
        transaction.hide(goldFragment2);
        transaction.hide(goldFragment3);
        transaction.hide(redPacketFragment1);
        transaction.hide(redPacketFragment2);
        transaction.hide(redPacketFragment3);
        if (isGoldSelected) {
            switch (currentClassify) {
                case 0:
                    goldFragment1.showGoldTab(0);
                    transaction.show(goldFragment1);
                    transaction.commit();
                    break;
                case 1:
                    transaction.show(goldFragment2);
                    transaction.commit();
                    goldFragment2.showGoldTab(1);
                    break;
                case 2:
                    goldFragment3.showGoldTab(2);
                    transaction.show(goldFragment3);
                    transaction.commit();
                    break;
            }
        } else {
            switch (currentClassify) {
                case 0:
                    redPacketFragment1.showRedPacketTab(0);
                    transaction.show(redPacketFragment1);
                    transaction.commit();
                    break;
                case 1:
                    redPacketFragment2.showRedPacketTab(1);
                    transaction.show(redPacketFragment2);
                    transaction.commit();
                    break;
                case 2:
                    redPacketFragment3.showRedPacketTab(2);
                    transaction.show(redPacketFragment3);
                    transaction.commit();
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The refresh needs this result code and a returned intent whose boolean extra "signup" is
        // true. A null intent or a missing extra leaves every list unchanged. Only the fragment
        // picked by the current two fields is refreshed.
        if (resultCode == REQUEST_CODE_SIGNUP) {
            if (data != null && data.getBooleanExtra("signup", false)) {
                if (isGoldSelected) {
                    switch (currentClassify) {
                        case 0:
                            goldFragment1.refresh();
                            break;
                        case 1:
                            goldFragment2.refresh();
                            break;
                        case 2:
                            goldFragment3.refresh();
                            break;
                    }
                } else {
                    switch (currentClassify) {
                        case 0:
                            redPacketFragment1.refresh();
                            break;
                        case 1:
                            redPacketFragment2.refresh();
                            break;
                        case 2:
                            redPacketFragment3.refresh();
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each reward and classify case sets its field before calling switchFragment, since that
        // method reads the fields to choose what to show. The tab restyling is done separately
        // from the field and does not affect which fragment appears.
        switch (v.getId()) {
            case R.id.red_packet_btn:
                isGoldSelected = false;
                updateRewardTabs(true);
                switchFragment();
                break;
            case R.id.gold_btn:
                isGoldSelected = true;
                updateRewardTabs(false);
                switchFragment();
                break;
            case R.id.classify_1:
                updateClassifyTabs(0);
                currentClassify = 0;
                switchFragment();
                break;
            case R.id.classify_2:
                updateClassifyTabs(1);
                currentClassify = 1;
                switchFragment();
                break;
            case R.id.classify_3:
                updateClassifyTabs(2);
                currentClassify = 2;
                switchFragment();
                break;
            // Opening the wallet and going back leave the fragments and the selection unchanged.
            case R.id.wallet_btn:
                openActivity(WalletActivity.class, null);
                break;
            case R.id.back_btn:
                onBackPressed();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_punchtheclock;
    }

    @Override
    public void onDestroy() {
        // A dialog still showing is dismissed here, before the activity's window goes away, and
        // the field is cleared.
        if (ruleDialog != null) {
            ruleDialog.dismiss();
            ruleDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void openMyCompetition(int classify) {
        openActivity(MyCompetitionActivity.class, null);
    }

    @Override
    public void onRuleClick() {
        showRuleDialog();
    }

}
