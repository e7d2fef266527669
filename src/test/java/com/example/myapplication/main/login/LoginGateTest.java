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
import com.example.myapplication.main.login.activity.LoginOldUserActivity;
import com.example.myapplication.main.me.set.AccountBindActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import stubserver.StubServer;

/** ARouter's login interceptor keeps the application of its first init: this class holds one test, so its own. */
@RunWith(RobolectricTestRunner.class)
public class LoginGateTest {
    /**
     * A logged-out user's link to the task centre (a route marked 101) opens the login guide instead;
     * a logged-in user whose token the server no longer holds (HTTP 401) is sent to the login screen.
     */
    @Test
    public void aGatedRouteOrA401OpensTheLogin() throws Exception {
        StubServer.start();
        UserSession.logout();
        Activity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UrlRouter.routeUri(screen, Uri.parse("saxo://app/task_center"));
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        await(() -> app.peekNextStartedActivity() != null);
        assertEquals(LoginGuideActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());

        LoginFlowTest.logInAsAda();
        while (app.getNextStartedActivity() != null) ; // the login screens' own starts
        UserSession.setToken("expired");
        Robolectric.buildActivity(AccountBindActivity.class).setup();
        await(() -> app.peekNextStartedActivity() != null);
        assertEquals(LoginOldUserActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
    }
}
