/*
 * Feeds a data-only RemoteMessage to MyFirebaseMessagingService.onMessageReceived and inspects the
 * first notification it posts. The title comes from the message's title field. The content intent
 * targets MainActivity and carries a PushMesBean under push_bean whose url matches the message's.
 */
package com.example.myapplication.fcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.example.myapplication.MainActivity;
import com.example.myapplication.bean.PushMesBean;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A push becomes a notification whose tap opens MainActivity with the push for routing. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void pushBecomesANotificationThatOpensMainWithIt() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage.Builder("to").addData("title", "AAPL moved")
                .addData("body", "Apple rose 3%").addData("url", "westmoney://chat").build());
        NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("AAPL moved", shadowOf(shown).getContentTitle().toString());
        // getSavedIntent reads the intent that the pending intent wraps, so the test sees what a
        // tap would launch without tapping.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("westmoney://chat", ((PushMesBean) tap.getSerializableExtra("push_bean")).getUrl());
    }
}
