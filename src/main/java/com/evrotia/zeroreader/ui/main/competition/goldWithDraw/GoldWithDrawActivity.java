/*
 * Runs the screen where a user turns a gold balance into a cash withdrawal by Alipay or WeChat. On
 * start it builds the amount grid, loads init data (user info, amount list, notices) through the
 * view model, and observes four LiveData streams: init, withdraw, WeChat binding and user info.
 * The slider in the amount grid sets the amount and required reading minutes. The withdraw button
 * checks reading time and balance, then shows dialogs that collect any missing name, phone or
 * account and confirm before a signed request is sent. WeChat binding goes through UMeng
 * authorization and can be retried with force after error code 504, and a successful withdrawal
 * shows a result dialog, reloads init data silently and posts an event.
 */
package com.evrotia.zeroreader.ui.main.competition.goldWithDraw;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.evrotia.zeroreader.base.BaseActivity;
import com.evrotia.zeroreader.util.ToastUtils;
import com.evrotia.zeroreader.cumstonView.base.BaseVolDialog1;
import com.evrotia.zeroreader.databinding.GoldWithDrawBinding;
import com.evrotia.zeroreader.eventcenter.EventType;
import com.evrotia.zeroreader.eventcenter.EventCenter;
import com.evrotia.zeroreader.util.UserInfoStore;
import com.evrotia.zeroreader.ui.main.competition.goldWithDraw.GoldWithDrawViewModel;
import com.evrotia.zeroreader.ui.main.goldCenter.withdraw.adapter.MoneyListAdapter;
import com.evrotia.zeroreader.ui.main.goldCenter.withdraw.customView.AlipayGoldWithdrawDialog;
import com.evrotia.zeroreader.ui.main.goldCenter.withdraw.customView.UnbindWechatDialog;
import com.evrotia.zeroreader.ui.main.goldCenter.withdraw.customView.WechatGoldWithdrawDialog;
import com.evrotia.zeroreader.ui.main.goldCenter.withdraw.customView.FillFormDialog;
import com.evrotia.zeroreader.ui.main.goldCenter.withdraw.customView.WithDrawApplyDialog;
import com.evrotia.zeroreader.ui.main.mine.userInfo.customView.BindingDialog;
import com.evrotia.zeroreader.ui.main.mine.userInfo.customView.AlipayBindingDialog;
import com.evrotia.zeroreader.util.LogUtils;
import com.evrotia.zeroreader.util.Md5Util;
import com.evrotia.zeroreader.util.SharePreferenceUtil;
import com.evrotia.zeroreader.util.StatusBarHelper;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.apiRequestBody.BindingWechatRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.GoldWithDrawRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.InitGoldWithDrawRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.UserInfoRequestBody;
import com.evrotia.zeroreader.network.responsebody.InitGoldWithDrawResponseBody;
import com.evrotia.zeroreader.network.responsebody.InitWithDrawResponseBody;
import com.evrotia.zeroreader.network.responsebody.UserInfoResponseBody;
import com.evrotia.zeroreader.ui.main.MainActivity;
import com.evrotia.zeroreader.ui.main.goldCenter.withdrawRecord.WithDrawRecordActivity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;
import java.util.Map;

/**
 * State lives in plain fields shared by the LiveData observers, the click handler and the dialog
 * listeners, so each dialog step reads values that an earlier step or an earlier server response
 * stored.
 */
public class GoldWithDrawActivity extends BaseActivity<GoldWithDrawBinding, GoldWithDrawViewModel> {

    /**
     * 提现方式(1.微信  2.支付宝)
     */
    private int payType = 2;

    // 认证姓名
    private String cachedRealName = "";
    // 手机号
    private String cachedTelNumber = "";
    // 支付宝账号
    private String cachedAlipayAccount = "";
    // 用户id
    private int userId;


    /**
     * Values actually sent in the withdraw request. They are filled from the form dialogs, then
     * each is replaced by its cached counterpart when that cached value is non-empty.
     */
    private String realName = "";
    private String telNumber = "";
    private String alipayAccount = "";

    /**
     * Request bodies kept as fields. The init body is rebuilt on every loadInitData call, and the
     * user info body may be reused from the view model.
     */
    private BindingWechatRequestBody wechatBindBody = null;
    private UserInfoRequestBody userInfoBody = null;
    private InitGoldWithDrawRequestBody initRequestBody;

    /**
     * Written by the slider listener. money drives the balance check, the amount shown in the
     * confirm dialogs and both withdraw signatures, and requiredReadMinutes is compared against
     * readTime.
     */
    private float money;
    private int requiredReadMinutes;
    private int sliderValue;


    /**
     * Profile map from the last WeChat authorization. It is copied into UserInfoStore the next
     * time a user info load succeeds.
     */
    private Map<String, String> wechatInfo;

    /**
     * Passed as the force flag when binding WeChat. It is 0 until the user confirms the retry
     * dialog shown for error 504, and from then on it stays 1 for this activity.
     */
    private int loginType = 0;



    private boolean loaded = false;
    /**
     * Reading time from the init response. While it is still 0 before init loads, any positive
     * required time makes the withdraw button stop at the reading-time toast.
     */
    private int readTime = 0;

    /**
     * Set to true after a successful withdrawal and never reset here, so every later init reload
     * skips the loading indicator.
     */
    private boolean pendingReload = false;


    /**
     * Dialog references are kept so their confirm listeners can read inputs and close them; each
     * listener nulls its own field after closing.
     */
    private UnbindWechatDialog bindDialog;

    private FillFormDialog saveDialog;

    private AlipayBindingDialog infoDialog;

    private AlipayGoldWithdrawDialog alipayDialog;

    private WechatGoldWithdrawDialog wechatDialog;

    private WithDrawApplyDialog watchDialog;

    private BindingDialog messageDialog;

    /**
     * Created in setupMoneyList during initViews, which must happen before the first init response
     * arrives because the init observer writes the amount list into it.
     */
    private MoneyListAdapter moneyAdapter;


    /**
     * The stop and change callbacks store the same three values, so the last slider position wins
     * whether or not the user has released it.
     */
    private MoneyListAdapter.SliderListener sliderListener = new MoneyListAdapter.SliderListener() {
        @Override
        public void onSliderChange(float value, int time, int seekBarProgress) {

            money = value;
            requiredReadMinutes = time;
            sliderValue = seekBarProgress;


        }

        @Override
        public void onSliderStop(float value, int time, int seekBarProgress) {
            money = value;
            requiredReadMinutes = time;
            sliderValue = seekBarProgress;

        }
    };

    public void initTitleBar() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_goldwithdraw;
    }

    /**
     * Each stream follows one pattern: LOADING shows the loading indicator, SUCCESS and ERROR hide
     * it, and ERROR toasts the server message carried in response.data.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void observeViewModel(GoldWithDrawViewModel viewModel) {
        // 初始化数据监听
        viewModel.getInitLiveData().observe(this, response -> {
            if (response != null) {
                switch (response.status) {
                    case LOADING: {
                        // After a successful withdrawal the reload runs in the background under
                        // the result dialog, so the spinner is suppressed.
                        if (!pendingReload) {
                            showLoading();
                        }
                        break;
                    }
                    case SUCCESS: {
                        hideLoading();
                        if (response.data != null) {
                            // The body's getData() is used without a null check, and readTime plus
                            // the three cached profile fields are refreshed on every successful
                            // load.
                            InitGoldWithDrawResponseBody result = response.data.getData();
                            userId = result.getUser_id();
                            readTime = result.getUserinfo().getRead_time();
                            cachedRealName = result.getUserinfo().getReal_name();
                            cachedTelNumber = result.getUserinfo().getTel_number();
                            cachedAlipayAccount = result.getUserinfo().getAlipay_account();



                            // 设置提现列表
                            moneyAdapter.setData(result.getMoneylist());
                            // The whole grid is redrawn because the list is replaced, not patched.
                            moneyAdapter.notifyDataSetChanged();

                            // Notices are rebuilt from scratch on every successful init load, see
                            // showNotices.
                            showNotices(result.getNotice());

                        }
                    }
                    break;
                    case ERROR: {
                        hideLoading();
                        if (response.data != null) {
                            ToastUtils.show(context, response.data.getData().getMsg(), Gravity.BOTTOM);
                        }
                    }
                    break;
                    default:
                        break;
                }
            }

        });

        // On success this opens the result dialog, reloads init data (balance and reading time
        // change after a withdrawal) and broadcasts WITHDRAW_SUCCESS to other listeners.
        viewModel.getWithdrawLiveData().observe(this, response -> {
            if (response != null) {
                switch (response.status) {
                    case LOADING: {
                        showLoading();
                        break;
                    }
                    case SUCCESS: {
                        hideLoading();
                        if (response.data != null) {

                            watchDialog = new WithDrawApplyDialog(context);
                            watchDialog.setConfirmListener(recordListener);
                            watchDialog.setButtonText("去看看");
                            watchDialog.show();
                            // 之后重新加载初始化数据时不再显示加载框
                            pendingReload = true;

                            // The reload updates the balance held in the init LiveData, which the
                            // next withdraw tap parses.
                            loadInitData();

                            // 发送提现成功事件
                            EventCenter.sendEvent(EventType.WITHDRAW_SUCCESS, null);
                        }
                    }
                    break;
                    case ERROR: {
                        hideLoading();
                        if (response.data != null) {
                            ToastUtils.show(context, response.data.getData().getMsg(), Gravity.BOTTOM);
                        }
                    }
                    break;
                    default:
                        break;
                }
            }
        });

        // A successful bind reloads both user info and init data, so the binding state read by
        // showWithdrawDialog is refreshed.
        viewModel.getBindWechatLiveData().observe(this, response -> {
            if (response != null) {
                switch (response.status) {
                    case LOADING: {
                        showLoading();
                        break;
                    }
                    case SUCCESS: {
                        hideLoading();
                        if (response.data != null && response.data.getData() != null) {
                            // 绑定成功
                            ToastUtils.show(context, response.data.getData().getMsg(), Gravity.BOTTOM);

                            // 重新获取账户数据
                            loadUserInfo();
                            loadInitData();
                        }
                    }
                    break;
                    case ERROR: {
                        hideLoading();
                        if (response.data != null && response.data.getData() != null) {
                            // Code 504 gets a confirm dialog instead of a toast; confirming
                            // retries authorization with force set to 1 through retryBindListener.
                            if (response.data.getData().getCode() == 504) {
                                messageDialog = new BindingDialog(this);
                                messageDialog.setConfirmListener(retryBindListener);
                                messageDialog.setText(response.data.getData().getMsg(), messageDialog);
                                messageDialog.show();
                            } else {
                                ToastUtils.show(context, response.data.getData().getMsg(), Gravity.BOTTOM);
                            }
                        }

                    }
                    break;
                    default:
                        break;
                }
            }
        });

        viewModel.getUserInfoLiveData().observe(this, response -> {
            if (response != null) {
                switch (response.status) {
                    case LOADING: {
                        showLoading();
                        break;
                    }
                    case SUCCESS: {
                        hideLoading();
                        if (response.data != null) {
                            UserInfoResponseBody result = response.data.getData();

                            UserInfoStore.getInstance().setUserInfo(result);
                            // wechatInfo is only non-null after a WeChat authorization has
                            // completed, so plain user info loads leave the stored WeChat data
                            // untouched.
                            if (wechatInfo != null) {
                                UserInfoStore.getInstance().setWechatInfo(wechatInfo);
                            }

                        }
                    }
                    break;
                    case ERROR: {
                        hideLoading();
                        if (response.data != null) {
                            ToastUtils.show(context, response.data.getData().getMsg(), Gravity.BOTTOM);
                        }
                    }
                    break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void initListener() {
        // Each registered view is matched by id in onClick, so a new clickable here also needs a
        // case there.
        binding.actionBar.rightTitle.setOnClickListener(this);
        binding.actionBar.backButton.setOnClickListener(this);
        binding.withdrawBtn.setOnClickListener(this);
        binding.wechatPay.getRoot().setOnClickListener(this);
        binding.alipay.getRoot().setOnClickListener(this);
    }

    /**
     * Views and the adapter must exist before loadInitData, since the init observer fills the
     * adapter and the notice layout.
     */
    @Override
    public void initData() {
        initViews();
        initListener();

        loadInitData();

    }

    @SuppressLint("SetTextI18n")
    private void initViews() {
        // 顶部导航栏
        binding.actionBar.titleText.setVisibility(View.VISIBLE);
        binding.actionBar.titleText.setText("提现");


        // 更换icon
        binding.alipay.iconImage.setImageDrawable(getResources().getDrawable(R.drawable.withdraw_alipay));
        binding.alipay.nameText.setText("支付宝");
        // Alipay is painted as selected to match the default payType of 2.
        binding.alipay.itemBackground.setBackground(getResources().getDrawable(R.drawable.withdraw_item_active_bg));

        binding.wechatPay.itemBackground.setBackground(getResources().getDrawable(R.drawable.withdraw_item_inactive_bg));

        // 将窗口颜色设置为白色
        StatusBarHelper.setColor(GoldWithDrawActivity.this, Color.WHITE);


        // 初始化提现列表
        setupMoneyList();

    }

    @Override
    public void onClick(View view) {
        // The two payment rows only swap payType and the active background. All validation happens
        // when the withdraw button is tapped.
        switch (view.getId()) {
            case R.id.common_action_bar_back:
                finish();
                break;
            case R.id.wechat_pay:
                // 1 selects WeChat and 2 selects Alipay; the same codes go into setPay_type and
                // into the signed string.
                payType = 1;
                // 改变选中支付方式
                binding.alipay.itemBackground.setBackground(getResources().getDrawable(R.drawable.withdraw_item_inactive_bg));
                binding.wechatPay.itemBackground.setBackground(getResources().getDrawable(R.drawable.withdraw_item_active_bg));
                break;
            case R.id.alipay:
                payType = 2;
                // 改变选中支付方式
                binding.wechatPay.itemBackground.setBackground(getResources().getDrawable(R.drawable.withdraw_item_inactive_bg));
                binding.alipay.itemBackground.setBackground(getResources().getDrawable(R.drawable.withdraw_item_active_bg));
                break;

            case R.id.right_title:
                startActivity(new Intent(GoldWithDrawActivity.this, WithDrawRecordActivity.class));
                break;

            case R.id.withdraw_btn:

                if (payType == 1) {
                    Toast.makeText(context, "暂不支持微信提现", Toast.LENGTH_SHORT).show();
                } else {


                    //  已阅读时长
                    if (readTime < requiredReadMinutes) {
                        // Example: with readTime 20 and a slider requiring 30, the toast reads the
                        // 30-minute requirement and the tap ends here.
                        ToastUtils.show(context, new StringBuilder("今日阅读时长未满")
                                        .append(requiredReadMinutes)
                                        .append("分钟")
                                        .toString()
                                , Gravity.BOTTOM);
                        return;
                    }

                    // 用户余额是否足够
                    if (payType == 2) {
                        // The balance comes from the init LiveData's user_money string, which must
                        // parse as a float. For example, a balance of 10.5 against a chosen 20.0
                        // toasts the earn-coins message, while an equal amount passes.
                        if (viewModel.getInitLiveData().getValue() != null && viewModel.getInitLiveData().getValue().data != null) {
                            float userBalance = Float.parseFloat(viewModel.getInitLiveData().getValue().data.getData().getUserinfo().getUser_money());

                            if (userBalance < money) {
                                ToastUtils.show(context, "余额不足，前往福利中心赚金币", Gravity.BOTTOM);
                            } else {
                                // 校验用户信息是否填写完成
                                showWithdrawDialog();
                            }

                        }
                    } else {
                        if (viewModel.getInitLiveData().getValue() != null && viewModel.getInitLiveData().getValue().data != null) {
                            float userBalance = Float.parseFloat(viewModel.getInitLiveData().getValue().data.getData().getUserinfo().getUser_money());

                            if (userBalance < money) {
                                ToastUtils.show(context, "余额不足，前往福利中心赚金币", Gravity.BOTTOM);
                            } else {
                                // 校验用户信息是否填写完成
                                showWithdrawDialog();
                            }
                        }
                    }

                }


                break;


            default:
                break;
        }
    }


    /**
     * 微信授权
     */
    private void startWechatAuth() {

        // The config is applied before getPlatformInfo so this authorization request uses it.
        // Results arrive through the listener's callbacks.
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(context).setShareConfig(config);

        UMShareAPI.get(context).getPlatformInfo(GoldWithDrawActivity.this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                LogUtils.debug("wx", "登录开始,平台==" + platform);
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> info) {
                // The profile map is stored first so the user info observer can save it after the
                // bind succeeds and triggers a reload.
                wechatInfo = info;
                bindWechatAccount(loginType, info);

            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                ToastUtils.show(context, t.getMessage(), Gravity.BOTTOM);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {

                ToastUtils.show(context, "用户取消授权", Gravity.BOTTOM);

            }
        });

    }

    /**
     * 绑定微信
     */
    private void bindWechatAccount(int force, Map<String, String> info) {
        // The openid and iconurl entries of the UMeng map feed the request, and force is
        // loginType, 0 on first try and 1 after the 504 retry.
        wechatBindBody = new BindingWechatRequestBody(context);
        wechatBindBody.setOpenid(info.get("openid"));
        wechatBindBody.setForce(force);
        wechatBindBody.setHeadimg_url(info.get("iconurl"));

        viewModel.bindWechat(wechatBindBody);
    }

    /**
     * 尝试提现
     *
     */
    private void showWithdrawDialog() {
        // Nothing happens until the init data has loaded, because every branch reads user info
        // from it.
        if (viewModel.getInitLiveData().getValue() == null || viewModel.getInitLiveData().getValue().data == null) {
            return;
        }
        if (payType == 2) {
            // 校验用户信息是否填写完成
            if (cachedRealName.equals("") || cachedTelNumber.equals("") || cachedAlipayAccount.equals("")) {
                // 补充信息
                infoDialog = new AlipayBindingDialog(context);
                // The Alipay form is shown when any of name, phone or account is missing from the
                // server data, prefilled with whatever the server has.
                infoDialog.setConfirmListener(infoSaveListener);

                if (viewModel.getInitLiveData().getValue() != null && viewModel.getInitLiveData().getValue().data != null) {
                    // Indices 1, 2 and 3 address the name, phone and account fields, the same
                    // indices infoSaveListener reads back.
                    infoDialog.setEditText(1, viewModel.getInitLiveData().getValue().data.getData().getUserinfo().getReal_name(), infoDialog);
                    infoDialog.setEditText(2, viewModel.getInitLiveData().getValue().data.getData().getUserinfo().getTel_number(), infoDialog);
                    infoDialog.setEditText(3, viewModel.getInitLiveData().getValue().data.getData().getUserinfo().getAlipay_account(), infoDialog);
                }

                infoDialog.setButtonText("保存");
                infoDialog.show();
            } else {
                // 直接提现
                alipayDialog = new AlipayGoldWithdrawDialog(context);
                // All three values are already cached, so the confirm dialog is shown straight
                // away with the server's name and account.
                alipayDialog.setConfirmListener(alipayWithdrawListener);
                alipayDialog.setButtonText("立即提现");

                if (viewModel.getInitLiveData().getValue() != null && viewModel.getInitLiveData().getValue().data != null) {
                    // The amount shown is String.valueOf of the float, e.g. 1.0f displays as
                    // "1.0".
                    alipayDialog.setMoney(String.valueOf(money), alipayDialog);
                    alipayDialog.setName(viewModel.getInitLiveData().getValue().data.getData().getUserinfo().getReal_name(), alipayDialog);
                    alipayDialog.setAccount(viewModel.getInitLiveData().getValue().data.getData().getUserinfo().getAlipay_account(), alipayDialog);
                }

                alipayDialog.show();
            }

        } else {
            // 校验用户是否绑定微信
            if (viewModel.getInitLiveData().getValue().data.getData().getUserinfo().getHad_wechat() == 0 ||
                    viewModel.getInitLiveData().getValue().data.getData().getUserinfo().getHad_wechat() == -1) {
                // 显示绑定
                bindDialog = new UnbindWechatDialog(context);
                // A had_wechat value of 0 or -1 counts as unbound, and the dialog's confirm starts
                // WeChat authorization.
                bindDialog.setConfirmListener(bindWechatListener);
                bindDialog.setButtonText("去绑定");
                bindDialog.show();
            } else {
                // 校验用户信息是否填写完成
                if (cachedRealName.equals("") || cachedTelNumber.equals("")) {
                    // 补充信息
                    saveDialog = new FillFormDialog(context);
                    // The WeChat form only needs name and phone. The second setButtonText call
                    // sets the final label.
                    saveDialog.setConfirmListener(saveListener);
                    saveDialog.setButtonText("立即提现");
                    saveDialog.setButtonText("保存");
                    saveDialog.show();
                } else {
                    // 直接提现
                    wechatDialog = new WechatGoldWithdrawDialog(context);
                    // Name comes from the server data here, while saveListener passes the name the
                    // user typed.
                    wechatDialog.setConfirmListener(wechatWithdrawListener);
                    wechatDialog.setButtonText("立即提现");

                    if (viewModel.getInitLiveData().getValue() != null && viewModel.getInitLiveData().getValue().data != null) {
                        wechatDialog.setMoney(String.valueOf(money), wechatDialog);
                        wechatDialog.setName(viewModel.getInitLiveData().getValue().data.getData().getUserinfo().getReal_name(), wechatDialog);
                    }

                    wechatDialog.show();
                }
            }
        }


    }

    /**
     * 微信绑定
     */
    private BaseVolDialog1.ConfirmListener bindWechatListener = new BaseVolDialog1.ConfirmListener() {
        @Override
        public void onConfirm() {
            // The bind prompt is closed before authorization starts, since the UMeng flow leaves
            // the app.
            if (bindDialog != null) {
                bindDialog.close();
                bindDialog = null;
            }

            startWechatAuth();
        }
    };

    private BaseVolDialog1.ConfirmListener infoSaveListener = new BaseVolDialog1.ConfirmListener() {
        @Override
        public void onConfirm() {

            // Reads the form using the same 1 to 3 indices used for prefilling.
            realName = infoDialog.getEditTextContent(1, infoDialog);
            telNumber = infoDialog.getEditTextContent(2, infoDialog);
            alipayAccount = infoDialog.getEditTextContent(3, infoDialog);

            // An incomplete form keeps the dialog open with a toast, so the user can correct it
            // without reopening.
            if (realName.equals("") || telNumber.equals("") || alipayAccount.equals("")) {
                // 未填写完整
                ToastUtils.show(context, "请填写完整信息！", Gravity.BOTTOM);
            } else {

                // The confirm dialog shows the typed name and account rather than the server
                // values.
                infoDialog.close();
                infoDialog = null;
                // 直接提现
                alipayDialog = new AlipayGoldWithdrawDialog(context);
                alipayDialog.setConfirmListener(alipayWithdrawListener);
                alipayDialog.setMoney(String.valueOf(money), alipayDialog);
                alipayDialog.setName(realName, alipayDialog);
                alipayDialog.setAccount(alipayAccount, alipayDialog);
                alipayDialog.show();
            }

        }
    };

    private BaseVolDialog1.ConfirmListener saveListener = new BaseVolDialog1.ConfirmListener() {
        @Override
        public void onConfirm() {

            // Unlike the Alipay form, empty entries are not rejected here, and the dialog closes
            // on any confirm.
            realName = saveDialog.getEditTextContent(1, saveDialog);
            telNumber = saveDialog.getEditTextContent(2, saveDialog);

            saveDialog.close();
            saveDialog = null;

            // 直接提现
            wechatDialog = new WechatGoldWithdrawDialog(context);
            wechatDialog.setConfirmListener(wechatWithdrawListener);
            wechatDialog.setMoney(String.valueOf(money), wechatDialog);
            wechatDialog.setName(realName, wechatDialog);
            wechatDialog.show();
        }
    };

    /**
     * 提现
     */
    private BaseVolDialog1.ConfirmListener alipayWithdrawListener = new BaseVolDialog1.ConfirmListener() {
        @Override
        public void onConfirm() {

            // The confirm dialog is closed before the request so a second tap cannot reach this
            // listener through it.
            alipayDialog.close();
            alipayDialog = null;

            // Non-empty server values take priority over what the user typed, and typed values are
            // used only where the server had none.
            if (!cachedRealName.equals("")) {
                realName = cachedRealName;
            }

            if (!cachedTelNumber.equals("")) {
                telNumber = cachedTelNumber;
            }

            if (!cachedAlipayAccount.equals("")) {
                alipayAccount = cachedAlipayAccount;
            }

            // The signed string is userId, the pay type "2", the float amount and the account,
            // concatenated left to right. For example, userId 7, money 1.0 and account "a" give
            // "721.0a", whose 32-character MD5 is sent.
            String sign = Md5Util.encrypt32(userId + "2" + money + alipayAccount);
            GoldWithDrawRequestBody requestBody = new GoldWithDrawRequestBody(context);
            requestBody.setSign(sign);
            requestBody.setPay_type(2);
            requestBody.setAlipay_account(alipayAccount);
            // 提现金额
            requestBody.setMoney(money);
            // The tourist flag is read from the "userLogin" preferences on each request, not
            // cached in a field.
            requestBody.setIs_tourist(SharePreferenceUtil.getInstance(context, "userLogin").getInt("isTourist"));
            requestBody.setReal_name(realName);
            requestBody.setTel_number(telNumber);

            viewModel.requestWithdraw(requestBody);
        }
    };

    private BaseVolDialog1.ConfirmListener wechatWithdrawListener = new BaseVolDialog1.ConfirmListener() {
        @Override
        public void onConfirm() {

            // Same sequence as the Alipay listener: close the dialog, prefer cached values, sign
            // and submit.
            wechatDialog.close();
            wechatDialog = null;

            if (!cachedRealName.equals("")) {
                realName = cachedRealName;
            }

            if (!cachedTelNumber.equals("")) {
                telNumber = cachedTelNumber;
            }

            if (!cachedAlipayAccount.equals("")) {
                alipayAccount = cachedAlipayAccount;
            }

            // The WeChat signature has no account part: userId 7 and money 1.0 give "711.0" before
            // hashing.
            String sign = Md5Util.encrypt32(userId + "1" + money);
            GoldWithDrawRequestBody requestBody = new GoldWithDrawRequestBody(context);
            requestBody.setSign(sign);
            requestBody.setPay_type(1);

            // 提现金额
            requestBody.setMoney(money);
            requestBody.setIs_tourist(SharePreferenceUtil.getInstance(context, "userLogin").getInt("isTourist"));
            requestBody.setReal_name(realName);
            requestBody.setTel_number(telNumber);

            viewModel.requestWithdraw(requestBody);
        }
    };

    private BaseVolDialog1.ConfirmListener recordListener = new BaseVolDialog1.ConfirmListener() {
        @Override
        public void onConfirm() {
            // Closing the success dialog and opening the record list is one action; the record
            // screen is also reachable from the title bar.
            watchDialog.close();
            watchDialog = null;

            startActivity(new Intent(GoldWithDrawActivity.this, WithDrawRecordActivity.class));
        }
    };

    private BaseVolDialog1.ConfirmListener retryBindListener = new BaseVolDialog1.ConfirmListener() {
        @Override
        public void onConfirm() {
            messageDialog.close();
            messageDialog = null;

            // Setting loginType to 1 before authorizing makes bindWechatAccount send force 1 for
            // this and any later bind.
            loginType = 1;
            // 强制绑定
            startWechatAuth();
        }
    };

    private void loadInitData() {
        // A new body is built on each call, signed with the MD5 of the userId string from the
        // "userLogin" preferences, which is also sent as userid.
        initRequestBody = new InitGoldWithDrawRequestBody(context);

        String sign = Md5Util.encrypt32(SharePreferenceUtil.getInstance(context, "userLogin").getString("userId"));
        initRequestBody.setSign(sign);
        initRequestBody.setUserid(SharePreferenceUtil.getInstance(context, "userLogin").getString("userId"));
        initRequestBody.setIs_tourist(SharePreferenceUtil.getInstance(context, "userLogin").getInt("isTourist"));

        viewModel.requestInitData(initRequestBody);
    }

    private void loadUserInfo() {
        // Reuses the body last held by the view model when there is one and overwrites its sign,
        // userid and tourist flag.
        if (viewModel.getUserInfoRequest().getValue() == null) {
            userInfoBody = new UserInfoRequestBody(context);
        } else {
            userInfoBody = viewModel.getUserInfoRequest().getValue();
        }

        String sign = Md5Util.encrypt32(SharePreferenceUtil.getInstance(context, "userLogin").getString("userId"));

        userInfoBody.setSign(sign);
        userInfoBody.setUserid(SharePreferenceUtil.getInstance(context, "userLogin").getString("userId"));
        userInfoBody.setIs_tourist(SharePreferenceUtil.getInstance(context, "userLogin").getInt("isTourist"));

        viewModel.requestUserInfo(userInfoBody);
    }

    private void setupMoneyList() {
        moneyAdapter = new MoneyListAdapter(context);
        moneyAdapter.setSliderListener(sliderListener);

        // Amount options are laid out three per row.
        binding.moneyList.setLayoutManager(new GridLayoutManager(context, 3));
        binding.moneyList.setAdapter(moneyAdapter);

    }

    private void updatePayTypeVisibility(InitWithDrawResponseBody.PayTypeBean payTypeBean) {
        // A flag of 1 shows a payment row, and any other value hides it.
        if(payTypeBean.getAlipay_is_use()==1){
            binding.alipay.getRoot().setVisibility(View.VISIBLE);
        }else{
            binding.alipay.getRoot().setVisibility(View.GONE);
        }
        if(payTypeBean.getWeixin_is_use()==1){
            binding.wechatPay.getRoot().setVisibility(View.VISIBLE);
        }else{
            binding.wechatPay.getRoot().setVisibility(View.GONE);
        }
    }


    private void showNotices(List<InitGoldWithDrawResponseBody.NoticeBean> notices) {

        // 移除全部
        binding.noticeLayout.removeAllViews();

        // Each notice becomes a grey TextView with a bottom margin, added in list order.
        for (int i = 0; i < notices.size(); i++) {

            TextView noticeText = new TextView(context);

            noticeText.setText(notices.get(i).getText());
            noticeText.setTextColor(context.getResources().getColor(R.color.color_999999));
            noticeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dp_12));

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, 0, (int) context.getResources().getDimension(R.dimen.dp_20));
            noticeText.setLayoutParams(lp);

            // Only notices with a positive key length get a highlighted, tappable span.
            if (notices.get(i).getKey_len() > 0) {
                // 高亮
                SpannableString spanString = new SpannableString(noticeText.getText());
                // updateDrawState replaces the default link styling with the highlight colour and
                // no underline. Tapping the span opens MainActivity and then posts SWITCH_TO_EARN_TAB.
                ClickableSpan span = new ClickableSpan() {
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(ContextCompat.getColor(context, R.color.E83737));
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(@NonNull View widget) {
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);

                        EventCenter.sendEvent(EventType.SWITCH_TO_EARN_TAB, null);
                    }
                };

                // The span is applied only if it fits inside the text. For a 20-character notice,
                // key_pos 5 with key_len 4 highlights 5 to 9, while key_pos 18 with key_len 4 ends
                // at 22 and leaves the notice plain and not clickable.
                if (notices.get(i).getKey_pos() <= noticeText.getText().length() &&  (notices.get(i).getKey_pos() + notices.get(i).getKey_len() <= noticeText.getText().length())) {
                    spanString.setSpan(span, notices.get(i).getKey_pos(), notices.get(i).getKey_pos() + notices.get(i).getKey_len(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    noticeText.setText(spanString);
                    //开始响应点击事件
                    noticeText.setMovementMethod(LinkMovementMethod.getInstance());
                }

            }

            // Notices without a valid span are still added, as plain text.
            binding.noticeLayout.addView(noticeText);
        }


    }
}
