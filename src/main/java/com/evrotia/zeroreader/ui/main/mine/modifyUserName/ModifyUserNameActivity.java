/*
 * Lets the user edit their nickname. The current name is read from the "userLogin" preferences
 * into the input, which gets focus and the soft keyboard. On confirm, input longer than 24
 * characters is rejected. A space-stripped name equal to the stored one just closes the screen;
 * any other name is sent through the view model. On success the observer saves the stripped name
 * to preferences, posts NICK_NAME_CHANGED and closes; on error it shows the server message or a
 * network message.
 */
package com.evrotia.zeroreader.ui.main.mine.modifyUserName;

import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.evrotia.zeroreader.util.StatusBarHelper;
import com.evrotia.zeroreader.base.BaseActivity;
import com.evrotia.zeroreader.util.ToastUtils;
import com.evrotia.zeroreader.databinding.ModifyUserNameBinding;
import com.evrotia.zeroreader.eventcenter.EventCenter;
import com.evrotia.zeroreader.eventcenter.EventType;
import com.evrotia.zeroreader.network.vo.Resource;
import com.evrotia.zeroreader.ui.main.mine.modifyUserName.ModifyUserNameViewModel;
import com.evrotia.zeroreader.util.SharePreferenceUtil;
import com.evrotia.zeroreader.util.KeyboardUtils;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.apiRequestBody.ModifyUserNameRequestBody;
import com.evrotia.zeroreader.network.responsebody.ModifyUserNameResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;

/**
 * 修改用户昵称界面
 */

public class ModifyUserNameActivity extends BaseActivity<ModifyUserNameBinding, ModifyUserNameViewModel> {


    /**
     * Set by fillNickName during initData and compared in submitNickName, so it must be filled
     * before the button is clicked.
     */
    private String currentNickName;

    /**
     * 聚焦到用户昵称输入框中
     */
    private void focusNickInput() {

        // Making the input focusable in touch mode lets requestFocus succeed, so the keyboard has
        // a target.
        binding.nickNameInput.setFocusable(true);
        binding.nickNameInput.setFocusableInTouchMode(true);
        binding.nickNameInput.requestFocus();
        KeyboardUtils.showSoftInput(this, binding.nickNameInput);
        //光标定位到文本末尾
        if (binding.nickNameInput.getText().length() > 0) {
            // The text is usually still empty here, because fillNickName runs after this and sets
            // the cursor again.
            binding.nickNameInput.setSelection(binding.nickNameInput.getText().length());
        }
    }

    /**
     * 提交昵称修改
     */
    private void submitNickName() {
        // Compares the stored name with the stripped input; e.g. stored "Tom" and input " To m "
        // both give "Tom", so the screen closes without a request.
        if (currentNickName.equals(binding.nickNameInput.getText().toString().replaceAll(" ", ""))) {
            finish();
        } else {
            //构造请求
            //防止提交数据错误：当viewModel里数值为空时，则创建ModifyUserNameRequestBody
            ModifyUserNameRequestBody modifyBody;
            if (viewModel.getModifyUserNameRequestBody().getValue() == null) {
                // New body when the view model has none, so setName below never runs on null.
                modifyBody = new ModifyUserNameRequestBody(context);
            } else {
                modifyBody = viewModel.getModifyUserNameRequestBody().getValue();
            }
            modifyBody.setName(binding.nickNameInput.getText().toString().replaceAll(" ", ""));
            // The reply is handled in observeViewModel, which saves the name only on success.
            viewModel.modifyUserName(modifyBody);
        }

    }

    /**
     * 用户昵称填入
     */
    private void fillNickName() {
        currentNickName = SharePreferenceUtil.getInstance(context, "userLogin").getString("nickName");
        // The cursor is placed at the end right after this, so typing appends to the existing
        // name.
        binding.nickNameInput.setText(currentNickName);
        //将光标定位到文本末尾
        binding.nickNameInput.setSelection(currentNickName.length());
    }

    /**
     * 标题栏设置
     */
    private void initTitleBar() {
        StatusBarHelper.setColor(this, -1);
        binding.commonActionBar.commonActionBarTitle.setVisibility(View.VISIBLE);
        binding.commonActionBar.commonActionBarTitle.setText("修改昵称");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_modifyusername;
    }

    @Override
    public void initListeners() {
        binding.commonActionBar.commonActionBarBack.setOnClickListener(this);
        binding.btn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        initTitleBar();
        focusNickInput();
        // Runs after focusNickInput, so the filled text replaces the empty field that already has
        // focus.
        fillNickName();
    }

    @Override
    public void afterViewCreated() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn:
                // The limit counts raw characters including spaces, while submission strips them;
                // e.g. 24 letters plus one space are rejected, even though 24 would be sent.
                if (binding.nickNameInput.getText().length() > 24) {
                    ToastUtils.show(context, "长度不能超过24个字", Gravity.BOTTOM);
                } else {
                    //提交昵称
                    submitNickName();
                }
                break;
            case R.id.common_action_bar_back:
                finish();
                break;
        }
    }

    @Override
    public void observeViewModel(ModifyUserNameViewModel viewModel) {
        //提交修改用户昵称请求返回监听
        viewModel.getModifyUserNameResponseBody().observe(this, new Observer<Resource<VolcanonovleResponseBody<ModifyUserNameResponseBody>>>() {

            @Override
            public void onChanged(@Nullable Resource<VolcanonovleResponseBody<ModifyUserNameResponseBody>> listResource) {
                if (listResource != null) {
                    switch (listResource.status) {
                        case LOADING:
                            showLoading();
                            break;
                        case SUCCESS:
                            // The name saved next is read from the input at reply time and
                            // stripped the same way as the submitted value.
                            hideLoading();
                            //数据处理
                            SharePreferenceUtil.getInstance(context, "userLogin").putString("nickName", binding.nickNameInput.getText().toString().replaceAll(" ", ""));
                            // Posted after the preferences write, so the stored nickname is
                            // already updated when the event goes out.
                            EventCenter.sendEvent(EventType.NICK_NAME_CHANGED, null);
                            finish();
                            break;
                        case ERROR:
                            hideLoading();
                            // A parsed error body supplies the server's message; without one, a
                            // generic network message is shown.
                            if (listResource.data != null) {
                                ModifyUserNameResponseBody responseBody = listResource.data.getData();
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
