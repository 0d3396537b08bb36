package com.evrotia.zeroreader.redpackui.redpack.success;

import android.app.Application;

import androidx.annotation.NonNull;

import com.evrotia.zeroreader.base.BaseAndroidViewModel;

/**
 * ViewModel of the red-packet success screen; the screen reads nothing from it (its data comes through other classes).
 */
public class RedpackSuccessViewModel extends BaseAndroidViewModel {

    public RedpackSuccessViewModel(@NonNull Application application) {
        super(application);
    }
}
