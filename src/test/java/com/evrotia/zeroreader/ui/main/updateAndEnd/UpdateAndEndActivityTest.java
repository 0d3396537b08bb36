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

import stub.zeroreader.ZeroReaderApiServer;

import java.lang.reflect.Field;
import java.util.Map;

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

    private UpdateAndEndActivity activity;

    /** Opens the update page and waits for its list to fill. */
    private UpdateAdapter openUpdatePage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateAndEndActivity.class)
                .putExtra(UpdateAndEndActivity.FLAG_KEY, UpdateAndEndActivity.VALUE_UPDATE);
        activity = Robolectric.buildActivity(UpdateAndEndActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        UpdateAdapter adapter = (UpdateAdapter) list.getAdapter();
        for (int i = 0; i < 500 && adapter.getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return adapter;
    }

    @Test
    public void update_page_lists_the_updating_books() throws Exception {
        UpdateAdapter adapter = openUpdatePage();
        assertEquals("更新", ((TextView) activity.findViewById(R.id.title_view)).getText().toString());
        // two titles, the two updating books recommended, and the same two as the list's only page
        assertEquals(6, adapter.getItemCount());
        assertEquals("星河剑歌", adapter.getMoreBooks().get(0).getBookName());
        assertEquals("长安月下", adapter.getMoreBooks().get(1).getBookName());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void update_page_lists_the_books_when_the_recommendations_fail() throws Exception {
        Field routes = ZeroReaderApiServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        ((Map<String, ?>) routes.get(api.server)).remove("getUpdateRecommend"); // the stand-in answers 404

        UpdateAdapter adapter = openUpdatePage();
        assertEquals(4, adapter.getItemCount()); // two titles and the list's two books
        assertEquals("星河剑歌", adapter.getMoreBooks().get(0).getBookName());
    }
}
