package com.example.myapplication.main.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.calnotra.commonlib.dialog.manager.DialogManagerImpl;
import com.calnotra.commonlib.util.PersonCache;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.dialog.SelectAreaCodeDialog;
import com.example.myapplication.main.login.account.AccountLoginFragment;
import com.calnotra.commonlib.widget.area.model.AreaModel;
import com.example.myapplication.main.login.activity.LoginAccountActivity;
import com.example.myapplication.main.login.activity.LoginCodeActivity;
import com.example.myapplication.main.login.activity.LoginCommonActivity;
import com.example.myapplication.main.login.activity.LoginOldUserActivity;
import com.calnotra.permit.widget.VerificationCodeView;
import com.example.myapplication.main.login.view.AgreementView;
import com.example.myapplication.main.me.set.AccountSetActivity;
import com.torbelor.westmoney.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;

/** The login jobs through the app's own screens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Before
    public void logOut() {
        UserSession.logout(); // the session keeps its user in a static field across tests
    }

    /** The loading dialog manager keeps its dialog in a static field: close it while its screen lives. */
    @After
    public void closeDialog() {
        DialogManagerImpl.dismissCurrent();
    }

    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static void tap(Activity a, int id) throws InterruptedException {
        Thread.sleep(510); // the screens drop taps closer than 500 ms
        a.findViewById(id).performClick();
    }

    /** The account screen's page for one account type (10001 phone, 10002 e-mail), agreement accepted. */
    private static View accountPage(LoginAccountActivity screen, int type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("TYPE_ACCOUNT_TAB") == type) {
                ((AgreementView) f.getView().findViewById(R.id.register_loginagreementview)).setChecked(true);
                return f.getView();
            }
        }
        throw new AssertionError("no page " + type);
    }

    /** An e-mail with a password opens the password screen; the right password saves the user. */
    @Test
    public void emailAndPasswordLogIn() throws Exception {
        logInAsAda();
    }

    private static ActivityController<LoginAccountActivity> accountScreen() {
        return Robolectric.buildActivity(LoginAccountActivity.class, new Intent().putExtra("account_state", true)).setup();
    }

    /** Logs in by e-mail and password; the login screens are then left (stopped), as the user leaves them. */
    public static void logInAsAda() throws Exception {
        logIn("ada@example.org", "ada12345");
    }

    private static void logIn(String email, String pass) throws Exception {
        ActivityController<LoginAccountActivity> account = accountScreen();
        emailNext(account.get(), email);
        ActivityController<LoginCommonActivity> common = Robolectric.buildActivity(LoginCommonActivity.class,
                shadowOf(account.get()).getNextStartedActivity()).setup();
        LoginCommonActivity password = common.get();
        ((EditText) password.findViewById(R.id.et_set_password)).setText(pass);
        tap(password, R.id.tv_account_next);
        await(() -> UserSession.isLoggedIn(password) && UserSession.getUser() != null);
        common.pause().stop();
        account.pause().stop();
    }

    /** Enters an e-mail on the account screen and taps next, until it starts the next screen. */
    private static void emailNext(LoginAccountActivity screen, String email) throws Exception {
        View page = accountPage(screen, 10002);
        ((EditText) page.findViewById(R.id.et_account_phone)).setText(email);
        Thread.sleep(510);
        page.findViewById(R.id.iv_account_next).performClick();
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
    }

    /** A new e-mail's code sign-up asks for a first password; after a log-out that password logs in. */
    @Test
    public void aNewUserCreatesAPasswordAndLogsInWithIt() throws Exception {
        LoginAccountActivity screen = accountScreen().get();
        emailNext(screen, "cy@example.org");
        LoginCodeActivity code = Robolectric.buildActivity(LoginCodeActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        ((VerificationCodeView) code.findViewById(R.id.vcv_code)).getEditTextView().setText(StubServer.code("cy@example.org"));
        await(() -> shadowOf(code).peekNextStartedActivity() != null);
        LoginCommonActivity create = Robolectric.buildActivity(LoginCommonActivity.class,
                shadowOf(code).getNextStartedActivity()).setup().get();
        ((EditText) create.findViewById(R.id.et_set_password)).setText("cy123456");
        tap(create, R.id.iv_account_next);
        await(() -> UserSession.getUser() != null);
        shadowOf(create).getNextStartedActivity(); // the nickname page a new user is sent on to
        UserSession.logout();
        logIn("cy@example.org", "cy123456");
    }

    /** A new phone number under area code 44, picked from the country-code sheet, gets a code by SMS; entering it signs up and asks for a first password. */
    @Test
    public void phoneCodeLogIn() throws Exception {
        LoginAccountActivity screen = accountScreen().get();
        View page = accountPage(screen, 10001);
        Thread.sleep(510);
        page.findViewById(R.id.tv_account_area_code).performClick();
        androidx.fragment.app.FragmentManager sheets = screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getView() == page).findFirst().get().getChildFragmentManager();
        await(() -> row(sheets, "(+44)") != null);
        row(sheets, "(+44)").performClick();
        await(() -> ((android.widget.TextView) page.findViewById(R.id.tv_account_area_code)).getText().toString().contains("44"));
        ((EditText) page.findViewById(R.id.et_account_phone)).setText("7700900");
        Thread.sleep(510);
        page.findViewById(R.id.iv_account_next).performClick();
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        LoginCodeActivity code = Robolectric.buildActivity(LoginCodeActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        ((VerificationCodeView) code.findViewById(R.id.vcv_code)).getEditTextView().setText(StubServer.code("44-7700900"));
        await(() -> shadowOf(code).peekNextStartedActivity() != null);
        assertEquals(LoginCommonActivity.class.getName(), shadowOf(code).getNextStartedActivity().getComponent().getClassName());
    }

    /** The country-code sheet's shown row whose text ends with this code; while there is none, the list is scrolled on. */
    private static View row(androidx.fragment.app.FragmentManager sheets, String code) {
        Fragment sheet = sheets.getFragments().stream().filter(f -> f instanceof SelectAreaCodeDialog).findFirst().orElse(null);
        androidx.recyclerview.widget.RecyclerView rows = sheet == null || sheet.getView() == null ? null : sheet.getView().findViewById(R.id.recyclerView_area_code);
        for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
            View text = rows.getChildAt(i).findViewById(R.id.item_tv_area_code);
            if (text instanceof android.widget.TextView && ((android.widget.TextView) text).getText().toString().endsWith(code)) {
                return rows.getChildAt(i).findViewById(R.id.item_rl_parent);
            }
        }
        if (rows != null) rows.scrollBy(0, rows.getHeight() / 2); // not in sight yet: the list is swiped on, as a person would
        return null;
    }

    /** Logs in with a phone number under the picked area (none: the page's +86) and the code sent to it. */
    public static void logInByPhone(AreaModel area, String phone) throws Exception {
        LoginAccountActivity screen = accountScreen().get();
        View page = accountPage(screen, 10001);
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f.getView() == page && area != null) ((AccountLoginFragment) f).onAreaSelected(area);
        }
        ((EditText) page.findViewById(R.id.et_account_phone)).setText(phone);
        Thread.sleep(510);
        page.findViewById(R.id.iv_account_next).performClick();
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        LoginCodeActivity code = Robolectric.buildActivity(LoginCodeActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        ((VerificationCodeView) code.findViewById(R.id.vcv_code)).getEditTextView().setText(StubServer.code(phone));
        await(() -> UserSession.getUser() != null);
    }

    /** A screen opened more than 90 minutes after the token was saved gets a fresh one. */
    @Test
    public void anOldTokenIsRefreshedOnResume() throws Exception {
        logInAsAda();
        String old = UserSession.getLoginToken();
        PersonCache.saveLong("save_user_token_time", System.currentTimeMillis() - 100 * 60000L);
        Robolectric.buildActivity(AccountSetActivity.class).setup();
        await(() -> UserSession.getLoginToken() != null && !old.equals(UserSession.getLoginToken()));
    }

    /** The refresh token a log-in saves is kept in the app's own files, not in shared storage, which other apps may read. */
    @Test
    public void theRefreshTokenIsNotKeptInSharedStorage() throws Exception {
        logInAsAda();
        String token = PersonCache.getRefreshToken().trim();
        assertFalse(token.isEmpty());
        // each test has its own storage; the app's paths are those of this class's first test
        for (File root : new File(System.getProperty("java.io.tmpdir")).listFiles((d, n) -> n.startsWith("robolectric-LoginFlowTest_"))) {
            File shared = new File(root, "external-files/Android/data/com.torbelor.westmoney/refresh/saxo.txt");
            assertFalse(shared.exists() && new String(Files.readAllBytes(shared.toPath())).contains(token));
        }
    }

    /** After a log-out the returning-user screen logs the cached user in again with one tap. */
    @Test
    public void oneTapLogInAsTheCachedUser() throws Exception {
        logInAsAda();
        UserSession.logout();
        LoginOldUserActivity old = Robolectric.buildActivity(LoginOldUserActivity.class).setup().get();
        tap(old, R.id.tv_login_user_name);
        await(() -> UserSession.isLoggedIn(old) && UserSession.getLoginToken() != null);
    }

    /** A refresh the server refuses with code 4016 (session expired) ends the stored session. */
    @Test
    public void anExpiredSessionIsEnded() throws Exception {
        logInAsAda();
        PersonCache.setRefreshToken("expired");
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        int[] refused = {0};
        com.example.myapplication.main.api.UserApi.getInstance().refreshAccessToken(new com.example.myapplication.base.net.OkRequest(app),
                new com.example.myapplication.base.net.ApiCallback<Object>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        refused[0] = code;
                    }
                });
        await(() -> refused[0] == 4016);
        assertFalse(UserSession.isLoggedIn(app));
    }
}
