/*
 * Shows a label and an hh:mm:ss count, driven by a Handler on the main thread. start shows the
 * current value and posts tick one second later. Each tick subtracts a second, redraws, and either
 * posts itself again or, at zero, calls the callback once.
 */
package com.evrotia.zeroreader.ui.main.competition.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * The time left until a competition starts (or until its next round when it has begun), counted
 * down by the second; tells its callback when it reaches zero.
 */
public class CountdownView extends AppCompatTextView {

    public interface Callback {
        void onFinish();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean isUnBegin = true;
    private int lastSecond;
    private Callback callback;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            lastSecond--;
            show();
            if (lastSecond > 0) {
                handler.postDelayed(this, 1000);
            } else if (callback != null) {
                callback.onFinish();
            }
        }
    };

    public CountdownView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void setIsUnBegin(boolean isUnBegin) {
        this.isUnBegin = isUnBegin;
    }

    public void setLastSecond(int lastSecond) {
        this.lastSecond = Math.max(lastSecond, 0);
    }

    public void setCallBack(Callback callback) {
        this.callback = callback;
    }

    public void start() {
        // Removing the pending tick first keeps repeated start calls from running two countdowns
        // at once. Starting at 0 shows 00:00:00 and never calls the callback.
        handler.removeCallbacks(tick);
        show();
        if (lastSecond > 0) {
            handler.postDelayed(tick, 1000);
        }
    }

    public void release() {
        handler.removeCallbacks(tick);
    }

    private void show() {
        // 3725 seconds shows as 01:02:05 (3725/3600 = 1, 3725/60 % 60 = 2, 3725 % 60 = 5). Hours
        // are not capped, so 90000 shows as 25:00:00.
        setText(String.format(Locale.US, "%s %02d:%02d:%02d", isUnBegin ? "距开赛还有" : "距下一轮还有",
                lastSecond / 3600, lastSecond / 60 % 60, lastSecond % 60));
    }
}
