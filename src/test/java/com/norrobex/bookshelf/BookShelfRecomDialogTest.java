package com.norrobex.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.evrotia.zeroreader.R;
import com.norrobex.GlobalVar;
import com.norrobex.introduction.BookIntroductionActivity;
import com.norrobex.net.RequestManager;
import com.norrobex.server.NorrobexServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shelf's "more" tile dialog: each group shows its books' covers, and a cover opens the book. */
@RunWith(RobolectricTestRunner.class)
public class BookShelfRecomDialogTest {

    @Test
    public void a_cover_opens_its_book() throws Exception {
        NorrobexServer server = NorrobexServer.start(0);
        try {
            GlobalVar.host = server.host();
            RequestManager.getInstance().Init(RuntimeEnvironment.getApplication());
            BookShelfAddItemManager manager = BookShelfAddItemManager.getInstance();
            for (int i = 0; i < 200 && manager.operation(BookShelfAddItemManager.OPERATION_GET).size() < 3; i++)
                Thread.sleep(50);
            Activity shelf = Robolectric.buildActivity(Activity.class).setup().get();
            BookShelfRecomDialog dialog = new BookShelfRecomDialog(shelf);
            dialog.show();
            ViewGroup groups = (ViewGroup) dialog.findViewById(R.id.item_list);
            ViewGroup newest = (ViewGroup) groups.getChildAt(0).findViewById(R.id.rd_book);
            assertEquals(3, newest.getChildCount());
            newest.getChildAt(0).performClick();
            Intent open = shadowOf(shelf).getNextStartedActivity();
            assertEquals(BookIntroductionActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(102, open.getIntExtra("bookid", 0));
        } finally {
            server.stop();
        }
    }
}
