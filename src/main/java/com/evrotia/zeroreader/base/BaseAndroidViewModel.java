package com.evrotia.zeroreader.base;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.evrotia.zeroreader.db.AppDataBaseManager;

/**
 * Common parent of the screens' ViewModels. It gives the application to AppDataBaseManager, so
 * the repositories a ViewModel makes can open the database.
 */
public class BaseAndroidViewModel extends AndroidViewModel {

    public BaseAndroidViewModel(@NonNull Application application) {
        super(application);
        AppDataBaseManager.init(application);
    }
}
