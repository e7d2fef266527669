package com.example.myapplication.fcm;

import android.content.Context;

import com.example.myapplication.MainApp;
import com.example.myapplication.main.api.MainApi;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * The app's FCM service. init, called once MainActivity is set up, reports the device's FCM token
 * to the server.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public void init() {
        Context context = MainApp.getAppContext();
        // Without the google-services values no FirebaseApp exists in this process, so there is
        // no token to report.
        if (!FirebaseApp.getApps(context).isEmpty()) {
            MainApi.getInstance().reportFcmToken(context, "init");
        }
    }
}
