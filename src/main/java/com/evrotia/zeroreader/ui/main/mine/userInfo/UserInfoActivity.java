package com.evrotia.zeroreader.ui.main.mine.userInfo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.evrotia.zeroreader.util.StatusBarHelper;
import app.reader.core.base.BaseActivity;
import app.reader.core.widget.SexSelectDialog;
import com.evrotia.zeroreader.util.ToastUtils;
import app.reader.core.widget.dialog.BaseDialog.ConfirmListener;
import app.reader.core.databinding.ActivityUserinfoBinding;
import app.reader.core.event.EventBus;
import app.reader.core.event.EventCode;
import app.reader.core.event.EventListener;
import com.evrotia.zeroreader.network.vo.Resource;
import com.evrotia.zeroreader.ui.main.mine.userInfo.UserInfoViewModel;
import app.reader.core.ui.main.mine.userinfo.dialog.ErrorDialog;
import app.reader.core.ui.main.mine.userinfo.dialog.LoadingDialog;
import com.evrotia.zeroreader.util.ImageLoader;
import com.evrotia.zeroreader.util.LogUtils;
import com.evrotia.zeroreader.util.Md5Util;
import app.reader.core.util.SpHelper;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.apiRequestBody.BindingWechatRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.ModifySexRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.UserInfoRequestBody;
import com.evrotia.zeroreader.network.responsebody.BindingWechatResponseBody;
import com.evrotia.zeroreader.network.responsebody.ModifySexResponseBody;
import com.evrotia.zeroreader.network.responsebody.UserInfoResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.ui.main.mine.bindingPhone.BindingPhoneActivity;
import com.evrotia.zeroreader.ui.main.mine.modifyAlipayAccount.ModifyAlipayActivity;
import com.evrotia.zeroreader.ui.main.mine.modifyUserName.ModifyUserNameActivity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class UserInfoActivity extends BaseActivity<ActivityUserinfoBinding, UserInfoViewModel> {
    private int hadWechat;
    private int hadPhone;
    private ErrorDialog errorDialog;
    private LoadingDialog progressDialog;
    private BindingWechatRequestBody bindWechatRequest = null;
    /**
     * 0 for a normal bind; set to 1 only by the retry offered on a 504 error. It is passed as the
     * force flag of the bind request.
     */
    private int wechatForce = 0;
    private Map<String, String> wechatInfo;
    private int isTourist;
    /**
     * 1 opens the phone screen in bind mode (type 0) and 2 in modify mode (type 1). This code only
     * ever raises it to 2, when the stored hadPhone is 1.
     */
    private int phoneBindType = 1;
    private UserInfoRequestBody userInfoRequest;
    private SexSelectDialog sexDialog;
    private float avatarRadius;
    private String sexLabel = "未知";
    private EventListener eventListener = new EventListener() {
        @Override
        public void onEvent(int code, Object data) {
            if (code == EventCode.NICK_NAME_CHANGED) {
                ToastUtils.show(context, "修改成功", Gravity.BOTTOM);
                // The nickname is read back from storage, so whatever raised this event must have
                // stored it first.
                binding.tvNickname.setText(SpHelper.get(context, "userLogin").getString("nickName"));
            }
            if (code == EventCode.RELOAD_USER_INFO) {
                requestUserInfo();
            }
            if (code == EventCode.PHONE_BIND_SUCCESS) {
                // Only the displayed number changes here. hadPhone and phoneBindType are updated
                // when the user info is next loaded.
                binding.tvPhone.setText(SpHelper.get(context, "userLogin").getString("phoneNum"));
            }
        }
    };
    private SexSelectDialog.OnSelectListener sexSelectListener = new SexSelectDialog.OnSelectListener() {
        @Override
        public void onSelect(int position) {
            // Position 1 sends sex "2" and position 2 sends "1". Any other position does nothing
            // and leaves the dialog open. sexLabel is set before the request so that the success
            // handler can show and store it.
            if (position == 1) {
                sexLabel = "女";
                ModifySexRequestBody modifySexRequest;
                {
                    // The body held by the ViewModel is reused. A new one is stored there only
                    // when none exists yet, so later selections share it.
                    if (viewModel.modifySexRequest().getValue() != null) {
                        modifySexRequest = viewModel.modifySexRequest().getValue();
                    } else {
                        modifySexRequest = new ModifySexRequestBody(context);
                        viewModel.modifySexRequest().setValue(modifySexRequest);
                    }
                }
                modifySexRequest.setSex("2");
                modifySexRequest.setUid(SpHelper.get(context, "userLogin").getString("userId"));
                viewModel.modifySex(modifySexRequest);
                sexDialog.closeDialog();
            }
            if (position == 2) {
                sexLabel = "男";
                ModifySexRequestBody modifySexRequest;
                {
                    if (viewModel.modifySexRequest().getValue() != null) {
                        modifySexRequest = viewModel.modifySexRequest().getValue();
                    } else {
                        modifySexRequest = new ModifySexRequestBody(context);
                        viewModel.modifySexRequest().setValue(modifySexRequest);
                    }
                }
                modifySexRequest.setSex("1");
                modifySexRequest.setUid(SpHelper.get(context, "userLogin").getString("userId"));
                viewModel.modifySex(modifySexRequest);
                sexDialog.closeDialog();
            }
        }

        @Override
        public void onCancel() {
        }
    };
    private ConfirmListener wechatRetryListener = new ConfirmListener() {
        @Override
        public void onConfirm() {
            errorDialog.close();
            errorDialog = null;
            // The retry starts the whole authorization again instead of reusing wechatInfo. Once
            // set, force stays 1 for every later bind attempt made from this activity.
            wechatForce = 1;
            startWechatAuth();
        }
    };
    private ConfirmListener cancelListener = new ConfirmListener() {
        @Override
        public void onConfirm() {
            progressDialog.closeLoading();
            progressDialog = null;
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_userinfo;
    }

    /**
     * Fills every row from the cached "userLogin" values. It runs at start-up and again after each
     * user-info refresh.
     */
    private void populateUserInfo() {
        String avatar = SpHelper.get(context, "userLogin").getString("headimg_url");
        String sex = SpHelper.get(context, "userLogin").getString("sex");
        String nickname = SpHelper.get(context, "userLogin").getString("nickName");
        String showId = SpHelper.get(context, "userLogin").getString("showId");
        String phone;
        String wechat;
        String alipay = SpHelper.get(context, "userLogin").getString("alipay");
        hadWechat = SpHelper.get(context, "userLogin").getInt("hadWechat");
        hadPhone = SpHelper.get(context, "userLogin").getInt("hadPhone");
        {
            if (hadWechat == 1) {
                wechat = "已绑定";
                // With a bound account the row loses its click listener. onClick also returns
                // early on hadWechat == 1, which covers the row while a listener is still
                // attached.
                binding.settingBindWechat.setOnClickListener(null);
            } else {
                wechat = "去绑定";
            }
            if (hadPhone == 1) {
                phoneBindType = 2;
                phone = SpHelper.get(context, "userLogin").getString("phoneNum");
            } else {
                phone = "去绑定";
            }
            // An empty avatar URL falls back to the bundled default image.
            if (!avatar.equals("")) {
                ImageLoader.getInstance().loadRoundImage((int) avatarRadius, avatar, binding.ivAvatar);
            } else {
                ImageLoader.getInstance().loadResImage(R.drawable.avatar, binding.ivAvatar);
            }
            {
                // Only the bound status is shown, never the stored account itself.
                if (!alipay.equals("")) {
                    alipay = "已绑定";
                } else {
                    alipay = "未绑定";
                }
            }

            binding.tvNickname.setText(nickname);
            {
                // Empty or "0" shows as unknown and "1" as male. Every other value, not only "2",
                // falls through to female.
                if (sex.equals("") || sex.equals("0")) {
                    sex = "未知";
                } else {
                    if (sex.equals("1")) {
                        sex = "男";
                    } else {
                        sex = "女";
                    }
                }
            }
            binding.tvSex.setText(sex);
            binding.tvShowId.setText(showId);
            binding.tvPhone.setText(phone);
            binding.tvWechat.setText(wechat);
            binding.tvAlipay.setText(alipay);
        }
    }

    private void requestUserInfo() {
        {
            // The request body is reused when the ViewModel already holds one. Only the sign,
            // userid and tourist flag are overwritten.
            if (viewModel.userInfoRequest().getValue() != null) {
                userInfoRequest = viewModel.userInfoRequest().getValue();
            } else {
                userInfoRequest = new UserInfoRequestBody(context);
            }
            // The sign and the userid are both derived from the same stored userId.
            userInfoRequest.setSign(Md5Util.encrypt32(SpHelper.get(context, "userLogin").getString("userId")));
            userInfoRequest.setUserid(SpHelper.get(context, "userLogin").getString("userId"));
            userInfoRequest.setIs_tourist(isTourist);
            viewModel.loadUserInfo(userInfoRequest);
        }
    }

    private void initViews() {
        StatusBarHelper.setStatusBarColor(this, Color.WHITE);
        // Read once here. requestUserInfo sends this field, not a fresh read of the stored value.
        isTourist = SpHelper.get(context, "userLogin").getInt("isTourist");
        // Read before populateUserInfo runs, because the avatar is loaded as a rounded image using
        // this radius.
        avatarRadius = getResources().getDimension(R.dimen.dp_3);
        binding.titleBar.title.setVisibility(View.VISIBLE);
        binding.titleBar.title.setText("个人信息");
        populateUserInfo();
        // Paired with the unregister in onDestroy. Events arriving while this screen exists update
        // its views.
        EventBus.register(eventListener);
    }

    private void startWechatAuth() {
        UMShareConfig config = new UMShareConfig();
        // Asks for authorization each time user info is fetched, instead of relying on an earlier
        // grant.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(context).setShareConfig(config);
        UMShareAPI.get(context).getPlatformInfo(UserInfoActivity.this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {
                LogUtils.debug("wx", "登录开始,平台==" + media);
            }

            @Override
            public void onComplete(SHARE_MEDIA media, int i, Map<String, String> data) {
                // The authorization data is kept so that it can be stored once the refreshed user
                // info arrives.
                wechatInfo = data;
                requestWechatBind(wechatForce, data);
            }

            @Override
            public void onError(SHARE_MEDIA media, int i, Throwable throwable) {
                ToastUtils.show(context, throwable.getMessage(), Gravity.BOTTOM);
            }

            @Override
            public void onCancel(SHARE_MEDIA media, int i) {
                ToastUtils.show(context, "用户取消授权", Gravity.BOTTOM);
            }
        });
    }

    private void requestWechatBind(int force, Map<String, String> data) {
        {
            // The request body is reused when present. openid, force and avatar URL are
            // overwritten from the authorization data, whose keys are "openid" and "iconurl".
            if (viewModel.bindWechatRequest().getValue() != null) {
                bindWechatRequest = viewModel.bindWechatRequest().getValue();
            } else {
                bindWechatRequest = new BindingWechatRequestBody(context);
            }
            bindWechatRequest.setOpenid(data.get("openid"));
            bindWechatRequest.setForce(force);
            bindWechatRequest.setHeadimg_url(data.get("iconurl"));
            viewModel.bindWechat(bindWechatRequest);
        }
    }

    @Override
    public void observeViewModel(UserInfoViewModel viewModel) {
        viewModel.bindWechatResult().observe(this, new Observer<Resource<VolcanonovleResponseBody<BindingWechatResponseBody>>>() {
            @Override
            public void onChanged(@Nullable Resource<VolcanonovleResponseBody<BindingWechatResponseBody>> resource) {
                if (resource != null) {
                    switch (resource.status) {
                        // LOADING shows the loading indicator. Both SUCCESS and ERROR hide it
                        // before handling the payload.
                        case SUCCESS:
                            hideLoading();
                            if (resource.data != null && resource.data.getData() != null) {
                                ToastUtils.show(context, resource.data.getData().getMsg(), Gravity.BOTTOM);
                                // A successful bind reloads the user info. That repopulates the
                                // screen and updates hadWechat from the server.
                                requestUserInfo();
                            }
                            break;
                        case ERROR:
                            hideLoading();
                            if (resource.data != null && resource.data.getData() != null) {
                                // code 504 offers a retry that binds again with force = 1
                                if (resource.data.getData().getCode() == 504) {
                                    errorDialog = new ErrorDialog(UserInfoActivity.this);
                                    errorDialog.setRetryListener(wechatRetryListener);
                                    errorDialog.setMessage(resource.data.getData().getMsg(), errorDialog);
                                    errorDialog.show();
                                } else {
                                    ToastUtils.show(context, resource.data.getData().getMsg(), Gravity.BOTTOM);
                                }
                            }
                            break;
                        case LOADING:
                            showLoading();
                            break;
                    }
                }
            }
        });
        viewModel.modifySexResult().observe(this, new Observer<Resource<VolcanonovleResponseBody<ModifySexResponseBody>>>() {
            @Override
            public void onChanged(@Nullable Resource<VolcanonovleResponseBody<ModifySexResponseBody>> resource) {
                if (resource != null) {
                    switch (resource.status) {
                        case SUCCESS:
                            hideLoading();
                            binding.tvSex.setText(sexLabel);
                            // The stored code is derived from sexLabel, not from the response: the
                            // female label stores "2" and anything else stores "1". This matches
                            // the "2"/"1" values sent in onSelect and the decoding in
                            // populateUserInfo.
                            SpHelper.get(context, "userLogin").putString("sex", sexLabel.equals("女") ? "2" : "1");
                            if (resource.data != null) {
                                ToastUtils.show(context, resource.data.getData().getMsg(), Gravity.BOTTOM);
                            }
                            break;
                        case ERROR:
                            hideLoading();
                            if (resource.data != null) {
                                ToastUtils.show(context, resource.data.getData().getMsg(), Gravity.BOTTOM);
                            }
                            break;
                        case LOADING:
                            showLoading();
                            break;
                    }
                }
            }
        });
        viewModel.userInfoResult().observe(this, new Observer<Resource<VolcanonovleResponseBody<UserInfoResponseBody>>>() {
            @Override
            public void onChanged(@Nullable Resource<VolcanonovleResponseBody<UserInfoResponseBody>> resource) {
                if (resource != null) {
                    switch (resource.status) {
                        case SUCCESS:
                            hideLoading();
                            if (resource.data != null) {
                                UserInfoResponseBody userInfo = resource.data.getData();
                                // Every field is written to storage before the refresh event is
                                // posted and before populateUserInfo runs. Both read their values
                                // back from storage, so this order has to stay.
                                SpHelper.get(context, "userLogin").putString("userId", String.valueOf(userInfo.getId()));
                                SpHelper.get(context, "userLogin").putString("showId", userInfo.getShow_id());
                                SpHelper.get(context, "userLogin").putString("nickName", userInfo.getNick_name());
                                SpHelper.get(context, "userLogin").putString("sex", userInfo.getSex());
                                SpHelper.get(context, "userLogin").putString("headimg_url", userInfo.getHeadimg_url());
                                SpHelper.get(context, "userLogin").putString("userCoin", userInfo.getUser_coin());
                                SpHelper.get(context, "userLogin").putString("todayCoin", userInfo.getToday_coin());
                                SpHelper.get(context, "userLogin").putString("userMoney", String.valueOf(userInfo.getUser_money()));
                                SpHelper.get(context, "userLogin").putInt("todayReadTime", userInfo.getToday_readtime());
                                SpHelper.get(context, "userLogin").putInt("hadPhone", userInfo.getHad_phone());
                                SpHelper.get(context, "userLogin").putString("phoneNum", userInfo.getPhone());
                                SpHelper.get(context, "userLogin").putInt("hadWechat", userInfo.getHad_wechat());
                                SpHelper.get(context, "userLogin").putString("alipay", userInfo.getAlipay_account());
                                SpHelper.get(context, "userLogin").putInt("create_time", userInfo.getCreate_time());
                                SpHelper.get(context, "userLogin").putInt("update_time", userInfo.getUpdate_time());
                                SpHelper.get(context, "userLogin").putString("channel", userInfo.getChannel());
                                SpHelper.get(context, "userLogin").putInt("isTourist", userInfo.getIs_tourist());
                                // The WeChat fields are stored only when an authorization
                                // completed in this activity instance.
                                if (wechatInfo != null) {
                                    SpHelper.get(context, "userLogin").putString("expiration", wechatInfo.get("expiration"));
                                    SpHelper.get(context, "userLogin").putString("wxUserId", wechatInfo.get("uid"));
                                    SpHelper.get(context, "userLogin").putString("wxOpenId", wechatInfo.get("openid"));
                                }
                                EventBus.post(EventCode.USER_INFO_REFRESHED, null);
                                populateUserInfo();
                            }
                            break;
                        case ERROR:
                            hideLoading();
                            if (resource.data != null) {
                                ToastUtils.show(context, resource.data.getData().getMsg(), Gravity.BOTTOM);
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
        binding.titleBar.back.setOnClickListener(this);
        binding.settingModifyNickname.setOnClickListener(this);
        binding.settingModifySex.setOnClickListener(this);
        binding.settingAvatar.setOnClickListener(this);
        binding.settingBindPhone.setOnClickListener(this);
        binding.settingBindWechat.setOnClickListener(this);
        binding.settingBindAlipay.setOnClickListener(this);
    }

    @Override
    public void initData() {
        initViews();
    }

    @Override
    public void afterInit() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_action_bar_back:
                finish();
                break;
            case R.id.setting_modifynickname:
                startActivity(new Intent(this, ModifyUserNameActivity.class));
                break;
            case R.id.setting_modifysex:
                // The dialog is created once and reused. It is reset before each showing so that
                // no earlier selection stays visible.
                if (null == sexDialog) {
                    sexDialog = new SexSelectDialog(this);
                }
                sexDialog.reset();
                sexDialog.setOnSelectListener(sexSelectListener);
                sexDialog.show();
                break;
            case R.id.setting_bindphone:
                Intent intent = new Intent(this, BindingPhoneActivity.class);
                Bundle bundle = new Bundle();
                // The bind screen receives type 0 to bind a new number and type 1 to change an
                // existing one.
                if (phoneBindType == 1) {//绑定
                    bundle.putInt("type", 0);
                } else {//修改
                    bundle.putInt("type", 1);
                }
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.setting_bindwechat:
                // A bound account never starts a new authorization from this row.
                if (hadWechat == 1) {
                    return;
                }
                startWechatAuth();
                break;
            case R.id.setting_bindalipay:
                startActivity(new Intent(this, ModifyAlipayActivity.class));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.unregister(eventListener);
    }
}
