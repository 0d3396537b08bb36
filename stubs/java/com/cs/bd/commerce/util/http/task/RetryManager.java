// Stand-in for the commerce SDK's retry queue (com.cs.bd.commerce.util.http.task.RetryManager): a
// task runs at once when the network is up, and again each time the network comes back, until
// its request succeeds (HttpClientManager reports it) or it has run retryCount times.
package com.cs.bd.commerce.util.http.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class RetryManager {

    private static RetryManager sInstance;

    private static class Task {
        final Runnable runnable;
        int runsLeft;

        Task(Runnable runnable, int runsLeft) {
            this.runnable = runnable;
            this.runsLeft = runsLeft;
        }
    }

    private final Context context;
    private final Map<String, Task> tasks = new LinkedHashMap<>();

    private RetryManager(Context context) {
        this.context = context;
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                runPending();
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static synchronized RetryManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RetryManager(context.getApplicationContext());
        }
        return sInstance;
    }

    private boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void addRetryTask(String key, int retryCount, Runnable runnable) {
        synchronized (tasks) {
            tasks.put(key, new Task(runnable, retryCount));
        }
        runPending();
    }

    /** The request of this key succeeded: it is not run again. */
    public void onSucceeded(String key) {
        synchronized (tasks) {
            tasks.remove(key);
        }
    }

    private void runPending() {
        if (!isConnected()) {
            return;
        }
        ArrayList<Runnable> due = new ArrayList<>();
        synchronized (tasks) {
            for (Map.Entry<String, Task> entry : new ArrayList<>(tasks.entrySet())) {
                Task task = entry.getValue();
                due.add(task.runnable);
                if (--task.runsLeft <= 0) {
                    tasks.remove(entry.getKey());
                }
            }
        }
        for (Runnable runnable : due) {
            runnable.run();
        }
    }
}
