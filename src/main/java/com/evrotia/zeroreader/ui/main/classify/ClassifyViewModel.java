/*
 * Holds the classification screen's two request-to-result pipelines. A request body posted into a
 * MutableLiveData is mapped by switchMap onto a fresh repository call, and the UI observes the
 * resulting Resource stream. Requests flow in through the setters and results flow out through the
 * getters. Both pipelines share one repository instance. A switchMap stream only passes request
 * bodies to the repository while something observes it.
 */
package com.evrotia.zeroreader.ui.main.classify;

import android.app.Application;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import android.support.annotation.NonNull;

import com.evrotia.zeroreader.base.BaseAndroidViewModel;
import com.evrotia.zeroreader.network.apiRequestBody.CLassifyRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.ClassifyFilterRequestBody;
import com.evrotia.zeroreader.network.responsebody.ClassifyFilterResponseBody;
import com.evrotia.zeroreader.network.responsebody.ClassifyResponseBody;
import com.evrotia.zeroreader.network.vo.Resource;

public class ClassifyViewModel extends BaseAndroidViewModel {
    private MutableLiveData<CLassifyRequestBody> mCLassifyRequestBody = new MutableLiveData<>();
    private MutableLiveData<ClassifyFilterRequestBody> mClassifyFilterRequestBody = new MutableLiveData<>();
    private ClassifyRepository mClassifyRepository = new ClassifyRepository();

    /**
     * Each new request body swaps in a new repository stream and detaches the previous one. A
     * slower earlier response is no longer delivered once a newer request has been posted.
     */
    private LiveData<Resource<ClassifyResponseBody>> mClassifyResponseBody = Transformations.switchMap(mCLassifyRequestBody, new Function<CLassifyRequestBody, LiveData<Resource<ClassifyResponseBody>>>() {
        @Override
        public LiveData<Resource<ClassifyResponseBody>> apply(CLassifyRequestBody input) {
            return mClassifyRepository.getClassifyData(input);
        }
    });

    /**
     * Same switchMap pattern for filter requests, kept independent of the classify pipeline.
     */
    private LiveData<Resource<ClassifyFilterResponseBody>> mClassifyFilterResponseBody = Transformations.switchMap(mClassifyFilterRequestBody, new Function<ClassifyFilterRequestBody, LiveData<Resource<ClassifyFilterResponseBody>>>() {
        @Override
        public LiveData<Resource<ClassifyFilterResponseBody>> apply(ClassifyFilterRequestBody input) {
            return mClassifyRepository.getClassifyFilterData(input);
        }
    });

    public ClassifyViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * postValue may be called from any thread. The value lands on the main thread later. If two
     * bodies are posted before it does, only the second reaches switchMap, so only one request is
     * made.
     */
    public void setClassifyData(CLassifyRequestBody classifyRequestBody) {
        this.mCLassifyRequestBody.postValue(classifyRequestBody);
    }

    public void setClassifyFilterData(ClassifyFilterRequestBody filterRequestBody) {
        this.mClassifyFilterRequestBody.postValue(filterRequestBody);
    }

    public LiveData<Resource<ClassifyResponseBody>> getmClassifyResponseBody() {
        return mClassifyResponseBody;
    }

    public LiveData<Resource<ClassifyFilterResponseBody>> getmClassifyFilterResponseBody() {
        return mClassifyFilterResponseBody;
    }

    /**
     * Exposes the mutable source itself, so setting a value on it directly triggers a request just
     * as setClassifyData does.
     */
    public MutableLiveData<CLassifyRequestBody> getCLassifyRequestBody() {
        return mCLassifyRequestBody;
    }

}
