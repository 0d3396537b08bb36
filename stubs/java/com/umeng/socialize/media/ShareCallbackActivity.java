// Stand-in for the UMeng social SDK's share callback screen (com.umeng.socialize.media.ShareCallbackActivity):
// no share app runs on this host, so there is no result to pass on; the screen closes at once.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class ShareCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
