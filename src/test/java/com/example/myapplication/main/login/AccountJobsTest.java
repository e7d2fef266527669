package com.example.myapplication.main.login;

import static com.example.myapplication.main.login.LoginFlowTest.await;
import static com.example.myapplication.main.login.LoginFlowTest.logInAsAda;
import static com.example.myapplication.main.login.LoginFlowTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.calnotra.commonlib.dialog.manager.DialogManagerImpl;
import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.main.login.activity.LoginCommonActivity;
import com.example.myapplication.main.login.activity.LoginGuideActivity;
import com.example.myapplication.main.login.view.AgreementView;
import com.example.myapplication.main.me.set.AccountBindActivity;
import com.example.myapplication.main.me.set.AccountLogoffActivity;
import com.example.myapplication.main.me.set.AccountManagerActivity;
import com.example.myapplication.main.me.set.LogoffConfirmActivity;
import com.example.myapplication.main.me.set.AccountSetActivity;
import com.facebook.AccessToken;
import com.facebook.internal.FacebookInitProvider;
import com.facebook.login.LoginClient;
import com.calnotra.permit.widget.VerificationCodeView;
import com.example.myapplication.MainActivity;
import com.example.myapplication.dialog.PrivacyAgreementDialog;
import com.example.myapplication.dialog.TwoBtnTitleContentDialog;
import com.example.myapplication.main.login.activity.LoginCodeActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.torbelor.westmoney.wxapi.WXEntryActivity;
import com.google.android.gms.common.api.Status;
import com.torbelor.westmoney.R;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import stubserver.StubServer;

/** Sign-in through Google, Facebook and WeChat (the provider's answer is handed to the app as its SDK would), then account and security. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Before
    public void fresh() {
        Robolectric.setupContentProvider(FacebookInitProvider.class); // the system starts it with the app
        UserSession.logout();
    }

    @After
    public void closeDialog() {
        DialogManagerImpl.dismissCurrent();
    }

    private static LoginGuideActivity guide() {
        LoginGuideActivity guide = Robolectric.buildActivity(LoginGuideActivity.class).setup().get();
        ((AgreementView) guide.findViewById(R.id.login_loginagreementview)).setChecked(true);
        return guide;
    }

    /** Taps Google on the guide and answers the sign-in screen with an account whose id token is given. */
    private static ShadowActivity googleSignIn(String idToken) throws Exception {
        LoginGuideActivity guide = guide();
        tap(guide, R.id.rl_login_google);
        ShadowActivity shadow = shadowOf(guide);
        GoogleSignInAccount account = GoogleSignInAccount.zab("{\"id\":\"" + idToken + "\",\"tokenId\":\"" + idToken + "\","
                + "\"expirationTime\":4102444800,\"obfuscatedIdentifier\":\"" + idToken + "\",\"grantedScopes\":[]}");
        shadow.getNextStartedActivity(); // the sign-in screen: answered here
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
        await(() -> UserSession.getLoginToken() != null && !UserSession.getLoginToken().isEmpty());
        return shadow;
    }

    /** A Google account new to the server asks for an invitation code; a wrong one is refused, a user's id is taken. */
    @Test
    public void newGoogleUserEntersAnInvitationCode() throws Exception {
        googleSignIn("google-new-1");
        LoginCommonActivity invite = next(LoginCommonActivity.class);
        EditText code = invite.findViewById(R.id.etInvitationCode);
        code.setText("nobody");
        tap(invite, R.id.tv_account_next);
        TextView hint = invite.findViewById(R.id.tv_account_error_hint);
        await(() -> hint.getText().toString().contains("not valid"));
        code.setText("10002");
        tap(invite, R.id.tv_account_next);
        await(() -> UserSession.getUser() != null);
    }

    /** A Google account seen before logs straight in and opens the main screen. */
    @Test
    public void knownGoogleUserLogsIn() throws Exception {
        googleSignIn("google-known-1");
        UserSession.logout();
        googleSignIn("google-known-1");
        await(() -> UserSession.getUser() != null);
        nextIntent(MainActivity.class);
    }

    /** The sign-in screen comes back cancelled: nobody is logged in and the guide stays. */
    @Test
    public void cancelledGoogleSignInLogsNobodyIn() throws Exception {
        LoginGuideActivity guide = guide();
        tap(guide, R.id.rl_login_google);
        ShadowActivity shadow = shadowOf(guide);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!UserSession.isLoggedIn(guide) && !guide.isFinishing());
    }

    /** Facebook answers with its user's token; the app sends the user id to the server and logs that user in. */
    @Test
    public void facebookLogIn() throws Exception {
        LoginGuideActivity guide = guide();
        tap(guide, R.id.rl_login_facebook);
        facebookAnswers(guide, "fb-user-1");
        await(() -> UserSession.getLoginToken() != null && !UserSession.getLoginToken().isEmpty());
        nextIntent(LoginCommonActivity.class);
    }

    /** Answers the Facebook login screen the screen started with a token of the given Facebook user. */
    private static void facebookAnswers(Activity screen, String userId) {
        ShadowActivity shadow = shadowOf(screen);
        shadow.getNextStartedActivity(); // the login screen: answered here
        ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
        LoginClient.Request request = login.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        AccessToken token = new AccessToken("fb-token", request.getApplicationId(), userId, List.of("public_profile"),
                null, null, null, null, null, null);
        shadow.receiveResult(login.intent, Activity.RESULT_OK, new Intent()
                .putExtra("com.facebook.LoginFragment:Result", LoginClient.Result.createTokenResult(request, token)));
    }

    /** WeChat sends back a code for a new user, who must bind a phone (by SMS code) and is then asked for an invitation code. */
    @Test
    public void weChatLogInThenBindPhone() throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code-1";
        resp.state = "auth";
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(resp)).setup().get();
        LoginCommonActivity bind = next(LoginCommonActivity.class);
        ((EditText) bind.findViewById(R.id.et_set_password)).setText("13800000009");
        tap(bind, R.id.iv_account_next);
        enterCode("13800000009");
        nextIntent(LoginCommonActivity.class);
        assertEquals("13800000009", UserSession.getPhone());
    }

    /** WeChat answers with an error and no code: the callback screen closes without a loading dialog or a login. */
    @Test
    public void weChatErrorSendsNoLogIn() throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_COMM;
        resp.state = "auth";
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(resp)).setup().get();
        assertTrue(entry.isFinishing() && ShadowDialog.getLatestDialog() == null);
    }

    /** The intent WeChat's app sends back to the callback screen with the given answer. */
    private static Intent fromWeChat(SendAuth.Resp resp) {
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        return new Intent().putExtras(answer).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_sdkVersion", 1).putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(null, 1, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", 1);
    }

    /** Bind phone: a space typed after "1381" is dropped and the number stays grouped, the screen open. */
    @Test
    public void aSpaceTypedAfterThePhoneDigitsIsDropped() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginCommonActivity.startBindPhone(host);
        EditText phone = Robolectric.buildActivity(LoginCommonActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().get().findViewById(R.id.et_set_password);
        phone.setText("1381");
        phone.append(" ");
        assertEquals("138 1", phone.getText().toString());
    }

    /** The view of the dialog fragment of the given class that the screen shows. */
    static View dialog(FragmentActivity screen, Class<?> type) throws InterruptedException {
        Fragment[] found = new Fragment[1];
        await(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) found[0] = f;
            }
            return found[0] != null;
        });
        return found[0].getView();
    }

    /** Settings, log out, confirm: the login state and token are gone and the screen closes; the device report
     * asks Firebase for its token, which can't be had here, and the failure is logged. */
    @Test
    public void logOut() throws Exception {
        logInAsAda();
        await(() -> !ShadowLog.getLogsForTag("获取token").isEmpty()); // the login's report
        ShadowLog.clear();
        AccountSetActivity set = Robolectric.buildActivity(AccountSetActivity.class).setup().get();
        tap(set, R.id.tv_account_exit);
        dialog(set, TwoBtnTitleContentDialog.class).findViewById(R.id.btnRight).performClick();
        assertTrue(!UserSession.isLoggedIn(set) && UserSession.getLoginToken() == null && set.isFinishing());
        await(() -> ShadowLog.getLogsForTag("获取token").stream().anyMatch(l -> l.msg.contains("token failed")));
    }

    /** A user whose phone is under +1 gets the change-phone code at that number; changing the e-mail shows the masked one, then an empty field; the log-off code page shows +1. */
    @Test
    public void codesGoToAPhoneUnderItsOwnAreaCode() throws Exception {
        logInAsAda();
        AccountManagerActivity manager = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        tap(manager, R.id.rl_account_bind_phone);
        LoginCommonActivity change = next(LoginCommonActivity.class);
        assertEquals("+1", ((TextView) change.findViewById(R.id.tv_account_area_code)).getText().toString());
        tap(change, R.id.iv_account_next);
        enterCode("5550001");
        next(LoginCommonActivity.class); // the new phone's page
        tap(manager, R.id.rl_account_bind_email); // the login page's e-mail shows on neither change-e-mail page
        LoginCommonActivity email = next(LoginCommonActivity.class);
        assertEquals(CommonUtils.maskEmail("ada@example.org"), ((EditText) email.findViewById(R.id.et_set_email)).getText().toString());
        tap(email, R.id.iv_account_next);
        enterCode("ada@example.org");
        assertEquals("", ((EditText) next(LoginCommonActivity.class).findViewById(R.id.et_set_email)).getText().toString());
        tap(manager, R.id.rl_account_logoff);
        AccountLogoffActivity logoff = next(AccountLogoffActivity.class);
        ((AgreementView) logoff.findViewById(R.id.register_loginagreementview)).setChecked(true);
        tap(logoff, R.id.tv_logoff_next);
        LoginCodeActivity code = next(LoginCodeActivity.class);
        assertTrue(((TextView) code.findViewById(R.id.tv_account_forget_password_hint)).getText().toString().contains("+1 "));
    }

    /** Opens the next screen of the given class that the app started (skipping others it started). */
    static <T extends Activity> T next(Class<T> type) throws InterruptedException {
        return Robolectric.buildActivity(type, nextIntent(type)).setup().get();
    }

    static Intent nextIntent(Class<?> type) throws InterruptedException {
        Intent[] hit = new Intent[1];
        await(() -> {
            for (Intent i; hit[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                hit[0] = type.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            return hit[0] != null;
        });
        return hit[0];
    }

    /** Opens the code page the app started and enters the code the server sent to the account. */
    static LoginCodeActivity enterCode(String account) throws InterruptedException {
        LoginCodeActivity code = next(LoginCodeActivity.class);
        ((VerificationCodeView) code.findViewById(R.id.vcv_code)).getEditTextView().setText(StubServer.code(account));
        return code;
    }

    /** A new user through Google, skipping the invitation code. */
    private static void logInAsNewUser(String id) throws Exception {
        googleSignIn(id);
        LoginCommonActivity invite = next(LoginCommonActivity.class);
        tap(invite, R.id.mtvSkip);
        await(() -> UserSession.getUser() != null);
    }

    /** Account and security binds an e-mail with the code sent to it (its field empty after a phone's page), then sets a first password (its field asks for the new password) and stays signed in. */
    @Test
    public void bindAnEmailThenSetAPassword() throws Exception {
        logInAsNewUser("google-bind-1");
        AccountManagerActivity manager = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        LoginCommonActivity.startNewPasswordByPhone(manager, "5550002", "+1"); // by phone, the code comes after the new password
        assertEquals("A code will be sent to your phone to reset your password", ((TextView) next(LoginCommonActivity.class).findViewById(R.id.tv_account_forget_hint)).getText().toString());
        LoginCommonActivity.startPhoneCodeLogin(null, "5550002", "+1"); // an earlier page's phone number
        tap(manager, R.id.rl_account_bind_email);
        LoginCommonActivity bind = next(LoginCommonActivity.class);
        assertEquals("", ((EditText) bind.findViewById(R.id.et_set_email)).getText().toString());
        ((EditText) bind.findViewById(R.id.et_set_email)).setText("new1@example.org");
        tap(bind, R.id.iv_account_next);
        enterCode("new1@example.org");
        await(() -> "new1@example.org".equals(UserSession.getEmail()));
        // A first password from account security: the user, who has no password, sets a first one with a code to the e-mail
        tap(manager, R.id.rl_account_update_password);
        LoginCommonActivity pass = next(LoginCommonActivity.class);
        assertEquals(pass.getString(R.string.me_input_new_pwd2), ((EditText) pass.findViewById(R.id.et_set_password)).getHint().toString());
        ((EditText) pass.findViewById(R.id.et_set_password)).setText("new12345");
        tap(pass, R.id.iv_account_next);
        enterCode("new1@example.org");
        await(() -> UserSession.getBoolean("update_password_state"));
        tap(manager, R.id.rl_account_logoff); // the session lives on: the log-off check, a signed-in call, opens its page
        next(AccountLogoffActivity.class);
        UserSession.logout();
        LoginCommonActivity.startEmailPasswordLogin(manager, "new1@example.org");
        LoginCommonActivity login = next(LoginCommonActivity.class);
        ((EditText) login.findViewById(R.id.et_set_password)).setText("new12345");
        tap(login, R.id.tv_account_next);
        await(() -> UserSession.isLoggedIn(login));
    }

    /** A Google user links Facebook, then unlinks Google; the screen shows the linked names. */
    @Test
    public void linkFacebookUnlinkGoogle() throws Exception {
        logInAsNewUser("google-link-1");
        AccountBindActivity bind = Robolectric.buildActivity(AccountBindActivity.class).setup().get();
        TextView google = bind.findViewById(R.id.tv_account_bind_google);
        await(() -> "google-link-1".contentEquals(google.getText()));
        tap(bind, R.id.rl_account_bind_facebook);
        facebookAnswers(bind, "fb-link-1");
        TextView facebook = bind.findViewById(R.id.tv_account_bind_facebook);
        await(() -> "fb-link-1".contentEquals(facebook.getText()));
        tap(bind, R.id.rl_account_bind_google);
        dialog(bind, TwoBtnTitleContentDialog.class).findViewById(R.id.btnRight).performClick();
        Thread.sleep(500);
        AccountBindActivity again = Robolectric.buildActivity(AccountBindActivity.class).setup().get();
        await(() -> "fb-link-1".contentEquals(((TextView) again.findViewById(R.id.tv_account_bind_facebook)).getText()));
        assertEquals(bind.getString(R.string.three_unbind_status), ((TextView) again.findViewById(R.id.tv_account_bind_google)).getText().toString());
    }

    /** A new user binds a phone, then deletes the account with the code sent to it; the session is cleared. */
    @Test
    public void deleteTheAccountWithACode() throws Exception {
        logInAsNewUser("google-off-1");
        AccountManagerActivity manager = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        tap(manager, R.id.rl_account_bind_phone);
        LoginCommonActivity bind = next(LoginCommonActivity.class);
        ((EditText) bind.findViewById(R.id.et_set_password)).setText("13800000126");
        tap(bind, R.id.iv_account_next);
        enterCode("13800000126");
        await(() -> "13800000126".equals(UserSession.getPhone()));
        tap(manager, R.id.rl_account_logoff);
        AccountLogoffActivity logoff = next(AccountLogoffActivity.class);
        ((AgreementView) logoff.findViewById(R.id.register_loginagreementview)).setChecked(true);
        tap(logoff, R.id.tv_logoff_next);
        enterCode("13800000126");
        LogoffConfirmActivity confirm = next(LogoffConfirmActivity.class);
        tap(confirm, R.id.tv_logoff_confirm);
        await(() -> !UserSession.isLoggedIn(confirm) && TextUtils.isEmpty(UserSession.getLoginToken()));
    }

    /** "forgot password" on the e-mail password screen: a code to the e-mail, then a new password (the same one, as other tests log in with it). */
    @Test
    public void resetAForgottenPassword() throws Exception {
        LoginCommonActivity.startEmailPasswordLogin(guide(), "bo@example.org");
        tap(next(LoginCommonActivity.class), R.id.tv_account_forget_password);
        LoginCommonActivity forgot = next(LoginCommonActivity.class);
        ((EditText) forgot.findViewById(R.id.et_set_email)).setText("bo@example.org");
        tap(forgot, R.id.iv_account_next);
        enterCode("bo@example.org");
        LoginCommonActivity reset = next(LoginCommonActivity.class);
        ((EditText) reset.findViewById(R.id.et_set_password)).setText("bo123456");
        tap(reset, R.id.tv_account_next);
        await(() -> { // the screens close 800 ms after the server's answer
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return UserSession.getBoolean("type_reset_is_email");
        });
    }

    /** The login guide shows the privacy policy; once accepted it is not shown again. */
    @Test
    public void acceptThePrivacyPolicy() throws Exception {
        guide();
        await(() -> ShadowDialog.getLatestDialog() instanceof PrivacyAgreementDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog policy = ShadowDialog.getLatestDialog();
        policy.findViewById(R.id.dialog_tv_agree).performClick();
        Thread.sleep(500);
        guide();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!policy.isShowing() && ShadowDialog.getLatestDialog() == policy);
    }
}
