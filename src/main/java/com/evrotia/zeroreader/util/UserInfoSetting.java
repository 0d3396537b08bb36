package com.evrotia.zeroreader.util;

import android.content.Context;

/**
 * The signed-in user's id as stored in the "userLogin" preferences ("" when there is none).
 */
public class UserInfoSetting {

    public static String getSPHasData(Context context) {
        return context.getSharedPreferences("userLogin", Context.MODE_PRIVATE).getString("userId", "");
    }
}
