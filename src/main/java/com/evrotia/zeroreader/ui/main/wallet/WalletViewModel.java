package com.evrotia.zeroreader.ui.main.wallet;

import android.app.Application;

import androidx.annotation.NonNull;

import com.evrotia.zeroreader.base.BaseAndroidViewModel;

/**
 * ViewModel of the wallet screen; the screen reads nothing from it (its data comes through other classes).
 */
public class WalletViewModel extends BaseAndroidViewModel {

    public WalletViewModel(@NonNull Application application) {
        super(application);
    }
}
