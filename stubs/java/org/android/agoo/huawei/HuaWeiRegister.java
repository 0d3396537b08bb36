// Stand-in for the UMeng/agoo Huawei push channel (org.android.agoo.huawei.HuaWeiRegister): this
// host has no Huawei push service, so registration does nothing.
package org.android.agoo.huawei;

import android.app.Application;

public class HuaWeiRegister {

    public static void register(Application application) {
    }
}
