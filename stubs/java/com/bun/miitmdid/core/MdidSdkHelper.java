// Stand-in for the MSA OAID SDK's entry (com.bun.miitmdid.core.MdidSdkHelper): there is no device
// identifier service on this host; it answers at once, supported, with an OAID made from the
// package name.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean logOn, IIdentifierListener listener) {
        final String oaid = UUID.nameUUIDFromBytes(context.getPackageName().getBytes()).toString();
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return oaid;
            }
        });
        return 0;
    }
}
