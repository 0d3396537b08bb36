/*
 * Binds the VIP screen in groups: the action bar, refresh layout, content and error layouts with a
 * refresh view, and the member card views. It also covers the menu and tip RecyclerViews, the two
 * pay ways each with a check ImageView, a description LinearLayout, and the order button with its
 * price. inflate inflates activity_vip with no parent, and bind resolves all twenty-two ids once
 * in the private constructor.
 */
package com.evrotia.zeroreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evrotia.zeroreader.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/** Binding of activity_vip: the member card, the price menu, the pay ways, the privileges and notes, and the error view. */
public final class ActivityVipBinding extends ViewDataBinding {

    public final CommonActionBarBinding actionBar;
    public final SmartRefreshLayout refreshLayout;
    public final View contentLayout;
    /**
     * Nothing here sets the visibility of contentLayout or errorLayout, so switching between the
     * two is left to callers.
     */
    public final View errorLayout;
    /**
     * refresh is a plain View found by its own id, separate from refreshLayout, so a click on it
     * and a pull on the refresh layout are handled through different fields.
     */
    public final View refresh;
    public final ImageView vipCardBg;
    public final ImageView vipIcon;
    public final ImageView avatar;
    public final TextView vipTitle;
    public final TextView vipLabel;
    public final View vipBadge;
    public final TextView expireTime;
    public final TextView nickName;
    public final RecyclerView menuList;
    public final RecyclerView tipList;
    public final View payWayWechat;
    public final View payWayAlipay;
    /**
     * The check images are separate from the pay way rows, so showing one pay way as chosen means
     * updating both images, not the rows.
     */
    public final ImageView wechatCheck;
    public final ImageView alipayCheck;
    /**
     * descriptionLayout is a LinearLayout rather than a list, so description entries are added to
     * it as child views.
     */
    public final LinearLayout descriptionLayout;
    public final View orderBtn;
    /**
     * orderPrice is a separate TextView from orderBtn, so the shown price is set here
     * independently of the button view.
     */
    public final TextView orderPrice;

    private ActivityVipBinding(View root) {
        super(root);
        actionBar = CommonActionBarBinding.bind(root.findViewById(R.id.action_bar));
        refreshLayout = root.findViewById(R.id.refresh_layout);
        contentLayout = root.findViewById(R.id.content_layout);
        errorLayout = root.findViewById(R.id.error_layout);
        refresh = root.findViewById(R.id.refresh);
        vipCardBg = root.findViewById(R.id.vip_card_bg);
        vipIcon = root.findViewById(R.id.vip_icon);
        avatar = root.findViewById(R.id.avatar);
        vipTitle = root.findViewById(R.id.vip_title);
        vipLabel = root.findViewById(R.id.vip_label);
        vipBadge = root.findViewById(R.id.vip_badge);
        expireTime = root.findViewById(R.id.expire_time);
        nickName = root.findViewById(R.id.nick_name);
        menuList = root.findViewById(R.id.menu_list);
        tipList = root.findViewById(R.id.tip_list);
        payWayWechat = root.findViewById(R.id.pay_way_wechat);
        payWayAlipay = root.findViewById(R.id.pay_way_alipay);
        wechatCheck = root.findViewById(R.id.wechat_check);
        alipayCheck = root.findViewById(R.id.alipay_check);
        descriptionLayout = root.findViewById(R.id.description_layout);
        orderBtn = root.findViewById(R.id.order_btn);
        orderPrice = root.findViewById(R.id.order_price);
    }

    public static ActivityVipBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_vip, null, false));
    }

    public static ActivityVipBinding bind(View root) {
        return new ActivityVipBinding(root);
    }
}
