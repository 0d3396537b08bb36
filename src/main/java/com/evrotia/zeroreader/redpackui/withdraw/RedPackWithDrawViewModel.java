package com.evrotia.zeroreader.redpackui.withdraw;

import android.app.Application;

import androidx.annotation.NonNull;

import com.evrotia.zeroreader.base.BaseAndroidViewModel;

/**
 * ViewModel of the red-packet withdrawal screen; the screen reads nothing from it (its data comes through other classes).
 */
public class RedPackWithDrawViewModel extends BaseAndroidViewModel {

    public RedPackWithDrawViewModel(@NonNull Application application) {
        super(application);
    }
}
