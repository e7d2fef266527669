package com.example.myapplication.main.login;

import static com.example.myapplication.main.login.LoginFlowTest.await;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.calnotra.permit.util.UserSession;
import com.example.myapplication.MainActivity;
import com.calnotra.permit.widget.VerificationCodeView;
import com.example.myapplication.main.login.activity.AccountCodeActivity;
import com.example.myapplication.main.login.activity.SetPasswordActivity;
import com.torbelor.westmoney.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** J14: the older password and code screens (nothing in the app opens them; they are started directly). */
@RunWith(RobolectricTestRunner.class)
public class OldLoginTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    private static SetPasswordActivity login(String password) throws InterruptedException {
        Intent intent = new Intent().putExtra("type_login_password", true)
                .putExtra("type_login_password_update_CODE", "1").putExtra("type_login_phone", "5550002");
        SetPasswordActivity screen = Robolectric.buildActivity(SetPasswordActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_set_password)).setText(password);
        screen.findViewById(R.id.tv_set_password_next).performClick();
        return screen;
    }

    /** Opens the Home tab the login screen started: its first load renews the token and asks for no login. */
    private static void staysLoggedInOnHome(Activity screen) throws InterruptedException {
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        String token = UserSession.getLoginToken();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        await(() -> !token.equals(UserSession.getLoginToken()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertTrue(UserSession.isLoggedIn(main));
    }

    /** J14: the password login saves the user, who stays logged in on the Home tab it opens (Home's first load renews the token). */
    @Test
    public void j14_passwordLoginSavesTheUser() throws InterruptedException {
        SetPasswordActivity screen = login("bo123456");
        await(() -> UserSession.getUser() != null && "Bo Dividend".equals(UserSession.getUser().getNickName()));
        staysLoggedInOnHome(screen);
    }

    /** J14: the code login (its code sent to the phone) saves the user, who stays logged in on the Home tab it opens. */
    @Test
    public void j14_codeLoginKeepsTheUserOnHome() throws InterruptedException {
        Intent intent = new Intent().putExtra("account", "5550002").putExtra("account_code", "1").putExtra("account_next", true);
        AccountCodeActivity screen = Robolectric.buildActivity(AccountCodeActivity.class, intent).setup().get();
        screen.findViewById(R.id.tv_code_retry).performClick();
        await(() -> StubServer.code("5550002") != null);
        ((VerificationCodeView) screen.findViewById(R.id.vcv_code)).getEditTextView().setText(StubServer.code("5550002"));
        staysLoggedInOnHome(screen);
    }

    @Test
    public void j14_wrongPasswordShowsTheServersMessage() throws InterruptedException {
        TextView hint = login("nottheone").findViewById(R.id.tv_set_password_hint);
        await(() -> "wrong account or password".contentEquals(hint.getText()));
    }
}
