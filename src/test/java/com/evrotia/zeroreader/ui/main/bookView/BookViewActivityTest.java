/*
 * Tests BookViewActivity as it is launched from BookDetailActivity for book 17248. openFromDetail
 * taps start_read and builds the reader from the intent the detail page starts. The first test
 * waits for the book's BookRecord, turns to chapter 2, checks what was saved, then reopens and
 * expects menu_title to show chapter 2. The second stores 30 s of unsent read time, advances 31 s
 * and expects the upload to clear it and the server to report 1. The third turns a page with
 * volume-down while isVip is 1, then sets it to 0 and expects volume-up to do nothing. Unlike the
 * other files' helpers, waitUntil never asserts, so each test asserts after it.
 */
package com.evrotia.zeroreader.ui.main.bookView;

import static com.evrotia.zeroreader.network.StandInApi.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.db.AppDataBaseManager;
import com.evrotia.zeroreader.db.Entity.BookRecord;
import com.evrotia.zeroreader.network.StandInApi;
import com.evrotia.zeroreader.network.TestUsers;
import com.evrotia.zeroreader.network.apiRequestBody.UserInfoRequestBody;
import com.evrotia.zeroreader.read.ReadView;
import com.evrotia.zeroreader.setting.ReadConfig;
import com.evrotia.zeroreader.ui.main.bookView.other.ReadBookSharePreferenHelper;
import com.evrotia.zeroreader.ui.main.bookdetail.BookDetailActivity;
import com.evrotia.zeroreader.ui.main.mine.login.LoginRepository;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The reading screen as the book's detail page opens it, on the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BookViewActivityTest {
    @Rule
    public StandInApi api = new StandInApi();

    private final Application app = RuntimeEnvironment.getApplication();

    /** Taps "start reading" on the book's detail page and starts the reader it asks for. */
    private ActivityController<BookViewActivity> openFromDetail() {
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class,
                new Intent(app, BookDetailActivity.class).putExtra("bookid", 17248)).setup().get();
        detail.findViewById(R.id.start_read).performClick();
        // The detail page's own intent is reused unchanged, so the reader gets exactly the extras
        // the detail page passes.
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(BookViewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(BookViewActivity.class, intent).setup();
    }

    /**
     * Same 500 × 10 ms polling as elsewhere, but it returns quietly on timeout.
     */
    private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static BookRecord record() {
        // The record is looked up with the book id as a String, "17248".
        return AppDataBaseManager.getInstance().getDatabase().bookRecordDao().findById("17248");
    }

    @Test
    public void a_turned_page_is_saved_and_reading_resumes_there() throws Exception {
        ActivityController<BookViewActivity> reader = openFromDetail();
        ReadView page = reader.get().findViewById(R.id.read_view);
        waitUntil(() -> record() != null);
        // Opening the book saves a record at chapter 1.
        assertEquals(1, record().getChapterid());
        // Chapter 1 fills one page: a tap on the right turns to chapter 2 once it has arrived.
        waitUntil(() -> {
            page.simulateTapNext();
            // stopAnimation ends the page turn at once, so the record can be read without waiting
            // for the animation.
            page.stopAnimation();
            return record().getChapterid() == 2;
        });
        assertEquals(2, record().getChapterid());
        // chapterid is 2 while bookindex is 1, so bookindex counts from 0.
        assertEquals(1, record().getBookindex());
        assertEquals("第二章 古镇", record().getChaptername());
        // Back is pressed before the lifecycle is torn down, so the screen's exit path runs as it
        // would for a user.
        reader.get().onBackPressed();
        reader.pause().stop().destroy();

        BookViewActivity again = openFromDetail().get();
        TextView title = again.findViewById(R.id.menu_title);
        // menu_title stays empty until the resumed chapter has loaded.
        waitUntil(() -> title.getText().length() > 0);
        assertEquals("第二章 古镇", title.getText().toString());
    }

    @Test
    public void a_reading_ring_adds_to_todays_read_time_and_uploads_it() throws Exception {
        TestUsers.tourist(app, "ring-device");
        // The key names today and the current tourist inside the "readtime" preferences.
        String key = ReadBookSharePreferenHelper.getUserDayKey(app);
        ReadBookSharePreferenHelper readTime = ReadBookSharePreferenHelper.getInstance(app, "readtime");
        // 30 s read today whose upload failed are still on the device
        readTime.getEditor().putInt(key, 30).commit();
        openFromDetail();
        // Moving the clock forward 31 s runs one full 30 s reading ring.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // the ring's 30 s join them; the sum is uploaded and leaves the device
        waitUntil(() -> !readTime.getSharedPreferences().contains(key));
        // 30 s stored plus the ring's 30 s makes 60 s, which the server reports as 1.
        assertEquals(1, await(new LoginRepository().getUserInfo(new UserInfoRequestBody(app))).data.getData().getToday_readtime());
    }

    @Test
    public void volume_keys_turn_pages_only_while_vip() throws Exception {
        SharedPreferences user = app.getSharedPreferences("userLogin", Context.MODE_PRIVATE);
        // isVip is stored before the reader opens, so the reader sees a VIP.
        user.edit().putInt("isVip", 1).commit();
        ReadConfig.getInstance().enableVolumeKey();
        BookViewActivity reader = openFromDetail().get();
        ReadView page = reader.findViewById(R.id.read_view);
        TextView title = reader.findViewById(R.id.menu_title);
        waitUntil(() -> title.getText().length() > 0);
        String opened = title.getText().toString();
        // a VIP's volume-down turns to the next chapter once it has arrived
        waitUntil(() -> {
            reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
            page.stopAnimation();
            // The chapter title changing is the sign that the page has turned.
            return !opened.contentEquals(title.getText());
        });
        String turned = title.getText().toString();
        assertNotEquals(opened, turned);
        // once VIP has ended, volume-up turns no page back
        user.edit().putInt("isVip", 0).commit();
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        // The animation is stopped before comparing, so any turn would already show in the title.
        page.stopAnimation();
        assertEquals(turned, title.getText().toString());
    }
}
