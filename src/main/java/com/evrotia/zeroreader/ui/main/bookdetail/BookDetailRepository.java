/*
 * Fetches a book's detail from the server, and reads or adds the book's local reading record and
 * shelf row. loadBookDetail returns the LiveData of a NetworkBoundResource whose createCall sends
 * the given body to the book API; its success and failure hooks are empty. The three local methods
 * call the DAOs of the shared database directly, on the caller's thread.
 */
package com.evrotia.zeroreader.ui.main.bookdetail;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.evrotia.zeroreader.base.BaseRepository;
import com.evrotia.zeroreader.db.AppDataBaseManager;
import com.evrotia.zeroreader.db.Entity.BookRecord;
import com.evrotia.zeroreader.db.Entity.BookrackInfo;
import com.evrotia.zeroreader.network.ApiManager;
import com.evrotia.zeroreader.network.NetworkBoundResource;
import com.evrotia.zeroreader.network.apiRequestBody.BookDetailRequestBody;
import com.evrotia.zeroreader.network.responsebody.BookDetailResponseBody;
import com.evrotia.zeroreader.network.vo.ApiResponse;
import com.evrotia.zeroreader.network.vo.Resource;

/**
 * Book detail from the server, and the book's local reading record and shelf row.
 */
public class BookDetailRepository extends BaseRepository {

    public LiveData<Resource<BookDetailResponseBody>> loadBookDetail(final BookDetailRequestBody body) {
        return new NetworkBoundResource<BookDetailResponseBody>() {
            @Override
            protected void onFetchSuccess(@NonNull BookDetailResponseBody result) {
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<BookDetailResponseBody>> createCall() {
                return ApiManager.getBookApi().getBookDetail(body);
            }

            @Override
            protected void onFetchFailed() {
            }
        }.asLiveData();
    }

    /**
     * The same lookup by book id that the reader's repository uses for its reading position.
     */
    public BookRecord getBookRecord(String id) {
        return AppDataBaseManager.getInstance().getDatabase().bookRecordDao().findById(id);
    }

    public BookrackInfo findShelfItem(String id) {
        return AppDataBaseManager.getInstance().getDatabase().bookrackInfoDao().findById(id);
    }

    /**
     * Adds a shelf row with no existence check here, so callers look the book up with
     * findShelfItem first when a second row would be a problem.
     */
    public void insertShelfItem(BookrackInfo item) {
        AppDataBaseManager.getInstance().getDatabase().bookrackInfoDao().insert(item);
    }
}
