package com.example.myapplication.main.login;

import static com.example.myapplication.main.login.LoginFlowTest.await;
import static com.example.myapplication.main.login.LoginFlowTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.calnotra.commonlib.dialog.manager.DialogManagerImpl;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.main.login.activity.LoginCommonActivity;
import com.example.myapplication.main.login.activity.LoginGuideActivity;
import com.example.myapplication.main.login.view.AgreementView;
import com.facebook.AccessToken;
import com.facebook.internal.FacebookInitProvider;
import com.facebook.login.LoginClient;
import com.calnotra.permit.widget.VerificationCodeView;
import com.example.myapplication.main.login.activity.LoginCodeActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.torbelor.westmoney.wxapi.WXEntryActivity;
import com.google.android.gms.common.api.Status;
import com.torbelor.westmoney.R;

import androidx.work.impl.WorkManagerImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import stubserver.StubServer;

/** Sign-in through Google, Facebook and WeChat from the login guide; the provider's answer is handed to the app as its SDK would. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {
    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Before
    public void fresh() {
        WorkManagerImpl.setDelegate(null);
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
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
        await(() -> UserSession.getLoginToken() != null && !UserSession.getLoginToken().isEmpty());
        return shadow;
    }

    /** J02 + J12: a Google account new to the server asks for an invitation code; a wrong one is refused, a user's id is taken. */
    @Test
    public void j02_j12_newGoogleUserEntersAnInvitationCode() throws Exception {
        Intent next = googleSignIn("google-new-1").getNextStartedActivity();
        assertEquals(LoginCommonActivity.class.getName(), next.getComponent().getClassName());
        LoginCommonActivity invite = Robolectric.buildActivity(LoginCommonActivity.class, next).setup().get();
        EditText code = invite.findViewById(R.id.etInvitationCode);
        code.setText("nobody");
        tap(invite, R.id.tv_account_next);
        TextView hint = invite.findViewById(R.id.tv_account_error_hint);
        await(() -> hint.getText().toString().contains("not valid"));
        code.setText("10002");
        tap(invite, R.id.tv_account_next);
        await(() -> UserSession.getUser() != null);
    }

    /** J02: a Google account seen before logs straight in and opens the main screen. */
    @Test
    public void j02_knownGoogleUserLogsIn() throws Exception {
        googleSignIn("google-known-1");
        UserSession.logout();
        ShadowActivity shadow = googleSignIn("google-known-1");
        await(() -> UserSession.getUser() != null);
        assertEquals("com.example.myapplication.MainActivity", shadow.getNextStartedActivity().getComponent().getClassName());
    }

    /** J02: the sign-in screen comes back cancelled: nobody is logged in and the guide stays. */
    @Test
    public void j02_cancelledGoogleSignInLogsNobodyIn() throws Exception {
        LoginGuideActivity guide = guide();
        tap(guide, R.id.rl_login_google);
        ShadowActivity shadow = shadowOf(guide);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!UserSession.isLoggedIn(guide) && !guide.isFinishing());
    }

    /** J03: Facebook answers with its user's token; the app sends the user id to the server and logs that user in. */
    @Test
    public void j03_facebookLogIn() throws Exception {
        Robolectric.setupContentProvider(FacebookInitProvider.class); // the system starts it with the app
        LoginGuideActivity guide = guide();
        tap(guide, R.id.rl_login_facebook);
        ShadowActivity shadow = shadowOf(guide);
        ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
        LoginClient.Request request = login.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        AccessToken token = new AccessToken("fb-token", request.getApplicationId(), "fb-user-1", List.of("public_profile"),
                null, null, null, null, null, null);
        shadow.receiveResult(login.intent, Activity.RESULT_OK, new Intent()
                .putExtra("com.facebook.LoginFragment:Result", LoginClient.Result.createTokenResult(request, token)));
        await(() -> UserSession.getLoginToken() != null && !UserSession.getLoginToken().isEmpty());
        assertEquals(LoginCommonActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    /** J04: WeChat sends back a code for a new user, who must bind a phone (by SMS code) and is then asked for an invitation code. */
    @Test
    public void j04_weChatLogInThenBindPhone() throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code-1";
        resp.state = "auth";
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        Intent fromWeChat = new Intent().putExtras(answer).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_sdkVersion", 1).putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(null, 1, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", 1);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).setup().get();
        await(() -> shadowOf(entry).peekNextStartedActivity() != null);
        LoginCommonActivity bind = Robolectric.buildActivity(LoginCommonActivity.class, shadowOf(entry).getNextStartedActivity()).setup().get();
        ((EditText) bind.findViewById(R.id.et_set_password)).setText("13800000009");
        tap(bind, R.id.iv_account_next);
        await(() -> shadowOf(bind).peekNextStartedActivity() != null);
        LoginCodeActivity code = Robolectric.buildActivity(LoginCodeActivity.class, shadowOf(bind).getNextStartedActivity()).setup().get();
        ((VerificationCodeView) code.findViewById(R.id.vcv_code)).getEditTextView().setText(StubServer.code("13800000009"));
        await(() -> shadowOf(code).peekNextStartedActivity() != null);
        assertEquals("13800000009", UserSession.getPhone());
    }
}
