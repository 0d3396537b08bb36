/*
 * Holds the category screen's request and its result. A body set through loadCategory, or on the
 * LiveData from getRequestLiveData, makes switchMap call CategoryRepository.getCategory.
 * getCategoryLiveData then follows that request's Resource.
 */
package com.evrotia.zeroreader.ui.main.category;

import android.app.Application;
import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.evrotia.zeroreader.base.BaseAndroidViewModel;
import com.evrotia.zeroreader.network.apiRequestBody.CategoryRequestBody;
import com.evrotia.zeroreader.network.responsebody.CategoryResponseBody;
import com.evrotia.zeroreader.network.vo.Resource;

/**
 * ViewModel of the category screen; the request LiveData starts the load.
 */
public class CategoryViewModel extends BaseAndroidViewModel {
    private final CategoryRepository mRepository = new CategoryRepository();
    private final MutableLiveData<CategoryRequestBody> mCategoryRequestBody = new MutableLiveData<>();
    private final LiveData<Resource<CategoryResponseBody>> mCategoryLiveData;

    public CategoryViewModel(@NonNull Application application) {
        super(application);
        // When a new body arrives, switchMap drops the previous request's LiveData, so a slow
        // earlier response never reaches observers after a newer request. Nothing is fetched until
        // getCategoryLiveData has an active observer.
        mCategoryLiveData = Transformations.switchMap(mCategoryRequestBody, new Function<CategoryRequestBody, LiveData<Resource<CategoryResponseBody>>>() {
            @Override
            public LiveData<Resource<CategoryResponseBody>> apply(CategoryRequestBody input) {
                return mRepository.getCategory(input);
            }
        });
    }

    /** Starts the request; the result arrives through getCategoryLiveData(). */
    public void loadCategory(CategoryRequestBody body) {
        // Must run on the main thread; from other threads, use postValue on the request LiveData.
        mCategoryRequestBody.setValue(body);
    }

    public LiveData<Resource<CategoryResponseBody>> getCategoryLiveData() {
        return mCategoryLiveData;
    }

    /** Setting a value here starts the request too. */
    public MutableLiveData<CategoryRequestBody> getRequestLiveData() {
        return mCategoryRequestBody;
    }
}
