/*
 * Each static method starts one request through RetrofitManager and returns at once. The result
 * arrives only in the callback, which writes RedpackAccount's static fields and then posts an
 * EventCenter event carrying the payload. The two methods are independent, need no order between
 * them and share only RedpackAccount. Callers learn of the new values by listening for the event.
 */
package com.evrotia.zeroreader.redpackui;

import android.content.Context;

import com.evrotia.zeroreader.eventcenter.EventCenter;
import com.evrotia.zeroreader.eventcenter.EventType;
import com.evrotia.zeroreader.network.RetrofitManager;
import com.evrotia.zeroreader.network.apiRequestBody.RedpackAccountInfoRequstBody;
import com.evrotia.zeroreader.network.apiRequestBody.RedpackUserInfoRequestBody;
import com.evrotia.zeroreader.network.responsebody.RedpackAccountInfoResponseBody;
import com.evrotia.zeroreader.network.responsebody.RedpackUserInfoResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.redpackui.account.RedpackAccount;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Reloads the red-packet account from the server into RedpackAccount: the user info (then sends
 * EventType.REFRESH_USER_INFO_DATA) and the wallet (coins and money; then sends
 * EventType.COIN_CHANGED).
 */
public class RedPackSync {

    /**
     * Sets isBindWechat, withdrawalAmountList, todayWatchCount and activeDays, and leaves coins
     * and money to refreshWallet.
     */
    public static void refreshUserInfo(Context context) {
        RetrofitManager.getInstance().getRedpackUserInfo(new RedpackUserInfoRequestBody(context),
                new RetrofitManager.ApiCallback<VolcanonovleResponseBody<RedpackUserInfoResponseBody>>() {
                    @Override
                    public void onSuccess(Response<VolcanonovleResponseBody<RedpackUserInfoResponseBody>> response) {
                        // Both checks must pass: HTTP code exactly 200, so a 201 counts as a miss,
                        // and envelope status_code 1. Because of &&, body() is read only after the
                        // code matches. Otherwise nothing is written and no event is sent.
                        if (response.code() == 200 && response.body().getStatus_code() == 1) {
                            RedpackUserInfoResponseBody data = response.body().getData();
                            // The fields are written before the event goes out, so a listener that
                            // reads RedpackAccount rather than the payload already sees the new
                            // values.
                            RedpackAccount.isBindWechat = data.getIsBindWechat();
                            RedpackAccount.withdrawalAmountList = data.getWithdrawalAmountList();
                            RedpackAccount.todayWatchCount = data.getTodayWatchCount();
                            RedpackAccount.activeDays = data.getActiveDays();
                            EventCenter.sendEvent(EventType.REFRESH_USER_INFO_DATA, data);
                        }
                    }

                    // A failed call is dropped: RedpackAccount keeps its old values and no event
                    // is sent.
                    @Override
                    public void onFailure(Call<VolcanonovleResponseBody<RedpackUserInfoResponseBody>> call) {
                    }
                });
    }

    public static void refreshWallet(Context context) {
        RetrofitManager.getInstance().getRedpackAccountInfo(new RedpackAccountInfoRequstBody(context),
                new RetrofitManager.ApiCallback<VolcanonovleResponseBody<RedpackAccountInfoResponseBody>>() {
                    @Override
                    public void onSuccess(Response<VolcanonovleResponseBody<RedpackAccountInfoResponseBody>> response) {
                        // This uses the same gate as refreshUserInfo: HTTP 200 and status_code 1,
                        // or nothing is written.
                        if (response.code() == 200 && response.body().getStatus_code() == 1) {
                            // coins and money are both written before COIN_CHANGED is sent, so a
                            // listener reached through the event finds both updated.
                            RedpackAccount.coins = response.body().getData().getCoins();
                            RedpackAccount.money = response.body().getData().getMoney();
                            EventCenter.sendEvent(EventType.COIN_CHANGED, response.body().getData());
                        }
                    }

                    // As with the user info, a failure leaves the wallet values unchanged and
                    // sends no event.
                    @Override
                    public void onFailure(Call<VolcanonovleResponseBody<RedpackAccountInfoResponseBody>> call) {
                    }
                });
    }
}
