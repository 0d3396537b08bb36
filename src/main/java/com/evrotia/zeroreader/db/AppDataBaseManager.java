package com.evrotia.zeroreader.db;

import android.content.Context;

import androidx.room.Room;

/**
 * The app's one AppDataBase. BaseAndroidViewModel hands it the application when the first
 * ViewModel is made, so the repositories that ViewModels create can reach the tables.
 */
public class AppDataBaseManager {
    public static final String DB_NAME = "zeroreader.db";

    private static volatile AppDataBaseManager sInstance;
    private static Context sContext;

    private AppDataBase mDataBase;

    public static void init(Context context) {
        if (sContext == null) {
            sContext = context.getApplicationContext();
        }
    }

    public static AppDataBaseManager getInstance() {
        if (sInstance == null) {
            synchronized (AppDataBaseManager.class) {
                if (sInstance == null) {
                    if (sContext == null) {
                        throw new IllegalStateException("AppDataBaseManager.init(context) was not called");
                    }
                    sInstance = new AppDataBaseManager();
                }
            }
        }
        return sInstance;
    }

    public synchronized AppDataBase getDatabase() {
        if (mDataBase == null) {
            // The reader and the shelf read and write on the main thread.
            mDataBase = Room.databaseBuilder(sContext, AppDataBase.class, DB_NAME)
                    .allowMainThreadQueries()
                    .build();
        }
        return mDataBase;
    }
}
