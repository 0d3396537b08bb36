/*
 * Receives WeChat callbacks, inheriting all behaviour from the Umeng social library's callback
 * activity.
 */
package com.evrotia.zeroreader.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
