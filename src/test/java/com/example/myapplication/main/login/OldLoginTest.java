package com.example.myapplication.main.login;

import static com.example.myapplication.main.login.LoginFlowTest.await;
import static com.example.myapplication.main.login.LoginFlowTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.permit.util.UserSession;
import com.example.myapplication.MainActivity;
import com.calnotra.permit.widget.VerificationCodeView;
import com.example.myapplication.main.login.activity.AccountCodeActivity;
import com.example.myapplication.main.login.activity.SelectAreaCodeActivity;
import com.example.myapplication.main.login.activity.SetPasswordActivity;
import com.example.myapplication.main.login.fragment.LoginAccountFragment;
import com.torbelor.westmoney.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.StubServer;

/** The older password and code screens (nothing in the app opens them; they are started directly). */
@RunWith(RobolectricTestRunner.class)
public class OldLoginTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    private static SetPasswordActivity login(String areaCode, String phone, String password) throws InterruptedException {
        Intent intent = new Intent().putExtra("type_login_password", true)
                .putExtra("type_login_password_update_CODE", areaCode).putExtra("type_login_phone", phone);
        SetPasswordActivity screen = Robolectric.buildActivity(SetPasswordActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_set_password)).setText(password);
        screen.findViewById(R.id.tv_set_password_next).performClick();
        return screen;
    }

    /** The text of the dialog (one of the app's one- or two-button dialogs) shown last. */
    private static String dialogText() throws InterruptedException {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvContent) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvContent)).getText().toString();
    }

    /** Opens the Home tab the login screen started: its first load renews the token, for this user, and asks for no login. */
    private static void staysLoggedInOnHome(Activity screen) throws InterruptedException {
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        String token = UserSession.getLoginToken();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        await(() -> !token.equals(UserSession.getLoginToken()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertTrue(UserSession.isLoggedIn(main));
        assertEquals(UserSession.getUser().getUserId(), UserSession.getString("bind_uid"));
    }

    /** The password login (a phone's, or an e-mail's sent as its mobile) saves the user, who stays logged in on the Home tab it opens (Home's first load renews the token). */
    @Test
    public void passwordLoginSavesTheUser() throws InterruptedException {
        SetPasswordActivity screen = login("1", "5550002", "bo123456");
        await(() -> UserSession.getUser() != null && "Bo Dividend".equals(UserSession.getUser().getNickName()));
        staysLoggedInOnHome(screen);
        staysLoggedInOnHome(login("1", "ada@example.org", "ada12345"));
        assertEquals("Ada Chart", UserSession.getUser().getNickName());
    }

    /** The code screen the older account page opens once it has sent a code to this e-mail. */
    private static AccountCodeActivity emailCodeScreen(String email) throws InterruptedException {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, LoginAccountFragment.newInstance(10002)).commitNow();
        assertTrue(host.findViewById(R.id.et_account_email).isShown());
        ((EditText) host.findViewById(R.id.et_account_email)).setText(email);
        tap(host, R.id.tv_account_email);
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(AccountCodeActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /** The older phone page drops a space typed after "1381" and keeps the number grouped. */
    @Test
    public void aSpaceTypedAfterThePhoneDigitsIsDropped() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, LoginAccountFragment.newInstance(10001)).commitNow();
        EditText phone = host.findViewById(R.id.et_account_phone);
        phone.setText("1381");
        phone.append(" ");
        assertEquals("138 1", phone.getText().toString());
    }

    /** The first-password screen a new account's first code login opens, its heading read. */
    private static SetPasswordActivity firstPassword(AccountCodeActivity code) throws InterruptedException {
        await(() -> shadowOf(code).peekNextStartedActivity() != null);
        Intent next = shadowOf(code).getNextStartedActivity();
        assertEquals(SetPasswordActivity.class.getName(), next.getComponent().getClassName());
        SetPasswordActivity screen = Robolectric.buildActivity(SetPasswordActivity.class, next).setup().get();
        assertEquals("Enter a new password", ((TextView) screen.findViewById(R.id.tv_account_password_title)).getText().toString());
        return screen;
    }

    /** The code login logs an account with a password (Bo's phone) straight in; a new phone's first code opens the first-password screen, whose password logs it in and then logs in from the code screen's password login; a new e-mail's resent code opens it too. */
    @Test
    public void codeLoginKeepsTheUserOnHome() throws InterruptedException {
        Intent intent = new Intent().putExtra("account", "5550002").putExtra("account_code", "1").putExtra("account_next", true);
        AccountCodeActivity screen = Robolectric.buildActivity(AccountCodeActivity.class, intent).setup().get();
        screen.findViewById(R.id.tv_code_retry).performClick();
        await(() -> StubServer.code("5550002") != null);
        ((VerificationCodeView) screen.findViewById(R.id.vcv_code)).getEditTextView().setText(StubServer.code("5550002"));
        staysLoggedInOnHome(screen);
        intent.putExtra("account", "5550077").putExtra("accountLogin", true);
        AccountCodeActivity phone = Robolectric.buildActivity(AccountCodeActivity.class, intent).setup().get();
        phone.findViewById(R.id.tv_code_retry).performClick();
        await(() -> StubServer.code("5550077") != null);
        ((VerificationCodeView) phone.findViewById(R.id.vcv_code)).getEditTextView().setText(StubServer.code("5550077"));
        SetPasswordActivity first = firstPassword(phone);
        ((EditText) first.findViewById(R.id.et_set_password)).setText("new12345");
        tap(first, R.id.tv_set_password_next);
        staysLoggedInOnHome(first);
        AccountCodeActivity again = Robolectric.buildActivity(AccountCodeActivity.class, intent).setup().get();
        tap(again, R.id.tv_code_password_login);
        SetPasswordActivity login = Robolectric.buildActivity(SetPasswordActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.et_set_password)).setText("new12345");
        tap(login, R.id.tv_set_password_next);
        staysLoggedInOnHome(login);
        AccountCodeActivity email = emailCodeScreen("dee@example.net");
        String sent = StubServer.code("dee@example.net");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(email.findViewById(R.id.tv_code_retry).isClickable());
        tap(email, R.id.tv_code_retry);
        await(() -> !sent.equals(StubServer.code("dee@example.net")));
        ((VerificationCodeView) email.findViewById(R.id.vcv_code)).getEditTextView().setText(StubServer.code("dee@example.net"));
        firstPassword(email);
    }

    /** The older reset (a code to the phone, then a new password) changes it: its success dialog shows, and the new password logs in. */
    @Test
    public void resetByCodeChangesThePassword() throws InterruptedException {
        Intent intent = new Intent().putExtra("account", "13900000003").putExtra("account_code", "86")
                .putExtra("account_next", true).putExtra("account_update", true);
        AccountCodeActivity code = Robolectric.buildActivity(AccountCodeActivity.class, intent).setup().get();
        code.findViewById(R.id.tv_code_retry).performClick();
        await(() -> StubServer.code("13900000003") != null);
        ((VerificationCodeView) code.findViewById(R.id.vcv_code)).getEditTextView().setText(StubServer.code("13900000003"));
        await(() -> shadowOf(code).peekNextStartedActivity() != null);
        SetPasswordActivity reset = Robolectric.buildActivity(SetPasswordActivity.class, shadowOf(code).getNextStartedActivity()).setup().get();
        ((EditText) reset.findViewById(R.id.et_set_password)).setText("cy654321");
        tap(reset, R.id.tv_set_password_next);
        assertEquals("新密码已修改成功", dialogText());
        login("86", "13900000003", "cy654321");
        await(() -> UserSession.getUser() != null && "Cy Newcomer".equals(UserSession.getUser().getNickName()));
    }

    /** Back while setting a first password asks whether to leave sign-up. */
    @Test
    public void leavingSignUpAsksFirst() throws InterruptedException {
        Robolectric.buildActivity(SetPasswordActivity.class, new Intent().putExtra("type_login_set_password", true)).setup().get().onBackPressed();
        assertEquals("是否退出本次注册流程？", dialogText());
    }

    /** The area list reads "中国(+86)" and hands back "+86", as the account screen compares it. */
    @Test
    public void areaCodeIsListedAndChosen() {
        SelectAreaCodeActivity areas = Robolectric.buildActivity(SelectAreaCodeActivity.class).setup().get();
        View row = ((RecyclerView) areas.findViewById(R.id.rv_area_code)).getChildAt(0);
        assertEquals("中国(+86)", ((TextView) row.findViewById(R.id.item_tv_area_code)).getText().toString());
        row.findViewById(R.id.item_rl_parent).performClick();
        assertEquals("+86", shadowOf(areas).getResultIntent().getStringExtra("result_area_code"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws InterruptedException {
        TextView hint = login("1", "5550002", "nottheone").findViewById(R.id.tv_set_password_hint);
        await(() -> "wrong account or password".contentEquals(hint.getText()));
    }
}
