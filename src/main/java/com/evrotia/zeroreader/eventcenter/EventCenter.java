package com.evrotia.zeroreader.eventcenter;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's event bus: an event goes to every listener added at the time, on the main thread (at
 * once when sent from it, else posted to it).
 */
public class EventCenter {

    private static final List<EventLisener> LISTENERS = new CopyOnWriteArrayList<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void addEventLisener(EventLisener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void removeEventListener(EventLisener listener) {
        LISTENERS.remove(listener);
    }

    public static void sendEvent(final int eventCode, final Object data) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(eventCode, data);
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    deliver(eventCode, data);
                }
            });
        }
    }

    private static void deliver(int eventCode, Object data) {
        for (EventLisener listener : LISTENERS) {
            listener.onEvent(eventCode, data);
        }
    }
}
