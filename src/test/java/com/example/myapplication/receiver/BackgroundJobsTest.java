package com.example.myapplication.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import android.widget.TextView;

import com.calnotra.commonlib.AppResources;
import com.calnotra.commonlib.util.safety.AppSafetyChecker;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

/** J142 network changes, J146 device safety. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
    @Test
    public void j142_aDroppedNetworkIsToldToTheListeners() {
        Context app = RuntimeEnvironment.getApplication();
        List<Boolean> heard = new ArrayList<>();
        NetBroadcastReceiver.addListener(heard::add);
        NetBroadcastReceiver.register(app);
        for (NetworkInfo info : ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(false), heard);
        assertFalse(NetBroadcastReceiver.isConnected());
    }

    @Test
    public void j146_anEmulatorGetsTheSafetyAlert() {
        ShadowBuild.setFingerprint("generic/sdk_gphone/emu:13");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(AppSafetyChecker.checkSafety(activity));
        TextView message = ShadowDialog.getLatestDialog().findViewById(AppResources.Id.dialog_tv_content);
        assertEquals(activity.getString(AppResources.StringRes.app_run_ambient_simulator), message.getText().toString());
    }
}
