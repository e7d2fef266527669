package com.example.myapplication.main.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.permit.AppResources;
import com.calnotra.permit.LoginActivity;
import com.calnotra.permit.util.UserSession;
import com.calnotra.permit.widget.EditLineView;
import com.calnotra.permit.widget.PwdLoginView;
import com.example.myapplication.MainActivity;
import com.example.myapplication.bean.PushMesBean;
import com.example.myapplication.main.me.message.activity.IMChatActivity;
import com.example.myapplication.main.me.message.activity.MessageCenterActivity;
import com.example.myapplication.main.me.message.activity.MessageSystemActivity;
import com.example.myapplication.main.me.message.activity.MessageSystemDetailActivity;
import com.example.myapplication.main.me.set.UpdateNickNameActivity;
import com.torbelor.westmoney.R;

import java.util.function.BooleanSupplier;

import androidx.work.impl.WorkManagerImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Issue 14: the Me tab and the screens it opens, as a logged-in user (Ada) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {
    @BeforeClass
    public static void server() {
        StubServer.start();
        WorkManagerImpl.setDelegate(null);
    }

    @Before
    public void loginFirst() {
        login();
    }

    /** MainApp initializes WorkManager once a process; each test makes a new MainApp. */
    @After
    public void freshWorkManager() {
        WorkManagerImpl.setDelegate(null);
    }

    /** Logs Ada in through the passport screen, as the app's login does. */
    public static void login() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(AppResources.Ids.tvPwdLoginTag).performClick();
        PwdLoginView form = login.findViewById(AppResources.Ids.plvPwdLogin);
        form.getTeliPhonePwdLogin().getTvLeft().setText("+1");
        form.getTeliPhonePwdLogin().getEtContent().setText("5550001");
        ((EditLineView) form.findViewById(AppResources.Ids.ePwd)).getEtLoginPwd().setText("ada12345");
        sleep(510);
        form.findViewById(AppResources.Ids.btnLoginSubmit).performClick();
        await(() -> UserSession.isLoggedIn(login));
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static void await(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void j104_nicknameIsCheckedThenSaved() {
        UpdateNickNameActivity edit = Robolectric.buildActivity(UpdateNickNameActivity.class).setup().get();
        EditText name = edit.findViewById(R.id.et_account_nickname);
        name.setText("  ");
        edit.findViewById(R.id.tv_right).performClick();
        assertEquals(edit.getString(R.string.me_nick_name_input), toast());
        name.setText("Ada Candle");
        edit.findViewById(R.id.tv_right).performClick();
        await(edit::isFinishing);
        assertEquals("Ada Candle", UserSession.getUser().getNickName());
    }

    static String toast() {
        return ((TextView) CustomToastUtils.toast.getView().findViewById(com.calnotra.commonlib.AppResources.Id.toast_info)).getText().toString();
    }

    @Test
    public void j112_j113_readingSystemMessagesClearsTheirDot() {
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        await(() -> "1".equals(text(center, R.id.tv_message_system_count)));
        center.findViewById(R.id.rl_message_system).performClick();
        MessageSystemActivity list = next(center, MessageSystemActivity.class);
        await(() -> list.isDestroyed() || true);
        sleep(300);
        MessageCenterActivity again = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        await(() -> again.findViewById(R.id.tv_message_system_count).getVisibility() != android.view.View.VISIBLE);
    }

    @Test
    public void j114_pushOpensTheSystemMessage() {
        PushMesBean push = new PushMesBean();
        push.setJsonContent("{\"title\":\"Welcome\",\"content\":\"Welcome to the community.\"}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("push_bean", push)).setup().get();
        next(main, MessageSystemDetailActivity.class);
    }
}
