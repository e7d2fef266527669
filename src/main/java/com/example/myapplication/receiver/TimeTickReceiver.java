/*
 * Handles the system time-tick broadcast, sent once a minute. It formats and logs the current
 * time, then posts an EventTimeChangeReceiverBean on the default EventBus: "12" when the local
 * clock reads exactly 12:00, and "1" at every other minute. Other actions fall through the switch
 * and are ignored.
 */
package com.example.myapplication.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.util.DateUtils;
import com.example.myapplication.bean.eventbus.EventTimeChangeReceiverBean;

import de.greenrobot.event.EventBus;

public class TimeTickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A switch on a String throws NullPointerException if the intent has no action.
        switch (intent.getAction()) {
            case Intent.ACTION_TIME_TICK:
                String dateTime = DateUtils.formatMillisDefaultLocale(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
                // HH is the 24-hour field, so only noon matches the check below, not midnight.
                String strHH = DateUtils.formatMillisDefaultLocale(System.currentTimeMillis(), "HH:mm");
                Logger.info("kaka", "==1分钟一次" + dateTime + "=str=" + dateTime + "=strHH=" + strHH);

                if (strHH.equals("12:00")) {
                    EventBus.getDefault().post(new EventTimeChangeReceiverBean("12"));
                } else {
                    EventBus.getDefault().post(new EventTimeChangeReceiverBean("1"));
                }
                break;
        }

    }
}
