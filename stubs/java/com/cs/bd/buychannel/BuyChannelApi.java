// Stand-in for the BuyChannel (install attribution) SDK (com.cs.bd.buychannel.BuyChannelApi).
// No attribution server exists here: the buy channel is the old user's stored channel when the
// app names one, else the install channel. It is kept in the SDK's settings, listeners hear it
// once registered, and init asks the app for its protocol-19 upload, as after an attribution.
package com.cs.bd.buychannel;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class BuyChannelApi {

    static final String KEY_BUY_CHANNEL = "buyChannel";

    public static void preInit(boolean isMainProcess, Context context) {
    }

    public static void init(Application application, BuySdkInitParams params) {
        String buyChannel = params.oldUserWithoutSdk && !TextUtils.isEmpty(params.oldBuyChannel)
                ? params.oldBuyChannel : params.channel;
        SettingsHelper.getInstance(application).getSettings(application).edit()
                .putString(KEY_BUY_CHANNEL, buyChannel).apply();
        if (params.protocal19Handler != null) {
            params.protocal19Handler.uploadProtocal19();
        }
    }

    public static BuyChannelBean getBuyChannelBean(Context context) {
        return new BuyChannelBean(SettingsHelper.getInstance(context).getSettings(context)
                .getString(KEY_BUY_CHANNEL, null));
    }

    public static void registerBuyChannelListener(final Context context, final IBuyChannelUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String buyChannel = getBuyChannelBean(context).getBuyChannel();
                if (buyChannel != null) {
                    listener.onBuyChannelUpdate(buyChannel);
                }
            }
        });
    }
}
