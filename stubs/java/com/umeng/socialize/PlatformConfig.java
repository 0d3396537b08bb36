// Stand-in for the UMeng social SDK's platform keys (com.umeng.socialize.PlatformConfig).
package com.umeng.socialize;

public class PlatformConfig {

    private static String sWeixinId;

    public static void setWeixin(String appId, String appSecret) {
        sWeixinId = appId;
    }

    public static String getWeixinId() {
        return sWeixinId;
    }
}
