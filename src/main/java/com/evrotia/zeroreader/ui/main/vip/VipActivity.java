/*
 * Shows the VIP purchase screen: it asks the view model for VIP data, renders the user's VIP card,
 * price menu, text descriptions and tip grid from the result, and lets the user pick a payment way
 * and start payment. The `productId` and `payWay` fields are set by the menu adapter callback and
 * the payment-way buttons, and `onClick` reads them when the order button is tapped. A finished
 * purchase reaches `showOrderDialog` either from the Alipay retry callback or from a WeChat
 * success event on `EventCenter`. `showOrderDialog` marks the user as VIP in preferences, and
 * closing the dialog returns a result to the caller and finishes the screen. Pull-to-refresh and
 * the refresh button both re-run the same VIP request, whose LOADING, SUCCESS and ERROR states
 * drive the loading indicator and which of the content or error layout is visible.
 */
package com.evrotia.zeroreader.ui.main.vip;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrotia.zeroreader.base.BaseActivity;
import com.evrotia.zeroreader.databinding.ActivityVipBinding;
import com.evrotia.zeroreader.eventcenter.EventCenter;
import com.evrotia.zeroreader.eventcenter.EventType;
import com.evrotia.zeroreader.eventcenter.EventLisener;
import com.evrotia.zeroreader.network.vo.Resource;
import com.evrotia.zeroreader.listener.ActionListener;
import com.evrotia.zeroreader.ui.main.vip.VipViewModel;
import com.evrotia.zeroreader.ui.main.vip.adapter.VipTipAdapter;
import com.evrotia.zeroreader.ui.main.vip.dialog.VipOrderDialog;
import com.evrotia.zeroreader.util.ImageLoader;
import com.evrotia.zeroreader.util.PayUtils;
import com.evrotia.zeroreader.util.SharePreferenceUtil;
import com.evrotia.zeroreader.util.ToastUtils;
import com.evrotia.zeroreader.util.WordCountFormatter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.evrotia.zeroreader.util.StatusBarHelper;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.apiRequestBody.VipInitRequestBody;
import com.evrotia.zeroreader.network.responsebody.VipInitResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.ui.main.commonWebView.WebViewActivity;
import com.evrotia.zeroreader.ui.main.mine.login.LoginActivity;
import com.evrotia.zeroreader.ui.main.vip.adapter.VipAdapter;
import com.evrotia.zeroreader.ui.main.vip.vipRecord.VipRecordActivity;

import java.util.List;

public class VipActivity extends BaseActivity<ActivityVipBinding, VipViewModel> implements OnRefreshListener {

    /**
     * Selected payment way: 1 is WeChat and 2 is Alipay, matching the checks in `onClick` and
     * `updatePayWayCheck`; WeChat is the default.
     */
    private int payWay = 1;

    /**
     * Product id of the chosen menu item, parsed with `Integer.valueOf` when paying; while it is
     * still empty the order button skips payment.
     */
    private String productId = "";

    /**
     * Horizontal price-menu adapter, filled by `showMenu` and reporting selections through
     * `priceSelectListener`.
     */
    private VipAdapter adapter = null;

    /**
     * Adapter for the five-column tip grid; `showTips` uses it without a null check, so it must be
     * created before data arrives.
     */
    private VipTipAdapter tipAdapter = null;

    private VipTipAdapter vipCardAdapter = null;

    // 购买VIP后弹框
    private VipOrderDialog orderDialog = null;

    @Override
    public int getLayoutId() {

        return R.layout.activity_vip;
    }

    public void initStatusBar() {
    }

    @SuppressLint("SetTextI18n")
    private void initTitleBar() {

        // Shows a toast on every title-bar setup, before any view text is changed.
        ToastUtils.show(mContext, getResources().getString(R.string.all_in_vip));

        mBinding.actionBar.title.setVisibility(View.VISIBLE);
        mBinding.actionBar.title.setText("火山VIP");
        mBinding.actionBar.rightTitle.setVisibility(View.VISIBLE);
        mBinding.actionBar.rightTitle.setText("购买记录");

        // Sets a white status bar here instead of in the empty `initStatusBar` override.
        StatusBarHelper.setColor(this, Color.WHITE);
        setupRefreshLayout();
    }

    private void setupRefreshLayout() {

        ClassicsHeader itemDecoration = new ClassicsHeader(mContext);
        // Unit 0 is `TypedValue.COMPLEX_UNIT_PX`, which matches `getDimension`, since that method
        // returns pixels.
        itemDecoration.setTextSizeTitle(0, getResources().getDimension(R.dimen.dp_12));
        itemDecoration.setTextSizeTime(0, getResources().getDimension(R.dimen.dp_14));

        mBinding.refreshLayout.setRefreshHeader(itemDecoration);
        // Only pull-down refresh is used; with load-more off, `onRefresh` is the single gesture
        // entry point.
        mBinding.refreshLayout.setEnableLoadMore(false);
        mBinding.refreshLayout.setEnableRefresh(true);
        mBinding.refreshLayout.setOnRefreshListener(this);

    }

    /**
     * Both callbacks do the same update, so a default pick and a user pick leave the button text
     * and `productId` in the same state; for price "30" the button reads "¥30 立即开通".
     */
    private VipAdapter.OnItemActionListener priceSelectListener = new VipAdapter.OnItemActionListener() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onItemSelected(String productId, String price) {

            mBinding.orderPrice.setText("¥" + price + " 立即开通");
            VipActivity.this.productId = productId;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onDefaultItemSelected(String productId, String price) {

            mBinding.orderPrice.setText("¥" + price + " 立即开通");
            VipActivity.this.productId = productId;
        }
    };

    /**
     * The menu and the tip grid get their layout managers and adapters here, before
     * `requestVipInfo` runs in `initView`.
     */
    private void initAdapters() {

        // 设置水平方向
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mBinding.menuList.setLayoutManager(linearLayoutManager);
        adapter = new VipAdapter(mContext);

        // Price selections from the adapter reach `priceSelectListener`, which is the only place
        // `productId` is set.
        adapter.setListener(priceSelectListener);
        mBinding.menuList.setAdapter(adapter);

        // tips
        mBinding.tipList.setLayoutManager(new GridLayoutManager(mContext, 5));
        // The `false` argument is passed to the adapter's constructor as is; the tip grid lays
        // items out five per row.
        tipAdapter = new VipTipAdapter(mContext, false);
        mBinding.tipList.setAdapter(tipAdapter);
    }

    @Override
    public void initListener() {

        // Every click target shares `onClick`, which tells them apart by view id.
        mBinding.actionBar.back.setOnClickListener(this);
        mBinding.actionBar.rightTitle.setOnClickListener(this);
        mBinding.payWayWechat.setOnClickListener(this);
        mBinding.payWayAlipay.setOnClickListener(this);
        mBinding.orderBtn.setOnClickListener(this);
        mBinding.refresh.setOnClickListener(this);
    }

    @Override
    public void initView() {

        // Order matters: `initTitleBar` also configures the refresh layout, and the adapters must
        // exist before `requestVipInfo` can deliver data to the observer.
        initTitleBar();
        initAdapters();
        requestVipInfo();
        // Registered here and removed in `onDestroy`, so WeChat payment success events reach this
        // screen while it is alive.
        EventCenter.addEventLisener(eventListener);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

        // Keeps pull-to-refresh enabled; the spinner is stopped by the observer when the result
        // arrives as SUCCESS or ERROR.
        mBinding.refreshLayout.setEnableRefresh(true);
        requestVipInfo();
    }

    private void requestVipInfo() {

        // A fresh request body is built for each call, so a refresh or retry sends the same kind
        // of request as the first load.
        VipInitRequestBody initInfoRequestBody = new VipInitRequestBody(this);
        mViewModel.requestVipInit(initInfoRequestBody);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Choosing a payment way only updates `payWay` and the check icons; no payment starts
            // until the order button is tapped.
            case R.id.pay_way_alipay: {
                payWay = 2;
                updatePayWayCheck(payWay);
            }

            break;
            case R.id.pay_way_wechat: {
                payWay = 1;
                updatePayWayCheck(payWay);
            }

            break;
            case R.id.order_btn: {

                ToastUtils.show(mContext, getResources().getString(R.string.click_open_vip_btn));
                // A user who is not logged in is sent to the login screen and no payment starts;
                // the user has to tap the order button again after logging in.
                if (!WordCountFormatter.isLoggedIn(mContext)) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, LoginActivity.class);
                    startActivity(intent);
                    return;
                }

                // WeChat payment passes only the load callback; its success comes back later as a
                // `WX_PAY_SUCCESS` event handled by `eventListener`.
                if (1 == payWay) {
                    if (productId != null && productId.length() > 0)
                        PayUtils.payByWechat(mContext, Integer.valueOf(productId), payListener);

                } else if (2 == payWay) {
                    // Alipay also gets `purchaseRetryListener`, whose action opens the order
                    // dialog directly.
                    if (productId != null && productId.length() > 0)
                        PayUtils.payByAlipay(mContext, Integer.valueOf(productId), purchaseRetryListener, payListener);
                }
            }

            break;
            // Re-sends the same VIP request as pull-to-refresh, without the pull gesture.
            case R.id.refresh: {

                requestVipInfo();
            }

            break;
            case R.id.right_title: {

                startActivity(new Intent(this, VipRecordActivity.class));
            }

            break;
            case R.id.common_action_bar_back: {

                finish();
            }

            break;
            default:
                break;
        }
    }

    /**
     * Ties payment progress to the loading indicator: shown when payment starts, hidden when it
     * finishes.
     */
    private PayUtils.PayCallback payListener = new PayUtils.PayCallback() {
        @Override
        public void onPayFinished() {

            hideLoading();
        }

        @Override
        public void onPayStarted() {

            showLoading();
        }
    };

    private ActionListener purchaseRetryListener = new ActionListener() {
        @Override
        public void onAction() {

            showOrderDialog();
        }
    };

    /**
     * Reacts only to `WX_PAY_SUCCESS`; any other event code is ignored.
     */
    private EventLisener eventListener = new EventLisener() {
        @Override
        public void onEvent(int eventCode, Object data) {

            if (eventCode == EventType.WX_PAY_SUCCESS) {
                showOrderDialog();
            }

        }
    };

    private ActionListener purchaseListener = new ActionListener() {
        @Override
        public void onAction() {

            showOrderDialog();
        }
    };

    /**
     * Closing the order dialog returns result code 125 with the extra `vip=true` to the launching
     * activity and then finishes this screen.
     */
    private VipOrderDialog.OnCloseListener dialogCloseListener = new VipOrderDialog.OnCloseListener() {
        @Override
        public void onClose() {

            Intent intent = new Intent();
            intent.putExtra("vip", true);
            VipActivity.this.setResult(125, intent);
            finish();
        }
    };

    private void showOrderDialog() {

        // Any dialog already on screen is dismissed first, so a retry callback and a WeChat event
        // arriving close together leave just one dialog open.
        if (orderDialog != null) {
            orderDialog.dismiss();
            orderDialog = null;
        }

        orderDialog = new VipOrderDialog(this);
        orderDialog.setOnCloseListener(dialogCloseListener);
        // Tips come from the last value the view model holds; without loaded data the dialog is
        // shown without tips.
        if (mViewModel.getVipInitData().getValue() != null && mViewModel.getVipInitData().getValue().data != null) {
            orderDialog.setTips(mViewModel.getVipInitData().getValue().data.getData().getTip());
        }
        orderDialog.show();
        // The VIP flag is written to the "userLogin" preferences each time the dialog is shown,
        // before any new VIP data is requested.
        SharePreferenceUtil.getInstance(mContext, "userLogin").putInt("isVip", 1);
    }

    @Override
    public void observeViewModel(VipViewModel model) {

        // This single observer drives the screen state: LOADING shows the loading indicator,
        // SUCCESS shows the content, ERROR swaps to the error layout, and both outcomes stop a
        // running pull-refresh.
        model.getVipInitData().observe(this, new Observer<Resource<VolcanonovleResponseBody<VipInitResponseBody>>>() {
            @Override
            public void onChanged(@Nullable Resource<VolcanonovleResponseBody<VipInitResponseBody>> initInfoResponseBodyResource) {

                if (initInfoResponseBodyResource != null) {
                    switch (initInfoResponseBodyResource.status) {
                        case LOADING:

                            showLoading();
                            break;
                        case SUCCESS:
                            hideLoading();

                            if (mBinding.refreshLayout.isRefreshing())
                                mBinding.refreshLayout.finishRefresh();

                            mBinding.contentLayout.setVisibility(View.VISIBLE);
                            mBinding.errorLayout.setVisibility(View.GONE);

                            // With a SUCCESS status but no body, the content layout becomes
                            // visible and keeps whatever it showed before.
                            if (null != initInfoResponseBodyResource.data) {

                                VipInitResponseBody vipInitResponseBody = initInfoResponseBodyResource.data.getData();
                                updateVipInfo(
                                        vipInitResponseBody.getUser().getIs_vip(),
                                        vipInitResponseBody.getUser().getExpires_time(),
                                        vipInitResponseBody.getUser().getHeadimg_url(),
                                        vipInitResponseBody.getUser().getNick_name());

                                // Menu, descriptions and tips are replaced in full on each
                                // success, so a refresh does not append duplicates.
                                showMenu(vipInitResponseBody.getMenu());
                                showDescriptions(vipInitResponseBody.getDescription());
                                showTips(vipInitResponseBody.getTip());
                            }

                            break;
                        case ERROR:

                            if (mBinding.refreshLayout.isRefreshing())
                                mBinding.refreshLayout.finishRefresh();

                            mBinding.contentLayout.setVisibility(View.GONE);
                            mBinding.errorLayout.setVisibility(View.VISIBLE);
                            hideLoading();
                            break;
                    }
                }
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void updateVipInfo(int vipStatus, String expiredTime, String imgUrl, String nickName) {

        // Status 1 selects the active card look; any other value, including 0, falls to the
        // inactive branch.
        if (vipStatus == 1) {
            mBinding.vipCardBg.setImageDrawable(getResources().getDrawable(R.drawable.vip_active));
            mBinding.vipTitle.setText("已开通VIP");
            mBinding.vipIcon.setImageDrawable(getResources().getDrawable(R.drawable.vip_active_ic));
            // When no avatar URL is given, the bundled avatar drawable is used with the same 8dp
            // corner radius.
            if (imgUrl.equals("")) {
                ImageLoader.getInstance().loadRoundDrawable((int) getResources().getDimension(R.dimen.dp_8), getResources().getDrawable(R.drawable.avatar), mBinding.avatar);
            } else {
                ImageLoader.getInstance().loadRounded((int) getResources().getDimension(R.dimen.dp_8), imgUrl, mBinding.avatar);
            }

            mBinding.expireTime.setText("有效期至" + expiredTime);

            // The activated state is set on the expiry text and badge, so state-based drawables or
            // colours defined for them can follow VIP status.
            mBinding.expireTime.setActivated(true);
            mBinding.vipBadge.setActivated(true);

            mBinding.vipLabel.setTextColor(getResources().getColor(R.color.color_FF6131));
            mBinding.expireTime.setTextColor(getResources().getColor(R.color.color_FF6131));
        } else {
            mBinding.vipCardBg.setImageDrawable(getResources().getDrawable(R.drawable.vip_inactive));
            mBinding.vipTitle.setText("开通火山小说VIP");
            mBinding.vipIcon.setImageDrawable(getResources().getDrawable(R.drawable.vip_inactive_ic));
            // The inactive card uses the bundled avatar even when the response carries an image
            // URL.
            ImageLoader.getInstance().loadRoundDrawable((int) getResources().getDimension(R.dimen.dp_8), getResources().getDrawable(R.drawable.avatar), mBinding.avatar);

            mBinding.expireTime.setText("未开通");

            mBinding.expireTime.setActivated(false);
            mBinding.vipBadge.setActivated(false);
            mBinding.vipLabel.setTextColor(getResources().getColor(R.color.color_white));
            mBinding.expireTime.setTextColor(getResources().getColor(R.color.color_white));
        }
        // The nickname is written the same way in both branches.
        mBinding.nickName.setText("用户：" + nickName);
    }

    private void showMenu(List<VipInitResponseBody.MenuBean> menus) {

        // The guard skips the update if the menu adapter has not been created yet.
        if (adapter != null) {
            adapter.setMenus(menus);
            adapter.notifyDataSetChanged();
        }
    }

    private void showDescriptions(List<VipInitResponseBody.DescriptionBean> descriptions) {

        // Old rows are cleared first, so a refresh rebuilds the list instead of adding to it.
        mBinding.descriptionLayout.removeAllViews();
        for (int i = 0; i < descriptions.size(); i++) {
            TextView descriptionTxt = new TextView(this);
            descriptionTxt.setText(descriptions.get(i).getText());
            descriptionTxt.setTextColor(getResources().getColor(R.color.color_black));
            descriptionTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dp_11));

            // Each description becomes its own TextView with a 20dp bottom margin, stacked in
            // `descriptionLayout`.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.dp_20));
            descriptionTxt.setLayoutParams(layoutParams);

            // A final copy of the index is kept for the click handler below, because the loop
            // variable `i` cannot be captured by the anonymous class.
            final int j = i;
            // 文本内添加href
            if (descriptions.get(i).getKey_len() > 0) {
                SpannableString spannableString = new SpannableString(descriptionTxt.getText());

                // The link opens `WebViewActivity` with this row's `href_title` and `key_href`,
                // and is drawn in colour `E83737` without underline.
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        Bundle extras = new Bundle();
                        extras.putString("title", descriptions.get(j).getHref_title());
                        extras.putString("url", descriptions.get(j).getKey_href());
                        intent.putExtras(extras);
                        mContext.startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(ContextCompat.getColor(mContext, R.color.E83737));
                        ds.setUnderlineText(false);

                    }
                };


                // The link range is [key_pos, key_pos+key_len) and must fit the text; for a
                // 10-character text, pos 3 and len 4 link characters 3 to 6, while pos 8 and len 4
                // ends at 12 and leaves the row as plain text.
                if (descriptions.get(i).getKey_pos() <= descriptionTxt.getText().length()) {
                    if (descriptions.get(i).getKey_pos() + descriptions.get(i).getKey_len() <= descriptionTxt.getText().length()) {
                        spannableString.setSpan(clickableSpan, descriptions.get(i).getKey_pos(), descriptions.get(i).getKey_pos() + descriptions.get(i).getKey_len(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        descriptionTxt.setText(spannableString);
                        // Without `LinkMovementMethod`, taps on the span would not reach
                        // `onClick`.
                        descriptionTxt.setMovementMethod(LinkMovementMethod.getInstance());
                    }

                }
            }

            mBinding.descriptionLayout.addView(descriptionTxt);
        }

    }

    private void showTips(List<VipInitResponseBody.TipBean> tips) {

        // The whole tip list is replaced and the grid redrawn from it.
        tipAdapter.setTips(tips);
        tipAdapter.notifyDataSetChanged();
    }

    /**
     * Switches the check icons by comparing each icon's `ConstantState` with a freshly loaded
     * unchecked drawable. For `payWay` 1 with WeChat unchecked, WeChat is checked and Alipay
     * unchecked. If the chosen way is already checked, or either state is null, nothing changes.
     */
    private void updatePayWayCheck(int payWay) {

        Drawable.ConstantState wechatState = mBinding.wechatCheck.getDrawable().getConstantState();
        Drawable.ConstantState alipayState = mBinding.alipayCheck.getDrawable().getConstantState();

        if (wechatState != null && alipayState != null) {
            if (payWay == 1 && wechatState.equals(getResources().getDrawable(R.drawable.vip_checkbox_false).getConstantState())) {
                mBinding.wechatCheck.setImageDrawable(getResources().getDrawable(R.drawable.vip_checkbox_true));
                mBinding.alipayCheck.setImageDrawable(getResources().getDrawable(R.drawable.vip_checkbox_false));
            }
            if (payWay == 2 && alipayState.equals(getResources().getDrawable(R.drawable.vip_checkbox_false).getConstantState())) {
                mBinding.alipayCheck.setImageDrawable(getResources().getDrawable(R.drawable.vip_checkbox_true));
                mBinding.wechatCheck.setImageDrawable(getResources().getDrawable(R.drawable.vip_checkbox_false));
            }
        }

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Unregisters the listener added in `initView`, so events stop reaching a destroyed
        // activity.
        EventCenter.removeEventListener(eventListener);
    }
}
