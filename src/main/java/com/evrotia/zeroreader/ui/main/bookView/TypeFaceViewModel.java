package com.evrotia.zeroreader.ui.main.bookView;

import android.app.Application;

import androidx.annotation.NonNull;

import com.evrotia.zeroreader.base.BaseAndroidViewModel;

/**
 * ViewModel of the reading font screen; the screen reads nothing from it (its data comes through other classes).
 */
public class TypeFaceViewModel extends BaseAndroidViewModel {

    public TypeFaceViewModel(@NonNull Application application) {
        super(application);
    }
}
