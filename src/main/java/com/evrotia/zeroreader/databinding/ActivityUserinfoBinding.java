/*
 * Binds the user info screen. Most rows are a container View paired with a TextView or ImageView
 * for the value: avatar, nickname, sex, phone, WeChat and Alipay. tvShowId has no container field.
 * inflate inflates activity_userinfo detached, and bind resolves all fourteen ids once in the
 * private constructor.
 */
package com.evrotia.zeroreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.evrotia.zeroreader.R;

/** Binding of activity_userinfo: the profile rows (avatar, nickname, sex, id, phone, WeChat, Alipay). */
public final class ActivityUserinfoBinding extends ViewDataBinding {

    public final CommonActionBarBinding titleBar;
    public final View settingAvatar;
    public final ImageView ivAvatar;
    public final View settingModifyNickname;
    public final TextView tvNickname;
    public final View settingModifySex;
    public final TextView tvSex;
    public final TextView tvShowId;
    public final View settingBindPhone;
    public final TextView tvPhone;
    public final View settingBindWechat;
    public final TextView tvWechat;
    public final View settingBindAlipay;
    public final TextView tvAlipay;

    private ActivityUserinfoBinding(View root) {
        super(root);
        titleBar = CommonActionBarBinding.bind(root.findViewById(R.id.title_bar));
        // A row container and its value view are separate lookups, so a listener set on the
        // container does not change the value view. Updating what a row shows means setting the
        // paired TextView or ImageView.
        settingAvatar = root.findViewById(R.id.setting_avatar);
        ivAvatar = root.findViewById(R.id.iv_avatar);
        // The ids drop the camel-case breaks, for example setting_modifynickname and
        // setting_bindphone, so renaming a field does not rename its id and the two must be kept
        // in step by hand.
        settingModifyNickname = root.findViewById(R.id.setting_modifynickname);
        tvNickname = root.findViewById(R.id.tv_nickname);
        settingModifySex = root.findViewById(R.id.setting_modifysex);
        tvSex = root.findViewById(R.id.tv_sex);
        tvShowId = root.findViewById(R.id.tv_show_id);
        settingBindPhone = root.findViewById(R.id.setting_bindphone);
        tvPhone = root.findViewById(R.id.tv_phone);
        settingBindWechat = root.findViewById(R.id.setting_bindwechat);
        tvWechat = root.findViewById(R.id.tv_wechat);
        settingBindAlipay = root.findViewById(R.id.setting_bindalipay);
        tvAlipay = root.findViewById(R.id.tv_alipay);
    }

    public static ActivityUserinfoBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_userinfo, null, false));
    }

    public static ActivityUserinfoBinding bind(View root) {
        return new ActivityUserinfoBinding(root);
    }
}
