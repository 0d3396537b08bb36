/*
 * Lets the user pick one of six withdrawal tiles and request a cash-out of the matching amount,
 * going through a WeChat binding step first when the account has none. The tile states, the
 * active-days text and the hint badge all come from the shared static fields of RedpackAccount.
 * selectedIndex ties the chosen tile to the required days and to the money that is submitted.
 * initView fills amountViews in tile order before anything reads it and registers a listener so
 * that account refresh events redraw the screen; onDestroy unregisters it. Results arrive through
 * RetrofitManager callbacks, which clear the loading indicator shown before each request.
 */
package com.evrotia.zeroreader.redpackui.withdraw;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evrotia.zeroreader.base.BaseActivity;
import com.evrotia.zeroreader.util.ToastUtils;
import com.evrotia.zeroreader.cumstonView.base.BaseVolDialog1.ConfirmListener;
import com.evrotia.zeroreader.databinding.ActivityRedpackWithdrawBinding;
import com.evrotia.zeroreader.eventcenter.EventCenter;
import com.evrotia.zeroreader.eventcenter.EventLisener;
import com.evrotia.zeroreader.network.RetrofitManager;
import com.evrotia.zeroreader.network.RetrofitManager.ApiCallback;
import com.evrotia.zeroreader.redpackui.RedPackSync;
import com.evrotia.zeroreader.redpackui.account.RedpackAccount;
import com.evrotia.zeroreader.eventcenter.EventType;
import com.evrotia.zeroreader.redpackui.withdraw.RedPackWithDrawViewModel;
import com.evrotia.zeroreader.ui.main.goldCenter.withdraw.customView.UnbindWechatDialog;
import com.evrotia.zeroreader.util.LogUtils;
import com.evrotia.zeroreader.util.StatisticsHelper;
import com.evrotia.zeroreader.util.StatusBarHelper;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.apiRequestBody.RedpackBindWetchatRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.RedpackWithDrawRequestBody;
import com.evrotia.zeroreader.network.responsebody.RedpackBindWetchatResponseBody;
import com.evrotia.zeroreader.network.responsebody.RedpackUserInfoResponseBody;
import com.evrotia.zeroreader.network.responsebody.RedpackWithDrawResponeBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.lihang.ShadowLayout;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RedPackWithDrawActivity extends BaseActivity<ActivityRedpackWithdrawBinding, RedPackWithDrawViewModel> {

    /**
     * Matches each click by identity against the bound views. An amount tile sets selectedIndex to
     * its zero-based position (tile 1 is 0) before restyling, because updateBadgeVisibility and a
     * later submitWithdraw both read that index. The withdraw button either starts the binding
     * flow or submits the request.
     */
    @Override
    public void onClick(View view) {
        if (view == binding.withdrawButton) {
            // A value of 0 means no WeChat account is bound yet, so the request is held back and
            // the binding dialog is offered instead. bindWeChat sets the flag to 1 after a
            // successful bind call, so the next tap goes straight to submitWithdraw.
            if (RedpackAccount.isBindWechat == 0) {
                // Dismisses any dialog left over from an earlier tap, so at most one is showing
                // and the field points at the live one.
                if (unbindDialog != null) {
                    unbindDialog.dismiss();
                    unbindDialog = null;
                }
                unbindDialog = new UnbindWechatDialog(context);
                unbindDialog.setOnConfirmListener(new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Clears the field before authorization starts, so a later tap builds a
                        // fresh dialog.
                        unbindDialog.dismiss();
                        unbindDialog = null;
                        bindWeChat();
                    }
                });
                unbindDialog.setConfirmText("去绑定");
                unbindDialog.show();
            } else {
                submitWithdraw();
            }
        } else if (view == binding.amountText1) {
            selectedIndex = 0;
            selectItem(binding.amountText1, binding.amountShadow1);
            updateBadgeVisibility(selectedIndex);
        } else if (view == binding.amountText2) {
            selectedIndex = 1;
            selectItem(binding.amountText2, binding.amountShadow2);
            updateBadgeVisibility(selectedIndex);
        } else if (view == binding.amountText3) {
            selectedIndex = 2;
            selectItem(binding.amountText3, binding.amountShadow3);
            updateBadgeVisibility(selectedIndex);
        } else if (view == binding.amountText4) {
            selectedIndex = 3;
            selectItem(binding.amountText4, binding.amountShadow4);
            updateBadgeVisibility(selectedIndex);
        } else if (view == binding.amountText5) {
            selectedIndex = 4;
            selectItem(binding.amountText5, binding.amountShadow5);
            updateBadgeVisibility(selectedIndex);
        } else if (view == binding.amountText6) {
            selectedIndex = 5;
            selectItem(binding.amountText6, binding.amountShadow6);
            updateBadgeVisibility(selectedIndex);
        } else if (view == binding.backButton) {
            onBackPressed();
        }
    }

    /**
     * Tile views in on-screen order. Position i here matches position i in
     * RedpackAccount.withdrawalAmountList and is the selectedIndex value for that tile.
     */
    private List<TextView> amountViews = new ArrayList<>();
    /**
     * Zero-based index of the tile in use. It decides the money amount in submitWithdraw and the
     * required-days text, and it starts at 0, the 0.3 tile.
     */
    private int selectedIndex = 0;
    private EventLisener eventListener = new EventLisener() {
        @Override
        public void onEvent(int what, Object obj) {
            // A user info refresh and a new WeChat binding can both change which amounts are
            // withdrawable, so the tiles and the active-days text are redrawn. Other event types
            // are ignored.
            if (what == EventType.REFRESH_USER_INFO_DATA || what == EventType.USER_BIND_WECHAT) {
                updateWithdrawItems();
                updateActivityText();
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_redpack_withdraw;
    }

    @Override
    public void initViewModel(RedPackWithDrawViewModel vm) {
    }

    public void loadData() {
    }

    @Override
    public void initListener() {
        binding.withdrawButton.setOnClickListener(this);
        binding.amountText1.setOnClickListener(this);
        binding.amountText2.setOnClickListener(this);
        binding.amountText3.setOnClickListener(this);
        binding.amountText4.setOnClickListener(this);
        binding.amountText5.setOnClickListener(this);
        binding.amountText6.setOnClickListener(this);
        binding.backButton.setOnClickListener(this);
    }

    @Override
    public void initView() {
        StatusBarHelper.setColor(this, Color.WHITE);
        // Added in tile order because updateWithdrawItems looks up this list by the server list
        // position. The list must be filled before the first updateWithdrawItems call below.
        amountViews.add(binding.amountText1);
        amountViews.add(binding.amountText2);
        amountViews.add(binding.amountText3);
        amountViews.add(binding.amountText4);
        amountViews.add(binding.amountText5);
        amountViews.add(binding.amountText6);
        updateWithdrawItems();
        updateActivityText();
        // Registered after the first draw; onDestroy removes this same instance.
        EventCenter.addEventLisener(eventListener);
        // the account as it is now: its REFRESH_USER_INFO_DATA updates the amounts
        RedPackSync.refreshUserInfo(context);
    }

    /**
     * Applies the server list to the first six tiles. Entries with is_withdraw 1 are disabled and
     * greyed, and the earliest enabled entry becomes the selection. Example: flags [1, 0, 0]
     * disable tile 1, select tile 2 and set selectedIndex to 1. Entries past six, missing entries
     * and null entries leave their tiles untouched. If every entry is disabled, selectedIndex
     * keeps its previous value.
     */
    private void updateWithdrawItems() {
        List<RedpackUserInfoResponseBody.WithdrawalAmountListBean> items = RedpackAccount.withdrawalAmountList;
        // With no list yet, tile 1 is styled as selected, but selectedIndex is not reset and keeps
        // whatever value it had.
        if (items == null || items.size() <= 0) {
            // 默认选中第一个
            selectItem(binding.amountText1, binding.amountShadow1);
            return;
        }
        List<RedpackUserInfoResponseBody.WithdrawalAmountListBean> itemList = RedpackAccount.withdrawalAmountList;
        boolean first = false;
        for (int i = 0; i < 6; i++) {
            if (itemList.size() > i && itemList.get(i) != null) {
                TextView itemTextView = amountViews.get(i);
                if (itemList.get(i).getIs_withdraw() == 1) {
                    //不可用
                    itemTextView.setEnabled(false);
                    itemTextView.setBackgroundResource(R.drawable.redpack_withdraw_no_bg);
                    itemTextView.setTextColor(Color.parseColor("#666666"));
                    ((ShadowLayout)itemTextView.getParent()).setShadowColor(Color.WHITE);
                } else {
                    if (!first) {
                        selectedIndex = i;
                        selectItem(itemTextView, (ShadowLayout)itemTextView.getParent());
                        first = true;
                    }
                    itemTextView.setBackgroundResource(R.drawable.redpack_withdraw_item_selector);
                    itemTextView.setEnabled(true);
                }
            }
        }
    }

    /**
     * Returns the number of active days the tile at index requires: 1, 7, 14, 20, 30 and 40 for
     * tiles 0 to 5. Any other index falls back to 1 through the initial value.
     */
    private int getActivityDays(int index) {
        int requestDays = 1;
        switch (index) {
            case 0:
                requestDays = 1;
                break;
            case 1:
                requestDays = 7;
                break;
            case 2:
                requestDays = 14;
                break;
            case 3:
                requestDays = 20;
                break;
            case 4:
                requestDays = 30;
                break;
            case 5:
                requestDays = 40;
                break;
        }
        return requestDays;
    }

    /**
     * Builds the rule block from the shared account counters, with a fixed target of 20 videos per
     * day, and builds the label and progress from the selected tile. Example: activeDays 5 with
     * selectedIndex 2 gives the 14-day label and progress 5/14.
     */
    private void updateActivityText() {
        String ruleStr = "当前活跃天数："
                + RedpackAccount.activeDays
                + "天\n活跃条件：观看20个视频\n今日视频数："
                + RedpackAccount.todayWatchCount + "/" + 20;
        String keyText = "活跃" + getActivityDays(selectedIndex) + "天";
        binding.activeDaysLabel.setText(keyText);
        binding.activeDaysProgress.setText(RedpackAccount.activeDays + "/" + getActivityDays(selectedIndex));
        binding.activeRuleText.setText(ruleStr);
    }

    /**
     * Shows withdrawTip for the tile at index when that amount is not withdrawable (is_withdraw 1)
     * or when it is the first withdrawable one, and hides it otherwise. Example: flags [1, 0, 0]
     * show the tip for index 0 and 1 and hide it for 2. An index beyond the list, or a null entry,
     * leaves the tip as it was.
     */
    private void updateBadgeVisibility(int index){
        List<RedpackUserInfoResponseBody.WithdrawalAmountListBean> items = RedpackAccount.withdrawalAmountList;
        if (items == null || items.size() <= index){
            return;
        }
        // Stays 0 when no entry has is_withdraw 0, so index 0 then counts as the first
        // withdrawable tile.
        int targetIndex = 0;
        for (int i = 0; i < RedpackAccount.withdrawalAmountList.size(); i++) {
            if(RedpackAccount.withdrawalAmountList.get(i) != null && RedpackAccount.withdrawalAmountList.get(i).getIs_withdraw() == 0){
                targetIndex = i;
                break;
            }
        }
        if (RedpackAccount.withdrawalAmountList.get(index) != null){
            if (RedpackAccount.withdrawalAmountList.get(index).getIs_withdraw() == 1
                    || targetIndex == index){
                binding.withdrawTip.setVisibility(View.VISIBLE);
            }else {
                binding.withdrawTip.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Restyles all six tiles in one pass so that only the given tile is marked selected. That tile
     * gets white text, the selected state and a green shadow on the passed layout. Every other
     * tile gets grey text, is deselected and gets a white shadow on its parent. Each tile's parent
     * must be a ShadowLayout for the cast to hold.
     */
    private void selectItem(TextView itemTextView, ShadowLayout shadowLayout) {
        for (TextView textView : amountViews) {
            if (itemTextView == textView) {
                itemTextView.setTextColor(Color.WHITE);
                itemTextView.setSelected(true);
                shadowLayout.setShadowColor(Color.parseColor("#059A01"));
            } else {
                textView.setTextColor(Color.parseColor("#666666"));
                textView.setSelected(false);
                ((ShadowLayout)textView.getParent()).setShadowColor(Color.WHITE);
            }
        }
    }

    /**
     * Asks the share SDK for WeChat user info, then sends the returned openid, avatar, name and
     * gender to the bind endpoint. Nothing here submits a withdrawal; the user taps withdraw again
     * once isBindWechat is 1.
     */
    private void bindWeChat(){
        UMShareConfig config = new UMShareConfig();
        // Turns on authorization as part of fetching user info. The config is installed on the
        // shared API instance before the request is made.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(context).setShareConfig(config);
        UMShareAPI.get(context).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            /**
             * @desc 授权结束的回调
             * @param platform 平台名称
             * @param data 用户资料返回
             */
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                Log.i("CCCC", "OPENGID = " + data.get("openid"));
                RedPackWithDrawActivity.this.showLoading();
                RedpackBindWetchatRequestBody bindWetchatRequestBody = new RedpackBindWetchatRequestBody(RedPackWithDrawActivity.this.context);

                bindWetchatRequestBody.setHeadimgUrl(data.get("iconurl"));
                bindWetchatRequestBody.setOpenid(data.get("openid"));
                bindWetchatRequestBody.setNickName(data.get("name"));
                // Maps gender to the server's code: "1" when the SDK returns 男, "0" for anything
                // else.
                bindWetchatRequestBody.setSex(data.get("gender").equals("男") ? "1" : "0");
                RetrofitManager.getInstance().bindWechat(bindWetchatRequestBody, new ApiCallback<VolcanonovleResponseBody<RedpackBindWetchatResponseBody>>() {
                    @Override
                    public void onSuccess(Response<VolcanonovleResponseBody<RedpackBindWetchatResponseBody>> response) {
                        // A bind counts only when both HTTP 200 and status_code 1 hold. Setting
                        // the flag lets the next withdraw tap skip the dialog.
                        if (response.code() == 200 && response.body().getStatus_code() == 1) {
                            Toast.makeText(RedPackWithDrawActivity.this.context, "绑定成功！", Toast.LENGTH_SHORT).show();
                            RedpackAccount.isBindWechat = 1;
                        } else {
                            Toast.makeText(RedPackWithDrawActivity.this.context, "绑定失败！", Toast.LENGTH_SHORT).show();
                        }
                        RedPackWithDrawActivity.this.hideLoading();
                    }

                    @Override
                    public void onFailure(Call<VolcanonovleResponseBody<RedpackBindWetchatResponseBody>> call) {
                        RedPackWithDrawActivity.this.hideLoading();
                        Toast.makeText(RedPackWithDrawActivity.this.context, "绑定失败！", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            /**
             * @desc 授权错误的回调
             * @param platform 平台名称
             * @param t 错误原因
             */
            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                ToastUtils.show(RedPackWithDrawActivity.this.context, t.getMessage(), 80);
            }

            /**
             * @desc 授权取消的回调
             * @param platform 平台名称
             */
            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                ToastUtils.show(RedPackWithDrawActivity.this.context, "用户取消授权", 80);
            }

            @Override
            public void onStart(SHARE_MEDIA platform) {
                LogUtils.debug("wx", "登录开始,平台==" + platform);
            }
        });
    }

    /**
     * Requests the amount of the selected tile and logs the click with that amount. When the
     * response data carries code 1, it refreshes the account and the wallet, so the tiles redraw
     * through the REFRESH_USER_INFO_DATA listener.
     */
    private void submitWithdraw() {
        showLoading();
        RedpackWithDrawRequestBody redpackWithDrawRequestBody = new RedpackWithDrawRequestBody(this);
        // Preset so that an index outside 0 to 5 still sends 0.3. The switch maps tiles 0 to 5 to
        // 0.3, 10, 20, 30, 50 and 100; for example, selectedIndex 3 sends 30.
        redpackWithDrawRequestBody.setMoney(0.3f);
        switch (selectedIndex) {
            case 0:
                redpackWithDrawRequestBody.setMoney(0.3f);
                break;
            case 1:
                redpackWithDrawRequestBody.setMoney(10f);
                break;
            case 2:
                redpackWithDrawRequestBody.setMoney(20f);
                break;
            case 3:
                redpackWithDrawRequestBody.setMoney(30f);
                break;
            case 4:
                redpackWithDrawRequestBody.setMoney(50f);
                break;
            case 5:
                redpackWithDrawRequestBody.setMoney(100f);
                break;
        }
        // Reports the chosen amount as a string, for example "30.0" for tile 3.
        StatisticsHelper.onEvent(context, getString(R.string.redpacket_withdraw_click), "" + redpackWithDrawRequestBody.getMoney());
        RetrofitManager.getInstance().withdraw(redpackWithDrawRequestBody, new ApiCallback<VolcanonovleResponseBody<RedpackWithDrawResponeBody>>() {
            @Override
            public void onSuccess(Response<VolcanonovleResponseBody<RedpackWithDrawResponeBody>> response) {
                if (response.code() == 200
                        && response.body().getData() != null
                        && response.body().getData().getCode() == 1) {
                    RedPackSync.refreshUserInfo(context);
                    RedPackSync.refreshWallet(context);
                    Toast.makeText(RedPackWithDrawActivity.this.context, response.body().getData().getMsg(), Toast.LENGTH_SHORT).show();
                } else if (response.body() != null && response.body().getData() != null){
                    Toast.makeText(RedPackWithDrawActivity.this.context, response.body().getData().getMsg(), Toast.LENGTH_SHORT).show();
                }
                RedPackWithDrawActivity.this.hideLoading();
            }

            @Override
            public void onFailure(Call<VolcanonovleResponseBody<RedpackWithDrawResponeBody>> call) {
                // A transport failure only clears the loading indicator and shows no message.
                RedPackWithDrawActivity.this.hideLoading();
            }
        });
    }

    /**
     * The WeChat prompt currently shown, or null. onClick replaces it, and its confirm handler
     * clears it.
     */
    private UnbindWechatDialog unbindDialog;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so that refresh events stop reaching this screen
        // once it is destroyed.
        EventCenter.removeEventListener(eventListener);
    }
}
