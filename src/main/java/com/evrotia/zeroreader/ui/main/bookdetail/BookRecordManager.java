/*
 * ViewModel of the book detail screen. Setting a request body on the MutableLiveData, through
 * either loadBookDetail or getRequest(), makes switchMap call the repository and point
 * getDetailResult() at that request's LiveData. The record and shelf methods pass straight through
 * to BookDetailRepository and run synchronously.
 */
package com.evrotia.zeroreader.ui.main.bookdetail;

import android.app.Application;
import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.evrotia.zeroreader.base.BaseAndroidViewModel;
import com.evrotia.zeroreader.db.Entity.BookRecord;
import com.evrotia.zeroreader.db.Entity.BookrackInfo;
import com.evrotia.zeroreader.network.apiRequestBody.BookDetailRequestBody;
import com.evrotia.zeroreader.network.responsebody.BookDetailResponseBody;
import com.evrotia.zeroreader.network.vo.Resource;

/**
 * ViewModel of the book detail screen: the detail request (set on getRequest() or through loadBookDetail), and the book's reading record and shelf row.
 */
public class BookRecordManager extends BaseAndroidViewModel {
    private final BookDetailRepository mRepository = new BookDetailRepository();
    private final MutableLiveData<BookDetailRequestBody> mBookDetailRequestBody = new MutableLiveData<>();
    private final LiveData<Resource<BookDetailResponseBody>> mDetailResult;

    public BookRecordManager(@NonNull Application application) {
        super(application);
        // switchMap follows only the latest request: once a new body is set, observers stop
        // receiving the previous request's LiveData. apply runs only while getDetailResult() has
        // an active observer, so setting a body with no observer fetches nothing yet.
        mDetailResult = Transformations.switchMap(mBookDetailRequestBody, new Function<BookDetailRequestBody, LiveData<Resource<BookDetailResponseBody>>>() {
            @Override
            public LiveData<Resource<BookDetailResponseBody>> apply(BookDetailRequestBody input) {
                return mRepository.loadBookDetail(input);
            }
        });
    }

    /** Starts the request; the result arrives through getDetailResult(). */
    public void loadBookDetail(BookDetailRequestBody body) {
        // setValue must run on the main thread. Setting an equal body again still calls apply, and
        // the repository builds a new resource, so a second request is sent.
        mBookDetailRequestBody.setValue(body);
    }

    public LiveData<Resource<BookDetailResponseBody>> getDetailResult() {
        return mDetailResult;
    }

    /** Setting a value here starts the request too. */
    public MutableLiveData<BookDetailRequestBody> getRequest() {
        return mBookDetailRequestBody;
    }

    /**
     * Despite its name, this returns the whole BookRecord for the book id, not a single chapter.
     */
    public BookRecord getChapterRecord(String bookId) {
        return mRepository.getBookRecord(bookId);
    }

    public BookrackInfo findShelfItem(String bookId) {
        return mRepository.findShelfItem(bookId);
    }

    public void insertShelfItem(BookrackInfo item) {
        mRepository.insertShelfItem(item);
    }
}
