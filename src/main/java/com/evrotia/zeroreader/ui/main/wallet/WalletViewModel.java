/*
 * Keeps the wallet request as LiveData and maps each new request, through switchMap, to a
 * WalletRepository call whose result every observer of getWalletData receives. Both wallet tabs
 * get this ViewModel from the activity, so a request from either tab reaches both. getPage reports
 * the page of the last request, which lets a tab tell a first page from a later one.
 */
package com.evrotia.zeroreader.ui.main.wallet;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.evrotia.zeroreader.base.BaseAndroidViewModel;
import com.evrotia.zeroreader.network.apiRequestBody.WalletRequestBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.responsebody.WalletResponseBody;
import com.evrotia.zeroreader.network.vo.Resource;

/**
 * ViewModel of the wallet screen, shared by its two tabs: the balance and the record pages.
 */
public class WalletViewModel extends BaseAndroidViewModel {
    private final WalletRepository mRepository = new WalletRepository();
    private final MutableLiveData<WalletRequestBody> mWalletRequestBody = new MutableLiveData<>();
    private final LiveData<Resource<VolcanonovleResponseBody<WalletResponseBody>>> mWalletData;

    public WalletViewModel(@NonNull Application application) {
        super(application);
        // switchMap follows only the newest request body; a response for an older page that comes
        // late is no longer delivered.
        mWalletData = Transformations.switchMap(mWalletRequestBody, new Function<WalletRequestBody, LiveData<Resource<VolcanonovleResponseBody<WalletResponseBody>>>>() {
            @Override
            public LiveData<Resource<VolcanonovleResponseBody<WalletResponseBody>>> apply(WalletRequestBody input) {
                return mRepository.getWallet(input);
            }
        });
    }

    /** Loads page pn of the records (with the balance); the result arrives through getWalletData(). */
    public void requestWallet(Context context, int pn) {
        WalletRequestBody body = new WalletRequestBody(context);
        body.setPn(pn);
        mWalletRequestBody.setValue(body);
    }

    /** The page last asked for. */
    public int getPage() {
        // Before any request there is no body and the page is 0; after requestWallet(ctx, 3) it is
        // 3, even while that page is still loading.
        return mWalletRequestBody.getValue() == null ? 0 : mWalletRequestBody.getValue().getPn();
    }

    public LiveData<Resource<VolcanonovleResponseBody<WalletResponseBody>>> getWalletData() {
        return mWalletData;
    }
}
