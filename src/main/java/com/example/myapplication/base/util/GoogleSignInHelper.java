/*
 * Wraps Google Sign-In for an Activity. startSignIn launches the sign-in screen for a result, and
 * the caller passes that result to handleActivityResult, which reads the account and reports its
 * ID token through SignInCallback. Sign-in and sign-out both build GoogleSignInOptions that
 * request an ID token for the given client ID, plus the email. The variants without a token
 * argument use the default_web_client_id string resource. signOut reports completion through
 * SignOutCallback.
 */
package com.example.myapplication.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.calnotra.commonlib.util.Logger;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.torbelor.westmoney.R;

public class GoogleSignInHelper {
    private static final String TAG = "";

    /**
     * 处理 Activity 结果并执行指定回调
     *
     * @param requestCode 请求代码
     * @param data        活动结果的数据
     * @param callback    登录回调
     */
    public static void handleActivityResult(int resultCode, Intent data, int requestCode, final SignInCallback callback) {
        // Only the first and third integer arguments are compared. The result intent is read only
        // when they are equal; otherwise neither callback is called.
        if (resultCode == requestCode) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInTask(task, callback);
        }
    }

    /**
     * 启动谷歌登录
     *
     * @param activity    调用谷歌登录的 Activity
     * @param requestCode 请求代码
     */
    public static void startSignIn(Activity activity, int requestCode) {
        startSignInWithToken(activity, activity.getString(R.string.default_web_client_id), requestCode);
    }

    public static void startSignInWithToken(Activity activity, String idToken, int requestCode) {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(
                GoogleSignInOptions.DEFAULT_SIGN_IN
        ).requestIdToken(idToken)
                .requestEmail()
                .build();

        Logger.error(TAG, idToken);
        //用指定的GoogleSignInOptions构造GoogleSignInClient
        GoogleSignInClient client = GoogleSignIn.getClient(activity, gso);

        Intent i = client.getSignInIntent();
        activity.startActivityForResult(i, requestCode);
    }

    /**
     * 谷歌登出
     *
     * @param context     上下文
     */
    public static void signOut(Context context,SignOutCallback callback) {
        signOutWithToken(context, context.getString(R.string.default_web_client_id), callback);
    }

    public static void signOutWithToken(Context context, String idToken, final SignOutCallback callback) {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(idToken)
                .requestEmail()
                .build();
        GoogleSignInClient signInClient = GoogleSignIn.getClient(context, gso);
        // The context is cast to Activity to scope the listener, so a context that is not an
        // Activity throws ClassCastException. The callback runs whether sign-out succeeded or
        // failed, and a null callback is allowed.
        signInClient.signOut().addOnCompleteListener((Activity) context, new OnCompleteListener<Void>() {
            public void onComplete(Task<Void> task) {
                if(callback != null){
                    callback.onSignedOut();
                }
            }
        });
    }

    /**
     * 处理登录任务的结果并执行指定回调
     *
     * @param task        登录任务
     * @param callback    登录回调
     */
    private static void handleSignInTask(Task<GoogleSignInAccount> task, SignInCallback callback) {
        try {
            // getResult rethrows a failed sign-in as ApiException, and the catch below takes it
            // together with any other exception.
            GoogleSignInAccount signInAccount = task.getResult(ApiException.class);
            // 获取 idToken
            String idToken = signInAccount.getIdToken();
            // The callback is called directly here, so it must be non-null for a successful
            // sign-in.
            callback.onSignInSuccess(idToken);
        } catch (Exception exception) {
            // Errors are delivered 300 ms later through a Handler bound to the current thread's
            // Looper. This code must therefore run on a thread with a Looper, such as the main
            // thread, where activity results arrive.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onSignInError(exception);
                    }
                }
            }, 300);
            exception.printStackTrace();
        }
    }

    // 登录回调接口
    public interface SignInCallback {
        void onSignInSuccess(String tokenId);

        void onSignInError(Exception e);
    }

    public interface SignOutCallback{
        void onSignedOut();
    }
}
