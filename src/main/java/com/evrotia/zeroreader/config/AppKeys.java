package com.evrotia.zeroreader.config;

/**
 * Keys of the outside services. The real values are not in the repository.
 */
public class AppKeys {
    public static final String BUY_APP_KEY = "YOUR_BUY_APP_KEY";
    public static final int BUY_PRODUCT_ID = 0;
    public static final String BUY_SECRET = "YOUR_BUY_SECRET";
    public static final String BUY_TYPE = "YOUR_BUY_TYPE";
    public static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    public static final String WEIXIN_APP_SECRET = "YOUR_WEIXIN_APP_SECRET";
}
