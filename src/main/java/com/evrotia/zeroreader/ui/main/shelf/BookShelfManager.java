/*
 * Sends one bookrack update that marks each given book id as on the shelf, and reports the outcome
 * as a Boolean LiveData. addToShelf records the ids, tells the callback that the request has
 * started, builds a JSON array with one entry per id stamped with the current time, and observes
 * the repository's result until the first answer that is not LOADING. That answer is turned into
 * true or false on getAddResult(). Because it uses observeForever and setValue, addToShelf must be
 * called on the main thread.
 */
package com.evrotia.zeroreader.ui.main.shelf;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.evrotia.zeroreader.network.responsebody.BookrackUpdateRequest2;
import com.evrotia.zeroreader.network.responsebody.BookrackUpdateResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.vo.Resource;
import com.evrotia.zeroreader.network.vo.Status;
import com.evrotia.zeroreader.util.UserInfoSetting;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Adds books to the user's shelf on the server (the bookrack update, status 1, from chapter 1);
 * it succeeds only when the server answers status_code 1.
 * The screen hears the start through ShelfCallback and the outcome through getAddResult(); the ids
 * of the last request stay in getSelectedIds() until clearSelection().
 */
public class BookShelfManager {

    public interface ShelfCallback {
        void onStart();
    }

    private final Application mApplication;
    private final BookShelfRepository mRepository = new BookShelfRepository();
    /**
     * Holds the last outcome; a new observer immediately receives the previous request's result,
     * as LiveData keeps its last value.
     */
    private final MutableLiveData<Boolean> mAddResult = new MutableLiveData<>();
    private final List<String> mSelectedIds = new ArrayList<>();
    /**
     * Optional; when it is null, addToShelf simply skips the start notice.
     */
    private ShelfCallback mCallback;

    public BookShelfManager(Application application) {
        mApplication = application;
    }

    public void setCallback(ShelfCallback callback) {
        mCallback = callback;
    }

    public void addToShelf(List<String> ids, Context context) {
        // Overwrites any earlier selection, even if the previous request has not finished.
        mSelectedIds.clear();
        mSelectedIds.addAll(ids);
        if (mCallback != null) {
            mCallback.onStart();
        }
        // Locale.US keeps the digits ASCII whatever the device locale is; every entry in one
        // request shares this timestamp.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        JsonArray datas = new JsonArray();
        for (String id : ids) {
            JsonObject item = new JsonObject();
            item.addProperty("bookid", id);
            item.addProperty("status", 1);
            item.addProperty("update_time", time);
            // Each book starts at chapter 1 and index 1.
            item.addProperty("my_lastcid", 1);
            item.addProperty("char_index", 1);
            datas.add(item);
        }
        BookrackUpdateRequest2 body = new BookrackUpdateRequest2(context);
        // The array is sent as a JSON string, for example [{"bookid":"12","status":1,...}]; an
        // empty list gives "[]".
        body.setDatas(datas.toString());
        body.setUserid(UserInfoSetting.getSPHasData(mApplication));
        if (!ids.isEmpty()) {
            // The first id must be a decimal integer string, or parseInt throws
            // NumberFormatException before any request is sent.
            body.setBookid(Integer.parseInt(ids.get(0)));
        }
        final LiveData<Resource<VolcanonovleResponseBody<BookrackUpdateResponseBody>>> result = mRepository.addToShelf(body);
        // observeForever is used because this class has no lifecycle owner; the observer removes
        // itself on the final state, so it does not stay attached.
        result.observeForever(new Observer<Resource<VolcanonovleResponseBody<BookrackUpdateResponseBody>>>() {
            @Override
            public void onChanged(Resource<VolcanonovleResponseBody<BookrackUpdateResponseBody>> resource) {
                // Null values and LOADING updates are skipped, so only a final state ends the
                // observation.
                if (resource == null || resource.status == Status.LOADING) {
                    return;
                }
                result.removeObserver(this);
                // Any state other than SUCCESS, such as an error, is reported as false.
                mAddResult.setValue(resource.status == Status.SUCCESS);
            }
        });
    }

    public LiveData<Boolean> getAddResult() {
        return mAddResult;
    }

    public List<String> getSelectedIds() {
        // Returns the live internal list, not a copy, so the caller sees later changes and can
        // change it too.
        return mSelectedIds;
    }

    public void clearSelection() {
        mSelectedIds.clear();
    }
}
