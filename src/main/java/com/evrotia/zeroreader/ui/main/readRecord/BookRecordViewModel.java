/*
 * Holds the reading-history list. It requests pages of records from the server, turns each
 * returned book into an adapter row flagged by whether the book is already on the local bookrack,
 * and appends the pages into one shared list LiveData. Selected rows are addressed by their index
 * in that list. uploadBookRecord, which sends a delete marker for each selected book, therefore
 * has to run before removeSelectItem shifts the indices. The save methods copy rows into
 * BookrackInfo records for the repository, and refreshData recomputes the bookrack flags.
 */
package com.evrotia.zeroreader.ui.main.readRecord;

import android.app.Application;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evrotia.zeroreader.base.BaseAndroidViewModel;
import com.evrotia.zeroreader.db.Entity.BookrackInfo;
import com.evrotia.zeroreader.network.apiRequestBody.BookRecordDownRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.BookRecordUploadRequestBody;
import com.evrotia.zeroreader.network.responsebody.BookRecordUploadResponse;
import com.evrotia.zeroreader.network.responsebody.BookrecordDownResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.vo.Resource;
import com.evrotia.zeroreader.ui.main.bookView.ReadActivityRepository;
import com.evrotia.zeroreader.ui.main.readRecord.adapter.BookRecordAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class BookRecordViewModel extends BaseAndroidViewModel {

    /**
     * Latest page request; each new value triggers getBookRecord on the repository through the
     * switchMap below.
     */
    private MutableLiveData<BookRecordDownRequestBody> mBookRecordDownRequest = new MutableLiveData<>();
    /**
     * Accumulated rows shown by the adapter. It stays null until the first page arrives, then the
     * same list object grows with each page.
     */
    private MutableLiveData<List<BookRecordAdapter.BookRecordItem>> mShowBookRecordDataLiveData = new MutableLiveData<>();
    /**
     * Latest delete upload; each value triggers uploadBookRecord on the read repository.
     */
    private MutableLiveData<BookRecordUploadRequestBody> bookRecordRequest= new MutableLiveData<>();

    private BookrecordRepository mBookRecordRepository = new BookrecordRepository();
    /**
     * Used both to upload deletions and to check the local bookrack by book id.
     */
    private ReadActivityRepository mReadRepository = new ReadActivityRepository();

    /**
     * Only the newest page request's result reaches observers, and the call runs once this
     * LiveData is observed.
     */
    private LiveData<Resource<VolcanonovleResponseBody<BookrecordDownResponseBody>>> mBookRecordDownLiveData = Transformations.switchMap(mBookRecordDownRequest, new Function<BookRecordDownRequestBody, LiveData<Resource<VolcanonovleResponseBody<BookrecordDownResponseBody>>>>() {
        @Override
        public LiveData<Resource<VolcanonovleResponseBody<BookrecordDownResponseBody>>> apply(BookRecordDownRequestBody input) {
            return mBookRecordRepository.getBookRecord(input);
        }
    });

    private LiveData<Resource<VolcanonovleResponseBody<BookRecordUploadResponse>>>mBookDelectLiveData = Transformations.switchMap(bookRecordRequest, new Function<BookRecordUploadRequestBody,LiveData<Resource<VolcanonovleResponseBody<BookRecordUploadResponse>>>>(){
        @Override
        public LiveData<Resource<VolcanonovleResponseBody<BookRecordUploadResponse>>> apply(BookRecordUploadRequestBody input) {
            return  mReadRepository.uploadBookRecord(input);
        }
    });


    public BookRecordViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Uses a fixed page size of 100 and passes index straight through as the page index. setValue
     * needs the main thread.
     */
    public void getBookRecord(Context context, int index) {
        BookRecordDownRequestBody body = new BookRecordDownRequestBody(context);
        body.setPage_index(index);
        body.setPage_size(100);

        mBookRecordDownRequest.setValue(body);
    }

    public LiveData<Resource<VolcanonovleResponseBody<BookrecordDownResponseBody>>> getBookRecordDownLiveData() {
        return mBookRecordDownLiveData;
    }

    public MutableLiveData<BookRecordDownRequestBody> getmBookRecordDownRequest() {
        return mBookRecordDownRequest;
    }

    /**
     * Converts one page of server records into rows and appends them. A null list is ignored and
     * null items are skipped.
     */
    public void putBookRecordList(List<BookrecordDownResponseBody.BookListBean> list) {
        if (list == null) {
            return;
        }

        List<BookRecordAdapter.BookRecordItem> showData = new ArrayList<>();

        for (BookrecordDownResponseBody.BookListBean item : list) {
            if (item == null) {
                continue;
            }

            BookRecordAdapter.BookRecordItem showItem = new BookRecordAdapter.BookRecordItem();
            // The bookrack lookup is keyed by the book id in string form. A non-null result marks
            // the row as already on the bookrack.
            BookrackInfo bookrackItem = mReadRepository.getBookrackItem(item.getBookId() + "");
            if (bookrackItem != null) {
                showItem.isInBookrack = true;
            } else {
                showItem.isInBookrack = false;
            }

            showItem.content = item.getMyLastcidName();
            showItem.name = item.getBookName();
            showItem.ImgUrl = item.getBookImg();
            showItem.data = item;
            // The raw server time is the default label. It is replaced below only when it parses
            // and falls on the current day.
            showItem.time = item.getUpdateTime();

            String updateTimeString = item.getUpdateTime();
            if (updateTimeString != null && updateTimeString.length() > 0) {
                // The pattern expects year-month-day followed by 24-hour time. Any other shape
                // throws ParseException and keeps the raw text.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date ParseUpdateDate = sdf.parse(updateTimeString);
                    Calendar updateCalender = Calendar.getInstance();
                    updateCalender.setTime(ParseUpdateDate);

                    Date curDate = new Date();
                    Calendar curCalender = Calendar.getInstance();
                    curCalender.setTime(curDate);

                    // Compares the calendar day in the device's default time zone, so a record
                    // from late the previous day keeps its raw time.
                    boolean isToday = curCalender.get(Calendar.YEAR) == updateCalender.get(Calendar.YEAR) &&
                            curCalender.get(Calendar.MONTH) == updateCalender.get(Calendar.MONTH) &&
                            curCalender.get(Calendar.DAY_OF_MONTH) == updateCalender.get(Calendar.DAY_OF_MONTH);

                    if (isToday) {
                        showItem.time = "今天";
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }


            showData.add(showItem);
        }

        // Appending to the existing list and setting it again makes observers fire with the
        // combined list. On the first page, the new list becomes the value.
        List<BookRecordAdapter.BookRecordItem> showListData = mShowBookRecordDataLiveData.getValue();
        if (mShowBookRecordDataLiveData.getValue()!= null) {
            showListData.addAll(showData);
            mShowBookRecordDataLiveData.setValue(showListData);
        } else {
            mShowBookRecordDataLiveData.setValue(showData);
        }
    }

    /**
     * Builds a JSON array with one bookid/status entry per selected row that has server data, with
     * status -1. For example, rows 0 and 2 holding ids 5 and 9 give
     * [{"bookid":5,"status":-1},{"bookid":9,"status":-1}], in HashSet iteration order. The indices
     * refer to the current list, so call this before removeSelectItem.
     */
    public void uploadBookRecord(Context context,HashSet<Integer> selectedList) {

        JsonArray editJson = new JsonArray();
        Iterator<Integer> editIter = selectedList.iterator();

        List<BookRecordAdapter.BookRecordItem> list = mShowBookRecordDataLiveData.getValue();
        if (list.size() <= 0) {
            return;
        }
        while (editIter.hasNext()){
            Integer index = editIter.next();
            BookRecordAdapter.BookRecordItem item = list.get(index);
            if (item == null) {
                continue;
            }

            if (item.data != null) {
                BookrecordDownResponseBody.BookListBean detailData = (BookrecordDownResponseBody.BookListBean) item.data;
                JsonObject tempJson = new JsonObject();
                tempJson.addProperty("bookid",detailData.getBookId());
                tempJson.addProperty("status",-1);
                editJson.add(tempJson);
            }

        }

        // No request is sent when no selected row had data, so the delete LiveData does not
        // change.
        if (editJson.size() > 0) {
            BookRecordUploadRequestBody requestBody = new BookRecordUploadRequestBody(context);
            requestBody.setDatas(editJson.toString());
            bookRecordRequest.setValue(requestBody);
        }

    }

    /**
     * Re-checks every row against the local bookrack and sets the list again so the adapter
     * redraws the flags.
     */
    public void refreshData() {
        List<BookRecordAdapter.BookRecordItem> showData = mShowBookRecordDataLiveData.getValue();
        if (showData != null) {
            for (BookRecordAdapter.BookRecordItem item : showData) {
                if (item == null) {
                    continue;
                }

                BookrecordDownResponseBody.BookListBean detailItem = (BookrecordDownResponseBody.BookListBean) item.data;
                BookrackInfo bookrackItem = mReadRepository.getBookrackItem(detailItem.getBookId() + "");
                if (bookrackItem != null) {
                    item.isInBookrack = true;
                } else {
                    item.isInBookrack = false;
                }
            }
        }
        mShowBookRecordDataLiveData.setValue(showData);
    }

    /**
     * Gathers the rows first and removes them afterwards, because removing by index one at a time
     * would shift the later indices. Indices at or past the list end are ignored.
     */
    public void removeSelectItem(HashSet<Integer> selectedList) {
        if (selectedList == null) {
            return;
        }

        Iterator<Integer> iterator = selectedList.iterator();
        List<BookRecordAdapter.BookRecordItem> bookrackList = mShowBookRecordDataLiveData.getValue();
        List<BookRecordAdapter.BookRecordItem> toRemoveItems = new ArrayList<>();
        if (bookrackList != null) {
            while (iterator.hasNext()) {

                int selectIndex = iterator.next();

                if (bookrackList.size() > selectIndex) {
                    BookRecordAdapter.BookRecordItem item = bookrackList.get(selectIndex);
                    if (item != null) {
                        toRemoveItems.add(item);
                    }
                }
            }
        }

        if (toRemoveItems.size() > 0) {
            // removeAll drops every element equal to a collected row, then setValue notifies
            // observers with the same list object.
            bookrackList.removeAll(toRemoveItems);
            mShowBookRecordDataLiveData.setValue(bookrackList);
        }
    }

    /**
     * Adds the book with this id to the bookrack if it is not there yet. Matching uses the id's
     * string form, and hasSameItem keeps duplicate rows of one book from producing two records.
     */
    public void saveBookRecord(String bookId) {
        List<BookRecordAdapter.BookRecordItem> bookrackList = getShowBookRecordLiveData().getValue();
        List<BookrackInfo> toSaveRecords = new ArrayList<>();

        for (BookRecordAdapter.BookRecordItem item : bookrackList) {
            if (item.data == null) {
                continue;
            }

            BookrecordDownResponseBody.BookListBean bookItem = (BookrecordDownResponseBody.BookListBean) item.data;
            if (bookId.equals(bookItem.getBookId() + "")) {
                boolean isSaved = mReadRepository.getBookrackItem(bookItem.getBookId() + "") != null;
                if (!isSaved &&!hasSameItem(toSaveRecords,bookItem.getBookId()+"")) {
                    BookrackInfo bookrackItem = new BookrackInfo();
                    bookrackItem.setBookname(bookItem.getBookName());
                    bookrackItem.setId(bookItem.getBookId() + "");
                    // New entries start at chapter and book index 1, with the current time as the
                    // last read time.
                    bookrackItem.setChapterindex(1);
                    bookrackItem.setBookindex(1);
                    bookrackItem.setLastreadtime(System.currentTimeMillis());
                    bookrackItem.setChaptercount(bookItem.getAstCid());
                    bookrackItem.setImgurl(bookItem.getBookImg());
                    bookrackItem.setBookstatue(bookItem.getBookStatus());
                    bookrackItem.setFirstchapterinfo("");
                    bookrackItem.setFirstchapterName(bookItem.getMyLastcidName());
                    // Progress is the last-read chapter over the chapter count; for example, 30 of
                    // 120 gives 0.25.
                    bookrackItem.setProgress(bookItem.getMyLastcid() * 1.0f / bookItem.getAstCid() * 1.0f);
                    toSaveRecords.add(bookrackItem);
                }
            }
        }

        mBookRecordRepository.saveBookrackInfos(toSaveRecords);
    }

    /**
     * Linear scan by id over the records already queued in this call; null entries are skipped.
     */
    private boolean hasSameItem(List<BookrackInfo> list,String id) {
        if (list != null && list.size() > 0) {
            for (BookrackInfo item : list) {
                if (item!= null && item.getId().equals(id)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Index-based variant for multi-select. It skips indices past the list end, null rows, rows
     * without data, negative book ids and books already on the bookrack.
     */
    public void saveBookRecord(HashSet<Integer> selectedList) {
        List<BookrackInfo> toSaveRecords = new ArrayList<>();
        List<BookRecordAdapter.BookRecordItem> allList = getShowBookRecordLiveData().getValue();
        Iterator<Integer> selectedIter = selectedList.iterator();

        if (allList != null) {
            while (selectedIter.hasNext()) {

                int selectIndex = selectedIter.next();

                if (allList.size() > selectIndex && allList.get(selectIndex) != null) {

                    BookRecordAdapter.BookRecordItem showData = allList.get(selectIndex);


                    BookrecordDownResponseBody.BookListBean detailItem = (BookrecordDownResponseBody.BookListBean) showData.data;
                    if (detailItem != null && detailItem.getBookId() > -1
                            && mReadRepository.getBookrackItem(detailItem.getBookId() + "") == null) {
                        BookrackInfo saveItem = new BookrackInfo();
                        saveItem.setBookname(detailItem.getBookName());
                        saveItem.setId(detailItem.getBookId() + "");
                        saveItem.setChapterindex(1);
                        saveItem.setBookindex(1);
                        saveItem.setLastreadtime(System.currentTimeMillis());
                        saveItem.setChaptercount(detailItem.getAstCid());
                        saveItem.setImgurl(detailItem.getBookImg());
                        saveItem.setBookstatue(detailItem.getBookStatus());
                        saveItem.setFirstchapterinfo("");
                        saveItem.setFirstchapterName(detailItem.getMyLastcidName());
                        saveItem.setProgress(detailItem.getMyLastcid() * 1.0f / detailItem.getAstCid() * 1.0f);
                        toSaveRecords.add(saveItem);
                    }
                }
            }
        }
        mBookRecordRepository.saveBookrackInfos(toSaveRecords);
    }

    /**
     * Read-only view of the row list for the adapter; the methods above change it through the
     * private MutableLiveData.
     */
    public LiveData<List<BookRecordAdapter.BookRecordItem>> getShowBookRecordLiveData() {
        return mShowBookRecordDataLiveData;
    }

    /**
     * Result of the delete upload started by uploadBookRecord.
     */
    public LiveData<Resource<VolcanonovleResponseBody<BookRecordUploadResponse>>> getmBookDelectLiveData() {
        return mBookDelectLiveData;
    }
}
