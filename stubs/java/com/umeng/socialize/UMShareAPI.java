// Stand-in for the UMeng social SDK (com.umeng.socialize.UMShareAPI). No WeChat app is on this
// host: getPlatformInfo answers at once with a profile built from its input, the platform and the
// app (openid and name are stable for one app and platform).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {

    public static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI sInstance;

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    /** Every request asks anew here, so the setting changes nothing. */
    public void setShareConfig(UMShareConfig config) {
    }

    public void getPlatformInfo(final Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        final String id = UUID.nameUUIDFromBytes((platform.name() + ":" + activity.getPackageName()).getBytes())
                .toString().replace("-", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Map<String, String> data = new HashMap<>();
                data.put("openid", id);
                data.put("uid", id);
                data.put("name", platform.name().toLowerCase() + "_" + id.substring(0, 6));
                data.put("gender", "男");
                data.put("iconurl", "placeholder://" + platform.name().toLowerCase() + "/" + id + ".png");
                listener.onComplete(platform, ACTION_GET_PROFILE, data);
            }
        });
    }
}
