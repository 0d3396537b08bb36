/*
 * Creates the bottom tab bar, taps its second tab twice and checks that the recommend tab becomes
 * current and highlighted, the shelf tab loses its colour, and the listener hears of the change
 * only once.
 */
package com.norrobex.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrotia.zeroreader.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen's bottom bar: a tap on another tab highlights it and reports it; a tap on the current tab does nothing. */
@RunWith(RobolectricTestRunner.class)
public class TabBottomViewTest {

    @Test
    public void tapping_a_tab_selects_and_reports_it_once() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        TabBottomView bar = new TabBottomView(activity, null);
        final List<TabBottomView.INDEXS> reported = new ArrayList<TabBottomView.INDEXS>();
        bar.setOntabItemClickListener(new TabBottomView.OnTabItemClickListener() {
            public void onTabClick(TabBottomView.INDEXS index) { reported.add(index); }
        });
        // Children of this container are the tab cells; index 1 is the recommend tab, as the
        // checks below show.
        ViewGroup tabs = (ViewGroup) bar.findViewById(R.id.tab);
        int sel = activity.getResources().getColor(R.color.tab_bottom_text_sel);
        int unsel = activity.getResources().getColor(R.color.tab_bottom_text_unsel);
        TextView shelf = (TextView) bar.findViewById(R.id.textview_shelf);
        TextView recom = (TextView) bar.findViewById(R.id.textview_recom);
        // Before any tap the shelf tab starts selected.
        assertEquals(sel, shelf.getCurrentTextColor());

        tabs.getChildAt(1).performClick();
        // The second tap hits the tab that is already current, so it must not report again; the
        // single entry checked below proves it.
        tabs.getChildAt(1).performClick();
        // Flushes any posted work before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(TabBottomView.INDEXS.RECOM, bar.getCurIndex());
        assertEquals(sel, recom.getCurrentTextColor());
        assertEquals(unsel, shelf.getCurrentTextColor());
        assertEquals(1, reported.size());
        assertEquals(TabBottomView.INDEXS.RECOM, reported.get(0));
    }
}
