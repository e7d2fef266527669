/*
 * Covers work started around launch: the receiver for the refresh broadcast, analytics events the
 * stub server records for consent and for a closed article, and values stored in UserSession while
 * MainActivity starts. main, and the article test inline, store consent and start a new session
 * before building a screen. Event checks search the raw event strings from StubServer.events() for
 * JSON fragments instead of parsing them.
 */
package com.example.myapplication.launcher;

import static com.example.myapplication.launcher.StartTest.settle;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import com.calnotra.commonlib.util.PersonCache;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.MainActivity;
import com.example.myapplication.MainApp;
import com.example.myapplication.main.author.AuthorNewsDetailActivity;
import com.example.myapplication.receiver.WxAppRegister;
import com.torbelor.westmoney.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** WeChat registration, event tracking, startup data. */
@RunWith(RobolectricTestRunner.class)
public class StartupJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    private MainActivity main() throws InterruptedException {
        PersonCache.saveBoolean("key_user_notice", true); // consented at an earlier launch
        MainApp.getInstance().startNewSession();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    @Test
    public void theWeChatRefreshReachesTheRegister() {
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        // The receiver is resolved from the manifest for the refresh action. The broadcast is then
        // sent and the looper idled, so the test passes as long as the receiver runs without
        // throwing.
        assertTrue(shadowOf(app).getReceiversForIntent(refresh).get(0) instanceof WxAppRegister);
        app.sendBroadcast(refresh);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void theConsentSendsTheLaunchEvent() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        settle();
        DialogFragment notice = (DialogFragment) launcher.getSupportFragmentManager().getFragments().get(0);
        notice.getDialog().findViewById(R.id.tv_welcome_consent).performClick();
        settle();
        // The consent must produce an event whose text holds id 10101 and action open.
        assertTrue(StubServer.events().stream().anyMatch(e -> e.contains("\"id\":\"10101\"") && e.contains("\"a\":\"open\"")));
    }

    /** An article (p3) opened and left before its body is measured still reports its read. */
    @Test
    public void leavingAnArticleReportsItsRead() throws Exception {
        PersonCache.saveBoolean("key_user_notice", true);
        MainApp.getInstance().startNewSession();
        ActivityController<AuthorNewsDetailActivity> article = Robolectric.buildActivity(AuthorNewsDetailActivity.class,
                new Intent().putExtra("code", "p3")).setup();
        settle();
        // The screen is torn down right after one settle, so the read must be reported from the
        // closing path.
        article.pause().stop().destroy();
        // Settles up to ten more times, about 8 s of real time, until a 10401 event appears; the
        // final check then requires lengthScale in it.
        for (int i = 0; i < 10 && StubServer.events().stream().noneMatch(e -> e.contains("\"id\":\"10401\"")); i++) {
            settle(); // the read goes out a second after the page closes
        }
        assertTrue(StubServer.events().stream().anyMatch(e -> e.contains("\"id\":\"10401\"") && e.contains("lengthScale")));
    }

    @Test
    public void theStartLoadsTheHostListAndTheLoginFirstFlag() throws Exception {
        main();
        // Both values are stored during MainActivity's start and are read back from UserSession
        // with no further settling.
        assertTrue(UserSession.getString("my_service_host_list").contains("127.0.0.1"));
        assertTrue(UserSession.getBoolean("login_first_status"));
    }
}
