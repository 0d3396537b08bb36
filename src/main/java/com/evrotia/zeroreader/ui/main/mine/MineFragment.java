/*
 * Builds the tab's view, then keeps it in step with the server through two LiveData streams of a
 * fragment-scoped MineViewModel. A user-info response fills the labels and the login buttons; a
 * third-party login response stores the new user id and then asks for user info again.
 * requestUserInfo always reads the user id and tourist flag from the "userLogin" preferences, so
 * whatever wrote them last decides whose info comes back. A WeChat login spans both streams: the
 * profile is parked in wechatUserInfo until the next user-info success, which stores it and
 * announces LOGIN_SUCCESSFUL.
 */
package com.evrotia.zeroreader.ui.main.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.cumstonView.VolToast;
import com.evrotia.zeroreader.eventcenter.EventCenter;
import com.evrotia.zeroreader.eventcenter.EventLisener;
import com.evrotia.zeroreader.eventcenter.EventType;
import com.evrotia.zeroreader.network.apiRequestBody.OtherLoginRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.UserInfoRequestBody;
import com.evrotia.zeroreader.network.responsebody.OtherLoginResponseBody;
import com.evrotia.zeroreader.network.responsebody.UserInfoResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.vo.Resource;
import com.evrotia.zeroreader.network.vo.Status;
import com.evrotia.zeroreader.ui.main.MainActivity;
import com.evrotia.zeroreader.ui.main.MainViewModel;
import com.evrotia.zeroreader.ui.main.mine.login.LoginActivity;
import com.evrotia.zeroreader.ui.main.mine.setting.SettingActivity;
import com.evrotia.zeroreader.ui.main.readRecord.ReadRecordActivity;
import com.evrotia.zeroreader.ui.main.vip.VipActivity;
import com.evrotia.zeroreader.util.Md5Util;
import com.evrotia.zeroreader.util.ResponseUtils;
import com.evrotia.zeroreader.util.SharePreferenceUtil;
import com.evrotia.zeroreader.util.UserInfoStore;
import com.evrotia.zeroreader.util.WordCountFormatter;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * The home screen's "mine" tab: the user's name, id, coins and money, asked of the server when the
 * tab's view is made and again on each login, log-out, user-info, nickname, reward or withdrawal
 * event. A tourist logs in here with WeChat or through the login screen; the rows open the
 * settings, the reading record and VIP.
 */
public class MineFragment extends Fragment implements View.OnClickListener {

    /**
     * Scoped to this fragment rather than the activity, and used by both observers and by every
     * user-info request.
     */
    private MineViewModel viewModel;
    private TextView name;
    private TextView id;
    private TextView coins;
    private TextView money;
    private View login;
    private View wechatLogin;
    /** The WeChat profile of a login started here, stored once the user info has come. */
    private Map<String, String> wechatUserInfo;

    /**
     * Every listed code leads to the same full user-info request, and other codes are ignored.
     * LOGIN_SUCCESSFUL is also sent by this fragment after a WeChat login, which triggers one more
     * request.
     */
    private final EventLisener eventListener = new EventLisener() {
        @Override
        public void onEvent(int code, Object data) {
            if (code == EventType.LOGIN_SUCCESSFUL || code == EventType.USER_LOGGED_IN || code == EventType.LOG_OUT
                    || code == EventType.REFRESH_USER_INFO_DATA || code == EventType.USER_INFO_REFRESHED
                    || code == EventType.NICK_NAME_CHANGED || code == EventType.REWARD_SENT || code == EventType.WITHDRAW_SUCCESS
                    || code == EventType.TURNTABLE_EXIT) {
                requestUserInfo();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_mine, container, false);
        name = root.findViewById(R.id.mine_name);
        id = root.findViewById(R.id.mine_id);
        coins = root.findViewById(R.id.mine_coins);
        money = root.findViewById(R.id.mine_money);
        login = root.findViewById(R.id.mine_login);
        wechatLogin = root.findViewById(R.id.mine_wechat_login);
        login.setOnClickListener(this);
        wechatLogin.setOnClickListener(this);
        root.findViewById(R.id.mine_read_record).setOnClickListener(this);
        root.findViewById(R.id.mine_vip).setOnClickListener(this);
        root.findViewById(R.id.mine_setting).setOnClickListener(this);
        // Shows the login buttons from the locally stored login state at once, before any server
        // answer; the user-info response later sets them again from is_tourist.
        showLoginButtons(!WordCountFormatter.isLoggedIn(requireContext()));
        viewModel = new ViewModelProvider(this,
                ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().getApplication()))
                .get(MineViewModel.class);
        // Observed with the view's lifecycle owner, so the callbacks stop when the view is
        // destroyed and a recreated view gets a fresh observer. Loading and failed responses leave
        // the labels as they are.
        viewModel.getUserInfoResponseBody().observe(getViewLifecycleOwner(),
                new Observer<Resource<VolcanonovleResponseBody<UserInfoResponseBody>>>() {
                    @Override
                    public void onChanged(Resource<VolcanonovleResponseBody<UserInfoResponseBody>> resource) {
                        if (ResponseUtils.isSuccess(resource)) {
                            UserInfoResponseBody user = resource.data.getData();
                            name.setText(user.getNick_name());
                            id.setText("ID：" + user.getShow_id());
                            coins.setText("金币：" + user.getUser_coin());
                            money.setText("余额：" + user.getUser_money());
                            // Any nonzero is_tourist counts as a tourist and shows both login
                            // buttons; 0 hides them.
                            showLoginButtons(user.getIs_tourist() != 0);
                            // Only a response that follows a WeChat login started here finds
                            // wechatUserInfo set. The field is cleared before LOGIN_SUCCESSFUL
                            // goes out, so the extra request that event triggers neither stores
                            // the profile nor sends the event a second time.
                            if (wechatUserInfo != null) {
                                UserInfoStore.getInstance().setUserInfo(user);
                                UserInfoStore.getInstance().setWechatInfo(wechatUserInfo);
                                wechatUserInfo = null;
                                EventCenter.sendEvent(EventType.LOGIN_SUCCESSFUL, null);
                            }
                        }
                    }
                });
        viewModel.getOtherLoginData().observe(getViewLifecycleOwner(),
                new Observer<Resource<VolcanonovleResponseBody<OtherLoginResponseBody>>>() {
                    @Override
                    public void onChanged(Resource<VolcanonovleResponseBody<OtherLoginResponseBody>> resource) {
                        if (ResponseUtils.isSuccess(resource)) {
                            OtherLoginResponseBody body = resource.data.getData();
                            // The preferences are written before requestUserInfo below reads them,
                            // so the next request asks for the newly logged-in user rather than
                            // the tourist.
                            SharePreferenceUtil.getInstance(requireContext(), "userLogin").putInt("isTourist", 0);
                            SharePreferenceUtil.getInstance(requireContext(), "userLogin").putString("userId", body.getId());
                            // A sendStatus of 1 shows a toast with the reason and money from the
                            // login response; other values show nothing.
                            if (body.getSendStatus() == 1) {
                                VolToast.showMissionCompleteToast(requireContext(), body.getReason(), String.valueOf(body.getMoney()));
                            }
                            MainActivity.justLoggedIn = true;
                            // A new MainViewModel is built here only to call updateBookInfo; it
                            // does not come from a ViewModelProvider.
                            new MainViewModel(requireActivity().getApplication()).updateBookInfo(requireContext());
                            requestUserInfo();
                        } else if (resource != null && resource.status == Status.ERROR) {
                            wechatUserInfo = null;
                            VolToast.showToast(requireContext(), resource.data != null && resource.data.getData() != null
                                    ? resource.data.getData().getMsg() : "网络连接不可用，请稍后重试", Gravity.BOTTOM);
                        }
                    }
                });
        // Registered only after viewModel is set, because every handled event ends in
        // requestUserInfo, which uses it.
        EventCenter.addEventLisener(eventListener);
        requestUserInfo();
        return root;
    }

    @Override
    public void onDestroyView() {
        // Paired with the add in onCreateView; without it, the listener of a destroyed view would
        // keep starting requests.
        EventCenter.removeEventListener(eventListener);
        super.onDestroyView();
    }

    private void requestUserInfo() {
        // The sign sent is Md5Util.encrypt32 of the same userId string, and the tourist flag is
        // sent as stored.
        SharePreferenceUtil prefs = SharePreferenceUtil.getInstance(requireContext(), "userLogin");
        UserInfoRequestBody body = new UserInfoRequestBody(requireContext());
        body.setUserid(prefs.getString("userId"));
        body.setSign(Md5Util.encrypt32(prefs.getString("userId")));
        body.setIs_tourist(prefs.getInt("isTourist"));
        viewModel.getUserInfo(body);
    }

    /**
     * Both login entries share one visibility, GONE for a logged-in user so that they take no
     * space.
     */
    private void showLoginButtons(boolean tourist) {
        login.setVisibility(tourist ? View.VISIBLE : View.GONE);
        wechatLogin.setVisibility(tourist ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mine_login) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else if (v.getId() == R.id.mine_wechat_login) {
            loginWithWechat();
        } else if (v.getId() == R.id.mine_read_record) {
            startActivity(new Intent(getActivity(), ReadRecordActivity.class));
        } else if (v.getId() == R.id.mine_vip) {
            startActivity(new Intent(getActivity(), VipActivity.class));
        } else if (v.getId() == R.id.mine_setting) {
            startActivity(new Intent(getActivity(), SettingActivity.class));
        }
    }

    /** WeChat login, as the login screen does it: the WeChat profile, then the server's login of type 1. */
    private void loginWithWechat() {
        // The share config asks for authorisation as part of fetching the user info. It is set
        // before getPlatformInfo so that this call uses it.
        UMShareAPI.get(requireContext()).setShareConfig(new UMShareConfig().isNeedAuthOnGetUserInfo(true));
        UMShareAPI.get(requireContext()).getPlatformInfo(requireActivity(), SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // The profile map is parked before the login request so that the user-info
                // response following it can store it. The request sends type 1 with the openid,
                // name, gender and iconurl entries of that map.
                wechatUserInfo = map;
                OtherLoginRequestBody body = new OtherLoginRequestBody(requireContext());
                body.setOpenid(map.get("openid"));
                body.setType(1);
                body.setNick_name(map.get("name"));
                body.setSex(map.get("gender"));
                body.setHeadimg_url(map.get("iconurl"));
                viewModel.setOtherLogin(body);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                // A failure or a cancel only shows a toast; no login request is made and
                // wechatUserInfo is left as it was.
                VolToast.showToast(requireContext(), throwable.getMessage(), Gravity.BOTTOM);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                VolToast.showToast(requireContext(), "用户取消授权", Gravity.BOTTOM);
            }
        });
    }
}
