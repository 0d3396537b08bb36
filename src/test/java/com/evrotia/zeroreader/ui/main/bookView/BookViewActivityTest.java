package com.evrotia.zeroreader.ui.main.bookView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.StandInApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The reading screen, opened as the book page opens it, shows the chapter the stand-in serves. */
@RunWith(RobolectricTestRunner.class)
public class BookViewActivityTest {
    @Rule
    public StandInApi api = new StandInApi();

    @Test
    public void shows_the_chapter_of_its_extras() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookViewActivity.class)
                .putExtra("bookid", "17248").putExtra("chapterindex", 2);
        BookViewActivity activity = Robolectric.buildActivity(BookViewActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.bookview_title);
        for (int i = 0; i < 500 && title.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("第二章 古镇", title.getText().toString());
        String text = ((TextView) activity.findViewById(R.id.bookview_content)).getText().toString();
        assertTrue(text.length() > 0 && !text.contains("§"));
    }
}
