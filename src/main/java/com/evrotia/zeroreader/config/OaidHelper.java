package com.evrotia.zeroreader.config;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

/**
 * Asks the OAID SDK for the device's advertising id and hands it to the callback when the device
 * supports one.
 */
public class OaidHelper {

    public interface Callback {
        void onOaidReceived(String oaid);
    }

    private final Callback callback;

    public OaidHelper(Callback callback) {
        this.callback = callback;
    }

    public void start(Context context) {
        MdidSdkHelper.InitSdk(context, false, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier supplier) {
                if (isSupport && supplier != null && supplier.getOAID() != null) {
                    callback.onOaidReceived(supplier.getOAID());
                }
            }
        });
    }
}
