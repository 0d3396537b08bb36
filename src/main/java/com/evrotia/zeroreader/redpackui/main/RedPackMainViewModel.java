package com.evrotia.zeroreader.redpackui.main;

import android.app.Application;

import androidx.annotation.NonNull;

import com.evrotia.zeroreader.base.BaseAndroidViewModel;

/**
 * ViewModel of the red-packet home; the screen reads nothing from it (its data comes through other classes).
 */
public class RedPackMainViewModel extends BaseAndroidViewModel {

    public RedPackMainViewModel(@NonNull Application application) {
        super(application);
    }
}
