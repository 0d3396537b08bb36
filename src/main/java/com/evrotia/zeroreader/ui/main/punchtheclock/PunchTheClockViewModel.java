package com.evrotia.zeroreader.ui.main.punchtheclock;

import android.app.Application;

import androidx.annotation.NonNull;

import com.evrotia.zeroreader.base.BaseAndroidViewModel;

/**
 * ViewModel of the punch-the-clock screen; the screen reads nothing from it (its data comes through other classes).
 */
public class PunchTheClockViewModel extends BaseAndroidViewModel {

    public PunchTheClockViewModel(@NonNull Application application) {
        super(application);
    }
}
