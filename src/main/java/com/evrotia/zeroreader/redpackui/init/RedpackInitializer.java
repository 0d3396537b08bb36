/*
 * Signs the device in as a tourist, first making and storing a uid if the request body has none.
 * The login result arrives through LiveData. The first final result is handled once, and only a
 * success with data saves the user and sends ACCOUNT_CHANGED.
 */
package com.evrotia.zeroreader.redpackui.init;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.evrotia.zeroreader.config.AppConstants;
import com.evrotia.zeroreader.eventcenter.EventCenter;
import com.evrotia.zeroreader.eventcenter.EventType;
import com.evrotia.zeroreader.network.apiRequestBody.TouristLoginRequestBody;
import com.evrotia.zeroreader.network.responsebody.TouristLoginResponseBody;
import com.evrotia.zeroreader.network.vo.Resource;
import com.evrotia.zeroreader.network.vo.Status;
import com.evrotia.zeroreader.ui.main.MainRepository;
import com.evrotia.zeroreader.util.Md5Util;
import com.evrotia.zeroreader.util.SharePreferenceUtil;
import com.evrotia.zeroreader.util.UserSessionUtils;
import com.evrotia.zeroreader.util.WordCountFormatter;

import java.util.Random;

/**
 * Makes the red-packet user of a device that has none: signs in as a tourist (a device without a
 * uid file gets one as MainActivity makes it), keeps the user in "userLogin" (userId, nickName,
 * isTourist 1) and sends EventType.ACCOUNT_CHANGED.
 */
public class RedpackInitializer {

    public static void init(Context context) {
        // The application context is kept because the observer writes preferences after the caller
        // may be gone.
        final Context app = context.getApplicationContext();
        TouristLoginRequestBody body = new TouristLoginRequestBody(app);
        if (TextUtils.isEmpty(body.getUid())) {
            // Takes the device id and replaces its first five characters with five random ones.
            String uid = new StringBuilder(WordCountFormatter.getDeviceId(app)).replace(0, 5, WordCountFormatter.randomString(new Random(), 5)).toString();
            // The uid is written to the file before the request is sent.
            UserSessionUtils.writeFile(uid, AppConstants.KEY_PREFIX, AppConstants.KEY_SUFFIX);
            body.setUid(uid);
        }
        // The sign is an MD5 of the uid followed by a fixed suffix, computed after the uid is
        // settled so it matches the uid sent.
        body.setSign(Md5Util.encrypt32(body.getUid() + "huoshan"));
        final LiveData<Resource<TouristLoginResponseBody>> login = new MainRepository().getBookDetailData(body);
        // observeForever has no lifecycle owner, so the observer stays registered until it removes
        // itself.
        login.observeForever(new Observer<Resource<TouristLoginResponseBody>>() {
            @Override
            public void onChanged(Resource<TouristLoginResponseBody> resource) {
                // Null and LOADING are only steps on the way to a result, so the observer waits
                // for a final state.
                if (resource == null || resource.status == Status.LOADING) {
                    return;
                }
                // Removed on the first final state, success or error, so only one result is ever
                // handled.
                login.removeObserver(this);
                // On an error or missing data nothing is saved, no event is sent and no retry
                // happens.
                if (resource.status == Status.SUCCESS && resource.data != null && resource.data.getData() != null) {
                    SharePreferenceUtil prefs = SharePreferenceUtil.getInstance(app, "userLogin");
                    prefs.putString("userId", resource.data.getData().getId());
                    prefs.putString("nickName", resource.data.getData().getNick_name());
                    prefs.putInt("isTourist", 1);
                    EventCenter.sendEvent(EventType.ACCOUNT_CHANGED, null);
                }
            }
        });
    }
}
