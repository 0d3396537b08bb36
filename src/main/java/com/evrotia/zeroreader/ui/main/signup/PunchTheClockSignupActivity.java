/*
 * Hosts the sign-up flow for a clock-in activity in one fragment container and tells the caller
 * whether sign-up happened. The launch extras decide whether the intro or the form fragment is
 * shown. The static signedUp flag is shared state: a fresh open clears it, onSignupSuccess sets
 * it, and closing the page turns it into the boolean "signup" extra of result code 101. After a
 * successful sign-up, the title and the four step messages from the response are passed on to the
 * competition page.
 */
package com.evrotia.zeroreader.ui.main.signup;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evrotia.zeroreader.util.StatusBarHelper;
import com.evrotia.zeroreader.base.BaseActivity;
import com.evrotia.zeroreader.databinding.ActivitySignupBinding;
import com.evrotia.zeroreader.ui.main.signup.fragment.SignupFormFragment;
import com.evrotia.zeroreader.ui.main.signup.fragment.SignupIntroFragment;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.responsebody.SignupResponseBody;
import com.evrotia.zeroreader.ui.main.competition.myCompetition.MyCompetitionActivity;

/**
 * 打卡活动报名页面
 */
public class PunchTheClockSignupActivity extends BaseActivity<ActivitySignupBinding, SignupPresenter> implements SignupView {

    /**
     * 页面类型参数
     */
    public static final String PAGE_TYPE = "page_type";
    /**
     * 活动ID参数
     */
    public static final String ACTIVITY_ID = "activity_id";

    /**
     * Only the fragment actually shown is assigned; the other stays null.
     */
    private SignupIntroFragment introFragment;
    private SignupFormFragment formFragment;

    /**
     * Holds the current steps dialog so a new one can replace it, and so the confirm button can
     * dismiss it and clear the reference.
     */
    private SignupDialog stepsDialog;

    /**
     * 是否已经报过名
     */
    public static boolean signedUp = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_signup;
    }

    @Override
    public void initPresenter(SignupPresenter presenter) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {
        binding.backBtn.setOnClickListener(this);
    }

    @Override
    public void initView() {
        StatusBarHelper.setColor(this, Color.WHITE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After a configuration change or a restore, the fragment manager already holds the shown
        // fragment. Reusing it and returning early avoids adding a second fragment and leaves
        // signedUp untouched.
        Fragment restored = fragmentManager.findFragmentById(R.id.main_layout);
        if (restored != null) {
            if (restored instanceof SignupIntroFragment) {
                introFragment = (SignupIntroFragment) restored;
            } else if (restored instanceof SignupFormFragment) {
                formFragment = (SignupFormFragment) restored;
            }
            return;
        }
        // signedUp is static, so it outlives this activity; resetting it on a fresh open stops an
        // earlier success from leaking into this page's result.
        signedUp = false;
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // getExtras() must be non-null, so the launching intent needs extras. A PAGE_TYPE of 1
        // shows the intro; any other value, including a missing key read as 0, shows the form.
        int pageType = getIntent().getExtras().getInt(PAGE_TYPE);
        if (pageType == 1) {
            introFragment = new SignupIntroFragment();
            fragmentTransaction.add(R.id.main_layout, introFragment).commit();
        } else {
            formFragment = new SignupFormFragment();
            fragmentTransaction.add(R.id.main_layout, formFragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        if (signedUp) {
            intent.putExtra("signup", true);
        } else {
            intent.putExtra("signup", false);
        }
        // Result code 101 is used in both cases; callers tell success apart only through the
        // "signup" extra.
        setResult(101, intent);
        this.finish();
    }

    @Override
    public void onClick(View v) {
        // Routing through onBackPressed sets the result the same way as the system back key.
        if (v == binding.backBtn) {
            onBackPressed();
        }
    }

    @Override
    public void onSignupSuccess(SignupResponseBody signupResp) {
        // Set before navigating, so the result reported when this page later closes reflects the
        // success.
        signedUp = true;

        // Step messages are stored in step order under keys signupdata1 to signupdata4.
        Bundle bundle = new Bundle();
        bundle.putString("title", signupResp.getTitle());
        bundle.putString("signupdata1", signupResp.getStep_1().getMsg());
        bundle.putString("signupdata2", signupResp.getStep_2().getMsg());
        bundle.putString("signupdata3", signupResp.getStep_3().getMsg());
        bundle.putString("signupdata4", signupResp.getStep_4().getMsg());
        openActivity(MyCompetitionActivity.class, bundle);
    }

    private void showStepsDialog(SignupResponseBody signupResp) {
        // Dismissing any existing dialog first keeps at most one on screen.
        if (stepsDialog != null) {
            stepsDialog.dismiss();
            stepsDialog = null;
        }
        stepsDialog = new SignupDialog(this);
        stepsDialog.setSteps(signupResp.getStep_1().getMsg(),
                signupResp.getStep_2().getMsg(),
                signupResp.getStep_3().getMsg(),
                signupResp.getStep_4().getMsg());
        stepsDialog.show();
        // The confirm button closes the dialog and drops the reference, so a later call starts
        // fresh.
        stepsDialog.setButtonClickListener(R.id.sure_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stepsDialog != null) {
                    stepsDialog.dismiss();
                    stepsDialog = null;
                }
            }
        });
    }
}
