/*
 * Loads the creator terms through UserApi and hands the result or an error to observers through
 * LiveData. Callers observe getCreatorTerms and getErrorLiveData, then call loadCreatorTerms. Each
 * call sends a new request.
 */
package com.example.myapplication.main.me.viewmodel;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.example.myapplication.MainApp;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.bean.CreatorTermsBean;
import com.example.myapplication.bean.ErrorRspBean;
import com.example.myapplication.main.api.UserApi;

public final class CreatorTermsViewModel extends ViewModel {

    private final MutableLiveData<CreatorTermsBean> creatorTermsData = new MutableLiveData<>();
    private final MutableLiveData<ErrorRspBean> errorData = new MutableLiveData<>();
    /**
     * This read-only view of errorData keeps observers from posting errors themselves.
     */
    private final LiveData<ErrorRspBean> errorLiveData = errorData;

    public LiveData<CreatorTermsBean> getCreatorTerms() {
        return creatorTermsData;
    }

    public LiveData<ErrorRspBean> getErrorLiveData() {
        return errorLiveData;
    }

    public void loadCreatorTerms() {
        OkRequest okRequest = new OkRequest(MainApp.getAppContext());
        // The callback uses setValue, so it must run on the main thread. Each outcome updates
        // exactly one of the two LiveData fields.
        UserApi.getInstance().fetchAuthorFollowers(okRequest, new ApiCallback<CreatorTermsBean>() {
            @Override
            public void onFailed(int failId, String error) {
                super.onFailed(failId, error);
                errorData.setValue(new ErrorRspBean(failId, error));
            }

            @Override
            public void onSuccess(CreatorTermsBean result) {
                super.onSuccess(result);
                creatorTermsData.setValue(result);
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                // Exceptions are reported with failId -1 and the exception's string form as the
                // message.
                errorData.setValue(new ErrorRspBean(-1, String.valueOf(e)));
            }
        });
    }
}
