/*
 * Wraps the reader's three server calls and its local database access in one repository. Each
 * request method builds an anonymous NetworkBoundResource whose createCall hands the caller's body
 * to the book API, then returns asLiveData(), so the caller observes a Resource. The success and
 * failure hooks are empty, so no result is written locally here. The record and shelf methods call
 * the DAOs of the shared AppDataBaseManager database directly and run synchronously on the
 * caller's thread, returning once the query or write returns.
 */
package com.evrotia.zeroreader.ui.main.bookView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.evrotia.zeroreader.base.BaseRepository;
import com.evrotia.zeroreader.db.AppDataBaseManager;
import com.evrotia.zeroreader.db.Entity.BookRecord;
import com.evrotia.zeroreader.db.Entity.BookrackInfo;
import com.evrotia.zeroreader.network.ApiManager;
import com.evrotia.zeroreader.network.NetworkBoundResource;
import com.evrotia.zeroreader.network.apiRequestBody.BookRecordUploadRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.CatalogueRequest;
import com.evrotia.zeroreader.network.apiRequestBody.GetChapterRequestBody;
import com.evrotia.zeroreader.network.responsebody.BookRecordUploadResponse;
import com.evrotia.zeroreader.network.responsebody.CatalogueResponse;
import com.evrotia.zeroreader.network.responsebody.ChapterResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.vo.ApiResponse;
import com.evrotia.zeroreader.network.vo.Resource;

import java.util.List;

/**
 * Requests of the reader (chapter text, catalogue, reading record upload) and its local rows: the reading position (BookRecord) and the shelf entries (BookrackInfo).
 */
public class ReadActivityRepository extends BaseRepository {

    /**
     * The body is captured final so that createCall can send it. Each invocation builds a new
     * resource, and so sends a new request.
     */
    public LiveData<Resource<VolcanonovleResponseBody<ChapterResponseBody>>> getChapterById(final GetChapterRequestBody body) {
        return new NetworkBoundResource<VolcanonovleResponseBody<ChapterResponseBody>>() {
            // Left empty: this repository does not store the chapter text, so a reader gets it
            // only by observing the returned LiveData.
            @Override
            protected void onFetchSuccess(@NonNull VolcanonovleResponseBody<ChapterResponseBody> result) {
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<VolcanonovleResponseBody<ChapterResponseBody>>> createCall() {
                return ApiManager.getBookApi().getChapterById(body);
            }

            // Empty as well, so a failure reaches observers only through the returned Resource.
            @Override
            protected void onFetchFailed() {
            }
        }.asLiveData();
    }

    /**
     * Same pattern for the chapter list. The method name's spelling matches the API method it
     * calls.
     */
    public LiveData<Resource<VolcanonovleResponseBody<CatalogueResponse>>> getCatalugue(final CatalogueRequest body) {
        return new NetworkBoundResource<VolcanonovleResponseBody<CatalogueResponse>>() {
            @Override
            protected void onFetchSuccess(@NonNull VolcanonovleResponseBody<CatalogueResponse> result) {
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<VolcanonovleResponseBody<CatalogueResponse>>> createCall() {
                return ApiManager.getBookApi().getCatalugue(body);
            }

            @Override
            protected void onFetchFailed() {
            }
        }.asLiveData();
    }

    /**
     * Sends the reading record to the server. Nothing here touches the local BookRecord row, so
     * callers keep that row current separately through saveBookRecord or updateBookRecord.
     */
    public LiveData<Resource<VolcanonovleResponseBody<BookRecordUploadResponse>>> uploadBookRecord(final BookRecordUploadRequestBody body) {
        return new NetworkBoundResource<VolcanonovleResponseBody<BookRecordUploadResponse>>() {
            @Override
            protected void onFetchSuccess(@NonNull VolcanonovleResponseBody<BookRecordUploadResponse> result) {
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<VolcanonovleResponseBody<BookRecordUploadResponse>>> createCall() {
                return ApiManager.getBookApi().uploadBookRecord(body);
            }

            @Override
            protected void onFetchFailed() {
            }
        }.asLiveData();
    }

    /**
     * Looks up the saved reading position by book id, on the calling thread.
     */
    public BookRecord getBookRecordById(String id) {
        return AppDataBaseManager.getInstance().getDatabase().bookRecordDao().findById(id);
    }

    /**
     * Inserts a new row. The caller chooses between this and updateBookRecord, for example by
     * checking getBookRecordById first.
     */
    public void saveBookRecord(BookRecord bookRecord) {
        AppDataBaseManager.getInstance().getDatabase().bookRecordDao().insert(bookRecord);
    }

    public void updateBookRecord(BookRecord bookRecord) {
        AppDataBaseManager.getInstance().getDatabase().bookRecordDao().update(bookRecord);
    }

    /**
     * Looks up one shelf row by book id, on the calling thread.
     */
    public BookrackInfo getBookrackItem(String id) {
        return AppDataBaseManager.getInstance().getDatabase().bookrackInfoDao().findById(id);
    }

    public void updateBookrackInfo(BookrackInfo bookrackInfo) {
        AppDataBaseManager.getInstance().getDatabase().bookrackInfoDao().update(bookrackInfo);
    }

    /**
     * Returns every shelf row as one list from a single query.
     */
    public List<BookrackInfo> getBookrackInfo() {
        return AppDataBaseManager.getInstance().getDatabase().bookrackInfoDao().getAll();
    }
}
