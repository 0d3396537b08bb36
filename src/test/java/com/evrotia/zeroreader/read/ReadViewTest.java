package com.evrotia.zeroreader.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A tap on the left third of the read view turns back a page, in every page mode. */
@RunWith(RobolectricTestRunner.class)
public class ReadViewTest {
    @Test
    public void left_tap_turns_to_the_previous_page() {
        final List<String> calls = new ArrayList<>();
        ReadView view = new ReadView(RuntimeEnvironment.getApplication());
        view.setTouchListener(new ReadView.PageTouchListener() {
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
            public void onPendingFinish() { }
        });
        for (int mode = 0; mode < 4; mode++) {
            view.setPageMode(mode);
            Bitmap pre = view.getPreBitmap();
            view.simulateTapPrevious();
            view.draw(new android.graphics.Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.RGB_565)));
            view.stopAnimation();
            assertSame(pre, view.getCurBitmap());
        }
        assertEquals(4, calls.size());
        assertEquals("pre", calls.get(3));
    }
}
