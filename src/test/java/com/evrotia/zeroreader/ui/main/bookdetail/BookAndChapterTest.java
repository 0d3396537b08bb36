/*
 * Calls the book-detail, chapter and shelf code paths through the app's own BookRecordManager,
 * ReadActivityRepository and BookShelfManager against the StandInApi rule's server. Detail and
 * chapter results are LiveData blocked on with StandInApi.await. The shelf result is polled on the
 * main looper instead. The shelf test reuses detail() after adding a book, so that the page's
 * collect count reflects the add.
 */
package com.evrotia.zeroreader.ui.main.bookdetail;

import static com.evrotia.zeroreader.network.StandInApi.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.evrotia.zeroreader.network.StandInApi;
import com.evrotia.zeroreader.network.TestUsers;
import com.evrotia.zeroreader.network.apiRequestBody.BookDetailRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.GetChapterRequestBody;
import com.evrotia.zeroreader.network.responsebody.BookDetailResponseBody;
import com.evrotia.zeroreader.network.responsebody.ChapterResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.vo.Resource;
import com.evrotia.zeroreader.network.vo.Status;
import com.evrotia.zeroreader.ui.main.bookView.ReadActivityRepository;
import com.evrotia.zeroreader.ui.main.shelf.BookShelfManager;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A book's detail page, one of its chapters as the reader fetches it, and adding it to the shelf. */
@RunWith(RobolectricTestRunner.class)
public class BookAndChapterTest {
    @Rule
    public StandInApi api = new StandInApi();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a fresh view model and request body on each call and blocks until the detail LiveData
     * yields a Resource.
     */
    private Resource<BookDetailResponseBody> detail(int bookId) throws Exception {
        BookRecordManager viewModel = new BookRecordManager(app);
        BookDetailRequestBody body = new BookDetailRequestBody(app);
        body.setBookid(bookId);
        viewModel.loadBookDetail(body);
        return await(viewModel.getDetailResult());
    }

    @Test
    public void book_detail_then_a_chapter() throws Exception {
        Resource<BookDetailResponseBody> detail = detail(17248);

        assertEquals(Status.SUCCESS, detail.status);
        BookDetailResponseBody.DataBean data = detail.data.getData();
        assertEquals("星河剑歌", data.getBookList().getBookName());
        assertEquals(3, data.getBookList().getAstCid());
        assertEquals("第一章 出山", data.getMenuList().getMenuTitle());

        GetChapterRequestBody chapter = new GetChapterRequestBody(app);
        chapter.setBookid("17248");
        // The chapter id is sent as the string "2", while the response gives it back as the int 2.
        chapter.setChapter_id("2");
        Resource<VolcanonovleResponseBody<ChapterResponseBody>> r = await(new ReadActivityRepository().getChapterById(chapter));

        assertEquals(Status.SUCCESS, r.status);
        assertEquals("第二章 古镇", r.data.getData().getMenu_name());
        assertEquals(2, r.data.getData().getMenu_id());
    }

    /**
     * Polls for up to 500 rounds of 10 ms, idling the main looper each time, until the add result
     * is set, and then returns it.
     */
    private boolean addToShelf(String bookId) throws Exception {
        BookShelfManager shelf = new BookShelfManager(app);
        shelf.addToShelf(Collections.singletonList(bookId), app);
        for (int i = 0; i < 500 && shelf.getAddResult().getValue() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return shelf.getAddResult().getValue();
    }

    @Test
    public void a_book_added_to_the_shelf_is_counted_on_its_page() throws Exception {
        // With no user signed in, the add must report false. After TestUsers.tourist, the same
        // call for the same book must succeed.
        assertFalse("no user yet", addToShelf("17249"));
        TestUsers.tourist(app, "shelf-device");
        assertTrue(addToShelf("17249"));
        // The collect count comes back as a string, and "1" is the result of this single
        // successful add.
        assertEquals("1", detail(17249).data.getData().getBookList().getAllCollect());
    }
}
