/*
 * Walks from the category screen to the classify screen. It waits for the boy tab's list to fill,
 * switches to the girl tab, and lays out that list so that its rows exist. It then taps the first
 * category and starts ClassifyActivity with the intent Robolectric recorded. The channel and stype
 * extras carried by that intent decide what the second screen requests and lists.
 */
package com.evrotia.zeroreader.ui.main.category;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.StandInApi;
import com.evrotia.zeroreader.ui.main.classify.ClassifyActivity;
import com.evrotia.zeroreader.ui.main.classify.adapter.ClassifyAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The boy and girl tabs list their channel's categories; tapping one opens it in the classify
 * screen, which lists the category's books.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {
    @Rule
    public StandInApi api = new StandInApi();

    @Test
    public void channel_tabs_list_their_categories() throws Exception {
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // The pager's children are taken as the two tab lists in order, boy at index 0 and girl at
        // index 1.
        RecyclerView boy = (RecyclerView) pager.getChildAt(0);
        RecyclerView girl = (RecyclerView) pager.getChildAt(1);
        // Only the boy list is waited on, and the girl list's count is asserted right after with
        // no wait of its own.
        for (int i = 0; i < 500 && boy.getAdapter().getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, boy.getAdapter().getItemCount());
        assertEquals(1, girl.getAdapter().getItemCount());

        // The action bar's second toggle button must move the pager to page 1.
        activity.findViewById(R.id.common_action_bar_toggle_btn2).performClick();
        assertEquals(1, pager.getCurrentItem());
        // RecyclerView creates its rows only during layout, so the list is measured and laid out
        // at 1080×1920 before getChildAt(0) can return a row.
        girl.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        girl.layout(0, 0, 1080, 1920);
        View first = girl.getChildAt(0);
        assertEquals("古今言情", ((TextView) first.findViewById(R.id.category_name)).getText().toString());
        first.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClassifyActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("girl", started.getStringExtra(ClassifyActivity.CHANNEL_KEY));
        // stype is read with a default of 0, so a missing extra fails the check against 2.
        assertEquals(2, started.getIntExtra(ClassifyActivity.STYPE_KEY, 0));

        ClassifyActivity classify = Robolectric.buildActivity(ClassifyActivity.class, started).setup().get();
        RecyclerView types = classify.findViewById(R.id.classify_filterbar_stype);
        ClassifyAdapter books = null;
        // Each round idles the looper and lays out the type bar, because the bar's rows, and the
        // selection of 全部 that comes with them, appear only after layout. The loop ends once the
        // book adapter exists and holds two books.
        for (int i = 0; i < 500 && (books == null || books.getBookList().size() != 2); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            types.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
            types.layout(0, 0, 1080, 200);
            books = (ClassifyAdapter) ((RecyclerView) classify.findViewById(R.id.recycler_view)).getAdapter();
            Thread.sleep(10);
        }
        // 全部 and the girl category's two types, 全部 selected with the books of both
        assertEquals(3, types.getAdapter().getItemCount());
        assertEquals(2, books.getBookList().size());
    }
}
