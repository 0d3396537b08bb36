/*
 * Provides the settings screen, where each tapped row is routed through onClick to open a page,
 * start an update check or begin logging out. Update checks and logout both go through the view
 * model, and their results come back through the observers registered in observeViewModel. Logout
 * replaces the first five characters of the device id with random ones and logs in again as a
 * tourist under that new id. On success it rewrites the "userLogin" preferences and closes the
 * screen. The androidId field carries the new id from the confirm listener to the login observer,
 * so the listener must run before that observer's SUCCESS branch.
 */
package com.evrotia.zeroreader.ui.main.mine.setting;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.evrotia.zeroreader.util.StatusBarHelper;
import com.evrotia.zeroreader.config.AppConstants;
import com.evrotia.zeroreader.base.BaseActivity;
import com.evrotia.zeroreader.dialog.ConfirmDialog;
import com.evrotia.zeroreader.util.ToastUtils;
import com.evrotia.zeroreader.databinding.ActivitySettingBinding;
import com.evrotia.zeroreader.eventcenter.EventCenter;
import com.evrotia.zeroreader.eventcenter.EventType;
import com.evrotia.zeroreader.network.vo.Resource;
import com.evrotia.zeroreader.ui.main.DownloadManager;
import com.evrotia.zeroreader.util.UserInfoStore;
import com.evrotia.zeroreader.ui.main.mine.setting.SettingViewModel;
import com.evrotia.zeroreader.util.CacheCleaner;
import com.evrotia.zeroreader.util.LogUtils;
import com.evrotia.zeroreader.util.NotificationUtils;
import com.evrotia.zeroreader.util.Md5Util;
import com.evrotia.zeroreader.util.SharePreferenceUtil;
import com.evrotia.zeroreader.util.UserSessionUtils;
import com.evrotia.zeroreader.util.WordCountFormatter;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.apiRequestBody.CheckNewRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.TouristLoginRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.UserInfoRequestBody;
import com.evrotia.zeroreader.network.responsebody.CheckNewResponseBody;
import com.evrotia.zeroreader.network.responsebody.TouristLoginResponseBody;
import com.evrotia.zeroreader.network.responsebody.UserInfoResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.ui.main.MainActivity;
import com.evrotia.zeroreader.ui.main.SplashActivity;
import com.evrotia.zeroreader.ui.main.mine.aboutUs.AboutUsActivity;
import com.evrotia.zeroreader.ui.main.mine.userInfo.UserInfoActivity;

import java.util.Random;

/**
 * 类功能描述:设置页面
 *
 * @packgename com.evrotia.zeroreader.ui.main.mine.setting
 */
public class SettingActivity extends BaseActivity<ActivitySettingBinding, SettingViewModel> {


    /**
     * 退出登录对话框的监听器
     */
    private ConfirmDialog.OnConfirmListener logoutListener = new ConfirmDialog.OnConfirmListener() {
        // Runs when the user confirms the logout dialog. It reuses the view model's pending
        // tourist request body if there is one, otherwise it builds a fresh one from the context.
        @Override
        public void onConfirm() {
            if (viewModel.getmTouristLoginRequestBody().getValue() == null) {
                touristLoginBody = new TouristLoginRequestBody(context);
            } else {
                touristLoginBody = viewModel.getmTouristLoginRequestBody().getValue();
            }
            // 用随机串替换 Android ID 的前 5 位，生成新的游客账号
            String s = WordCountFormatter.randomString(new Random(), 5);
            // StringBuilder.replace swaps characters 0 to 4 for the random string. For example,
            // "abcdef1234" with "XyZ12" becomes "XyZ12f1234". An id shorter than five characters
            // is replaced whole, because replace clamps the end index to the length.
            androidId = (new StringBuilder(WordCountFormatter.getDeviceId(context))).replace(0, 5, s).toString();
            LogUtils.debug("newLoginMethod", "新的Androidid=  " + androidId);
            // The sign is computed over the new id joined with a fixed suffix, so sign and uid
            // must be set from the same androidId value.
            String sgin = Md5Util.encrypt32(androidId + "YOUR_SIGN_SALT");
            LogUtils.debug("newLoginMethod", "新的sign= " + sgin);
            touristLoginBody.setSign(sgin);
            touristLoginBody.setUid(androidId);
            // Hands the body to the view model. The login result arrives in the tourist-login
            // observer, which reads androidId again.
            viewModel.setTouristLoginData(touristLoginBody);
        }
    };
    /**
     * 检查更新的监听器
     */
    private ConfirmDialog.OnConfirmListener updateDialogListener = new ConfirmDialog.OnConfirmListener() {
        @Override
        public void onConfirm() {
            // Dismisses before downloading. updateUrl was stored when the dialog was built, so it
            // is already set by the time the user confirms.
            updateDialog.dismiss();
            Toast.makeText(context, "下载中..", Toast.LENGTH_SHORT).show();
            downloader.download(updateUrl, "下载中", "下载");

        }
    };
    /**
     * Written by logoutListener and read by the tourist-login observer on success. It is null
     * until the first logout confirmation.
     */
    private String androidId;
    /**
     * Kept as a field so the login observer can dismiss it and null it out once a result arrives.
     */
    private ConfirmDialog logoutDialog;
    private ConfirmDialog updateDialog;
    private DownloadManager downloader;
    /**
     * Taken from the latest update-check response and passed to the downloader on confirm.
     */
    private String updateUrl;
    private TouristLoginRequestBody touristLoginBody;
    private UserInfoRequestBody userInfoBody;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initListener() {
        binding.commonActionBar.commonActionBarBack.setOnClickListener(this);
        binding.settingChecknew.setOnClickListener(this);
        binding.settingAboutus.setOnClickListener(this);
        binding.settingUserinfo.setOnClickListener(this);
        binding.settingLogout.setOnClickListener(this);
        binding.notification.setOnClickListener(this);
    }

    @Override
    public void initView() {
        // Runs the title-bar setup before the downloader is created. Neither step depends on the
        // other.
        initTitleBar();
        initDownloader();

    }

    private void initDownloader() {
        // Created once per screen and reused by every update confirmation.
        downloader = new DownloadManager(context, new DownloadManager.DownloadListener() {
            @Override
            public void onFinished() {

                // Clears the app cache after a finished download.
                CacheCleaner.clearCache(context);
            }

            @Override
            public void onRetry() {
                // On retry the settings screen closes and the app restarts at the splash screen.
                finish();
                Intent intent = new Intent(SettingActivity.this, SplashActivity.class);
                startActivity(intent);


            }
        });
    }

    /**
     * Builds a user-info request from the stored login. The sign is Md5Util.encrypt32 of the
     * stored userId, and is_tourist is the stored flag. The reply lands in the user-info observer.
     */
    private void requestUserInfo() {
        userInfoBody = new UserInfoRequestBody(context);
        userInfoBody.setSign(Md5Util.encrypt32(SharePreferenceUtil.getInstance(context, "userLogin").getString("userId")));
        userInfoBody.setUserid(SharePreferenceUtil.getInstance(context, "userLogin").getString("userId"));
        userInfoBody.setIs_tourist(SharePreferenceUtil.getInstance(context, "userLogin").getInt("isTourist"));
        viewModel.getUserInfo(userInfoBody);
    }

    private void initTitleBar() {
        // Sets the status bar colour for this screen.
        StatusBarHelper.setColor(this, -1);
        binding.commonActionBar.commonActionBarTitle.setVisibility(View.VISIBLE);
        binding.commonActionBar.commonActionBarTitle.setText("设置");
        // The logout row stays hidden for users who are not logged in, so logoutListener can only
        // be reached by a logged-in user.
        if (WordCountFormatter.isLoggedIn(context) == false) {
            binding.settingLogout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void observeViewModel(SettingViewModel viewModel) {
        viewModel.getCheckNewLiveData().observe(this, new Observer<Resource<CheckNewResponseBody>>() {
            @Override
            public void onChanged(@Nullable Resource<CheckNewResponseBody> checkNewResponseBodyResource) {
                if (checkNewResponseBodyResource != null) {
                    // LOADING is ignored here, so no loading indicator is shown during an update
                    // check.
                    switch (checkNewResponseBodyResource.status) {
                        case SUCCESS:
                            if (checkNewResponseBodyResource != null && checkNewResponseBodyResource.data != null) {
                                if (checkNewResponseBodyResource.data.getStatus_code() == 1 && checkNewResponseBodyResource.data.getData() != null) {
                                    // The dialog appears only when isMustUpdate is exactly 1. Any
                                    // other value is reported as already up to date.
                                    if (checkNewResponseBodyResource.data.getData().getIsMustUpdate() == 1) {

                                        if (checkNewResponseBodyResource.data.getData() != null && checkNewResponseBodyResource.data.getData().getMsg() != null) {
                                            updateDialog = new ConfirmDialog(SettingActivity.this);
                                            // The server message uses "§" as a line separator,
                                            // which becomes a newline in the dialog text.
                                            updateDialog.setContent("版本更新", checkNewResponseBodyResource.data.getData().getMsg().replace("§", "\n"), "更新", "取消");
                                            updateDialog.setOnConfirmListener(updateDialogListener);
                                            updateDialog.show();
                                            // Stored after show() but before any tap can reach
                                            // updateDialogListener, so the listener sees this URL.
                                            updateUrl = checkNewResponseBodyResource.data.getData().getUpdateUrl();

                                        }

                                    } else {
                                        Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();

                                    }

                                } else {
                                    Toast.makeText(context, "未请求到内容，请重试", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(context, "未请求到内容，请重试", Toast.LENGTH_SHORT).show();
                            }

                            break;
                        case LOADING:
                            break;

                        case ERROR:
                            Toast.makeText(context, "未请求到内容，请重试", Toast.LENGTH_SHORT).show();
                            break;
                    }
                }

            }
        });

        viewModel.getTouristLoginLiveData().observe(this, new Observer<Resource<TouristLoginResponseBody>>() {
            @Override
            public void onChanged(@Nullable Resource<TouristLoginResponseBody> touristLoginResponseBodyResource) {
                if (touristLoginResponseBodyResource != null) {
                    switch (touristLoginResponseBodyResource.status) {
                        case SUCCESS:
                            // Success and error both hide the spinner and drop the logout dialog,
                            // so the dialog never outlives the request.
                            hideLoading();
                            if (logoutDialog != null) {
                                logoutDialog.dismiss();
                                logoutDialog = null;
                            }
                            if (touristLoginResponseBodyResource != null && touristLoginResponseBodyResource.data != null) {
                                // A status_code of 1 means the tourist login worked. Any other
                                // code, or a missing body, counts as a failed logout.
                                if (touristLoginResponseBodyResource.data.getStatus_code() == 1) {

                                    TouristLoginResponseBody.DataBean dataBean = touristLoginResponseBodyResource.data.getData();
                                    // Persists the new androidId, so the next tourist login is
                                    // likely to use this id rather than the device's.
                                    UserSessionUtils.writeFile(androidId, AppConstants.KEY_PREFIX, AppConstants.KEY_SUFFIX);
                                    // Clears every old login key before writing the new tourist
                                    // profile, so nothing from the previous account is left
                                    // behind.
                                    SharePreferenceUtil.getInstance(context, "userLogin").clear();
                                    SharePreferenceUtil.getInstance(context, "userLogin").putString("userId", dataBean.getId());
                                    SharePreferenceUtil.getInstance(context, "userLogin").putString("nickName", dataBean.getNick_name());
                                    SharePreferenceUtil.getInstance(context, "userLogin").putString("sex", dataBean.getSex());
                                    SharePreferenceUtil.getInstance(context, "userLogin").putInt("create_time", dataBean.getCreate_time());
                                    SharePreferenceUtil.getInstance(context, "userLogin").putInt("update_time", dataBean.getUpdate_time());
                                    SharePreferenceUtil.getInstance(context, "userLogin").putString("headimg_url", dataBean.getHeadimg_url());
                                    // Marks the session as a tourist. requestUserInfo later sends
                                    // this flag as is_tourist.
                                    SharePreferenceUtil.getInstance(context, "userLogin").putInt("isTourist", 1);
                                    // Notifies listeners of the logout and sets MainActivity's
                                    // justLoggedIn flag before closing, so other screens can react
                                    // when this one finishes.
                                    EventCenter.sendEvent(EventType.LOG_OUT, null);
                                    MainActivity.justLoggedIn = true;
                                    ToastUtils.show(context, "退出成功", Gravity.BOTTOM);
                                    finish();

                                } else {
                                    Toast.makeText(context, "退出登录失败", Toast.LENGTH_SHORT).show();

                                }
                            } else {
                                Toast.makeText(context, "退出登录失败", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case LOADING://开始请求
                            // The spinner shown here is hidden again in both the SUCCESS and ERROR
                            // branches.
                            showLoading();
                            break;
                        case ERROR:
                            hideLoading();
                            if (logoutDialog != null) {
                                logoutDialog.dismiss();
                                logoutDialog = null;
                            }
                            Toast.makeText(context, "退出登录失败", Toast.LENGTH_SHORT).show();
                            break;

                    }
                }
            }
        });


        viewModel.getUserInfoResponseBody().observe(this, new Observer<Resource<VolcanonovleResponseBody<UserInfoResponseBody>>>() {
            @Override
            public void onChanged(@Nullable Resource<VolcanonovleResponseBody<UserInfoResponseBody>> volcanoResourceBodyUserInfoResponseBodyResource) {
                if (volcanoResourceBodyUserInfoResponseBodyResource != null) {
                    switch (volcanoResourceBodyUserInfoResponseBodyResource.status) {
                        case SUCCESS:
                            hideLoading();
                            if (volcanoResourceBodyUserInfoResponseBodyResource.data != null) {
                                UserInfoResponseBody userInfoResponseBody = volcanoResourceBodyUserInfoResponseBodyResource.data.getData();
                                // Caches the returned user info in the shared UserInfoStore. A
                                // null body leaves the store unchanged.
                                UserInfoStore.getInstance().setUserInfo(userInfoResponseBody);
                            }

                            break;

                        case LOADING:

                            showLoading();
                            break;

                        case ERROR:
                            hideLoading();
                            // The server message is shown only when both the body and its data are
                            // present. Otherwise the error passes silently.
                            if (volcanoResourceBodyUserInfoResponseBodyResource.data != null && volcanoResourceBodyUserInfoResponseBodyResource.data.getData() != null) {
                                ToastUtils.show(context, volcanoResourceBodyUserInfoResponseBodyResource.data.getData().getMsg(), Gravity.BOTTOM);
                            }

                            break;
                    }

                }


            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_action_bar_back:
                finish();

                break;
            case R.id.setting_userinfo:
                // Opens user info only when logged in. Otherwise a toast is shown and the screen
                // stays put.
                if (WordCountFormatter.isLoggedIn(context)) {
                    Intent in = new Intent(SettingActivity.this, UserInfoActivity.class);
                    startActivity(in);

                } else {
                    ToastUtils.show(context, "未登录", Gravity.BOTTOM);
                }
                break;
            case R.id.setting_checknew:
                CheckNewRequestBody checkNewRequestBody = null;
                // On the first tap a request body is created from the context and stored in the
                // view model.
                if (viewModel.getmCheckNewRequestBody().getValue() == null) {
                    checkNewRequestBody = new CheckNewRequestBody(context);
                    viewModel.getmCheckNewRequestBody().setValue(checkNewRequestBody);
                }
                // LiveData.setValue notifies observers even when the value is unchanged, so each
                // tap republishes the request body.
                viewModel.getmCheckNewRequestBody().setValue(viewModel.getmCheckNewRequestBody().getValue());
                break;
            case R.id.notification:
                NotificationUtils.openNotificationSettings(this);
                break;
            case R.id.setting_aboutus:
                Intent intent = new Intent(this, AboutUsActivity.class);
                startActivity(intent);

                break;
            case R.id.setting_logout:
                // A new dialog is built on each tap and stored in logoutDialog, so the login
                // observer dismisses the most recent one.
                logoutDialog = new ConfirmDialog(this, "退出登录", "是否要退出登录", "确定", "取消");
                logoutDialog.setOnConfirmListener(logoutListener);
                logoutDialog.show();
                break;
        }

    }

}
