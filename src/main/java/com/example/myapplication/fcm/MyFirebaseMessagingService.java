/*
 * Turns each incoming FCM message into a PushMesBean and posts a system notification whose tap
 * reopens MainActivity carrying that bean. Title and body come from the notification payload when
 * one is present, otherwise from the data keys "title" and "body". init is separate from message
 * handling: it only asks MainApi to report the token, tagged "init".
 */
package com.example.myapplication.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.example.myapplication.MainActivity;
import com.example.myapplication.MainApp;
import com.example.myapplication.bean.AdsBean;
import com.example.myapplication.bean.PushMesBean;
import com.example.myapplication.main.api.MainApi;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.torbelor.westmoney.R;

import java.util.Map;

/**
 * The app's FCM service. init, called once MainActivity is set up, reports the device's FCM token
 * to the server.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public void init() {
        Context context = MainApp.getAppContext();
        MainApi.getInstance().reportFcmToken(context, "init");
    }

    /**
     * A push carries an ad ("ads", JSON), a link ("url") or a message ("jsonContent"). It is shown
     * as a notification; a tap opens MainActivity with the push_bean extra, which routes it.
     */
    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        Map<String, String> data = message.getData();
        PushMesBean bean = new PushMesBean();
        bean.setUrl(data.get("url"));
        bean.setJsonContent(data.get("jsonContent"));
        // The ad is parsed only when "ads" is non-empty; malformed JSON makes Gson throw, which
        // ends handling before any notification is shown.
        if (!TextUtils.isEmpty(data.get("ads"))) {
            bean.setAdsBean(new Gson().fromJson(data.get("ads"), AdsBean.class));
        }
        // When a notification payload exists its title wins, even if null; the data key is used
        // only when there is no payload.
        String title = message.getNotification() != null ? message.getNotification().getTitle() : data.get("title");
        String body = message.getNotification() != null ? message.getNotification().getBody() : data.get("body");

        Intent intent = new Intent(this, MainActivity.class).putExtra("push_bean", bean)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code is the current time cut to an int, so pushes get distinct
        // PendingIntents and FLAG_UPDATE_CURRENT does not overwrite an earlier push's extras.
        PendingIntent tap = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; creating the "push" channel again on every message is
        // allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("push", "Push", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // A time-based id keeps each push as its own notification instead of replacing the last;
        // auto-cancel removes it once tapped.
        manager.notify((int) System.currentTimeMillis(), new NotificationCompat.Builder(this, "push")
                .setSmallIcon(R.mipmap.ic_launcher).setContentTitle(title).setContentText(body)
                .setAutoCancel(true).setContentIntent(tap).build());
    }
}
