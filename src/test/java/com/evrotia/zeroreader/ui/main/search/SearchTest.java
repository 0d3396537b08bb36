/*
 * Checks the search view model without any UI. The test puts a request body carrying the keyword
 * into the model's request LiveData. StandInApi.await then waits for the result LiveData to give a
 * Resource. The checks cover its status, the data type, the one matching book and that book's id.
 */
package com.evrotia.zeroreader.ui.main.search;

import static com.evrotia.zeroreader.network.StandInApi.await;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.evrotia.zeroreader.network.StandInApi;
import com.evrotia.zeroreader.network.apiRequestBody.SearchResultRequestBody;
import com.evrotia.zeroreader.network.responsebody.SearchResultResponseBody;
import com.evrotia.zeroreader.network.vo.Resource;
import com.evrotia.zeroreader.network.vo.Status;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Searching the store by a keyword. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Rule
    public StandInApi api = new StandInApi();

    /**
     * Robolectric's application, shared by the view model and the request body.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void a_keyword_finds_the_matching_books() throws Exception {
        SearchViewModel viewModel = new SearchViewModel(app);
        SearchResultRequestBody body = new SearchResultRequestBody(app);
        body.setKeyword("长安");
        // The result is awaited only after this value is set, so the search is driven by this
        // request LiveData rather than by a direct call.
        viewModel.getResultRequest().setValue(body);
        // await blocks until the LiveData has a value, which is why no looper polling is needed
        // here.
        Resource<SearchResultResponseBody> r = await(viewModel.getSearchResult());

        assertEquals(Status.SUCCESS, r.status);
        assertEquals(1, r.data.getData().getType());
        assertEquals(1, r.data.getData().getBookList().size());
        assertEquals(17250, r.data.getData().getBookList().get(0).getBookId());
    }
}
