/*
 * Opens the details of book 101 as a signed-in user and waits for an existing comment. It then
 * sends a new comment and waits for it to appear in the reloaded list. After laying out the list,
 * the test finds the row whose item is the sent comment and taps that row's agree button. After
 * two seconds of idling, it expects an up count of 1, isAgreed still 0 and the button disabled.
 * waitFor looks for a comment by its text in the list's adapter.
 */
package com.norrobex.introduction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evrotia.zeroreader.R;
import com.norrobex.GlobalVar;
import com.norrobex.net.RequestManager;
import com.norrobex.protocol.data.CommentInfoNew;
import com.norrobex.server.NorrobexServer;


import com.norrobex.startpage.StartActivityTest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The comment page of a book's details: a comment sent (4572) shows after the list reloads (4573), and a like (4574) stays. */
@RunWith(RobolectricTestRunner.class)
public class BookCommentPagerTest {

    @Before
    @After
    public void resetSingletons() throws Exception {
        new StartActivityTest().resetSingletons();
    }

    @Test
    public void comment_sent_shows_after_reload_and_its_like_stays() throws Exception {
        NorrobexServer server = NorrobexServer.start(0);
        try {
            GlobalVar.host = server.host();
            // the account a signed-in device keeps (UserAccountPreference)
            RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", 0).edit().putString("UserID", "20002").commit();
            RequestManager.getInstance().Init(RuntimeEnvironment.getApplication());
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookIntroductionActivity.class).putExtra("bookid", 101);
            BookIntroductionActivity activity = Robolectric.buildActivity(BookIntroductionActivity.class, intent).setup().get();
            ListView list = (ListView) activity.findViewById(R.id.introduction_vpc_lv_comments);
            // This wait also confirms that the first comment list has loaded before anything is
            // sent.
            waitFor(list, "开篇很有味道。");

            ((EditText) activity.findViewById(R.id.introduction_vpc_edt_content)).setText("剑鸣一段写得好");
            activity.findViewById(R.id.introduction_vpc_btn_send).performClick();
            CommentInfoNew mine = waitFor(list, "剑鸣一段写得好");
            // The input box must be empty once the sent comment shows in the list.
            assertEquals("", ((EditText) activity.findViewById(R.id.introduction_vpc_edt_content)).getText().toString());

            // An explicit tall layout makes the list build rows for its items, so their agree
            // buttons exist to be found.
            list.measure(1000, 100000);
            list.layout(0, 0, 1000, 100000);
            Button agree = null;
            for (int i = 0; i < list.getChildCount() && agree == null; i++) {
                Button b = (Button) list.getChildAt(i).findViewById(R.id.introduction_vpc_btn_agree);
                // Child i of the list shows adapter position firstVisible + i; the identity check
                // picks the row bound to the exact object waitFor returned.
                if (b != null && list.getItemAtPosition(list.getFirstVisiblePosition() + i) == mine)
                    agree = b;
            }
            assertNotNull(agree);
            agree.performClick();
            // A fixed two-second wait, idling each time, gives the like request time to finish.
            for (int i = 0; i < 100; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(1, mine.getUpCount());
            assertEquals(0, mine.getIsAgreed());
            assertFalse(agree.isEnabled());
        } finally {
            // Clearing GGNum in finally keeps the account from leaking into other tests.
            GlobalVar.setGGNum("");
            server.stop();
        }
    }

    /**
     * Scans the adapter up to 600 times, 50 ms apart, and returns the first CommentInfoNew whose
     * content equals text. A null adapter counts as no match yet. After about 30 seconds it throws
     * an AssertionError that names the text.
     */
    private static CommentInfoNew waitFor(ListView list, String text) throws Exception {
        for (int t = 0; t < 600; t++) {
            ListAdapter adapter = list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                Object o = adapter.getItem(i);
                if (o instanceof CommentInfoNew && text.equals(((CommentInfoNew) o).getCommentContent()))
                    return (CommentInfoNew) o;
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("no comment " + text);
    }
}
