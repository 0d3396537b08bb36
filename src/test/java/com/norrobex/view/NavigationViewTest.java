/*
 * Wires a NavigationView tab bar to a HorizonScrollLayout on a real activity the way the book page
 * does: tab clicks call SetCurScreen, and the layout reports positions back to the bar. The test
 * lays out the page, taps the third tab, steps the scroll by hand until a completion is logged,
 * then jumps to the second screen without animation and checks positions, tab colours and the
 * completion log.
 */
package com.norrobex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.zeroreader.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A tab bar over paged screens, wired as the book page wires them: a tap on a tab scrolls the
 * pages to that screen, and the scrolled pages highlight their tab.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationViewTest {

    @Test
    public void tab_tap_scrolls_to_its_screen_and_the_screen_selects_its_tab() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        final NavigationView nv = new NavigationView(activity, null);
        page.addView(nv, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        nv.LoadData(Arrays.asList("简介", "目录", "评论"));
        final HorizonScrollLayout pages = new HorizonScrollLayout(activity, null);
        for (int i = 0; i < 3; i++) {
            pages.addView(new TextView(activity));
        }
        // Height 0 with weight 1 lets the pages fill the space below the bar.
        page.addView(pages, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        pages.setBounceScroll(false);
        // The bar listens to scroll positions, which is how it highlights the tab for the current
        // screen.
        pages.setOnScrollPositionListenser(nv);
        final List<String> completed = new ArrayList<String>();
        pages.setOnScrollListener(new HorizonScrollLayout.ScrollListenser() {
            // Logs each completed scroll as last->cur, for example 0->2 after the tap.
            public void onScrollCompleted(int cur, int last) { completed.add(last + "->" + cur); }
        });
        nv.setOnTabClickListenser(new NavigationView.onTabClickListenser() {
            public void onclick(int position, View v) { pages.SetCurScreen(position); }
        });
        activity.setContentView(page);
        // Running the queued layout gives the pages a width; the scroll target is twice that
        // width, hence the check below.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(pages.getWidth() > 0);
        ViewGroupTabs tabs = new ViewGroupTabs(nv);
        tabs.get(2).performClick();
        // At most 50 steps of 50 ms, 2.5 s of fake time, ending as soon as a completion is logged.
        for (int i = 0; i < 50 && completed.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            pages.computeScroll(); // what each drawn frame does
        }

        assertEquals(2, pages.getCurScreen());
        assertEquals(2 * pages.getWidth(), pages.getScrollX());
        assertEquals("[0->2]", completed.toString());

        // The jump needs no looper run: the completion entry and the tab colours are checked right
        // after it.
        pages.SetCurScreenImmediate(1);
        int sel = activity.getResources().getColor(R.color._ff8400);
        int unsel = activity.getResources().getColor(R.color._bbbbbb);
        assertEquals(sel, tabs.get(1).getCurrentTextColor());
        assertEquals(unsel, tabs.get(2).getCurrentTextColor());
        assertEquals("[0->2, 2->1]", completed.toString());
    }

    /** The tab texts, found by their labels' order in the bar. */
    private static class ViewGroupTabs {
        private final List<TextView> views = new ArrayList<TextView>();

        ViewGroupTabs(View root) {
            collect(root);
        }

        /**
         * Depth-first, so labels come out in bar order, provided the bar holds no TextViews
         * besides its labels.
         */
        private void collect(View v) {
            if (v instanceof TextView) {
                views.add((TextView) v);
            } else if (v instanceof android.view.ViewGroup) {
                android.view.ViewGroup g = (android.view.ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) {
                    collect(g.getChildAt(i));
                }
            }
        }

        TextView get(int i) {
            return views.get(i);
        }
    }
}
