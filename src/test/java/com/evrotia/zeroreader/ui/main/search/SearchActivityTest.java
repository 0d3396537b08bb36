/*
 * Runs the search screen under Robolectric against the StandInApi server. The test types a keyword
 * and fires the keyboard's search action. It then polls the main looper until the result list
 * turns visible, lays the list out so its rows exist as views, and checks the row count and the
 * first row's title.
 */
package com.evrotia.zeroreader.ui.main.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.StandInApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Typing a keyword and pressing search shows the matching books in the result list. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * The rule supplies the server the activity's requests reach, and JUnit builds a fresh
     * instance of it for each test.
     */
    @Rule
    public StandInApi api = new StandInApi();

    @Test
    public void search_shows_the_matching_books() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText input = activity.findViewById(R.id.search_input_content);
        input.setText("长安");
        // Calling onEditorAction with IME_ACTION_SEARCH does what pressing the keyboard's search
        // key would do, without a real keyboard.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = activity.findViewById(R.id.result_list);
        // Each round idles the paused main looper and sleeps 10 ms so the network answer can land.
        // After 500 rounds, about 5 s, the assertion below fails instead of hanging.
        for (int i = 0; i < 500 && results.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(View.VISIBLE, results.getVisibility());
        // A RecyclerView creates no child views until it is measured and laid out, so without this
        // getChildAt(0) below would return null.
        results.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        results.layout(0, 0, 1080, 1920);
        // the one matching book and the find-book row
        assertEquals(2, results.getAdapter().getItemCount());
        assertEquals("长安月下", ((TextView) results.getChildAt(0).findViewById(R.id.normal_title)).getText().toString());
    }
}
