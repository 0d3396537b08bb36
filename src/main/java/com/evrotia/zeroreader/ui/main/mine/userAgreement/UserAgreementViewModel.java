/*
 * Screen model for the user agreement page; it adds nothing beyond what BaseAndroidViewModel
 * provides.
 */
package com.evrotia.zeroreader.ui.main.mine.userAgreement;

import android.app.Application;
import android.support.annotation.NonNull;

import com.evrotia.zeroreader.base.BaseAndroidViewModel;

public class UserAgreementViewModel extends BaseAndroidViewModel {

    public UserAgreementViewModel(@NonNull Application application) {
        super(application);
    }
}
