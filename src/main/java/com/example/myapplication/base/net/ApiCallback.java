package com.example.myapplication.base.net;

import android.text.TextUtils;

import com.calnotra.commonlib.net.okgo.BaseCallback;
import com.calnotra.commonlib.util.ResourceUtils;
import com.example.myapplication.base.util.UserCache;
import com.example.myapplication.base.view.mention.MentionListener;
import com.lzy.okgo.request.base.Request;
import com.torbelor.westmoney.R;

/**
 * Default callback. Failures are shown in the loading view when getLoadingView supplies one, and
 * most outcomes end with onRequestEnd.
 */
public class ApiCallback<T> extends BaseCallback<T> {


    public ApiCallback() {

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onFailed(int errNo, String errorMsg) {
        // 401 clears the cached user and shows no message.
        if(errNo ==  Integer.parseInt("401")){
            //登录凭证失效
            UserCache.clearUserCache();
        } else {
            if(!TextUtils.isEmpty(errorMsg)){
                if(getLoadingView() != null){
                    getLoadingView().onSearch(errorMsg);
                }
            }
        }

        onRequestEnd();
        onCodeError(errNo, errorMsg);
        onError(errNo, errorMsg);
    }

    /** A successful text result (see onSuccess); empty here, screens override it. */
    public void showMessage(String message){
    }

    /** A failure code and its message, after onFailed has run. */
    public void onCodeError(int code, String message) {
    }

    /** A failure code and its message, after onCodeError. */
    public void onError(int code, String message) {
    }

    /** The result, after onSuccess has run. */
    public void onResponse(T t) {
    }

    @Override
    public void onRequest(Request<T, ? extends Request> request) {
        super.onRequest(request);

        if(getLoadingView() != null){
            getLoadingView().onSelect(null);
        }
    }

    @Override
    public void onError(Exception e) {

        String errorTxt = ResourceUtils.getString(R.string.common_text_error);
        if(getLoadingView() != null){
            getLoadingView().onSearch(errorTxt);
        }
        e.printStackTrace();
        onRequestEnd();
    }

    @Override
    public void onSuccess(T t) {
        if(getLoadingView() != null){
            getLoadingView().onDismiss();
        }
        // A text result goes to showMessage, which the screens override as their success hook.
        if (t instanceof String) {
            showMessage((String) t);
        }
        onResponse(t);
    }

    /**
     * OkRequest calls onFinish only when there is no network connection, so it always shows the
     * network-anomaly text.
     */
    @Override
    public void onFinish() {
        super.onFinish();
        if(getLoadingView() != null){
            String noNet = ResourceUtils.getString(R.string.cubee_aiball_net_anomaly);
            getLoadingView().onSearch(noNet);

        }
        onRequestEnd();
    }

    public void onRequestEnd(){

    }

    /**
     * Returns null here, so every branch that needs a loading view is skipped unless a subclass
     * returns one.
     */
    public MentionListener getLoadingView(){
        return null;
    }
}
