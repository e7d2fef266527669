package com.example.myapplication.main.login;

import static com.example.myapplication.main.login.LoginFlowTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.calnotra.permit.util.UserSession;
import com.example.myapplication.base.util.UrlRouter;
import com.example.myapplication.main.login.activity.LoginGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** ARouter keeps the application of its first init: this class holds one test, so its own. */
@RunWith(RobolectricTestRunner.class)
public class LoginGateTest {
    /** J01: a logged-out user's link to the task centre (a route marked 101) opens the login guide instead. */
    @Test
    public void j01_aGatedRouteOpensTheLoginGuide() throws Exception {
        UserSession.logout();
        Activity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UrlRouter.routeUri(screen, Uri.parse("saxo://app/task_center"));
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        await(() -> app.peekNextStartedActivity() != null);
        assertEquals(LoginGuideActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
    }
}
