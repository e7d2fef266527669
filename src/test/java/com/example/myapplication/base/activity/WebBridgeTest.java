/*
 * Drives the JavaScript bridge of the app's web screens the way a page's script would, with no
 * script running. call finds the interface registered as _dsbridge, invokes its call(name, json)
 * method and drains the main looper, so work the handler posts has run before the test asserts.
 * The first test checks answer codes and that closeSelf finishes the screen. The second collects
 * the URLs that taskJump, the dailyquiz route and UrlConfig produce, then fetches each one from
 * the stub server, which is started once per class.
 */
package com.example.myapplication.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.calnotra.commonlib.config.EnvConfig;
import com.example.myapplication.base.config.UrlConfig;
import com.torbelor.westmoney.R;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The page's JS calls reach the in-app page's handlers through the bridge, as the page makes them. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /**
     * Returns the bridge's answer parsed as JSON. The argument is wrapped as {"data": data} text,
     * so calls that take nothing pass "": getLanguage with "" sends {"data":""}.
     */
    public static JSONObject call(WebView page, String name, Object data) throws Exception {
        Object bridge = shadowOf(page).getJavascriptInterface("_dsbridge");
        java.lang.reflect.Method call = bridge.getClass().getMethod("call", String.class, String.class);
        // getMethod alone does not grant access to a public method of a class that is not itself
        // public, so access is opened explicitly before invoking.
        call.setAccessible(true);
        String answer = (String) call.invoke(bridge, name, new JSONObject().put("data", data).toString());
        // Idling runs what the handler posted to the main thread, such as finishing the screen,
        // before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
        return new JSONObject(answer);
    }

    @Test
    public void pageClosesItselfAndReadsTheLanguage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewNoTitleActivity.class)
                .putExtra("url", EnvConfig.webHost + "/tasks");
        WebViewNoTitleActivity screen = Robolectric.buildActivity(WebViewNoTitleActivity.class, intent).create().get();
        WebView page = screen.findViewById(R.id.app_webview);
        // Code 0 marks a handled call and -1 a name the bridge does not know.
        assertEquals(0, call(page, "getLanguage", "").getInt("code"));
        assertEquals(-1, call(page, "noSuchCall", "").getInt("code"));
        call(page, "closeSelf", "");
        assertTrue(screen.isFinishing());
    }

    /** A page's text from the stand-in (a form's POST when form is given); the test fails unless it is served. */
    public static String fetch(String url, String form) throws Exception {
        okhttp3.Request.Builder request = new okhttp3.Request.Builder().url(url);
        // A null form makes a GET; otherwise the text is sent as a urlencoded POST body.
        if (form != null) {
            request.post(okhttp3.RequestBody.create(form, okhttp3.MediaType.get("application/x-www-form-urlencoded")));
        }
        try (okhttp3.Response answer = new okhttp3.OkHttpClient().newCall(request.build()).execute()) {
            // The URL is the assertion message, so a failure names the page that was not served.
            assertEquals(url, 200, answer.code());
            return answer.body().string();
        }
    }

    /** The pages that taskJump, the dailyquiz link and the screens open are served, with the user's data once the page has the bridge's login token. */
    @Test
    public void openedPagesAreServed() throws Exception {
        // Logging in first gives UserSession a token, which is appended to every fetched URL
        // below.
        com.example.myapplication.main.gamecenter.GameCenterTest.login("5550002", "bo123456");
        java.util.List<String> urls = new java.util.ArrayList<>();
        for (Class<? extends android.app.Activity> type : java.util.List.of(WebViewNoTitleActivity.class, WebViewActivity.class)) {
            android.app.Activity screen = Robolectric.buildActivity(type, new Intent().putExtra("url", "about:blank")).create().get();
            // WebViewActivity is driven with jumps 10 to 12 and WebViewNoTitleActivity with 10 and
            // 12 to 14. Each jump must start a screen, whose url extra is recorded.
            for (String jump : type == WebViewActivity.class ? new String[] {"10", "11", "12"} : new String[] {"10", "12", "13", "14"}) {
                call(screen.findViewById(R.id.app_webview), "taskJump", jump);
                urls.add(shadowOf(screen).getNextStartedActivity().getStringExtra("url"));
            }
        }
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.example.myapplication.base.util.UrlRouter.routeUri(host, android.net.Uri.parse("saxo:///dailyquiz"));
        urls.add(shadowOf(host).getNextStartedActivity().getStringExtra("url"));
        for (String path : new String[] {UrlConfig.PAY_RULE, UrlConfig.DIAMOND_BALANCE, UrlConfig.emojiHelpPath, UrlConfig.titleLayout,
                UrlConfig.leftCloseIcon, UrlConfig.affiliateUrl, UrlConfig.DEAL_DETAIL, UrlConfig.ONE_DOLLAR_URL_KEY, UrlConfig.VIEWS_TOP,
                UrlConfig.VIEWS_ACTIVITY_URL, UrlConfig.QR_URL, UrlConfig.buildUrl(UrlConfig.INSIGHT_URL, "USD")}) {
            urls.add(UrlConfig.getUrl(path));
        }
        for (String url : urls) {
            // The token is joined with &, so each collected URL is expected to carry a query
            // already.
            String page = fetch(url + "&token=" + com.calnotra.permit.util.UserSession.getLoginToken(), null);
            // A page passes when its title starts with a word character and it has no
            // location.replace redirect. The message joins the URL and the body, so a failure
            // shows both.
            assertTrue(url + page, page.matches("(?s).*<title>\\w.*") && !page.contains("location.replace"));
        }
    }
}
