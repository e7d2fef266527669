/*
 * Walks the launch flow. LauncherActivity shows a notice dialog whose text comes from the stub
 * server; consent stores key_user_notice and starts MainActivity, and the bottom menu changes
 * which fragment is visible in main_content. settle alternates idling the main looper with short
 * real sleeps, so callbacks from background threads can post back, and tests call it repeatedly
 * until text appears. The second test swaps the privacy summaries in the server's config map and
 * restores them in finally, so other tests see the original values.
 */
package com.example.myapplication.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calnotra.commonlib.util.PersonCache;
import com.example.myapplication.MainActivity;
import com.example.myapplication.main.explore.ExploreFragment;
import com.example.myapplication.main.gamecenter.GameCenterFragment;
import com.example.myapplication.main.home.fragment.HomeFragment;
import com.example.myapplication.main.login.activity.LoginGuideActivity;
import com.torbelor.westmoney.R;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The start: the first-run notice, then MainActivity with its four tabs (the fourth behind login). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /**
     * Forty rounds of idle plus a 20 ms sleep give background work about 800 ms of real time to
     * finish and post its results. The method is static so other test classes reuse it.
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Returns the class of the first fragment in main_content that is not hidden, or null if there
     * is none; the isHidden check lets several fragments share the container while only one is
     * visible.
     */
    private static Class<?> shown(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.main_content && !f.isHidden()) return f.getClass();
        }
        return null;
    }

    private Class<?> tap(FragmentActivity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        settle();
        return shown(activity);
    }

    @Test
    public void theNoticeLeadsToMainActivityAndItsTabs() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        settle();
        // The notice is taken as the launcher's first fragment, so it must be the first one added.
        DialogFragment notice = (DialogFragment) launcher.getSupportFragmentManager().getFragments().get(0);
        TextView body = notice.getDialog().findViewById(R.id.tv_welcome_notice);
        // Keeps settling, up to 20 more times, until the body contains the linked caption string.
        for (int i = 0; i < 20 && !body.getText().toString().contains(app.getString(R.string.user_policy_agreement2)); i++) {
            settle(); // the stand-in's privacy summary, shown with its linked caption
        }
        assertTrue(body.getText().toString(), body.getText().toString().contains(app.getString(R.string.user_policy_agreement2)));
        notice.getDialog().findViewById(R.id.tv_welcome_consent).performClick();
        // Consent is read right after the click, with no settling, so it must be stored
        // synchronously.
        assertTrue(PersonCache.getBooleanOrFalse("key_user_notice"));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle();
        assertEquals(HomeFragment.class, shown(main));
        assertEquals(ExploreFragment.class, tap(main, R.id.tv_main_menu_explore));
        assertEquals(GameCenterFragment.class, tap(main, R.id.tv_main_menu_market));
        // Without a login the user tab starts LoginGuideActivity, so no fragment is checked for
        // this tap.
        tap(main, R.id.rl_main_menu_user);
        assertEquals(LoginGuideActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNoticeWithoutTheCaptionIsShownPlain() throws Exception {
        Map<String, Object> privacy = StubServer.config("privacy");
        // put returns the previous values, which finally puts back. Both languages are replaced so
        // the plain text shows whichever locale is active.
        Object en = privacy.put("summary_en", "Plain notice."), zh = privacy.put("summary_zh", "Plain notice.");
        try {
            LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
            settle();
            DialogFragment notice = (DialogFragment) launcher.getSupportFragmentManager().getFragments().get(0);
            TextView body = notice.getDialog().findViewById(R.id.tv_welcome_notice);
            // The summary arrives from the server, so the test waits while the body is empty, for
            // up to ten more settles.
            for (int i = 0; i < 10 && body.length() == 0; i++) {
                settle();
            }
            assertEquals("Plain notice.", body.getText().toString());
            notice.dismiss();
        } finally {
            privacy.put("summary_en", en);
            privacy.put("summary_zh", zh);
        }
    }
}
