package com.evrotia.zeroreader.redpackui.redpack;

import android.app.Application;

import androidx.annotation.NonNull;

import com.evrotia.zeroreader.base.BaseAndroidViewModel;

/**
 * ViewModel of the red-packet group screen; the screen reads nothing from it (its data comes through other classes).
 */
public class RedPackViewModel extends BaseAndroidViewModel {

    public RedPackViewModel(@NonNull Application application) {
        super(application);
    }
}
