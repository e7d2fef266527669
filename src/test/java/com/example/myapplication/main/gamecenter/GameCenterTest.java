package com.example.myapplication.main.gamecenter;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.calnotra.permit.util.UserSession;
import androidx.appcompat.app.AppCompatActivity;

import com.calnotra.commonlib.AppContext;
import com.torbelor.westmoney.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** J94: the game centre (MainActivity's tab 3) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameCenterTest.App.class)
public class GameCenterTest {
    /** The process context with MainApp's instance, until MainApp itself runs under the tests. */
    public static class App extends AppContext {
        @Override
        protected void initLanguage() {
            language = "en";
            try {
                java.lang.reflect.Field f = com.example.myapplication.MainApp.class.getDeclaredField("instance");
                f.setAccessible(true);
                f.set(null, new com.example.myapplication.MainApp());
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }

    static String host;

    @BeforeClass
    public static void server() {
        host = StubServer.start();
    }

    /** Logs in through the stand-in's passport, as the login screen leaves the session. */
    public static void login(String mobile, String password) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(host + "/api/passport/Login").openConnection();
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            os.write(("areaCode=1&mobile=" + mobile + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(out);
        }
        Matcher m = Pattern.compile("\"token\":\"([^\"]+)\"").matcher(out.toString("UTF-8"));
        assertTrue(out.toString("UTF-8"), m.find());
        UserSession.setLoginToken(m.group(1));
        UserSession.setLoggedIn(true);
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The game centre as MainActivity adds it for tab 3. */
    static Activity gameTab() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, GameCenterFragment.newInstance(3)).commitNow();
        return host;
    }

    @Test
    public void j94_theGameCentreShowsTheUsersCoins() throws Exception {
        login("5550001", "ada12345");
        Activity main = gameTab();
        TextView coins = main.findViewById(R.id.tvCoin);
        await(() -> coins != null && "1250".contentEquals(coins.getText()));
    }
}
