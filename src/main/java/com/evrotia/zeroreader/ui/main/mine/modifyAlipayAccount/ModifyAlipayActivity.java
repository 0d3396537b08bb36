/*
 * Lets the user view and change the Alipay payee details, meaning real name, phone number and
 * Alipay account. initData starts a load of the current details through the view model, and the
 * first observer copies them into the three inputs. The bind button checks the inputs, then builds
 * a signed request from the space-stripped values and submits it. The second observer shows the
 * server message, posts a user-info refresh event and closes the screen on success. The request
 * bodies are taken from the view model's LiveData when present, otherwise created fresh.
 */
package com.evrotia.zeroreader.ui.main.mine.modifyAlipayAccount;

import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.evrotia.zeroreader.util.StatusBarHelper;
import com.evrotia.zeroreader.base.BaseActivity;
import com.evrotia.zeroreader.util.ToastUtils;
import com.evrotia.zeroreader.databinding.ModifyAlipayBinding;
import com.evrotia.zeroreader.eventcenter.EventCenter;
import com.evrotia.zeroreader.eventcenter.EventType;
import com.evrotia.zeroreader.network.vo.Resource;
import com.evrotia.zeroreader.ui.main.mine.modifyAlipayAccount.ModifyAlipayViewModel;
import com.evrotia.zeroreader.util.SharePreferenceUtil;
import com.evrotia.zeroreader.util.Md5Util;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.apiRequestBody.InitWithDrawRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.ModifyAlipayRequestBody;
import com.evrotia.zeroreader.network.responsebody.InitWithDrawResponseBody;
import com.evrotia.zeroreader.network.responsebody.ModifyAlipayResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;

/**
 * 修改/绑定支付宝信息
 */
public class ModifyAlipayActivity extends BaseActivity<ModifyAlipayBinding, ModifyAlipayViewModel> {


    /**
     * Hold the most recently prepared request bodies; each is reassigned on every call, so nothing
     * carries over between submissions.
     */
    private InitWithDrawRequestBody initWithDrawBody;
    private ModifyAlipayRequestBody modifyAlipayBody;


    /**
     * 提交绑定支付宝请求
     */
    private void submitModifyAlipay() {
        //构造请求
        String userId = SharePreferenceUtil.getInstance(context, "userLogin").getString("userId");
        //防止提交数据错误：当viewModel里数值为空时，则创建ModifyAlipayRequestBody
        if (viewModel.getModifyAlipayRequestBody().getValue() == null) {
            // Fallback when the view model holds no body yet, so the setters below never run on
            // null.
            modifyAlipayBody = new ModifyAlipayRequestBody(context);
        } else {
            // Reuses the view model's own body, so these setters change the object that LiveData
            // already holds.
            modifyAlipayBody = viewModel.getModifyAlipayRequestBody().getValue();
        }
        //修改支付宝签名只包含用户ID和支付宝账号
        modifyAlipayBody.setSign(Md5Util.encrypt32(new StringBuilder(userId).append(binding.alipayAccountInput.getText().toString().replaceAll(" ", "")).toString()));
        // Stripped exactly as in the value hashed into the sign above, so both carry the same
        // account string; e.g. userId "42" and input "a b" give sign MD5("42ab") and account "ab".
        modifyAlipayBody.setAlipay_account(binding.alipayAccountInput.getText().toString().replaceAll(" ", ""));
        modifyAlipayBody.setReal_name(binding.realNameInput.getText().toString().replaceAll(" ", ""));
        // Spaces are removed here too; onClick has already required the stripped phone to be
        // exactly 11 characters.
        modifyAlipayBody.setTel_number(binding.telNumberInput.getText().toString().replaceAll(" ", ""));
        // The outcome arrives through getModifyAlipayResponseBody and is handled by the second
        // observer in observeViewModel.
        viewModel.modifyAlipay(modifyAlipayBody);

    }

    /**
     * Fetches the payee details already on record, so the form opens prefilled.
     */
    private void requestInitWithDraw() {

        //构造请求
        //防止数据错误：当viewModel里数值为空时，则创建InitWithDrawRequestBody
        if (viewModel.getInitWithDrawRequestBody().getValue() == null) {
            initWithDrawBody = new InitWithDrawRequestBody(context);
        } else {
            initWithDrawBody = viewModel.getInitWithDrawRequestBody().getValue();
        }

        // This sign covers only the userId, unlike the modify request, which also hashes the
        // account.
        initWithDrawBody.setSign(Md5Util.encrypt32(SharePreferenceUtil.getInstance(context, "userLogin").getString("userId")));
        initWithDrawBody.setUserid(SharePreferenceUtil.getInstance(context, "userLogin").getString("userId"));
        initWithDrawBody.setIs_tourist(0);
        // The response reaches the first observer, which writes the returned details into the
        // inputs.
        viewModel.initWithDraw(initWithDrawBody);
    }

    private void initTitleBar() {
        StatusBarHelper.setColor(this, -1);
        binding.commonActionBar.commonActionBarTitle.setVisibility(View.VISIBLE);
        binding.commonActionBar.commonActionBarTitle.setText("支付宝信息");
        // Back clicks go to onClick, which simply finishes the activity.
        binding.commonActionBar.commonActionBarBack.setOnClickListener(this);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_modifyalipay;
    }

    @Override
    public void initListeners() {
        // Only the bind button is registered here; the back button is wired in initTitleBar.
        binding.bindingBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        initTitleBar();
        // Runs after the title bar setup, so the loading indicator appears on a fully set-up
        // screen.
        requestInitWithDraw();
    }

    @Override
    public void afterViewCreated() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_action_bar_back:
                finish();
                break;
            // The emptiness check uses the raw text, so a field of only spaces passes it. The
            // phone check uses the stripped length, so "138 0013 8000" becomes "13800138000" (11
            // characters) and is accepted.
            case R.id.binding_btn:
                //非空校验
                if (!binding.realNameInput.getText().toString().equals("")
                        && !binding.telNumberInput.getText().toString().equals("")
                        && !binding.alipayAccountInput.getText().toString().equals("")) {
                    //手机校验
                    if (binding.telNumberInput.getText().toString().replaceAll(" ", "").length() != 11) {
                        ToastUtils.show(context, "请输入正确格式的手机号码", Gravity.BOTTOM);
                    } else {
                        //可以提交了
                        submitModifyAlipay();
                    }
                } else {
                    // Shown when any of the three inputs is exactly empty.
                    ToastUtils.show(context, "请填写完整信息", Gravity.BOTTOM);
                }
                break;
        }
    }

    @Override
    public void observeViewModel(ModifyAlipayViewModel viewModel) {
        //提现信息监听
        viewModel.getInitWithDrawResponseBody().observe(this, new Observer<Resource<VolcanonovleResponseBody<InitWithDrawResponseBody>>>() {
            @Override
            public void onChanged(@Nullable Resource<VolcanonovleResponseBody<InitWithDrawResponseBody>> responseBodyResource) {
                if (responseBodyResource != null) {
                    switch (responseBodyResource.status) {
                        case LOADING:
                            showLoading();
                            break;
                        case SUCCESS:
                            hideLoading();
                            // Without a parsed body the inputs are left as they are.
                            if (responseBodyResource.data != null) {
                                //json转对象成功
                                InitWithDrawResponseBody responseBody = responseBodyResource.data.getData();
                                //绑定veiw数据
                                binding.realNameInput.setText(responseBody.getUserinfo().getReal_name());
                                binding.telNumberInput.setText(responseBody.getUserinfo().getTel_number());
                                binding.alipayAccountInput.setText(responseBody.getUserinfo().getAlipay_account());

                            }

                            break;
                        // A failed load only hides the indicator; the user can still fill the form
                        // by hand.
                        case ERROR:
                            hideLoading();
                            break;
                    }
                }
            }
        });
        //修改支付宝信息监听
        viewModel.getModifyAlipayResponseBody().observe(this, new Observer<Resource<VolcanonovleResponseBody<ModifyAlipayResponseBody>>>() {
            @Override
            public void onChanged(@Nullable Resource<VolcanonovleResponseBody<ModifyAlipayResponseBody>> responseBodyResource) {
                if (responseBodyResource != null) {
                    switch (responseBodyResource.status) {
                        case LOADING:
                            showLoading();
                            break;
                        case SUCCESS:
                            hideLoading();
                            // The screen closes only when a parsed body exists; otherwise it stays
                            // open with the indicator hidden.
                            if (responseBodyResource.data != null) {
                                //json转对象成功
                                ModifyAlipayResponseBody responseBody = responseBodyResource.data.getData();
                                //业务流程处理
                                ToastUtils.show(context, responseBody.getMsg(), Gravity.BOTTOM);
                                //发出事件通知
                                EventCenter.sendEvent(EventType.REFRESH_USER_INFO_DATA, null);
                                // Finishes right after posting the event, so the toast is the only
                                // feedback left on screen.
                                finish();
                            }

                            break;
                        case ERROR:
                            hideLoading();
                            // Prefers the server's message; when there is no parsed body, a
                            // generic network message is shown instead.
                            if (responseBodyResource.data != null) {
                                ModifyAlipayResponseBody responseBody = responseBodyResource.data.getData();
                                //业务流程处理
                                ToastUtils.show(context, responseBody.getMsg(), Gravity.BOTTOM);
                            } else {
                                ToastUtils.show(context, "网络连接不可用，请稍后重试", Gravity.BOTTOM);
                            }
                            break;
                    }
                }
            }
        });
    }
}
