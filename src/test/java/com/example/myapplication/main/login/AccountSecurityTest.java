package com.example.myapplication.main.login;

import static com.example.myapplication.main.login.LoginFlowTest.await;
import static com.example.myapplication.main.login.LoginFlowTest.logInAsAda;
import static com.example.myapplication.main.login.LoginFlowTest.tap;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.work.impl.WorkManagerImpl;

import com.calnotra.commonlib.dialog.manager.DialogManagerImpl;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.dialog.TwoBtnTitleContentDialog;
import com.example.myapplication.main.me.set.AccountSetActivity;
import com.torbelor.westmoney.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Account and security from the settings screen: bind, unbind, log off, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest {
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

    /** J127: settings, log out, confirm: the login state and token are gone and the screen closes. */
    @Test
    public void j127_logOut() throws Exception {
        logInAsAda();
        AccountSetActivity set = Robolectric.buildActivity(AccountSetActivity.class).setup().get();
        tap(set, R.id.tv_account_exit);
        dialog(set, TwoBtnTitleContentDialog.class).findViewById(R.id.btnRight).performClick();
        assertTrue(!UserSession.isLoggedIn(set) && UserSession.getLoginToken() == null && set.isFinishing());
    }
}
