// Stand-in for the UMeng push click handler (com.umeng.message.UmengNotificationClickHandler).
// No push service runs here: a message reaches the handler only when a test hands one to
// handleMessage.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    /** Routes a clicked message by its after_open. */
    public void handleMessage(Context context, UMessage message) {
        if (UMessage.NOTIFICATION_GO_CUSTOM.equals(message.after_open)) {
            dealWithCustomAction(context, message);
        } else if (UMessage.NOTIFICATION_GO_ACTIVITY.equals(message.after_open)) {
            openActivity(context, message);
        }
    }

    public void dealWithCustomAction(Context context, UMessage message) {
    }

    /** The app's subclass starts its own screens for message.activity. */
    public void openActivity(Context context, UMessage message) {
    }
}
