/*
 * Drives ReadView with touch events built by hand and with its simulate methods, recording each
 * listener callback by name in a list. view() installs a listener that always reports a next and a
 * previous page, and logs next, pre, cancel, centre and pending. The tests compare bitmaps by
 * identity: a completed backward turn makes the former previous bitmap current, while a cancelled
 * drag leaves the current one in place. stopAnimation runs before each check so any page animation
 * still running is ended first.
 */
package com.evrotia.zeroreader.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The read view's tap zones and drags. */
@RunWith(RobolectricTestRunner.class)
public class ReadViewTest {
    private static ReadView view(final List<String> calls) {
        ReadView view = new ReadView(RuntimeEnvironment.getApplication());
        view.setTouchListener(new ReadView.PageTouchListener() {
            // Both directions always report a page, so no gesture is refused because a page is
            // missing.
            public Boolean hasNextPage() { return true; }
            public Boolean hasPreviousPage() { return true; }
            public void goNextPage() { calls.add("next"); }
            public void goPreviousPage() { calls.add("pre"); }
            public void cancel() { calls.add("cancel"); }
            public void onTouchPosition(float x, float y) { }
            public void onScrollStart() { }
            public void onDirectionChanged(boolean isNext) { }
            public void onAnimationFinished() { }
            public void onCenterTap() { calls.add("centre"); }
            public void onPendingFinish() { calls.add("pending"); }
        });
        return view;
    }

    /** A slow leftward drag of less than half the screen falls back: no page is turned. */
    @Test
    public void short_slow_drag_is_cancelled() {
        List<String> calls = new ArrayList<>();
        ReadView view = view(calls);
        Bitmap cur = view.getCurBitmap();
        int w = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // The finger moves from 0.9 to 0.7 of the width, a leftward move of a fifth of the screen.
        float[] xs = {w * 0.9f, w * 0.8f, w * 0.7f, w * 0.7f};
        for (int i = 0; i < 4; i++) {
            // Events are 1000 ms apart, three seconds from down to up, which makes the drag slow.
            MotionEvent e = MotionEvent.obtain(0, i * 1000L, actions[i], xs[i], 200, 0);
            view.onTouchEvent(e);
            e.recycle();
        }
        view.stopAnimation();
        assertEquals(Collections.singletonList("cancel"), calls);
        assertSame(cur, view.getCurBitmap());
    }

    /** A tap on the left third turns back a page, in every page mode. */
    @Test
    public void left_tap_turns_to_the_previous_page() {
        final List<String> calls = new ArrayList<>();
        ReadView view = view(calls);
        // Each of the modes 0 to 3 gets one tap. Four recorded calls in all means each tap made
        // exactly one callback, and only the last one is checked to be pre.
        for (int mode = 0; mode < 4; mode++) {
            view.setPageMode(mode);
            Bitmap pre = view.getPreBitmap();
            view.simulateTapPrevious();
            // Drawing into a small canvas runs the view's draw path for the current mode before
            // the animation is stopped.
            view.draw(new android.graphics.Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.RGB_565)));
            view.stopAnimation();
            assertSame(pre, view.getCurBitmap());
        }
        assertEquals(4, calls.size());
        assertEquals("pre", calls.get(3));
    }

    /** A touch that ends a turn the reader asked to wait for still reports the pending finish. */
    @Test
    public void touch_during_a_pending_turn_reports_the_finish() {
        List<String> calls = new ArrayList<>();
        ReadView view = view(calls);
        view.simulateTapNext();
        // Called straight after simulateTapNext, with no stopAnimation in between.
        assertFalse(view.markPendingStop());
        // A down event at (50, 500) then adds pending after the next recorded by the tap.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 500, 0);
        view.onTouchEvent(down);
        down.recycle();
        assertEquals(Arrays.asList("next", "pending"), calls);
    }
}
