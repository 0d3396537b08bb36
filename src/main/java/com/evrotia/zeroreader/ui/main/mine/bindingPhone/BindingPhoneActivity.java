/*
 * Lets the user bind or change a phone number in two steps: request an SMS code, then submit the
 * phone number with that code. Button taps build request bodies kept in the ViewModel's LiveData
 * and hand them to the ViewModel. The response LiveData observed here drives loading, toasts and a
 * resend countdown, and a successful bind saves the number, broadcasts PHONE_BOUND and closes the
 * screen. Two fields are shared state: sendEnabled gates sendPhoneCode, and remainingMillis at its
 * idle value of 59000 tells the text watcher that no countdown is running.
 */
package com.evrotia.zeroreader.ui.main.mine.bindingPhone;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.evrotia.zeroreader.util.StatusBarHelper;
import com.evrotia.zeroreader.config.AppConstants;
import com.evrotia.zeroreader.base.BaseActivity;
import com.evrotia.zeroreader.databinding.ActivityBindingphoneBinding;
import com.evrotia.zeroreader.eventcenter.EventCenter;
import com.evrotia.zeroreader.eventcenter.EventType;
import com.evrotia.zeroreader.network.vo.Resource;
import com.evrotia.zeroreader.ui.main.mine.bindingPhone.BindingPhoneViewModel;
import com.evrotia.zeroreader.util.KeyboardUtils;
import com.evrotia.zeroreader.util.Md5Util;
import com.evrotia.zeroreader.util.SharePreferenceUtil;
import com.evrotia.zeroreader.util.ToastUtils;
import com.evrotia.zeroreader.util.UserSessionUtils;
import com.umeng.analytics.MobclickAgent;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.apiRequestBody.BindingPhoneRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.SendPhoneCodeRequestBody;
import com.evrotia.zeroreader.network.responsebody.BindingPhoneReponseBody;
import com.evrotia.zeroreader.network.responsebody.SendPhoneCodeResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;

import java.io.IOException;

/**
 * 绑定手机号的Activity
 */

public class BindingPhoneActivity extends BaseActivity<ActivityBindingphoneBinding, BindingPhoneViewModel> {

    //0 绑定手机号 1 更换手机号
    public static final String EXTRA_TYPE = "type";
    /**
     * Values read from EXTRA_TYPE; any value other than TYPE_BIND gets the change-number titles.
     */
    public static final int TYPE_BIND = 0;
    public static final int TYPE_CHANGE = 1;

    /**
     * Gate checked by sendPhoneCode; it is set true only when the phone field has 11 characters
     * and no countdown is running, and it is cleared on each tick.
     */
    private boolean sendEnabled = false;
    /**
     * Holds 59000 while idle, which the text watcher treats as no countdown running. During a
     * countdown it holds whole seconds left instead, e.g. 58000 ms left becomes 58, so it does not
     * equal 59000 again until onFinish resets it.
     */
    private int remainingMillis = 59 * 1000;
    /**
     * One timer of 59 s with 1 s ticks, reused for every resend; its length is fixed at
     * construction from the initial remainingMillis.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(remainingMillis, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (sendEnabled)
                sendEnabled = false;
            // Integer division drops the fraction, e.g. 57400 ms left shows as 57s.
            remainingMillis = (int) (millisUntilFinished / 1000);
            binding.bindingSendbtn.setText(remainingMillis + "s后重新发送");
        }

        @Override
        public void onFinish() {
            // Resend is enabled again only if the phone field still has exactly 11 characters;
            // otherwise the watcher enables it once the number is complete.
            sendEnabled = binding.bindingPhone.getText().length() == 11;
            remainingMillis = 59 * 1000;
            binding.bindingSendbtn.setText("重新发送");
            setSendButtonEnabled(sendEnabled);
        }
    };

    @Override
    protected void onDestroy() {
        // Stops pending ticks so onTick and onFinish do not touch the binding after the activity
        // is destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void observeViewModel(BindingPhoneViewModel viewModel) {
        viewModel.getSendPhoneCodeData().observe(this, new Observer<Resource<VolcanonovleResponseBody<SendPhoneCodeResponseBody>>>() {
            @Override
            public void onChanged(@Nullable Resource<VolcanonovleResponseBody<SendPhoneCodeResponseBody>> resource) {
                if (resource != null) {
                    switch (resource.status) {
                        case SUCCESS:
                            hideLoading();
                            // The countdown starts only when the response carries a data payload;
                            // a success with empty data leaves the send button as it was.
                            if (resource.data != null) {
                                if (resource.data.getData() != null) {
                                    countDownTimer.start();
                                }
                            }
                            break;
                        case ERROR:
                            hideLoading();
                            // A server error carries its message in the payload; a null body gets
                            // the generic network-unavailable toast instead.
                            if (resource.data != null) {
                                if (resource.data.getData() != null) {
                                    Toast.makeText(getBaseContext(), resource.data.getData().getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                ToastUtils.show(context, "网络连接不可用，请稍后重试", Gravity.BOTTOM);
                            }
                            break;
                        case LOADING:
                            showLoading();
                            break;
                    }
                }
            }
        });

        viewModel.getBindingReponseBody().observe(this, new Observer<Resource<VolcanonovleResponseBody<BindingPhoneReponseBody>>>() {
            @Override
            public void onChanged(@Nullable Resource<VolcanonovleResponseBody<BindingPhoneReponseBody>> resource) {
                if (resource != null) {
                    switch (resource.status) {
                        case SUCCESS:
                            hideLoading();
                            // The bind counts as done only with a payload; the number is saved
                            // with spaces stripped, the same form that was sent in the request.
                            if (resource.data != null && resource.data.getData() != null) {
                                //保存手机号
                                SharePreferenceUtil.getInstance(getBaseContext(), "userLogin")
                                        .putString("phoneNum", binding.bindingPhone.getText().toString().replaceAll(" ", ""));
                                Toast.makeText(context, resource.data.getStatus_msg(), Toast.LENGTH_SHORT).show();
                                // Notifies other screens through EventCenter before this one
                                // closes.
                                EventCenter.sendEvent(EventType.PHONE_BOUND, null);
                                finish();
                            }
                            break;

                        case ERROR:
                            hideLoading();
                            // Errors without a payload show nothing beyond hiding the loading
                            // indicator.
                            if (resource.data != null && resource.data.getData() != null) {
                                Toast.makeText(context, resource.data.getData().getMsg(), Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case LOADING:
                            showLoading();
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void initListeners() {
        binding.bindingActionBar.commonActionBarBack.setOnClickListener(this);
        binding.bindingSendbtn.setOnClickListener(this);
        binding.bindingBtn.setOnClickListener(this);
        binding.bindingPhone.addTextChangedListener(new PhoneTextWatcher(binding.bindingPhone));
        binding.bindingCode.addTextChangedListener(new PhoneTextWatcher(binding.bindingCode));
    }

    @Override
    public void initData() {
        initViews();
        focusPhoneInput();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_action_bar_back:
                finish();
                break;
            case R.id.binding_btn:
                bindPhone();
                break;
            case R.id.binding_sendbtn:
                sendPhoneCode();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bindingphone;
    }

    @Override
    public void initExtras() {

    }

    private void initViews() {
        StatusBarHelper.setColor(this, 0xFFFFFFFF);
        binding.bindingActionBar.commonActionBarTitle.setVisibility(View.VISIBLE);
        // getInt returns 0 for a missing key, so extras without a type get the bind titles; with
        // no extras at all, neither title text is set here.
        if (getIntent().getExtras() != null) {
            int type = getIntent().getExtras().getInt(EXTRA_TYPE);
            if (type == TYPE_BIND) {
                binding.bindingActionBar.commonActionBarTitle.setText("绑定手机号");
                binding.bindingTitle.setText("绑定新手机号");
            } else {
                binding.bindingActionBar.commonActionBarTitle.setText("更改手机号");
                binding.bindingTitle.setText("改绑新手机号");
            }
        }
        // The send button starts disabled until the watcher sees an 11-character phone number.
        setSendButtonEnabled(false);
    }

    /**
     * 获取手机验证码
     */
    private void sendPhoneCode() {
        // Taps are ignored here while a countdown runs or the number is incomplete, because
        // sendEnabled is false then.
        if (sendEnabled) {
            // The request body is created once and reused, so later sends only overwrite its
            // openid and sign.
            if (viewModel.getSendPhoneCodeRequestBody().getValue() == null) {
                SendPhoneCodeRequestBody sendPhoneCodeRequestBody = new SendPhoneCodeRequestBody(context);
                viewModel.getSendPhoneCodeRequestBody().setValue(sendPhoneCodeRequestBody);
            }
            viewModel.getSendPhoneCodeRequestBody().getValue().setOpenid(binding.bindingPhone.getText().toString().replaceAll(" ", ""));
            try {
                // The sign is an MD5 over the contents of a key file, the phone field's text and a
                // fixed suffix. If reading the file throws, the exception is printed and the
                // request is still sent with whatever sign the body already holds.
                viewModel.getSendPhoneCodeRequestBody().getValue().setSign(Md5Util.encrypt32(UserSessionUtils.readFile(AppConstants.KEY_PREFIX + AppConstants.KEY_SUFFIX + ".xxxx") + binding.bindingPhone.getText() + "huoshan"));
            } catch (IOException e) {
                e.printStackTrace();
            }
            viewModel.setSendPhoneCode(viewModel.getSendPhoneCodeRequestBody().getValue());
        }
    }

    /**
     * 绑定手机号
     */
    private void bindPhone() {
        MobclickAgent.onEvent(context, getResources().getString(R.string.my_click_login));
        // Only checks that both fields are non-empty; no length or format check on the phone or
        // code happens here.
        if (!TextUtils.isEmpty(binding.bindingPhone.getText()) && !TextUtils.isEmpty(binding.bindingCode.getText())) {
            showLoading();
            // As with the code request, one body is kept in the ViewModel and its fields are
            // overwritten on each attempt.
            if (viewModel.getBindingRequestBody().getValue() == null) {
                BindingPhoneRequestBody bindingPhoneRequestBody = new BindingPhoneRequestBody(context);
                viewModel.getBindingRequestBody().setValue(bindingPhoneRequestBody);
            }
            viewModel.getBindingRequestBody().getValue().setPhone(binding.bindingPhone.getText().toString().replaceAll(" ", ""));
            // The user id comes from the same userLogin preferences where a successful bind stores
            // the phone number.
            viewModel.getBindingRequestBody().getValue().setUid(SharePreferenceUtil.getInstance(context, "userLogin").getString("userId"));
            viewModel.getBindingRequestBody().getValue().setCode(binding.bindingCode.getText().toString().replaceAll(" ", ""));
            viewModel.setOtherLogin(viewModel.getBindingRequestBody().getValue());
        } else {
            Toast.makeText(this, "请输入完整信息", Toast.LENGTH_SHORT).show();
        }
    }

    public class PhoneTextWatcher implements TextWatcher {

        private EditText inputView;

        public PhoneTextWatcher(EditText view) {
            inputView = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both watched fields run this same check against the phone field, so editing the code
            // field also recomputes the send button state.
            if (!TextUtils.isEmpty(binding.bindingPhone.getText()) && binding.bindingPhone.getText().length() == 11) {
                // While a countdown runs, remainingMillis is not 59000, so completing the number
                // then leaves sending disabled until onFinish decides.
                if (remainingMillis == 59 * 1000) {
                    sendEnabled = true;
                    setSendButtonEnabled(sendEnabled);
                }
            } else {
                // Any length other than 11 disables sending immediately, including during a
                // countdown.
                sendEnabled = false;
                setSendButtonEnabled(sendEnabled);
            }
        }
    }

    //设置发送控件是否可用
    private void setSendButtonEnabled(boolean enable) {
        // The text colour and the enabled state are changed together here.
        if (enable) {
            binding.bindingSendbtn.setTextColor(getResources().getColor(R.color.color_ff3b30));
        } else {
            binding.bindingSendbtn.setTextColor(getResources().getColor(R.color.color_white));
        }
        binding.bindingSendbtn.setEnabled(enable);
    }

    //手机号输入框获取焦点并弹出键盘
    private void focusPhoneInput() {
        // Makes the phone field focusable in touch mode before requesting focus, so the keyboard
        // opens on it when the screen appears.
        binding.bindingPhone.setFocusable(true);
        binding.bindingPhone.setFocusableInTouchMode(true);
        binding.bindingPhone.requestFocus();
        KeyboardUtils.showKeyboard(this, binding.bindingPhone);
    }
}
