/*
 * Checks two app-wide behaviours under Robolectric. A listener on the shared network receiver
 * should hear a drop and a return once each. An emulator-like build should fail the safety check
 * and show its alert dialog.
 */
package com.example.myapplication.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import android.widget.TextView;

import com.calnotra.commonlib.R;
import com.calnotra.commonlib.util.safety.AppSafetyChecker;
import com.example.myapplication.main.market.activity.MarketHomeActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import stubserver.StubServer;

/** Network changes, device safety. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
    /** Two market homes register the shared receiver as their fragments do; after one closes, the listener hears the drop and the return once each. */
    @Test
    public void aDroppedNetworkIsToldToTheListeners() {
        StubServer.start();
        Context app = RuntimeEnvironment.getApplication();
        List<Boolean> heard = new ArrayList<>();
        // addListener is called on the class, not on an instance, so heard records every value the
        // shared receiver reports, in order.
        NetBroadcastReceiver.addListener(heard::add);
        Robolectric.buildActivity(MarketHomeActivity.class).setup();
        // The second home is fully torn down before any broadcast, so the two-entry expectation
        // checks that its teardown does not double or lose the notifications.
        Robolectric.buildActivity(MarketHomeActivity.class).setup().pause().stop().destroy();
        // Each pass marks every network with one state, broadcasts the connectivity action and
        // idles the main looper, so the receiver runs before the next state. DISCONNECTED then
        // CONNECTED should yield false then true.
        for (NetworkInfo.State state : new NetworkInfo.State[] {NetworkInfo.State.DISCONNECTED, NetworkInfo.State.CONNECTED}) {
            for (NetworkInfo info : ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
                shadowOf(info).setConnectionStatus(state);
            }
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of(false, true), heard);
        assertTrue(NetBroadcastReceiver.isConnected());
    }

    @Test
    public void anEmulatorGetsTheSafetyAlert() {
        ShadowBuild.setFingerprint("generic/sdk_gphone/emu:13");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With the emulator fingerprint set, checkSafety returns false, and its alert is the
        // latest dialog, whose content text is then compared.
        assertFalse(AppSafetyChecker.checkSafety(activity));
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_content);
        assertEquals(activity.getString(R.string.app_run_ambient_simulator), message.getText().toString());
    }
}
