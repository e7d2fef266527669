package com.example.myapplication.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.calnotra.commonlib.config.EnvConfig;
import com.torbelor.westmoney.R;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** J131: the page's JS calls reach the in-app page's handlers through the bridge, as the page makes them. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    public static JSONObject call(WebView page, String name, Object data) throws Exception {
        Object bridge = shadowOf(page).getJavascriptInterface("_dsbridge");
        java.lang.reflect.Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        String answer = (String) call.invoke(bridge, name, new JSONObject().put("data", data).toString());
        shadowOf(Looper.getMainLooper()).idle();
        return new JSONObject(answer);
    }

    @Test
    public void j131_pageClosesItselfAndReadsTheLanguage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewNoTitleActivity.class)
                .putExtra("url", EnvConfig.webHost + "/tasks");
        WebViewNoTitleActivity screen = Robolectric.buildActivity(WebViewNoTitleActivity.class, intent).create().get();
        WebView page = screen.findViewById(R.id.app_webview);
        assertEquals(0, call(page, "getLanguage", "").getInt("code"));
        assertEquals(-1, call(page, "noSuchCall", "").getInt("code"));
        call(page, "closeSelf", "");
        assertTrue(screen.isFinishing());
    }
}
