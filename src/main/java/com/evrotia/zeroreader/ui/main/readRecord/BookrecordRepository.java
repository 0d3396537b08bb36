/*
 * Holds two separate paths, and neither calls the other. Reading history comes from the book API
 * through NetworkBoundResource with no local caching. saveBookrackInfos writes books to the local
 * shelf table.
 */
package com.evrotia.zeroreader.ui.main.readRecord;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.evrotia.zeroreader.base.BaseRepository;
import com.evrotia.zeroreader.db.AppDataBaseManager;
import com.evrotia.zeroreader.db.Entity.BookrackInfo;
import com.evrotia.zeroreader.network.ApiManager;
import com.evrotia.zeroreader.network.NetworkBoundResource;
import com.evrotia.zeroreader.network.apiRequestBody.BookRecordDownRequestBody;
import com.evrotia.zeroreader.network.responsebody.BookrecordDownResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.vo.ApiResponse;
import com.evrotia.zeroreader.network.vo.Resource;

import java.util.List;

/**
 * The reading history pages from the server, and saving history books to the local shelf.
 */
public class BookrecordRepository extends BaseRepository {

    /**
     * Returns a new LiveData on each call. Because the success and failure hooks are empty, the
     * server's page is neither stored nor changed here.
     */
    public LiveData<Resource<VolcanonovleResponseBody<BookrecordDownResponseBody>>> getBookRecord(final BookRecordDownRequestBody body) {
        return new NetworkBoundResource<VolcanonovleResponseBody<BookrecordDownResponseBody>>() {
            @Override
            protected void onFetchSuccess(@NonNull VolcanonovleResponseBody<BookrecordDownResponseBody> result) {
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<VolcanonovleResponseBody<BookrecordDownResponseBody>>> createCall() {
                return ApiManager.getBookApi().getBookRecord(body);
            }

            @Override
            protected void onFetchFailed() {
            }
        }.asLiveData();
    }

    /**
     * Hands the whole list to bookrackInfoDao().insertAll in one call. How duplicates and an empty
     * list are handled is left to that DAO, and this method starts no thread of its own.
     */
    public void saveBookrackInfos(List<BookrackInfo> bookrackInfos) {
        AppDataBaseManager.getInstance().getDatabase().bookrackInfoDao().insertAll(bookrackInfos);
    }
}
