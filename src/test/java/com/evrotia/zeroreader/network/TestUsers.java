package com.evrotia.zeroreader.network;

import static com.evrotia.zeroreader.network.StandInApi.await;

import android.content.Context;

import com.evrotia.zeroreader.config.AppConstants;
import com.evrotia.zeroreader.network.apiRequestBody.TouristLoginRequestBody;
import com.evrotia.zeroreader.ui.main.MainRepository;
import com.evrotia.zeroreader.util.UserSessionUtils;

/** Signs the app in as a tourist, as the home screen does, and stores the user id. */
public class TestUsers {
    public static String tourist(Context context, String uid) throws Exception {
        UserSessionUtils.writeFile(uid, AppConstants.KEY_PREFIX, AppConstants.KEY_SUFFIX);
        String id = await(new MainRepository().getBookDetailData(new TouristLoginRequestBody(context))).data.getData().getId();
        context.getSharedPreferences("userLogin", Context.MODE_PRIVATE).edit().putString("userId", id).commit();
        return id;
    }
}
