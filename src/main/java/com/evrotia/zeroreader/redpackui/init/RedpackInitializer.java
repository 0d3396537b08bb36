package com.evrotia.zeroreader.redpackui.init;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.evrotia.zeroreader.eventcenter.EventCenter;
import com.evrotia.zeroreader.eventcenter.EventType;
import com.evrotia.zeroreader.network.apiRequestBody.TouristLoginRequestBody;
import com.evrotia.zeroreader.network.responsebody.TouristLoginResponseBody;
import com.evrotia.zeroreader.network.vo.Resource;
import com.evrotia.zeroreader.network.vo.Status;
import com.evrotia.zeroreader.ui.main.MainRepository;
import com.evrotia.zeroreader.util.SharePreferenceUtil;

/**
 * Makes the red-packet user of a device that has none: signs in as a tourist, keeps the user in
 * "userLogin" (userId, nickName, isTourist 1) and sends EventType.ACCOUNT_CHANGED.
 */
public class RedpackInitializer {

    public static void init(Context context) {
        final Context app = context.getApplicationContext();
        final LiveData<Resource<TouristLoginResponseBody>> login = new MainRepository().getBookDetailData(new TouristLoginRequestBody(app));
        login.observeForever(new Observer<Resource<TouristLoginResponseBody>>() {
            @Override
            public void onChanged(Resource<TouristLoginResponseBody> resource) {
                if (resource == null || resource.status == Status.LOADING) {
                    return;
                }
                login.removeObserver(this);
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
