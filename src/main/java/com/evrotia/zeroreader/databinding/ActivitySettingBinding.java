/*
 * Binds the settings screen: a common action bar and five row views for user info, notification,
 * check new, about us and log out. inflate inflates activity_setting detached, and bind resolves
 * each id once in the private constructor.
 */
package com.evrotia.zeroreader.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.evrotia.zeroreader.R;

/** Binding of activity_setting: the rows personal info, notifications, check for update, about, log out. */
public final class ActivitySettingBinding extends ViewDataBinding {

    public final CommonActionBarBinding commonActionBar;
    /**
     * Each row is typed as plain View, so callers can set click listeners directly but must cast
     * or search the row to reach any text inside it.
     */
    public final View settingUserinfo;
    public final View notification;
    public final View settingChecknew;
    public final View settingAboutus;
    public final View settingLogout;

    private ActivitySettingBinding(View root) {
        super(root);
        commonActionBar = CommonActionBarBinding.bind(root.findViewById(R.id.common_action_bar));
        settingUserinfo = root.findViewById(R.id.setting_userinfo);
        notification = root.findViewById(R.id.notification);
        settingChecknew = root.findViewById(R.id.setting_checknew);
        settingAboutus = root.findViewById(R.id.setting_aboutus);
        settingLogout = root.findViewById(R.id.setting_logout);
    }

    public static ActivitySettingBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_setting, null, false));
    }

    public static ActivitySettingBinding bind(View root) {
        return new ActivitySettingBinding(root);
    }
}
