// Stand-in for the commerce SDK's repeat scheduler (com.cs.bd.commerce.util.http.task.RepeatManager):
// runs a task count times, waiting as the strategy says before each run, until timeoutMillis has
// passed since the first scheduling. Runs done and the start time are kept in the caller's
// SharedPreferences under the key, so a repeat goes on where it stopped after a restart.
package com.cs.bd.commerce.util.http.task;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;

import com.cs.bd.commerce.util.RepeatStrategy;

import java.util.HashMap;
import java.util.Map;

public class RepeatManager {

    private static RepeatManager sInstance;

    private final Handler handler;
    private final Map<String, Runnable> scheduled = new HashMap<>();

    private RepeatManager() {
        HandlerThread thread = new HandlerThread("RepeatManager");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static synchronized RepeatManager getInstance() {
        if (sInstance == null) {
            sInstance = new RepeatManager();
        }
        return sInstance;
    }

    public void cancel(String key) {
        synchronized (scheduled) {
            Runnable step = scheduled.remove(key);
            if (step != null) {
                handler.removeCallbacks(step);
            }
        }
    }

    public void addRepeatTask(final SharedPreferences preferences, final RepeatStrategy strategy, final int count,
                              final long timeoutMillis, final long delayMillis, final String key, final Runnable task) {
        cancel(key);
        final String doneKey = key + "_done";
        final String startKey = key + "_start";
        if (!preferences.contains(startKey)) {
            preferences.edit().putLong(startKey, System.currentTimeMillis()).putInt(doneKey, 0).apply();
        }
        Runnable step = new Runnable() {
            @Override
            public void run() {
                int done = preferences.getInt(doneKey, 0);
                boolean over = System.currentTimeMillis() - preferences.getLong(startKey, 0) > timeoutMillis;
                if (done >= count || over) {
                    preferences.edit().remove(doneKey).remove(startKey).apply();
                    synchronized (scheduled) {
                        scheduled.remove(key);
                    }
                    return;
                }
                task.run();
                preferences.edit().putInt(doneKey, done + 1).apply();
                handler.postDelayed(this, strategy.delayBefore(done + 1, delayMillis));
            }
        };
        synchronized (scheduled) {
            scheduled.put(key, step);
        }
        handler.postDelayed(step, strategy.delayBefore(preferences.getInt(doneKey, 0), delayMillis));
    }
}
