// Stand-in for the UMeng push message (com.umeng.message.entity.UMessage): the fields the app reads.
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {

    public static final String NOTIFICATION_GO_ACTIVITY = "go_activity";
    public static final String NOTIFICATION_GO_CUSTOM = "go_custom";

    public String msg_id;
    /** What a click does: NOTIFICATION_GO_ACTIVITY or NOTIFICATION_GO_CUSTOM. */
    public String after_open;
    public String activity;
    public String custom;
    public Map<String, String> extra;
}
