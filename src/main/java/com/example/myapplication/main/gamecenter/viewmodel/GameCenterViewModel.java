/*
 * Holds the game-center screen's data as LiveData, one holder per request. Each load method starts
 * an asynchronous call and, on success, stores the result in its own holder for observers.
 * Failures are handled differently: clock-in completion posts an ErrorRspBean, voucher posts its
 * message and logs it, user only logs, and the other two do nothing beyond the base callback.
 * Because the callbacks use setValue, they must be delivered on the main thread.
 */
package com.example.myapplication.main.gamecenter.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.calnotra.commonlib.util.Logger;
import com.calnotra.permit.bean.UserBean;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.MainApp;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.bean.ClockInBean;
import com.example.myapplication.bean.ClockInCompleteBean;
import com.example.myapplication.bean.ErrorRspBean;
import com.example.myapplication.bean.TasksOverViewBean;
import com.example.myapplication.bean.VoucherBean;
import com.example.myapplication.main.api.ContentApi;
import com.example.myapplication.main.api.UserApi;
import com.lzy.okgo.model.HttpParams;

final public class GameCenterViewModel extends ViewModel {

    /**
     * Each getter hands out the MutableLiveData itself, so observers can also write to it.
     */
    private final MutableLiveData<TasksOverViewBean> tasksOverview = new MutableLiveData<>();
    public final MutableLiveData<TasksOverViewBean> getTasksOverview() {
        return tasksOverview;
    }

    private final MutableLiveData<ClockInCompleteBean> clockInComplete = new MutableLiveData<>();
    public final MutableLiveData<ClockInCompleteBean> getClockInComplete() {
        return clockInComplete;
    }

    private final MutableLiveData<ErrorRspBean> errorResponse = new MutableLiveData<>();
    public final MutableLiveData<ErrorRspBean> getErrorResponse() {
        return errorResponse;
    }

    private final MutableLiveData<ClockInBean> clockIn = new MutableLiveData<>();
    public final MutableLiveData<ClockInBean> getClockIn() {
        return clockIn;
    }

    private final MutableLiveData<UserBean> user = new MutableLiveData<>();
    public final MutableLiveData<UserBean> getUser() {
        return user;
    }

    private final MutableLiveData<VoucherBean> voucher = new MutableLiveData<>();
    public final MutableLiveData<VoucherBean> getVoucher() {
        return voucher;
    }

    private final MutableLiveData<String> errorMessage = new MutableLiveData<>();
    public final MutableLiveData<String> getErrorMessage() {
        return errorMessage;
    }

    /**
     * A failure here leaves tasksOverview unchanged and posts no error, so observers see no
     * update.
     */
    public final void loadTasksOverview() {
        HttpParams httpParams = new HttpParams();
        ContentApi.getInstance().fetchTasksOverview(MainApp.getInstance(), httpParams, new ApiCallback<TasksOverViewBean>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
            }

            @Override
            public void onSuccess(TasksOverViewBean bean) {
                super.onSuccess(bean);
                tasksOverview.setValue(bean);
            }
        });
    }

    /**
     * The only load whose failure is published as a code and message pair, through errorResponse.
     */
    public final void loadClockInComplete() {
        HttpParams httpParams = new HttpParams();
        ContentApi.getInstance().fetchList(MainApp.getInstance(), httpParams, new ApiCallback<ClockInCompleteBean>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                errorResponse.setValue(new ErrorRspBean(code, msg));
            }

            @Override
            public void onSuccess(ClockInCompleteBean bean) {
                super.onSuccess(bean);
                clockInComplete.setValue(bean);
            }
        });
    }

    /**
     * Like loadTasksOverview, a failure reaches no LiveData and is not logged here.
     */
    public final void loadClockIn() {
        HttpParams httpParams = new HttpParams();
        ContentApi.getInstance().requestWithParams(MainApp.getInstance(), httpParams, new ApiCallback<ClockInBean>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
            }

            @Override
            public void onSuccess(ClockInBean bean) {
                super.onSuccess(bean);
                clockIn.setValue(bean);
            }
        });
    }

    /**
     * On success the user is both published and saved to UserSession; a failure is only logged.
     */
    public final void loadUser() {
        UserApi.getInstance().fetchSettingsWith(new OkRequest(MainApp.getInstance()), new ApiCallback<UserBean>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                Logger.error("info", "onCodeError code: " + code + ",msg: " + msg);
            }

            @Override
            public void onSuccess(UserBean bean) {
                super.onSuccess(bean);
                // A null body is ignored, so neither the LiveData nor the saved session is
                // overwritten with null.
                if (bean != null){
                    user.setValue(bean);
                    UserSession.saveUser(bean);
                }
            }
        });
    }

    /**
     * Takes no request parameters or context, unlike the other loads; a failure posts only its
     * message text to errorMessage.
     */
    public final void loadVoucher() {
        ContentApi.getInstance().fetchAll(new ApiCallback<VoucherBean>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                errorMessage.setValue(msg);
                Logger.error("info", "onCodeError code: " + code + ",msg: " + msg);
            }

            @Override
            public void onSuccess(VoucherBean bean) {
                super.onSuccess(bean);
                voucher.setValue(bean);
            }
        });
    }
}
