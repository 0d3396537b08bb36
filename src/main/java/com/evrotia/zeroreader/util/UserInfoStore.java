/*
 * Keeps one shared instance whose methods open the "userLogin" file through SharePreferenceUtil
 * and write one key per value. setUserInfo copies the server's user fields, turning the id and
 * money into strings. setWechatInfo stores each WeChat entry under a "wechat_" prefix. Null input
 * writes nothing.
 */
package com.evrotia.zeroreader.util;

import com.evrotia.zeroreader.app.BaseApplication;
import com.evrotia.zeroreader.network.responsebody.UserInfoResponseBody;

import java.util.Map;

/**
 * Keeps the signed-in user's information in the "userLogin" preferences, under the keys the
 * screens read it by.
 */
public class UserInfoStore {

    private static final UserInfoStore INSTANCE = new UserInfoStore();

    public static UserInfoStore getInstance() {
        return INSTANCE;
    }

    public void setUserInfo(UserInfoResponseBody userInfo) {
        if (userInfo == null) {
            return;
        }
        // Each put applies its own edit, so the fields are saved one at a time, and a reader may
        // see some updated before the rest.
        SharePreferenceUtil prefs = SharePreferenceUtil.getInstance(BaseApplication.getInstance(), "userLogin");
        prefs.putString("userId", String.valueOf(userInfo.getId()));
        prefs.putString("showId", userInfo.getShow_id());
        prefs.putString("nickName", userInfo.getNick_name());
        prefs.putString("sex", userInfo.getSex());
        prefs.putString("headimg_url", userInfo.getHeadimg_url());
        prefs.putString("userCoin", userInfo.getUser_coin());
        prefs.putString("todayCoin", userInfo.getToday_coin());
        prefs.putString("userMoney", String.valueOf(userInfo.getUser_money()));
        // Int keys read back through SharePreferenceUtil.getInt, which gives -1 for a key never
        // written.
        prefs.putInt("todayReadTime", userInfo.getToday_readtime());
        prefs.putInt("hadPhone", userInfo.getHad_phone());
        prefs.putString("phoneNum", userInfo.getPhone());
        prefs.putInt("hadWechat", userInfo.getHad_wechat());
        prefs.putString("alipay", userInfo.getAlipay_account());
        prefs.putInt("create_time", userInfo.getCreate_time());
        prefs.putInt("update_time", userInfo.getUpdate_time());
        prefs.putString("channel", userInfo.getChannel());
        prefs.putInt("isTourist", userInfo.getIs_tourist());
    }

    /** The WeChat profile of a WeChat sign-in or binding (openid, name, gender, iconurl). */
    public void setWechatInfo(Map<String, String> wechatInfo) {
        if (wechatInfo == null) {
            return;
        }
        SharePreferenceUtil prefs = SharePreferenceUtil.getInstance(BaseApplication.getInstance(), "userLogin");
        for (Map.Entry<String, String> entry : wechatInfo.entrySet()) {
            // An "openid" entry becomes "wechat_openid". A later call overwrites the keys it
            // shares with earlier calls and leaves the others.
            prefs.putString("wechat_" + entry.getKey(), entry.getValue());
        }
    }
}
