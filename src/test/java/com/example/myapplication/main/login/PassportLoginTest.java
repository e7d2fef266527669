/*
 * Drives the passport module's LoginActivity and ForgetPwdActivity under Robolectric against
 * StubServer, which is started once before any test in the class. The helpers passwordMode and
 * enterCode fill a form the way a person would, sleeping past the screen's tap guard before each
 * click. The tests then poll with LoginFlowTest.await until UserSession or a view shows the
 * server's reply. UserSession is static state shared across tests, so the code-login test logs out
 * first instead of relying on test order.
 */
package com.example.myapplication.main.login;

import static com.example.myapplication.main.login.LoginFlowTest.await;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.calnotra.permit.R;
import com.calnotra.permit.ForgetPwdActivity;
import com.calnotra.permit.LoginActivity;
import com.calnotra.permit.util.UserSession;
import com.calnotra.permit.widget.EditLineView;
import com.calnotra.permit.widget.LoginPhoneCodeView;
import com.calnotra.permit.widget.PwdLoginView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The passport module's own login screen (nothing in the app opens it; it is started directly). */
@RunWith(RobolectricTestRunner.class)
public class PassportLoginTest {
    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /**
     * Switches the screen to its password tab, fills the +1 area code, the phone and the password,
     * then submits. It returns as soon as the click is sent, without waiting for the server, so
     * each caller polls for the outcome it expects.
     */
    private static LoginActivity passwordMode(String phone, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tvPwdLoginTag).performClick();
        PwdLoginView form = login.findViewById(R.id.plvPwdLogin);
        form.getTeliPhonePwdLogin().getTvLeft().setText("+1");
        form.getTeliPhonePwdLogin().getEtContent().setText(phone);
        ((EditLineView) form.findViewById(R.id.ePwd)).getEtLoginPwd().setText(password);
        Thread.sleep(510); // the screen drops taps closer than 500 ms
        form.findViewById(R.id.btnLoginSubmit).performClick();
        return login;
    }

    @Test
    public void passwordLoginSavesTheUser() throws InterruptedException {
        LoginActivity login = passwordMode("5550002", "bo123456");
        // Polling on isLoggedIn first means the nickname is read only after the login reply has
        // been applied to the session.
        await(() -> UserSession.isLoggedIn(login));
        assertEquals("Bo Dividend", UserSession.getUser().getNickName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws InterruptedException {
        LoginActivity login = passwordMode("5550002", "nottheone");
        // The message view is looked up through com.torbelor.westmoney.R, not the permit R used
        // for the form. The test passes once its text becomes the server's error string, which can
        // only happen after the reply arrives.
        TextView message = login.findViewById(com.torbelor.westmoney.R.id.tvPwdLoginMsg);
        await(() -> "wrong account or password".contentEquals(message.getText()));
    }

    /** Sends the SMS code to this +1 phone from the screen's phone-and-code view and types the stand-in's code. */
    private static void enterCode(LoginPhoneCodeView form, String phone) throws InterruptedException {
        form.getTeliPhone().getTvLeft().setText("+1");
        form.getTeliPhone().getEtContent().setText(phone);
        Thread.sleep(510);
        form.getScvCode().getTvGetCode().performClick();
        // StubServer records the code it issued for each phone, so this wait ends once the send
        // request has reached it. The value typed next is exactly the code issued for this phone.
        await(() -> StubServer.code(phone) != null);
        form.getEtlCode().getEtCode().setText(StubServer.code(phone));
    }

    @Test
    public void codeLoginSavesTheUser() throws InterruptedException {
        UserSession.logout(); // the session keeps its user in a static field across tests
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        enterCode(login.findViewById(R.id.lpcLoginAll), "5550002");
        // Both conditions must hold: the session is marked logged in and it also holds a user
        // object.
        await(() -> UserSession.isLoggedIn(login) && UserSession.getUser() != null);
    }

    @Test
    public void resetOpensWithItsTitleAndTakesTheCode() throws InterruptedException {
        ForgetPwdActivity reset = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        assertEquals(reset.getString(com.torbelor.westmoney.R.string.permit_m_forget_pwd_title_f),
                ((TextView) reset.findViewById(com.torbelor.westmoney.R.id.tvForgetPwdTitle)).getText().toString());
        enterCode(reset.findViewById(com.torbelor.westmoney.R.id.lpcForgetPwd), "5550001");
        // The reset form's password section is expected to become visible once the code step has
        // passed, so its visibility is the signal the test waits for.
        await(() -> reset.findViewById(com.torbelor.westmoney.R.id.spvPwd).getVisibility() == View.VISIBLE);
    }
}
