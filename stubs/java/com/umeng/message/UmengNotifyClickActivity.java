// Stand-in for the UMeng vendor-channel landing screen (com.umeng.message.UmengNotifyClickActivity):
// a launch intent that carries a push message (extra "body", the message JSON) is handed to
// onMessage. Only a test's intent carries one here.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UmengNotifyClickActivity extends Activity {

    public static final String EXTRA_BODY = "body";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null && intent.getStringExtra(EXTRA_BODY) != null) {
            onMessage(intent);
        }
    }

    public void onMessage(Intent intent) {
    }
}
