/*
 * Opens ClassifyActivity on the boy channel with stype 1, then checks the book list before and
 * after a type is picked in the filter bar. waitFor repeatedly idles the main looper and lays out
 * the type bar, since the bar's rows, and the request they set off, exist only after layout. It
 * then compares the adapter's book names with the expected list.
 */
package com.evrotia.zeroreader.ui.main.classify;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.StandInApi;
import com.evrotia.zeroreader.ui.main.classify.adapter.ClassifyAdapter;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The boy channel opens on 全部, its books of every type; tapping a type lists that type's books. */
@RunWith(RobolectricTestRunner.class)
public class ClassifyActivityTest {
    @Rule
    public StandInApi api = new StandInApi();

    @Test
    public void a_type_filter_lists_its_books() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassifyActivity.class)
                .putExtra(ClassifyActivity.CHANNEL_KEY, ClassifyActivity.BOY_CHANNEL)
                .putExtra(ClassifyActivity.STYPE_KEY, 1)
                .putExtra(ClassifyActivity.TITLE_KEY, "男生");
        ClassifyActivity activity = Robolectric.buildActivity(ClassifyActivity.class, intent).setup().get();
        RecyclerView books = activity.findViewById(R.id.recycler_view);
        RecyclerView types = activity.findViewById(R.id.classify_filterbar_stype);

        // 全部 is selected and requested as soon as the type list shows
        waitFor(books, types, "星河剑歌", "城南旧事录");

        // Tapping the row at position 2 of the type bar must leave only that type's single book.
        types.getChildAt(2).performClick();
        waitFor(books, types, "城南旧事录");
    }

    /** Runs the looper until the list holds just the given books. */
    private static void waitFor(RecyclerView books, RecyclerView types, String... names) throws InterruptedException {
        // Polls for up to 500 rounds, each idling the looper, laying out the bar and sleeping 10
        // ms.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            types.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
            types.layout(0, 0, 1080, 200);
            ClassifyAdapter adapter = (ClassifyAdapter) books.getAdapter();
            // The names are compared as an ordered list, so an extra book, a missing book or a
            // different order all count as no match. For example, an expected [a, b] does not
            // match [b, a].
            if (adapter != null && adapter.getBookList().stream().map(b -> b.getBookName()).collect(Collectors.toList()).equals(Arrays.asList(names))) {
                return;
            }
            Thread.sleep(10);
        }
        // Fails with the expected names when the list never matched within the rounds.
        throw new AssertionError("no list of " + Arrays.toString(names));
    }
}
