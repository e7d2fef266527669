/*
 * Reports share-open events to the server through one shared instance. Calling collectArticle,
 * collectTopic or collectVideo sends a report at once. scheduleAction sends one after two minutes
 * on a Timer thread. The timer and timerTask fields are shared, so a new schedule or cancelTimer
 * drops any report still pending.
 */
package com.example.myapplication.base.util;

import android.content.Context;

import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.main.api.UserApi;
import com.lzy.okgo.model.HttpParams;

import java.util.Timer;
import java.util.TimerTask;

public class ShareCollector {

    /**
     * Created lazily on the first getInstance call; later calls ignore their context argument.
     */
    private static ShareCollector instance;
    private Context context;

    private Timer timer;
    private TimerTask timerTask;

    private ShareCollector(Context context) {
        this.context = context;
    }

    public static ShareCollector getInstance(Context context) {
        if (instance == null) {
            // Stores the application context, so the instance holds no Activity.
            instance = new ShareCollector(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Fields are not cleared after cancelling, so calling this repeatedly or before any schedule
     * does no harm.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
    }

    public void scheduleAction(final int type, final String id) {

        // Each call cancels the previous Timer and task before replacing both fields, so only
        // the most recent schedule stays pending.
        cancelTimer();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread. 10001 maps to an article, 10002 to a topic and
                // 10003 to a video, all with an empty fromType. Any other type schedules a task
                // that does nothing.
                switch (type) {

                    case 10001:
                        collectArticle(id, "");
                        break;
                    case 10002:
                        collectTopic(id, "");
                        break;
                    case 10003:
                        collectVideo(id, "");
                        break;
                    default:
                        break;
                }
            }
        };
        // 两分钟后上报
        timer.schedule(timerTask, 1000 * 60 * 2);
    }

    public void collectTopic(String id, String fromType) {
        sendCollect(id, fromType, "topic", "topic");
    }

    /**
     * The "a" and "m" values are fixed, and the rest come from the arguments. The callback only
     * logs the outcome, and a failed report is not retried.
     */
    public void sendCollect(String id, String fromType, String type, String page) {

        HttpParams httpParams = new HttpParams();
        httpParams.put("a", "open", new boolean[0]);
        httpParams.put("d", fromType, new boolean[0]);
        httpParams.put("id", id, new boolean[0]);
        httpParams.put("m", "share", new boolean[0]);
        httpParams.put("st", page, new boolean[0]);
        httpParams.put("t", type, new boolean[0]);

        UserApi.getInstance().loadUserGroupsPaged(context, httpParams, new ApiCallback<String>() {

            @Override
            public void onSuccess(String dataBean) {
                super.onSuccess(dataBean);
                Logger.debug("ShareCollectUtils  loadShareCollect: " + dataBean);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                super.onFailed(errorCode, errorMsg);
                Logger.error("ShareCollectUtils  loadShareCollect  code:" + errorCode + " msg: " + errorMsg);
            }
        });
    }

    public void collectArticle(String id, String fromType) {
        sendCollect(id, fromType, "article", "article");
    }

    public void collectVideo(String id, String fromType) {
        sendCollect(id, fromType, "video", "video");
    }
}
