package com.evrotia.zeroreader.redpackui.account;

import com.evrotia.zeroreader.network.responsebody.RedpackUserInfoResponseBody;

import java.util.List;

/**
 * The red-packet account as the server last told it: the account (coins, money) and the user
 * info (WeChat bound, withdrawal amounts, ads watched today, active days). One holder for all the
 * red-packet screens.
 */
public class RedpackAccount {
    public static int coins;
    public static String money = "0";
    public static Integer isBindWechat = 0;
    public static List<RedpackUserInfoResponseBody.WithdrawalAmountListBean> withdrawalAmountList;
    public static Integer todayWatchCount = 0;
    public static Integer activeDays = 0;
}
