/*
 * Drives a login screen that signs a user in either with a phone number plus SMS code or through
 * WeChat authorization. Both paths fill an OtherLoginRequestBody and hand it to the view model.
 * The login observer then stores the user id and a non-tourist flag in the "userLogin" preferences
 * and starts a user-info request, whose observer saves the profile, broadcasts LOGIN_SUCCESSFUL
 * and closes the screen. A text watcher allows sending a code once the phone field holds 11
 * characters, and a 59-second countdown that starts only after a successful code request blocks
 * resending. The agreement toggle must be on before either login path submits.
 */
package com.evrotia.zeroreader.ui.main.mine.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.evrotia.zeroreader.base.BaseActivity;
import com.evrotia.zeroreader.cumstonView.VolToast;
import com.evrotia.zeroreader.databinding.ActivityLoginBinding;
import com.evrotia.zeroreader.network.vo.Resource;
import com.evrotia.zeroreader.ui.main.MainViewModel;
import com.evrotia.zeroreader.util.UserInfoStore;
import com.evrotia.zeroreader.ui.main.mine.login.LoginViewModel;
import com.umeng.analytics.MobclickAgent;
import com.evrotia.zeroreader.util.SystemUtil;
import com.evrotia.zeroreader.util.SharePreferenceUtil;
import com.evrotia.zeroreader.util.UserSessionUtils;
import com.evrotia.zeroreader.util.LogUtils;
import com.evrotia.zeroreader.util.Md5Util;
import com.evrotia.zeroreader.config.AppConstants;
import com.evrotia.zeroreader.eventcenter.EventCenter;
import com.evrotia.zeroreader.eventcenter.EventType;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.apiRequestBody.OtherLoginRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.SendPhoneCodeRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.UserInfoRequestBody;
import com.evrotia.zeroreader.network.responsebody.OtherLoginResponseBody;
import com.evrotia.zeroreader.network.responsebody.SendPhoneCodeResponseBody;
import com.evrotia.zeroreader.network.responsebody.UserInfoResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.ui.main.MainActivity;
import com.evrotia.zeroreader.ui.main.mine.privacy.PrivacyActivity;
import com.evrotia.zeroreader.ui.main.mine.userAgreement.UserAgreementActivity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.IOException;
import java.util.Map;

public class LoginActivity extends BaseActivity<ActivityLoginBinding, LoginViewModel> {

    private final String TAG = "LoginActivity";
    private EditText phoneEditText;
    private EditText codeEditText;
    private TextView sendCodeButton;
    /**
     * Login type values written into the request body: 3 for phone plus code, 1 for WeChat; 2 is
     * declared alongside them.
     */
    public final int TYPE_CODE_LOGIN = 3;
    public final int TYPE_WECHAT_LOGIN = 1;
    public final int TYPE_OTHER_LOGIN = 2;
    /**
     * Gate read by sendPhoneCode and set by the text watcher and the countdown; it starts false,
     * so nothing is sent before a valid number is typed.
     */
    private boolean canSendCode = false;
    /**
     * Starts true, so the agreement counts as accepted until the user toggles it off; both login
     * paths check it, but sending a code does not.
     */
    private boolean agreementChecked = true;
    /**
     * Holds 59000 while no countdown runs, which the text watcher treats as the idle marker;
     * during a countdown onTick overwrites it with the remaining whole seconds, so it is
     * milliseconds when idle and seconds while counting.
     */
    private int second = 59 * 1000;
    private boolean isSubmitting = false;
    /**
     * Raw WeChat profile map from the auth callback, kept so the user-info observer can store it
     * with the profile; it stays null for phone login.
     */
    private Map<String, String> wechatUserInfo;
    private OtherLoginRequestBody wechatLoginBody = null;
    /**
     * Created in observeViewModel and used only after a successful login to refresh book info.
     */
    private MainViewModel appRepository;
    /**
     * Reward details copied from the login response when its send status is 1, then shown as a
     * toast once the user info arrives.
     */
    private String rewardReason = "";
    private int rewardMoney = 0;
    private boolean hasReward = false;


    @Override
    public void initExtras() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initListeners() {
        // The activity itself handles most clicks through onClick; only the back button has its
        // own listener, which just closes the screen.
        binding.loginSendbtn.setOnClickListener(this);
        binding.loginAgreementCheckbtnContainer.setOnClickListener(this);
        binding.loginActionbar.imgCustomBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both fields get a watcher, but each watcher checks the phone field only, so editing
        // either field re-evaluates whether a code may be sent.
        binding.loginPhone.addTextChangedListener(new PhoneTextWatcher(binding.loginPhone));
        binding.loginCode.addTextChangedListener(new PhoneTextWatcher(binding.loginCode));
        binding.loginUseragreement.setOnClickListener(this);
        binding.loginAgreementCheckbtn.setOnClickListener(this);
        binding.wechatLogin.setOnClickListener(this);
        binding.loginPrivacy.setOnClickListener(this);
        binding.mineLogin.setOnClickListener(this);
    }

    @Override
    public void initData() {
        phoneEditText = binding.loginPhone;
        codeEditText = binding.loginCode;
        sendCodeButton = binding.loginSendbtn;
        // The send button starts disabled until the watcher sees 11 characters in the phone field.
        setSendCodeState(false);

        initStatusBar(this);
        // 标题栏下移一个状态栏的高度
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.loginActionbar.getRoot().getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, R.id.login_actionbar);
        layoutParams.topMargin = SystemUtil.getStatusBarHeight(context);
        binding.loginActionbar.getRoot().setLayoutParams(layoutParams);
        binding.loginActionbar.getRoot().setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    @Override
    public void observeViewModel(final LoginViewModel viewModel) {

        // A separate MainViewModel instance constructed directly here; its only use in this screen
        // is updateBookInfo after login.
        appRepository = new MainViewModel(getApplication());

        //对接口调用结果的处理.
        //观察到验证码获取结果的liveData
        viewModel.getSendPhoneCodeData().observe(this, new Observer<Resource<VolcanonovleResponseBody<SendPhoneCodeResponseBody>>>() {
            @Override
            public void onChanged(@Nullable Resource<VolcanonovleResponseBody<SendPhoneCodeResponseBody>> volcanonovleResponseBodyResource) {
                if (volcanonovleResponseBodyResource == null) {
                    return;
                }
                switch (volcanonovleResponseBodyResource.status) {
                    case SUCCESS:
                        dismissLoading();
                        if (volcanonovleResponseBodyResource.data == null) {
                            VolToast.showToast(context, "网络连接不可用，请稍后重试", Gravity.BOTTOM);
                            return;
                        }
                        // A response body without a payload neither starts the countdown nor shows
                        // a message; only a non-null payload starts the 59-second timer.
                        if (volcanonovleResponseBodyResource.data.getData() != null) {
                            countDownTimer.start();
                        }
                        break;
                    case LOADING:
                        // LOADING from any of the three requests shows the same shared loading
                        // indicator.
                        showLoading();
                        break;
                    case ERROR:
                        dismissLoading();

                        // The server's message is shown only when both the body and its payload
                        // exist; a body without a payload shows nothing, and a missing body shows
                        // the network hint.
                        if (volcanonovleResponseBodyResource.data != null) {
                            if (volcanonovleResponseBodyResource.data.getData() != null) {
                                Toast.makeText(getBaseContext(), volcanonovleResponseBodyResource.data.getData().getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            VolToast.showToast(context, "请求失败，请检查网络情况", Gravity.BOTTOM);
                        }

                        break;
                }
            }
        });
        //观察到登录结果返回的接口


        viewModel.getOtherLoginData().observe(this, new Observer<Resource<VolcanonovleResponseBody<OtherLoginResponseBody>>>() {
            @Override
            public void onChanged(@Nullable Resource<VolcanonovleResponseBody<OtherLoginResponseBody>> resource) {
                if (resource == null) {
                    return;
                }

                switch (resource.status) {
                    case SUCCESS:
                        // With a payload, loading is not dismissed here. It stays up through the user-info request
                        // that follows and is dismissed by that observer.
                        if (resource.data != null && resource.data.getData() != null) {
                            OtherLoginResponseBody otherLoginResponseBody = resource.data.getData();
                            // 不是游客
                            MobclickAgent.onEvent(context, getResources().getString(R.string.my_click_login_successful));
                            SharePreferenceUtil.getInstance(context, "userLogin").putInt("isTourist", 0);

                            // The id must be stored before submitUserInfo runs, because that
                            // method reads userId and isTourist back from the same preferences
                            // file to build and sign its request.
                            SharePreferenceUtil.getInstance(context, "userLogin").putString("userId", otherLoginResponseBody.getId());


                            // A send status of 1 marks a login that earned a reward; the reason
                            // and amount wait for the user-info step, where, for example, money 50
                            // is shown as the string "50".
                            if (resource.data.getData().getSendStatus() == 1) {
                                hasReward = true;
                                rewardReason = resource.data.getData().getReason();
                                rewardMoney = resource.data.getData().getMoney();
                            }

                            submitUserInfo();
                            // The static flag on MainActivity is set once the user-info request is
                            // queued, whether or not that request later succeeds.
                            MainActivity.justLoggedIn = true;
                            appRepository.updateBookInfo(context);
                        } else {
                            // SUCCESS without a payload ends the flow here: loading is dismissed
                            // and no user-info request is made.
                            dismissLoading();
                        }
                        break;
                    case LOADING:
                        showLoading();
                        break;
                    case ERROR:
                        dismissLoading();

                        if (resource.data != null) {
                            if (resource.data.getData() != null) {
                                Toast.makeText(context, resource.data.getData().getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            VolToast.showToast(context, "网络连接不可用，请稍后重试", Gravity.BOTTOM);
                        }

                        break;
                }
            }
        });

        viewModel.getUserInfoResponseBody().observe(this, new Observer<Resource<VolcanonovleResponseBody<UserInfoResponseBody>>>() {
            @Override
            public void onChanged(@Nullable Resource<VolcanonovleResponseBody<UserInfoResponseBody>> resource) {
                if (resource == null) {
                    return;
                }
                switch (resource.status) {
                    case SUCCESS:
                        dismissLoading();
                        // Only a non-null body completes login, and its payload is stored even if
                        // it is null; a null body dismisses loading and leaves the screen open.
                        if (resource.data != null) {
                            UserInfoResponseBody bean = resource.data.getData();
                            UserInfoStore.getInstance().setUserInfo(bean);
                            if (wechatUserInfo != null) {
                                UserInfoStore.getInstance().setWechatInfo(wechatUserInfo);
                            }
                            if (hasReward) {
                                VolToast.showMissionCompleteToast(context, rewardReason, String.valueOf(rewardMoney));
                            }
                            // The login is broadcast through EventCenter before the activity
                            // closes itself.
                            EventCenter.sendEvent(EventType.LOGIN_SUCCESSFUL, null);
                            finish();
                        }
                        break;
                    case LOADING:
                        showLoading();
                        break;
                    case ERROR:
                        dismissLoading();
                        // The error toast appears only when a body came back; with no body, the
                        // failure shows nothing beyond dismissing loading.
                        if (resource.data != null) {
                            VolToast.showToast(context, "网络错误，请稍后重试", Gravity.BOTTOM);
                        }
                        break;
                }

            }
        });
    }

    /**
     * Shared watcher for both input fields; the stored editText is never read, and every check
     * uses phoneEditText.
     */
    public class PhoneTextWatcher implements TextWatcher {

        private EditText editText;

        public PhoneTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // 手机号为11位且没有在倒计时才允许发送验证码
            if (!TextUtils.isEmpty(phoneEditText.getText()) && phoneEditText.getText().length() == 11) {
                // After a countdown, second is back at 59000, so typing re-enables the button;
                // mid-countdown second is, for example, 42, the check fails and the button is left
                // as it is.
                if (second == 59 * 1000) {
                    canSendCode = true;
                    setSendCodeState(canSendCode);
                }
            } else {
                // Any length other than 11, including empty, disables sending even while a
                // countdown runs.
                canSendCode = false;
                setSendCodeState(canSendCode);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_sendbtn:
                sendPhoneCode();
                break;
            case R.id.login_agreement_checkbtn_container:
            case R.id.login_agreement_checkbtn:
                // The container and the icon toggle the same flag, so a tap on either flips it
                // once and swaps the icon to match.
                agreementChecked = !agreementChecked;
                binding.loginAgreementCheckbtn.setImageDrawable(agreementChecked ? getResources().getDrawable(R.drawable.mine_login_check) : getResources().getDrawable(R.drawable.mine_login_uncheck));
                break;
            case R.id.login_useragreement:
                startActivity(new Intent(this, UserAgreementActivity.class));
                break;
            case R.id.wechat_login:
                // The agreement gate applies to WeChat and phone login; the agreement and privacy
                // pages open without it.
                if (agreementChecked) {
                    loginWithWechat();
                } else {
                    VolToast.showToast(context, "请先同意用户协议与隐私协议", Gravity.BOTTOM);
                }

                break;
            case R.id.login_privacy:
                startActivity(new Intent(this, PrivacyActivity.class));
                break;
            case R.id.mine_login:
                if (agreementChecked) {
                    submitPhoneCodeLogin();
                } else {
                    VolToast.showToast(context, "请先同意用户协议与隐私协议", Gravity.BOTTOM);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Built during field initialization, after second has been set to 59000, so each run lasts 59
     * seconds with one tick per second; each start() reuses that same duration.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(second, 1000) {
        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long l) {
            // Clearing the flag makes sendPhoneCode ignore taps during the countdown; the button's
            // colour and enabled state are not changed here.
            if (canSendCode) {
                canSendCode = false;
            }

            // Example: l = 41500 gives second = 41 and the text "41s后重新发送".
            second = (int) (l / 1000);
            sendCodeButton.setText(second + "s后重新发送");
        }

        @Override
        public void onFinish() {
            // Re-enables sending only if the phone field still holds 11 digits; the next edit
            // re-checks it.
            canSendCode = phoneEditText.getText().length() == 11;
            // Restoring 59000 puts the watcher back into its idle state.
            second = 59 * 1000;
            sendCodeButton.setText("重新发送");
            setSendCodeState(canSendCode);
        }
    };

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from writing to the button after the activity is
        // destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }

    private void submitPhoneCodeLogin() {
        MobclickAgent.onEvent(context, getResources().getString(R.string.my_click_login));
        // Only emptiness is checked here; the phone length and code format are not checked before
        // the request.
        if (TextUtils.isEmpty(phoneEditText.getText()) || TextUtils.isEmpty(codeEditText.getText())) {
            Toast.makeText(this, "请输入完整信息", Toast.LENGTH_SHORT).show();
            return;
        }

        OtherLoginRequestBody requestBody;
        // Reuses the body already held by the view model if there is one, overwriting openid, type
        // and code; otherwise it builds a new body.
        if (viewModel.getOtherLoginRequestBody().getValue() == null) {
            requestBody = new OtherLoginRequestBody(this);
        } else {
            requestBody = viewModel.getOtherLoginRequestBody().getValue();
        }

        requestBody.setOpenid(phoneEditText.getText().toString()); // 手机号码
        requestBody.setType(TYPE_CODE_LOGIN);
        requestBody.setCode(codeEditText.getText().toString());
        viewModel.setOtherLogin(requestBody);
    }

    private void submitUserInfo() {

        // Same reuse pattern as the login body; every field set below is overwritten on each call.
        UserInfoRequestBody requestBody =
                viewModel.getUserInfoRequestBody().getValue() == null ? new UserInfoRequestBody(context)
                        : viewModel.getUserInfoRequestBody().getValue();

        // The sign is the Md5Util.encrypt32 digest of the stored user id, so this must run after
        // the login observer has saved userId.
        requestBody.setSign(Md5Util.encrypt32(SharePreferenceUtil.getInstance(context, "userLogin").getString("userId")));
        requestBody.setUserid(SharePreferenceUtil.getInstance(context, "userLogin").getString("userId"));
        requestBody.setIs_tourist(SharePreferenceUtil.getInstance(context, "userLogin").getInt("isTourist"));
        viewModel.getUserInfo(requestBody);
    }

    private void sendPhoneCode() {
        // Does nothing unless the watcher has enabled sending and no countdown is running.
        if (canSendCode) {
            SendPhoneCodeRequestBody requestBody = new SendPhoneCodeRequestBody(context);
            requestBody.setOpenid(phoneEditText.getText().toString());
            try {
                // The sign is a digest over the file contents, the phone number and a fixed
                // suffix, joined in that order; if reading the file throws, the trace is printed
                // and the request is still sent without a sign set here.
                requestBody.setSign(Md5Util.encrypt32(UserSessionUtils.readFile(AppConstants.KEY_PREFIX + AppConstants.KEY_SUFFIX + ".xxxx") + phoneEditText.getText() + "your_sign_salt"));
            } catch (IOException e) {
                e.printStackTrace();
            }

            viewModel.setSendPhoneCode(requestBody);
        }
    }

    /**
     * Colour and enabled state always change together: color_ff3b30 when enabled, color_white when
     * disabled.
     */
    private void setSendCodeState(boolean enable) {
        if (enable) {
            sendCodeButton.setTextColor(getResources().getColor(R.color.color_ff3b30));
        } else {
            sendCodeButton.setTextColor(getResources().getColor(R.color.color_white));
        }
        sendCodeButton.setEnabled(enable);
    }

    /**
     * 微信登录.
     */
    private void loginWithWechat() {
        // Sets the share config to request authorization when fetching user info, then asks for
        // the WeChat profile.
        UMShareConfig umShareConfig = new UMShareConfig()
                .isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(context).setShareConfig(umShareConfig);
        UMShareAPI.get(context).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                LogUtils.debug("wx", "登录开始,平台==" + share_media);
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // The map is kept for the user-info step; the keys openid, name, gender and
                // iconurl are copied into the login body, and a missing key yields null.
                wechatUserInfo = map;


                if (viewModel.getOtherLoginRequestBody().getValue() == null) {
                    wechatLoginBody = new OtherLoginRequestBody(context);
                } else {
                    wechatLoginBody = viewModel.getOtherLoginRequestBody().getValue();
                }

                wechatLoginBody.setOpenid(map.get("openid")); // 微信id
                wechatLoginBody.setType(TYPE_WECHAT_LOGIN);
                wechatLoginBody.setNick_name(map.get("name"));
                wechatLoginBody.setSex(map.get("gender"));
                wechatLoginBody.setHeadimg_url(map.get("iconurl"));
                viewModel.setOtherLogin(wechatLoginBody);
            }

            @Override
            public void onError(final SHARE_MEDIA share_media, int i, final Throwable throwable) {

                // On error or cancel only a toast is shown, and no login request is sent.
                VolToast.showToast(context, throwable.getMessage(), Gravity.BOTTOM);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                VolToast.showToast(context, "用户取消授权", Gravity.BOTTOM);
            }
        });
    }
}
