package com.evrotia.zeroreader.base;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.evrotia.zeroreader.app.SysConfig;
import com.evrotia.zeroreader.db.AppDataBaseManager;
import com.evrotia.zeroreader.util.FileUtil;
import com.evrotia.zeroreader.util.SystemUtil;
import com.google.gson.Gson;

import java.io.File;

/**
 * Common parent of the screens' ViewModels. It gives the application to AppDataBaseManager, so
 * the repositories a ViewModel makes can open the database, and keeps the last good response of a
 * screen as a JSON file in the cache directory (one file per name and app version), as AdConfig
 * does for the ad configuration.
 */
public class BaseAndroidViewModel extends AndroidViewModel {

    public BaseAndroidViewModel(@NonNull Application application) {
        super(application);
        AppDataBaseManager.init(application);
    }

    /** A null object writes nothing, so an earlier cache file stays. */
    public <T> void saveCache(String cacheName, Context context, T t) {
        if (t == null) {
            return;
        }
        FileUtil.putStringToFile(new Gson().toJson(t), makeCachePath(cacheName, context));
    }

    /** Null when nothing was saved under this name for this app version. */
    public <T> T loadSDCacheData(String cacheName, Context context, Class<T> objClass) {
        String path = makeCachePath(cacheName, context);
        if (!new File(path).exists()) {
            return null;
        }
        return new Gson().fromJson(FileUtil.getStringByFile(path), objClass);
    }

    private String makeCachePath(String fileName, Context context) {
        return SystemUtil.getCacheDir(context) + File.separator + fileName + SysConfig.GetAppVer(context);
    }
}
