package com.evrotia.zeroreader.ui.main.updateAndEnd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.StandInApi;
import com.evrotia.zeroreader.ui.main.updateAndEnd.adapter.UpdateAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The "update" page lists the updating books: the recommendations and the first page of the list. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAndEndActivityTest {
    @Rule
    public StandInApi api = new StandInApi();

    @Test
    public void update_page_lists_the_updating_books() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateAndEndActivity.class)
                .putExtra(UpdateAndEndActivity.FLAG_KEY, UpdateAndEndActivity.VALUE_UPDATE);
        UpdateAndEndActivity activity = Robolectric.buildActivity(UpdateAndEndActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        UpdateAdapter adapter = (UpdateAdapter) list.getAdapter();
        for (int i = 0; i < 500 && adapter.getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("更新", ((TextView) activity.findViewById(R.id.title_view)).getText().toString());
        // two titles, the two updating books recommended, and the same two as the list's only page
        assertEquals(6, adapter.getItemCount());
        assertEquals("星河剑歌", adapter.getMoreBooks().get(0).getBookName());
        assertEquals("长安月下", adapter.getMoreBooks().get(1).getBookName());
    }
}
