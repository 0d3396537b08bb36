/*
 * Uploads a reading record for a tourist directly through ReadActivityRepository, then opens the
 * read-record screen and waits for its list to fill. The three tests check three things: the
 * listed book's name and add-to-shelf label, that tapping a record starts the reader at the
 * record's chapter, and that select-all then a confirmed delete empties the list and resets the
 * manage button.
 */
package com.evrotia.zeroreader.ui.main.readRecord;

import static com.evrotia.zeroreader.network.StandInApi.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.StandInApi;
import com.evrotia.zeroreader.network.TestUsers;
import com.evrotia.zeroreader.network.apiRequestBody.BookRecordUploadRequestBody;
import com.evrotia.zeroreader.ui.main.bookView.BookViewActivity;
import com.evrotia.zeroreader.ui.main.bookView.ReadActivityRepository;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ReadRecordActivityTest {
    @Rule
    public StandInApi api = new StandInApi();

    /**
     * Builds the upload body by hand as a JSON array holding one record: the book id, my_lastcid 2
     * and status 1. The upload is awaited before the activity is built, so the screen's first load
     * can already see the record.
     */
    private ReadRecordActivity openAfterReading(String bookid) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestUsers.tourist(app, "i14-records");
        BookRecordUploadRequestBody body = new BookRecordUploadRequestBody(app);
        body.setDatas("[{\"bookid\":\"" + bookid + "\",\"my_lastcid\":2,\"status\":1}]");
        await(new ReadActivityRepository().uploadBookRecord(body));
        ReadRecordActivity activity = Robolectric.buildActivity(ReadRecordActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Returns once at least one row is laid out, so callers can read child 0.
        waitFor(() -> list.getChildCount() > 0);
        return activity;
    }

    /**
     * Each round advances the main looper's clock by 100 ms instead of only idling, so work posted
     * with a delay also runs. After 500 rounds it returns without failing.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    @Test
    public void the_record_lists_the_book_that_was_read() throws Exception {
        ReadRecordActivity activity = openAfterReading("17249");
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The single uploaded record must give exactly one row.
        assertEquals(1, list.getChildCount());
        assertEquals("城南旧事录", ((TextView) list.getChildAt(0).findViewById(R.id.bookrecord_name)).getText().toString());
        assertEquals("加入书架", ((TextView) list.getChildAt(0).findViewById(R.id.bookrecord_add_shelf)).getText().toString());
    }

    @Test
    public void a_record_opens_the_reader_at_its_own_chapter() throws Exception {
        // 星河剑歌 has three chapters; the record stands at the second
        ReadRecordActivity activity = openAfterReading("17248");
        ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        Intent reader = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookViewActivity.class.getName(), reader.getComponent().getClassName());
        // chapterindex must match the uploaded my_lastcid value, 2.
        assertEquals(2, reader.getExtras().getInt("chapterindex"));
    }

    @Test
    public void deleting_the_selected_record_leaves_the_empty_view() throws Exception {
        ReadRecordActivity activity = openAfterReading("17249");
        // Manage mode must be on before select-all; with one record, the delete label then counts
        // 1.
        activity.findViewById(R.id.manage_button).performClick();
        activity.findViewById(R.id.select_all_button).performClick();
        assertEquals("删除(1)", ((TextView) activity.findViewById(R.id.delete_button)).getText().toString());
        activity.findViewById(R.id.delete_button).performClick();
        // The delete click opens a confirmation dialog, and the record is only deleted once its
        // confirm button is clicked.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.record_delete_confirm).performClick();
        View empty = activity.findViewById(R.id.empty_view);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // After the deletion the manage button is expected back on its "管理" label.
        assertEquals("管理", ((TextView) activity.findViewById(R.id.manage_button)).getText().toString());
    }
}
