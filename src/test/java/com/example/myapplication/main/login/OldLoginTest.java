package com.example.myapplication.main.login;

import static com.example.myapplication.main.login.LoginFlowTest.await;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.calnotra.permit.util.UserSession;
import com.example.myapplication.main.login.activity.SetPasswordActivity;
import com.torbelor.westmoney.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** J14: the older password screen (nothing in the app opens it; it is started directly). */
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

    @Test
    public void j14_passwordLoginSavesTheUser() throws InterruptedException {
        login("bo123456");
        await(() -> UserSession.getUser() != null && "Bo Dividend".equals(UserSession.getUser().getNickName()));
    }

    @Test
    public void j14_wrongPasswordShowsTheServersMessage() throws InterruptedException {
        TextView hint = login("nottheone").findViewById(R.id.tv_set_password_hint);
        await(() -> "wrong account or password".contentEquals(hint.getText()));
    }
}
