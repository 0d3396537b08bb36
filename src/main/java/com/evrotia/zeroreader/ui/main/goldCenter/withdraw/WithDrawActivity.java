/*
 * Drives the gold-coin withdrawal screen: it loads the user's balance, amount options, notices and
 * allowed payout channels, then leads the user through a chain of dialogs that ends in a
 * withdrawal request. The amount adapter reports the chosen amount and its reading-time
 * requirement through a slider callback. The withdraw button checks reading time and balance
 * against the cached init response, then withdraw() opens a fill-in, bind or confirm dialog
 * depending on payType and the saved profile. Each dialog's confirm listener closes it, clears its
 * field and either opens the next step or calls the view model. Four LiveData observers handle the
 * init, withdraw, WeChat-binding and user-info results, and a successful withdrawal or binding
 * calls loadInitData again so the balance and saved fields refresh.
 */
package com.evrotia.zeroreader.ui.main.goldCenter.withdraw;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;

import com.evrotia.zeroreader.base.BaseActivity;
import com.evrotia.zeroreader.util.ToastUtils;
import com.evrotia.zeroreader.cumstonView.base.BaseVolDialog1.ConfirmListener;
import com.evrotia.zeroreader.databinding.ActivityWithdrawBinding;
import com.evrotia.zeroreader.network.vo.Resource;
import com.evrotia.zeroreader.eventcenter.EventCenter;
import com.evrotia.zeroreader.eventcenter.EventType;
import com.evrotia.zeroreader.ui.main.goldCenter.withdraw.WithDrawViewModel;
import com.evrotia.zeroreader.ui.main.goldCenter.withdraw.adapter.MoneyListAdapter;
import com.evrotia.zeroreader.ui.main.goldCenter.withdraw.customView.UnbindWechatDialog;
import com.evrotia.zeroreader.ui.main.goldCenter.withdraw.customView.FillFormDialog;
import com.evrotia.zeroreader.ui.main.goldCenter.withdraw.customView.WithDrawApplyDialog;
import com.evrotia.zeroreader.ui.main.goldCenter.withdraw.customView.WechatGoldWithdrawDialog;
import com.evrotia.zeroreader.ui.main.goldCenter.withdraw.customView.AlipayGoldWithdrawDialog;
import com.evrotia.zeroreader.ui.main.mine.userInfo.customView.BindingDialog;
import com.evrotia.zeroreader.ui.main.mine.userInfo.customView.AlipayBindingDialog;
import com.evrotia.zeroreader.util.UserInfoStore;
import com.evrotia.zeroreader.util.LogUtils;
import com.evrotia.zeroreader.util.Md5Util;
import com.evrotia.zeroreader.util.SharePreferenceUtil;
import com.evrotia.zeroreader.util.StatusBarHelper;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.apiRequestBody.BindingWechatRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.InitWithDrawRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.UserInfoRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.WithDrawRequestBody;
import com.evrotia.zeroreader.network.responsebody.BindingWechatResponseBody;
import com.evrotia.zeroreader.network.responsebody.InitWithDrawResponseBody;
import com.evrotia.zeroreader.network.responsebody.UserInfoResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.responsebody.WithDrawResponseBody;
import com.evrotia.zeroreader.ui.main.goldCenter.withdrawRecord.WithDrawRecordActivity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;
import java.util.Map;

/**
 * @description 提现
 */

public class WithDrawActivity extends BaseActivity<ActivityWithdrawBinding, WithDrawViewModel>
{
    /**
     * 1 selects WeChat and 2 selects Alipay. onClick switches it, withdraw() branches on it, and
     * each confirm listener sends the matching pay_type code.
     */
    private int payType = 1; // 默认提现方式 微信
    //已填信息
    private String realName = "";
    /**
     * telNumber, realName above it and alipayAccount are overwritten by each init response.
     * withdraw() treats any of them being empty as no saved profile and asks for details instead
     * of going straight to confirmation.
     */
    private String telNumber = "";
    private String alipayAccount = "";
    //弹窗中填写的信息
    private String realNameInput = "";
    /**
     * telInput, realNameInput and alipayInput hold what the latest dialog collected. The confirm
     * listeners replace them with the saved values when the saved profile is complete, so the
     * request prefers the server's data.
     */
    private String telInput = "";
    private String alipayInput = "";
    /**
     * Rebuilt by bindWechatAuth on every binding attempt, just before it is handed to the view
     * model.
     */
    private BindingWechatRequestBody bindWechatRequestBody = null;
    /**
     * loadUserInfo either creates a new body or takes the one the view model already holds, then
     * refreshes its fields.
     */
    private UserInfoRequestBody userInfoRequestBody = null;
    /**
     * Created in initMoneyList. initData runs that before loadInitData, so the adapter exists by
     * the time the init observer calls setData on it.
     */
    private MoneyListAdapter moneyListAdapter;
    //每日阅读时长
    private int readMinutes = 0;
    //提现要求的最低阅读时长
    private int requiredMinutes;
    //选择的提现金额
    private float amount;
    private int bonusValue;
    /**
     * Raw map from the WeChat authorization. After a successful bind, the user-info observer
     * copies it into UserInfoStore together with the fetched profile.
     */
    private Map<String, String> wechatAuthInfo;
    /**
     * Set once a withdrawal succeeds and never cleared in this class. From then on, init reloads,
     * including the one fired right after the success dialog opens, run without showLoading.
     */
    private boolean successShown = false;
    /**
     * Taken from the init response and placed first in both withdrawal signature strings.
     */
    private int userId;
    /**
     * Each dialog field holds the dialog currently open for its step. The listener that handles
     * its confirm closes it and sets the field back to null.
     */
    private WithDrawApplyDialog successDialog;
    private UnbindWechatDialog bindDialog;
    private WechatGoldWithdrawDialog wechatWithdrawDialog;
    private FillFormDialog saveDialog;
    private AlipayGoldWithdrawDialog withdrawDialog;
    private AlipayBindingDialog infoDialog;
    private BindingDialog errorDialog;
    private InitWithDrawRequestBody initRequestBody;
    //请求强制绑定
    private int bindForce = 0;
    private boolean wechatBindFlag = false;

    /**
     * Both callbacks store the same three values. Whatever the adapter last reported, mid-drag or
     * at stop, is what the withdraw button checks and sends. Until the adapter calls back, amount
     * and requiredMinutes keep their default of 0.
     */
    private MoneyListAdapter.SliderListener sliderListener = new MoneyListAdapter.SliderListener()
    {
        @Override
        public void onSliderChange(float amount, int requiredMinutes, int bonusValue)
        {
            WithDrawActivity.this.amount = amount;
            WithDrawActivity.this.requiredMinutes = requiredMinutes;
            WithDrawActivity.this.bonusValue = bonusValue;
        }

        @Override
        public void onSliderStop(float amount, int requiredMinutes, int bonusValue)
        {
            WithDrawActivity.this.amount = amount;
            WithDrawActivity.this.requiredMinutes = requiredMinutes;
            WithDrawActivity.this.bonusValue = bonusValue;
        }
    };
    //绑定微信提现弹窗点击事件
    private ConfirmListener bindWechatListener = new ConfirmListener()
    {
        // Closes the bind prompt before starting WeChat authorization. The bind request that
        // follows uses the current bindForce, which is 0 unless a 504 bind error was confirmed
        // earlier on this screen.
        @Override
        public void onConfirm()
        {
            //微信登录授权
            //绑定微信操作
            if (bindDialog != null)
            {
                bindDialog.close();
                bindDialog = null;
            }

            wechatLogin();
        }
    };
    //支付宝提现信息保存弹窗点击事件，下一步
    private ConfirmListener alipaySaveListener = new ConfirmListener()
    {
        // Reads the inputs by index: 1 is the name, 2 the phone and 3 the Alipay account. If any
        // is empty, a toast shows and this dialog stays open. Otherwise it is swapped for the
        // Alipay confirm dialog showing the typed name and account.
        @Override
        public void onConfirm()
        {
            //提交信息
            realNameInput = infoDialog.getEditTextContent(1, infoDialog);
            telInput = infoDialog.getEditTextContent(2, infoDialog);
            alipayInput = infoDialog.getEditTextContent(3, infoDialog);

            if (realNameInput.equals("") || telInput.equals("") || alipayInput.equals(""))
            {
                ToastUtils.show(context, "请填写完整信息！", Gravity.BOTTOM);
                return;
            }

            infoDialog.close();
            infoDialog = null;
            //打开确认弹窗
            withdrawDialog = new AlipayGoldWithdrawDialog(context);
            withdrawDialog.setConfirmListener(alipayWithdrawListener);
            // String.valueOf on the float shows 10.0 when the selected amount is 10.
            withdrawDialog.setMoney(String.valueOf(amount), withdrawDialog);
            withdrawDialog.setName(realNameInput, withdrawDialog);
            withdrawDialog.setAccount(alipayInput, withdrawDialog);
            withdrawDialog.show();
        }
    };
    //微信提现信息保存弹窗点击事件，下一步
    private ConfirmListener infoSaveListener = new ConfirmListener()
    {
        // Same hand-off as the Alipay path, but it reads only the name (index 1) and phone (index
        // 2) and then opens the WeChat confirm dialog.
        @Override
        public void onConfirm()
        {
            //提交信息
            realNameInput = saveDialog.getEditTextContent(1, saveDialog);
            telInput = saveDialog.getEditTextContent(2, saveDialog);
            saveDialog.close();
            saveDialog = null;
            //打开确认弹窗
            wechatWithdrawDialog = new WechatGoldWithdrawDialog(context);
            wechatWithdrawDialog.setConfirmListener(wechatWithdrawListener);
            wechatWithdrawDialog.setMoney(String.valueOf(amount), wechatWithdrawDialog);
            wechatWithdrawDialog.setName(realNameInput, wechatWithdrawDialog);
            wechatWithdrawDialog.show();
        }
    };
    //支付宝确认提现弹窗点击事件
    private ConfirmListener alipayWithdrawListener = new ConfirmListener()
    {
        // When the saved name, phone and Alipay account are all non-empty, they replace whatever
        // the fill-in dialog collected. Otherwise the input stored by alipaySaveListener is sent.
        @Override
        public void onConfirm()
        {
            withdrawDialog.close();
            withdrawDialog = null;
            //如果之前存在填过的信息，将暂存字段赋值
            if (!realName.equals("") && !telNumber.equals("") && !alipayAccount.equals(""))
            {
                realNameInput = realName;
                telInput = telNumber;
                alipayInput = alipayAccount;
            }

            //请求提现
            WithDrawRequestBody withdrawBody = new WithDrawRequestBody(context);
            // The signature input is userId, the pay type code, the amount and the account joined
            // as text. For example, userId 1001, amount 10.0f and account a@b give 1001210.0a@b
            // before Md5Util.encrypt32.
            withdrawBody.setSign(Md5Util.encrypt32(userId + "2" + amount + alipayInput));
            withdrawBody.setPay_type(2);
            withdrawBody.setAlipay_account(alipayInput);
            withdrawBody.setMoney(amount);
            // is_tourist is read from the userLogin preferences at request time, not from the init
            // response.
            withdrawBody.setIs_tourist(SharePreferenceUtil.getInstance(context, "userLogin").getInt("isTourist"));
            withdrawBody.setReal_name(realNameInput);
            withdrawBody.setTel_number(telInput);

            // The result arrives through the observer on getWithDrawResponseBody, which opens the
            // success dialog or shows the server message.
            viewModel.withDraw(withdrawBody);
        }
    };
    //微信确认提现弹窗点击事件
    private ConfirmListener wechatWithdrawListener = new ConfirmListener()
    {
        // The name and phone are replaced by the saved pair only when both are non-empty.
        // Otherwise the values from infoSaveListener are sent.
        @Override
        public void onConfirm()
        {
            wechatWithdrawDialog.close();
            wechatWithdrawDialog = null;
            //如果之前存在填过的信息，将暂存字段赋值
            if (!realName.equals("") && !telNumber.equals(""))
            {
                realNameInput = realName;
                telInput = telNumber;
            }
            // alipayInput is refreshed here, but this WeChat request body sets no Alipay account.
            if (!alipayAccount.equals(""))
            {
                alipayInput = alipayAccount;
            }
            //请求提现
            WithDrawRequestBody withdrawBody = new WithDrawRequestBody(context);
            // The WeChat signature has no account part: userId 1001 with amount 0.5f signs the
            // string 100110.5.
            withdrawBody.setSign(Md5Util.encrypt32(userId + "1" + amount));
            withdrawBody.setPay_type(1);
            withdrawBody.setMoney(amount);
            withdrawBody.setIs_tourist(SharePreferenceUtil.getInstance(context, "userLogin").getInt("isTourist"));
            withdrawBody.setReal_name(realNameInput);
            withdrawBody.setTel_number(telInput);

            viewModel.withDraw(withdrawBody);
        }
    };
    //微信已被绑定时，强制重新绑定
    private ConfirmListener recordListener = new ConfirmListener()
    {
        // Reached only from the dialog shown for bind error code 504. It closes that dialog and
        // retries authorization in forced mode.
        @Override
        public void onConfirm()
        {
            errorDialog.close();
            errorDialog = null;

            // Nothing in this class sets bindForce back to 0, so every later bind from this screen
            // is also sent with force 1.
            bindForce = 1;
            //请求微信授权
            wechatLogin();
        }
    };
    //提现申请成功后跳转至提现记录
    private ConfirmListener successListener = new ConfirmListener()
    {
        // Closes the success dialog and opens the withdrawal record screen, the same screen the
        // action bar's right title opens.
        @Override
        public void onConfirm()
        {
            successDialog.close();
            successDialog = null;

            startActivity(new Intent(WithDrawActivity.this, WithDrawRecordActivity.class));
        }
    };

    /**
     * Registers four observers bound to this activity's lifecycle. Each shows loading on LOADING
     * and hides it on SUCCESS or ERROR. On ERROR, each shows the server message as a toast when a
     * response body came back.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void observeViewModel(WithDrawViewModel viewModel)
    {
        //初始化信息
        viewModel.getInitWithDrawResponseBody().observe(this, new Observer<Resource<VolcanonovleResponseBody<InitWithDrawResponseBody>>>()
        {
            @Override
            public void onChanged(@Nullable Resource<VolcanonovleResponseBody<InitWithDrawResponseBody>> resource)
            {
                if (resource != null)
                {
                    switch (resource.status)
                    {
                        // After a successful withdrawal, successShown is true, so the follow-up
                        // init reload does not show the loading indicator.
                        case LOADING:
                            //显示弹窗
                            if (!successShown)
                            {
                                showLoading();
                            }
                            break;
                        case SUCCESS:
                            hideLoading();
                            if (resource.data != null)
                            {
                                InitWithDrawResponseBody initBody = resource.data.getData();
                                // Every init success overwrites the user id, reading minutes,
                                // balance text, saved profile, amount list, notices and visible
                                // channels. A reload after a withdrawal or bind therefore
                                // refreshes all of them.
                                userId = initBody.getUser_id();
                                //展示用户提现相关信息
                                readMinutes = initBody.getUserinfo().getRead_time();
                                binding.coinText.setText(String.valueOf(initBody.getUserinfo().getUser_coin()));
                                // For example, a user_money of 3.5 is shown as （约3.5元） beside the
                                // coin count.
                                binding.moneyText.setText(
                                        "（约" + initBody.getUserinfo().getUser_money() + "元）"
                                );
                                //之前填写过的信息
                                realName = initBody.getUserinfo().getReal_name();
                                telNumber = initBody.getUserinfo().getTel_number();
                                alipayAccount = initBody.getUserinfo().getAlipay_account();
                                //填入相关信息
                                moneyListAdapter.setData(initBody.getMoneylist());
                                moneyListAdapter.notifyDataSetChanged();
                                showNotices(initBody.getNotice());
                                showPayTypeVisibility(initBody.getPay_type());
                            }
                            break;
                        case ERROR:
                            //隐藏弹窗
                            hideLoading();
                            if (resource.data != null)
                            {
                                ToastUtils.show(context, resource.data.getData().getMsg(), Gravity.BOTTOM);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        //提现请求
        viewModel.getWithDrawResponseBody().observe(this, new Observer<Resource<VolcanonovleResponseBody<WithDrawResponseBody>>>()
        {
            @Override
            public void onChanged(@Nullable Resource<VolcanonovleResponseBody<WithDrawResponseBody>> resource)
            {
                if (resource != null)
                {
                    switch (resource.status)
                    {
                        case LOADING:
                            //显示弹窗
                            showLoading();
                            break;
                        case SUCCESS:
                            // The success dialog is shown and successShown is set before
                            // loadInitData runs, so that reload's LOADING state skips showLoading.
                            hideLoading();
                            if (resource.data != null)
                            {
                                //打开提现成功弹窗
                                successDialog = new WithDrawApplyDialog(context);
                                successDialog.setConfirmListener(successListener);
                                successDialog.setButtonText("去看看");
                                successDialog.show();
                                successShown = true;

                                //重新请求init数据
                                loadInitData();
                                //发送提现成功事件
                                EventCenter.sendEvent(EventType.WITHDRAW_SUCCESS, null);
                            }
                            break;
                        case ERROR:
                            hideLoading();
                            //隐藏弹窗
                            if (resource.data != null)
                            {
                                ToastUtils.show(context, resource.data.getData().getMsg(), Gravity.BOTTOM);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        //微信绑定请求
        viewModel.getBindingWechatResponseBody().observe(this, new Observer<Resource<VolcanonovleResponseBody<BindingWechatResponseBody>>>()
        {
            @Override
            public void onChanged(@Nullable Resource<VolcanonovleResponseBody<BindingWechatResponseBody>> resource)
            {
                if (resource != null)
                {
                    switch (resource.status)
                    {
                        case LOADING:
                            //显示弹窗
                            showLoading();
                            break;
                        case SUCCESS:
                            hideLoading();
                            // A successful bind refreshes the stored user profile, which also
                            // stores wechatAuthInfo. It then reloads init data, so the cached
                            // had_wechat that withdraw() checks is read from the server again.
                            if (resource.data != null && resource.data.getData() != null)
                            {
                                ToastUtils.show(context, resource.data.getData().getMsg(), Gravity.BOTTOM);
                                //重新请求用户信息
                                loadUserInfo();
                                //重新请求init数据
                                loadInitData();
                            }
                            break;
                        case ERROR:
                            hideLoading();
                            if (resource.data != null && resource.data.getData() != null)
                            {
                                //504时打开错误信息弹窗，否则直接提示
                                switch (resource.data.getData().getCode())
                                {
                                    // Code 504 opens a BindingDialog with the server message, and
                                    // confirming it retries binding with force 1 through
                                    // recordListener. Any other code is only shown as a toast.
                                    case 504:
                                        errorDialog = new BindingDialog(WithDrawActivity.this);
                                        errorDialog.setConfirmListener(recordListener);
                                        errorDialog.setText(resource.data.getData().getMsg(), errorDialog);
                                        errorDialog.show();
                                        break;
                                    default:
                                        ToastUtils.show(context, resource.data.getData().getMsg(), Gravity.BOTTOM);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        //获取用户数据
        viewModel.getUserInfoResponseBody().observe(this, new Observer<Resource<VolcanonovleResponseBody<UserInfoResponseBody>>>()
        {
            @Override
            public void onChanged(@Nullable Resource<VolcanonovleResponseBody<UserInfoResponseBody>> resource)
            {
                if (resource != null)
                {
                    switch (resource.status)
                    {
                        case LOADING:
                            //显示弹窗
                            showLoading();
                            break;
                        case SUCCESS:
                            hideLoading();
                            if (resource.data != null)
                            {
                                UserInfoResponseBody userInfo = resource.data.getData();
                                UserInfoStore.getInstance().setUserInfo(userInfo);
                                // The WeChat auth map is added to UserInfoStore only when an
                                // authorization has completed on this screen. Otherwise only the
                                // fetched profile is stored.
                                if (wechatAuthInfo != null)
                                {
                                    UserInfoStore.getInstance().setWechatInfo(wechatAuthInfo);
                                }
                            }
                            break;
                        case ERROR:
                            hideLoading();
                            if (resource.data != null)
                            {
                                ToastUtils.show(context, resource.data.getData().getMsg(), Gravity.BOTTOM);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    //微信登录
    private void wechatLogin()
    {
        // Requests WeChat platform info through UMShareAPI. On completion, the returned map is
        // kept in wechatAuthInfo and passed with the current bindForce to bindWechatAuth. Errors
        // and cancellation only show a toast.
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(context).setShareConfig(config);
        UMShareAPI.get(context).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener()
        {
            @Override
            public void onStart(SHARE_MEDIA share_media)
            {
                LogUtils.debug("wx", "登录开始,平台==" + share_media);

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map)
            {
                wechatAuthInfo = map;
                //请求绑定接口
                bindWechatAuth(bindForce, map);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable)
            {
                ToastUtils.show(context, throwable.getMessage(), Gravity.BOTTOM);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i)
            {
                ToastUtils.show(context, "用户取消授权", Gravity.BOTTOM);
            }
        });
    }

    //请求绑定微信
    private void bindWechatAuth(int force, Map<String, String> map)
    {
        // Only the openid and iconurl keys are read from the auth map. A missing key passes null
        // into the request body, as Map.get returns null.
        bindWechatRequestBody = new BindingWechatRequestBody(context);
        bindWechatRequestBody.setOpenid(map.get("openid"));
        bindWechatRequestBody.setForce(force);
        bindWechatRequestBody.setHeadimg_url(map.get("iconurl"));

        viewModel.bindingWechat(bindWechatRequestBody);
    }

    //根据可用的支付方式显示选项
    private void showPayTypeVisibility(InitWithDrawResponseBody.PayTypeBean payType)
    {
        // Each channel is shown only when its flag equals 1. Any other value hides it with GONE,
        // so it takes up no space in the layout.
        if (payType.getAlipay_is_use() == 1)
        {
            binding.alipay.getRoot().setVisibility(View.VISIBLE);
        }
        else
        {
            binding.alipay.getRoot().setVisibility(View.GONE);
        }
        if (payType.getWeixin_is_use() == 1)
        {
            binding.wechatPay.getRoot().setVisibility(View.VISIBLE);
        }
        else
        {
            binding.wechatPay.getRoot().setVisibility(View.GONE);
        }
    }

    //显示公告
    private void showNotices(List<InitWithDrawResponseBody.NoticeBean> notices)
    {
        // Earlier notices are cleared first, because every init success, including reloads,
        // rebuilds the whole list.
        binding.noticeLayout.removeAllViews();
        for (int i = 0; i < notices.size(); i++)
        {
            TextView notice = new TextView(context);
            notice.setText(notices.get(i).getText());
            notice.setTextColor(context.getResources().getColor(R.color.color_999999));
            notice.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.dp_12));
            //设置参数
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, (int) context.getResources().getDimension(R.dimen.dp_20));
            notice.setLayoutParams(layoutParams);
            // A notice with key_len greater than 0 gets a red, non-underlined clickable range that
            // closes this activity when tapped.
            if (notices.get(i).getKey_len() > 0)
            {
                SpannableString spannableString = new SpannableString(notice.getText());
                ClickableSpan clickableSpan = new ClickableSpan()
                {
                    @Override
                    public void onClick(@NonNull View widget)
                    {
                        WithDrawActivity.this.finish();
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds)
                    {
                        ds.setColor(ContextCompat.getColor(context, R.color.E83737));
                        //去掉下划线
                        ds.setUnderlineText(false);
                    }
                };
                // The range is applied only when it fits inside the text. For a 20-character
                // notice, key_pos 15 with key_len 4 links characters 15 to 18. key_pos 18 with
                // key_len 4 would end at 22, so that notice stays plain.
                if (notices.get(i).getKey_pos() <= notice.getText().length()
                        && notices.get(i).getKey_pos() + notices.get(i).getKey_len() <= notice.getText().length())
                {
                    spannableString.setSpan(clickableSpan, notices.get(i).getKey_pos(),
                            notices.get(i).getKey_pos() + notices.get(i).getKey_len(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    notice.setText(spannableString);
                    //Must，才能点击
                    notice.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }

            binding.noticeLayout.addView(notice);
        }
    }

    //初始化金额列表
    private void initMoneyList()
    {
        moneyListAdapter = new MoneyListAdapter(context);
        moneyListAdapter.setSliderListener(sliderListener);
        // Amount options are laid out three per row.
        binding.moneyList.setLayoutManager(new GridLayoutManager(context, 3));
        binding.moneyList.setAdapter(moneyListAdapter);
    }

    //请求初始化数据
    private void loadInitData()
    {
        // The sign and the userid both come from the userId string in the userLogin preferences,
        // so the signature input is that id alone.
        initRequestBody = new InitWithDrawRequestBody(context);
        initRequestBody.setSign(Md5Util.encrypt32(SharePreferenceUtil.getInstance(context, "userLogin").getString("userId")));
        initRequestBody.setUserid(SharePreferenceUtil.getInstance(context, "userLogin").getString("userId"));
        initRequestBody.setIs_tourist(SharePreferenceUtil.getInstance(context, "userLogin").getInt("isTourist"));

        viewModel.initWithDraw(initRequestBody);
    }

    private void loadUserInfo()
    {
        // Reuses the request body the view model already holds, if any, and refreshes its sign,
        // userid and is_tourist before sending the request.
        if (viewModel.getUserInfoRequestBody().getValue() == null)
        {
            userInfoRequestBody = new UserInfoRequestBody(context);
        }
        else
        {
            userInfoRequestBody = viewModel.getUserInfoRequestBody().getValue();
        }
        userInfoRequestBody.setSign(Md5Util.encrypt32(SharePreferenceUtil.getInstance(context, "userLogin").getString("userId")));
        userInfoRequestBody.setUserid(SharePreferenceUtil.getInstance(context, "userLogin").getString("userId"));
        userInfoRequestBody.setIs_tourist(SharePreferenceUtil.getInstance(context, "userLogin").getInt("isTourist"));
        viewModel.getUserInfo(userInfoRequestBody);
    }

    @SuppressLint("SetTextI18n")
    private void initViews()
    {
        binding.actionBar.titleText.setVisibility(View.VISIBLE);
        binding.actionBar.titleText.setText("提现");
        binding.actionBar.rightTitle.setVisibility(View.VISIBLE);
        binding.actionBar.rightTitle.setText("提现记录");
        binding.alipay.payIcon.setImageDrawable(getResources().getDrawable(R.drawable.withdraw_alipay));
        binding.alipay.payName.setText("支付宝");
        //设置默认背景
        binding.alipay.payItemBg.setBackground(getResources().getDrawable(R.drawable.withdraw_item_inactive_bg));
        // WeChat gets the active background and Alipay the inactive one, matching payType's
        // default of 1.
        binding.wechatPay.payItemBg.setBackground(getResources().getDrawable(R.drawable.withdraw_item_active_bg));
        //设置状态栏颜色
        StatusBarHelper.setColor(this, Color.WHITE);

        // The adapter must exist before the init result reaches setData, which is why initData
        // runs initViews before loadInitData.
        initMoneyList();
    }

    @Override
    public void onPrepared()
    {
    }

    @Override
    public void initData()
    {
        initViews();
        setListeners();
        loadInitData();
    }

    @Override
    public void setListeners()
    {
        // All five clickable views use this activity as their listener, and onClick dispatches on
        // the view id.
        binding.actionBar.rightTitle.setOnClickListener(WithDrawActivity.this);
        binding.actionBar.commonActionBarBack.setOnClickListener(WithDrawActivity.this);
        binding.withdrawBtn.setOnClickListener(WithDrawActivity.this);
        binding.wechatPay.getRoot().setOnClickListener(WithDrawActivity.this);
        binding.alipay.getRoot().setOnClickListener(WithDrawActivity.this);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_withdraw;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Choosing a channel sets payType and swaps the active and inactive backgrounds
            // between the two items.
            case R.id.alipay:
                payType = 2;
                binding.wechatPay.payItemBg.setBackground(getResources().getDrawable(R.drawable.withdraw_item_inactive_bg));
                binding.alipay.payItemBg.setBackground(getResources().getDrawable(R.drawable.withdraw_item_active_bg));
                break;
            case R.id.common_action_bar_back:
                finish();
                break;
            case R.id.right_title:
                startActivity(new Intent(WithDrawActivity.this, WithDrawRecordActivity.class));
                break;
            case R.id.wechat_pay:
                //切换当前支付方式样式
                payType = 1;
                binding.alipay.payItemBg.setBackground(getResources().getDrawable(R.drawable.withdraw_item_inactive_bg));
                binding.wechatPay.payItemBg.setBackground(getResources().getDrawable(R.drawable.withdraw_item_active_bg));
                break;
            // Reading time is checked first. With readMinutes 12 and requiredMinutes 30, the toast
            // says today's reading is under 30 minutes and nothing else runs.
            case R.id.withdraw_btn:
                //阅读时长判断
                if (readMinutes < requiredMinutes)
                {
                    ToastUtils.show(
                            context,
                            "今日阅读时长未满" + requiredMinutes + "分钟",
                            Gravity.BOTTOM
                    );
                    return;
                }
                // Both channels run the same balance check against the cached init response, and a
                // press is ignored while no init body is cached. user_money is a string parsed as
                // a float, so a balance of 3.5 against an amount of 5.0 shows the
                // insufficient-balance toast.
                if (payType == 2)
                {
                    if (viewModel.getInitWithDrawResponseBody().getValue() == null || viewModel.getInitWithDrawResponseBody().getValue().data == null)
                    {
                        return;
                    }
                    if (Float.parseFloat(
                            viewModel
                                    .getInitWithDrawResponseBody()
                                    .getValue()
                                    .data
                                    .getData()
                                    .getUserinfo()
                                    .getUser_money()
                    ) < amount)
                    {
                        ToastUtils.show(context, "余额不足，前往福利中心赚金币", Gravity.BOTTOM);
                        return;
                    }
                }
                else
                {
                    if (viewModel.getInitWithDrawResponseBody().getValue() == null || viewModel.getInitWithDrawResponseBody().getValue().data == null)
                    {
                        return;
                    }
                    if (Float.parseFloat(
                            viewModel
                                    .getInitWithDrawResponseBody()
                                    .getValue()
                                    .data
                                    .getData()
                                    .getUserinfo()
                                    .getUser_money()
                    ) < amount)
                    {
                        ToastUtils.show(context, "余额不足，前往福利中心赚金币", Gravity.BOTTOM);
                        return;
                    }
                }
                // Reached only when both the reading-time and balance checks pass.
                withdraw();
                break;
            default:
                break;

        }
    }

    //根据支付方式弹出提现相关弹窗
    private void withdraw()
    {
        // Returns when no init response is cached, because both channel branches read the profile
        // from it.
        if (viewModel.getInitWithDrawResponseBody().getValue() == null || viewModel.getInitWithDrawResponseBody().getValue().data == null)
        {
            return;
        }
        // Alipay needs all three saved fields. If any is empty, the info dialog opens prefilled
        // from the cached profile. Otherwise the confirm dialog opens showing the cached name and
        // account.
        if (payType == 2)
        {
            //判断是否填写了信息
            if (realName.equals("") || telNumber.equals("") || alipayAccount.equals(""))
            {
                infoDialog = new AlipayBindingDialog(context);
                infoDialog.setConfirmListener(alipaySaveListener);
                if (viewModel.getInitWithDrawResponseBody().getValue() != null && viewModel.getInitWithDrawResponseBody().getValue().data != null)
                {
                    infoDialog.setEditText(1, viewModel.getInitWithDrawResponseBody().getValue().data.getData().getUserinfo().getReal_name(), infoDialog);
                    infoDialog.setEditText(2, viewModel.getInitWithDrawResponseBody().getValue().data.getData().getUserinfo().getTel_number(), infoDialog);
                    infoDialog.setEditText(3, viewModel.getInitWithDrawResponseBody().getValue().data.getData().getUserinfo().getAlipay_account(), infoDialog);
                }
                infoDialog.setButtonText("保存");
                infoDialog.show();
            }
            else
            {
                //打开确认弹窗
                withdrawDialog = new AlipayGoldWithdrawDialog(context);
                withdrawDialog.setConfirmListener(alipayWithdrawListener);
                withdrawDialog.setButtonText("立即提现");
                if (viewModel.getInitWithDrawResponseBody().getValue() != null && viewModel.getInitWithDrawResponseBody().getValue().data != null)
                {
                    withdrawDialog.setMoney(String.valueOf(amount), withdrawDialog);
                    withdrawDialog.setName(viewModel.getInitWithDrawResponseBody().getValue().data.getData().getUserinfo().getReal_name(), withdrawDialog);
                    withdrawDialog.setAccount(viewModel.getInitWithDrawResponseBody().getValue().data.getData().getUserinfo().getAlipay_account(), withdrawDialog);
                }

                withdrawDialog.show();
            }
        }
        else
        {
            // A had_wechat of 0 or -1 counts as unbound and opens the bind prompt. Any other value
            // goes on to the name and phone check.
            if (viewModel.getInitWithDrawResponseBody().getValue().data.getData().getUserinfo().getHad_wechat() == 0 ||
                    viewModel.getInitWithDrawResponseBody().getValue().data.getData().getUserinfo().getHad_wechat() == -1)
            {
                //未绑定微信，弹出绑定弹窗
                bindDialog = new UnbindWechatDialog(context);
                bindDialog.setConfirmListener(bindWechatListener);
                bindDialog.setButtonText("去绑定");
                bindDialog.show();
            }
            else
            {
                //判断是否填写了信息
                if (realName.equals("") || telNumber.equals(""))
                {
                    //展示未填写信息弹窗
                    saveDialog = new FillFormDialog(context);
                    // With the name or phone missing, the fill-in dialog collects both, and
                    // infoSaveListener then leads to the WeChat confirm step.
                    saveDialog.setConfirmListener(infoSaveListener);
                    saveDialog.setButtonText("立即提现");
                    saveDialog.setButtonText("保存");
                    saveDialog.show();
                }
                else
                {
                    // Reached only when the saved name and phone are both present. The confirm
                    // dialog shows the amount and the cached real name, with no account line.
                    wechatWithdrawDialog = new WechatGoldWithdrawDialog(context);
                    wechatWithdrawDialog.setConfirmListener(wechatWithdrawListener);
                    wechatWithdrawDialog.setButtonText("立即提现");
                    if (viewModel.getInitWithDrawResponseBody().getValue() != null && viewModel.getInitWithDrawResponseBody().getValue().data != null)
                    {
                        wechatWithdrawDialog.setMoney(String.valueOf(amount), wechatWithdrawDialog);
                        wechatWithdrawDialog.setName(viewModel.getInitWithDrawResponseBody().getValue().data.getData().getUserinfo().getReal_name(), wechatWithdrawDialog);
                    }
                    wechatWithdrawDialog.show();
                }
            }
        }
    }
}
