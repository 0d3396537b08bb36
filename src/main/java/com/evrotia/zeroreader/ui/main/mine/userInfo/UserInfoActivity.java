/*
 * Shows the logged-in user's profile and lets the user change sex, bind WeChat, and open other
 * screens to edit the nickname, phone and Alipay account. All profile values live in the
 * "userLogin" shared preferences. populateUserInfo copies them into the views, and the user-info
 * observer overwrites them from the server before calling populateUserInfo again. Sex changes,
 * WeChat binding and user-info requests all go through UserInfoViewModel, and observeViewModel
 * handles their LiveData responses. Events from EventCenter refresh single fields or the whole
 * profile from initViews until onDestroy.
 */
package com.evrotia.zeroreader.ui.main.mine.userInfo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.evrotia.zeroreader.util.StatusBarHelper;
import com.evrotia.zeroreader.base.BaseActivity;
import com.evrotia.zeroreader.cumstonView.SexSelectDialog;
import com.evrotia.zeroreader.util.ToastUtils;
import com.evrotia.zeroreader.cumstonView.base.BaseVolDialog1.ConfirmListener;
import com.evrotia.zeroreader.databinding.ActivityUserinfoBinding;
import com.evrotia.zeroreader.eventcenter.EventCenter;
import com.evrotia.zeroreader.eventcenter.EventType;
import com.evrotia.zeroreader.eventcenter.EventLisener;
import com.evrotia.zeroreader.network.vo.Resource;
import com.evrotia.zeroreader.ui.main.mine.userInfo.UserInfoViewModel;
import com.evrotia.zeroreader.ui.main.mine.userInfo.customView.BindingDialog;
import com.evrotia.zeroreader.ui.main.mine.userInfo.customView.AlipayBindingDialog;
import com.evrotia.zeroreader.util.ImageLoader;
import com.evrotia.zeroreader.util.LogUtils;
import com.evrotia.zeroreader.util.Md5Util;
import com.evrotia.zeroreader.util.SharePreferenceUtil;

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
    /**
     * Copies of the stored hadWechat and hadPhone flags, refreshed on each populateUserInfo call;
     * a value of 1 means bound.
     */
    private int hadWechat;
    private int hadPhone;
    /**
     * Shown only for a WeChat bind error with code 504; the retry listener dismisses it and clears
     * this field.
     */
    private BindingDialog errorDialog;
    private AlipayBindingDialog progressDialog;
    private BindingWechatRequestBody bindWechatRequest = null;
    /**
     * Force flag sent with each bind request. It starts at 0 and becomes 1 after the 504 retry.
     * Nothing resets it, so later binds from this screen also send 1.
     */
    private int wechatForce = 0;
    /**
     * Profile map from the latest completed WeChat authorization. While it is non-null, each
     * user-info success also stores its expiration, uid and openid.
     */
    private Map<String, String> wechatInfo;
    /**
     * Tourist flag read from preferences in initViews and sent with every user-info request.
     */
    private int isTourist;
    /**
     * A value of 1 opens the phone screen in bind mode (type 0). populateUserInfo sets it to 2
     * once a phone is bound, which opens change mode (type 1). Nothing here sets it back to 1.
     */
    private int phoneBindType = 1;
    private UserInfoRequestBody userInfoRequest;
    private SexSelectDialog sexDialog;
    /**
     * Corner radius in pixels from the dp_3 dimension. It must be read in initViews before
     * populateUserInfo loads the avatar with it.
     */
    private float avatarRadius;
    /**
     * Label of the sex the user last picked. The modify-sex observer shows it and maps it back to
     * a stored code only on success.
     */
    private String sexLabel = "未知";
    /**
     * Each event code is checked in its own if, so a code triggers only its own update.
     */
    private EventLisener eventListener = new EventLisener() {
        @Override
        public void onEvent(int code, Object data) {
            if (code == EventType.NICK_NAME_CHANGED) {
                ToastUtils.show(context, "修改成功", Gravity.BOTTOM);
                // Shows whatever nickname is stored in preferences at this moment; the event data
                // is not used.
                binding.tvNickname.setText(SharePreferenceUtil.getInstance(context, "userLogin").getString("nickName"));
            }
            if (code == EventType.REFRESH_USER_INFO_DATA) {
                // Full reload: the user-info observer rewrites preferences and then repopulates
                // every field.
                requestUserInfo();
            }
            if (code == EventType.PHONE_BOUND) {
                binding.tvPhone.setText(SharePreferenceUtil.getInstance(context, "userLogin").getString("phoneNum"));
            }
        }
    };
    /**
     * Position 1 picks female and sends sex code "2", and position 2 picks male and sends "1". Any
     * other position does nothing and leaves the dialog open.
     */
    private SexSelectDialog.OnSelectListener sexSelectListener = new SexSelectDialog.OnSelectListener() {
        @Override
        public void onSelect(int position) {
            if (position == 1) {
                sexLabel = "女";
                ModifySexRequestBody modifySexRequest;
                {
                    // Reuses the request body held by the view model, or creates one and stores it
                    // there so that later selections reuse it.
                    if (viewModel.getModifySexRequestBody().getValue() != null) {
                        modifySexRequest = viewModel.getModifySexRequestBody().getValue();
                    } else {
                        modifySexRequest = new ModifySexRequestBody(context);
                        viewModel.getModifySexRequestBody().setValue(modifySexRequest);
                    }
                }
                modifySexRequest.setSex("2");
                modifySexRequest.setUid(SharePreferenceUtil.getInstance(context, "userLogin").getString("userId"));
                // The new label appears only when the observer sees SUCCESS. The dialog closes
                // right after the call without waiting for the result.
                viewModel.modifySex(modifySexRequest);
                sexDialog.closeDialog();
            }
            if (position == 2) {
                sexLabel = "男";
                ModifySexRequestBody modifySexRequest;
                {
                    if (viewModel.getModifySexRequestBody().getValue() != null) {
                        modifySexRequest = viewModel.getModifySexRequestBody().getValue();
                    } else {
                        modifySexRequest = new ModifySexRequestBody(context);
                        viewModel.getModifySexRequestBody().setValue(modifySexRequest);
                    }
                }
                // Male is code "1", matching the mapping in populateUserInfo.
                modifySexRequest.setSex("1");
                modifySexRequest.setUid(SharePreferenceUtil.getInstance(context, "userLogin").getString("userId"));
                viewModel.modifySex(modifySexRequest);
                sexDialog.closeDialog();
            }
        }

        @Override
        public void onCancel() {
        }
    };
    /**
     * Confirm on the 504 dialog drops the dialog, switches to forced binding and runs the WeChat
     * authorization again. Its completion then sends a new bind request with force 1.
     */
    private ConfirmListener wechatRetryListener = new ConfirmListener() {
        @Override
        public void onConfirm() {
            errorDialog.dismiss();
            errorDialog = null;
            wechatForce = 1;
            startWechatAuth();
        }
    };
    private ConfirmListener cancelListener = new ConfirmListener() {
        @Override
        public void onConfirm() {
            progressDialog.dismiss();
            progressDialog = null;
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_userinfo;
    }

    /**
     * Fills every profile view from the "userLogin" preferences only, so server data shows up here
     * only after the user-info observer has written it. It also refreshes hadWechat, hadPhone and
     * phoneBindType.
     */
    private void populateUserInfo() {
        String avatar = SharePreferenceUtil.getInstance(context, "userLogin").getString("headimg_url");
        String sex = SharePreferenceUtil.getInstance(context, "userLogin").getString("sex");
        String nickname = SharePreferenceUtil.getInstance(context, "userLogin").getString("nickName");
        String showId = SharePreferenceUtil.getInstance(context, "userLogin").getString("showId");
        String phone;
        String wechat;
        String alipay = SharePreferenceUtil.getInstance(context, "userLogin").getString("alipay");
        hadWechat = SharePreferenceUtil.getInstance(context, "userLogin").getInt("hadWechat");
        hadPhone = SharePreferenceUtil.getInstance(context, "userLogin").getInt("hadPhone");
        {
            if (hadWechat == 1) {
                wechat = "已绑定";
                // Once WeChat is bound, the row loses its tap listener; onClick also returns early
                // when hadWechat is 1.
                binding.settingBindWechat.setOnClickListener(null);
            } else {
                wechat = "去绑定";
            }
            if (hadPhone == 1) {
                phoneBindType = 2;
                phone = SharePreferenceUtil.getInstance(context, "userLogin").getString("phoneNum");
            } else {
                phone = "去绑定";
            }
            // An empty avatar URL falls back to the bundled avatar drawable. Otherwise the URL
            // loads with rounded corners of avatarRadius truncated to an int, so 3.5 pixels
            // becomes 3.
            if (!avatar.equals("")) {
                ImageLoader.getInstance().loadRounded((int) avatarRadius, avatar, binding.ivAvatar);
            } else {
                ImageLoader.getInstance().loadResource(R.drawable.avatar, binding.ivAvatar);
            }
            {
                // The view shows only whether an Alipay account is stored, never the account
                // itself.
                if (!alipay.equals("")) {
                    alipay = "已绑定";
                } else {
                    alipay = "未绑定";
                }
            }

            binding.tvNickname.setText(nickname);
            {
                // Stored sex code mapping: empty or "0" is unknown, "1" is male, and any other
                // value, such as "2", is shown as female.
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

    /**
     * Builds the request from the view model's body if one exists, or else from a fresh one that
     * is not stored back. It fills the request from the stored userId, with the sign being
     * Md5Util.encrypt32 of that userId. The response arrives through the user-info observer.
     */
    private void requestUserInfo() {
        {
            if (viewModel.getUserInfoRequestBody().getValue() != null) {
                userInfoRequest = viewModel.getUserInfoRequestBody().getValue();
            } else {
                userInfoRequest = new UserInfoRequestBody(context);
            }
            userInfoRequest.setSign(Md5Util.encrypt32(SharePreferenceUtil.getInstance(context, "userLogin").getString("userId")));
            userInfoRequest.setUserid(SharePreferenceUtil.getInstance(context, "userLogin").getString("userId"));
            userInfoRequest.setIs_tourist(isTourist);
            viewModel.getUserInfo(userInfoRequest);
        }
    }

    /**
     * Runs from initData. isTourist and avatarRadius are set here before populateUserInfo and
     * later requests read them.
     */
    private void initViews() {
        StatusBarHelper.setColor(this, Color.WHITE);
        isTourist = SharePreferenceUtil.getInstance(context, "userLogin").getInt("isTourist");
        avatarRadius = getResources().getDimension(R.dimen.dp_3);
        binding.titleBar.title.setVisibility(View.VISIBLE);
        binding.titleBar.title.setText("个人信息");
        populateUserInfo();
        // Events sent before this registration are not seen by this screen.
        EventCenter.addEventLisener(eventListener);
    }

    /**
     * Sets the Umeng share config to require authorization when fetching user info, then asks for
     * WeChat platform info. Only onComplete continues the flow; an error or a cancel just shows a
     * toast and leaves the binding state unchanged.
     */
    private void startWechatAuth() {
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(context).setShareConfig(config);
        UMShareAPI.get(context).getPlatformInfo(UserInfoActivity.this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {
                LogUtils.debug("wx", "登录开始,平台==" + media);
            }

            @Override
            public void onComplete(SHARE_MEDIA media, int i, Map<String, String> data) {
                // Kept so that a later user-info success can store the WeChat expiration, uid and
                // openid.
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

    /**
     * Sends the openid and iconurl entries of the authorization map along with the given force
     * flag. The outcome arrives in the bind observer, and a 504 error there can lead back here
     * with force 1.
     */
    private void requestWechatBind(int force, Map<String, String> data) {
        {
            if (viewModel.getBindingWechatRequestBody().getValue() != null) {
                bindWechatRequest = viewModel.getBindingWechatRequestBody().getValue();
            } else {
                bindWechatRequest = new BindingWechatRequestBody(context);
            }
            bindWechatRequest.setOpenid(data.get("openid"));
            bindWechatRequest.setForce(force);
            bindWechatRequest.setHeadimg_url(data.get("iconurl"));
            viewModel.bindingWechat(bindWechatRequest);
        }
    }

    /**
     * All three observers follow one pattern. A null resource is ignored, LOADING shows the
     * loading view, and SUCCESS and ERROR hide it. Server messages come from
     * resource.data.getData().getMsg() and are shown as bottom toasts.
     */
    @Override
    public void observeViewModel(UserInfoViewModel viewModel) {
        viewModel.getBindingWechatResponseBody().observe(this, new Observer<Resource<VolcanonovleResponseBody<BindingWechatResponseBody>>>() {
            @Override
            public void onChanged(@Nullable Resource<VolcanonovleResponseBody<BindingWechatResponseBody>> resource) {
                if (resource != null) {
                    switch (resource.status) {
                        case SUCCESS:
                            hideLoading();
                            if (resource.data != null && resource.data.getData() != null) {
                                ToastUtils.show(context, resource.data.getData().getMsg(), Gravity.BOTTOM);
                                // A successful bind reloads the profile, and populateUserInfo then
                                // switches the WeChat row to bound.
                                requestUserInfo();
                            }
                            break;
                        case ERROR:
                            hideLoading();
                            if (resource.data != null && resource.data.getData() != null) {
                                // code 504 offers a retry that binds again with force = 1
                                if (resource.data.getData().getCode() == 504) {
                                    errorDialog = new BindingDialog(UserInfoActivity.this);
                                    errorDialog.setOnConfirmListener(wechatRetryListener);
                                    errorDialog.setText(resource.data.getData().getMsg(), errorDialog);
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
        viewModel.getModifySexResponseBody().observe(this, new Observer<Resource<VolcanonovleResponseBody<ModifySexResponseBody>>>() {
            @Override
            public void onChanged(@Nullable Resource<VolcanonovleResponseBody<ModifySexResponseBody>> resource) {
                if (resource != null) {
                    switch (resource.status) {
                        case SUCCESS:
                            hideLoading();
                            // Only at this point does the chosen label reach the view and
                            // preferences: the female label is saved as "2" and anything else as
                            // "1".
                            binding.tvSex.setText(sexLabel);
                            SharePreferenceUtil.getInstance(context, "userLogin").putString("sex", sexLabel.equals("女") ? "2" : "1");
                            if (resource.data != null) {
                                ToastUtils.show(context, resource.data.getData().getMsg(), Gravity.BOTTOM);
                            }
                            break;
                        case ERROR:
                            hideLoading();
                            if (resource.data != null && resource.data.getData() != null) {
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
        viewModel.getUserInfoResponseBody().observe(this, new Observer<Resource<VolcanonovleResponseBody<UserInfoResponseBody>>>() {
            @Override
            public void onChanged(@Nullable Resource<VolcanonovleResponseBody<UserInfoResponseBody>> resource) {
                if (resource != null) {
                    switch (resource.status) {
                        case SUCCESS:
                            hideLoading();
                            if (resource.data != null) {
                                // Every field is written to preferences before populateUserInfo
                                // runs, because that method reads only preferences.
                                UserInfoResponseBody userInfo = resource.data.getData();
                                SharePreferenceUtil.getInstance(context, "userLogin").putString("userId", String.valueOf(userInfo.getId()));
                                SharePreferenceUtil.getInstance(context, "userLogin").putString("showId", userInfo.getShow_id());
                                SharePreferenceUtil.getInstance(context, "userLogin").putString("nickName", userInfo.getNick_name());
                                SharePreferenceUtil.getInstance(context, "userLogin").putString("sex", userInfo.getSex());
                                SharePreferenceUtil.getInstance(context, "userLogin").putString("headimg_url", userInfo.getHeadimg_url());
                                SharePreferenceUtil.getInstance(context, "userLogin").putString("userCoin", userInfo.getUser_coin());
                                SharePreferenceUtil.getInstance(context, "userLogin").putString("todayCoin", userInfo.getToday_coin());
                                SharePreferenceUtil.getInstance(context, "userLogin").putString("userMoney", String.valueOf(userInfo.getUser_money()));
                                SharePreferenceUtil.getInstance(context, "userLogin").putInt("todayReadTime", userInfo.getToday_readtime());
                                SharePreferenceUtil.getInstance(context, "userLogin").putInt("hadPhone", userInfo.getHad_phone());
                                SharePreferenceUtil.getInstance(context, "userLogin").putString("phoneNum", userInfo.getPhone());
                                SharePreferenceUtil.getInstance(context, "userLogin").putInt("hadWechat", userInfo.getHad_wechat());
                                SharePreferenceUtil.getInstance(context, "userLogin").putString("alipay", userInfo.getAlipay_account());
                                SharePreferenceUtil.getInstance(context, "userLogin").putInt("create_time", userInfo.getCreate_time());
                                SharePreferenceUtil.getInstance(context, "userLogin").putInt("update_time", userInfo.getUpdate_time());
                                SharePreferenceUtil.getInstance(context, "userLogin").putString("channel", userInfo.getChannel());
                                SharePreferenceUtil.getInstance(context, "userLogin").putInt("isTourist", userInfo.getIs_tourist());
                                if (wechatInfo != null) {
                                    SharePreferenceUtil.getInstance(context, "userLogin").putString("expiration", wechatInfo.get("expiration"));
                                    SharePreferenceUtil.getInstance(context, "userLogin").putString("wxUserId", wechatInfo.get("uid"));
                                    SharePreferenceUtil.getInstance(context, "userLogin").putString("wxOpenId", wechatInfo.get("openid"));
                                }
                                // Tells other listeners that the stored profile changed, before
                                // this screen redraws itself.
                                EventCenter.sendEvent(EventType.USER_INFO_REFRESHED, null);
                                populateUserInfo();
                            }
                            break;
                        case ERROR:
                            hideLoading();
                            if (resource.data != null && resource.data.getData() != null) {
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
        // Every row and the back button route to onClick below.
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
    public void afterViewCreated() {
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
                // The sex dialog is created once and reused. It is reset and given the listener
                // again each time it opens.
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
                // Chooses the phone screen's type extra from phoneBindType: 0 to bind a number, 1
                // to change an existing one.
                if (phoneBindType == 1) {//绑定
                    bundle.putInt("type", 0);
                } else {//修改
                    bundle.putInt("type", 1);
                }
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.setting_bindwechat:
                // Already bound, so a tap does nothing.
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
        // Matches the registration in initViews. Without it, later events would still reach this
        // listener and touch the views of a finished activity.
        EventCenter.removeEventListener(eventListener);
    }
}
