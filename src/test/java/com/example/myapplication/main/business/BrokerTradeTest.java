package com.example.myapplication.main.business;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.example.myapplication.base.activity.WebViewBusinessActivity;
import com.example.myapplication.main.api.KhSessionManager;
import com.example.myapplication.main.market.MarketScreensTest;
import com.torbelor.westmoney.R;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** J71: the broker login against the stand-in broker (account ada holds AAPL.US and 00700.HK). */
@RunWith(RobolectricTestRunner.class)
@Config(application = MarketScreensTest.App.class)
public class BrokerTradeTest {
    private static String host;

    @BeforeClass
    public static void server() {
        host = StubServer.start();
    }

    /** J71: the broker's login page hands its session to the bridge, which saves it and closes. */
    @Test
    public void j71_brokerLoginSavesTheSession() throws Exception {
        String body = new OkHttpClient().newCall(new Request.Builder().url(host + "/api/trading/auth")
                .post(RequestBody.create("{\"login\":\"ada\",\"password\":\"ada12345\"}", MediaType.get("application/json")))
                .build()).execute().body().string();
        Activity page = Robolectric.buildActivity(WebViewBusinessActivity.class,
                new Intent().putExtra("url", host + "/api/trading/auth")).setup().get();
        Object bridge = shadowOf((android.webkit.WebView) page.findViewById(R.id.app_webview)).getJavascriptInterface("_dsbridge");
        String arg = new JSONObject().put("data", body).toString();
        java.lang.reflect.Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        call.invoke(bridge, "saveToClose", arg);
        assertTrue(page.isFinishing());
        assertTrue(KhSessionManager.getInstance().getAuthorization().length() > 0);
    }
}
