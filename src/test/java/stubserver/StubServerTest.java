/*
 * Tests the stub server over real HTTP and WebSocket with one OkHttp client, against the base
 * address that start returns. call sends a request with an optional raw Authorization header and
 * an optional JSON body, and parses the reply as a JSON object. The tests cover login with a sent
 * code and use of the token, the H5 pages named in UrlConfig and in the served data (each must
 * return HTML), and the binary quote socket's framing for a handshake, a subscription and the push
 * that follows.
 */
package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.example.myapplication.base.config.UrlConfig;

import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

import org.junit.BeforeClass;
import org.junit.Test;

public class StubServerTest {
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Set once by startServer. Paths from Paths and UrlConfig are appended to it.
     */
    private static String base;

    @BeforeClass
    public static void startServer() {
        base = StubServer.start();
    }

    /**
     * Returns the parsed body, not the HTTP status; the "code" field in that body is what the
     * tests check. The token is sent as the whole Authorization value, with no scheme prefix.
     */
    private static JsonObject call(String method, String path, String token, String json) throws Exception {
        Request.Builder b = new Request.Builder().url(base + path);
        if (token != null) {
            b.header("Authorization", token);
        }
        // A null json sends no body, which OkHttp requires for GET. A POST must be given json,
        // because OkHttp throws for a POST without a body.
        b.method(method, json == null ? null : RequestBody.create(json, MediaType.get("application/json")));
        // Closing the response frees the connection. Any endpoint called this way must answer with
        // a JSON object, or the parsing throws.
        try (Response r = client.newCall(b.build()).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    @Test
    public void codeLoginGivesATokenThatIdentifiesTheUser() throws Exception {
        // Without a token the body's code is "401", whatever the HTTP status is.
        assertEquals("401", call("GET", Paths.USER_INFO, null, null).get("code").getAsString());
        call("POST", Paths.SEND_CODE, null, "{\"areaCode\":\"+1\",\"account\":\"5550002\",\"accountType\":0,\"captchaType\":0}");
        // Reads back the code the stub server generated for this account, so the test can log in
        // without receiving a message.
        String code = StubServer.code("5550002");
        assertNotNull(code);
        String login = "{\"mobile\":\"5550002\",\"areaCode\":\"+1\",\"loginType\":\"CAPTCHA\",\"key\":\"%s\"}";
        // A key that is not the code gives 1003.
        assertEquals("1003", call("POST", Paths.LOGIN_PHONE, null, String.format(login, "x" + code)).get("code").getAsString());
        JsonObject ok = call("POST", Paths.LOGIN_PHONE, null, String.format(login, code));
        assertEquals("0", ok.get("code").getAsString());
        String token = ok.getAsJsonObject("data").get("token").getAsString();
        // Reusing a code that already logged in also gives 1003, so each code works only once.
        assertEquals("1003", call("POST", Paths.LOGIN_PHONE, null, String.format(login, code)).get("code").getAsString());
        // The token alone must identify the user: the profile returned for it has the account's
        // nickname.
        JsonObject me = call("GET", Paths.USER_INFO, token, null).getAsJsonObject("data");
        assertEquals("Bo Dividend", me.get("nickName").getAsString());
    }

    /** The H5 pages the jobs open (UrlConfig's addresses; the data's links, full addresses on this host) answer with an HTML page. */
    @Test
    public void theH5PagesTheJobsOpenAnswer() throws Exception {
        // The list is wrapped in an ArrayList because the loops below add the links found in the
        // data. MessageFormat writes numbers with grouping in the default locale: 2 becomes "2",
        // but 1234 would become "1,234". Entries built from base plus a UrlConfig constant are
        // paths on this host; the rest are used as stored.
        List<String> pages = new ArrayList<>(List.of(MessageFormat.format(UrlConfig.BASE_WIKI_URL, "AAPL.US"),
                MessageFormat.format(UrlConfig.BASE_WIKI_URL, "TSLA.US"), MessageFormat.format(UrlConfig.WIKI_DETAIL, 2),
                MessageFormat.format(UrlConfig.WIKI_URL, 3), UrlConfig.NEWS_DETAIL_URL + "0/n1", UrlConfig.topicUrlPrefix + "/t1",
                UrlConfig.CREATOR_FLOW_URL, UrlConfig.CREATOR_TERMS_URL, base + UrlConfig.CREATOR_GUIDE_PATH, UrlConfig.BADGE_REWARD_URL,
                base + UrlConfig.QUESTION, UrlConfig.SELECT_AREA, base + UrlConfig.PROFIT_URL_KEY, UrlConfig.MY_PROPS_URL));
        // Each material of these three ad spaces adds its link.
        for (String space : new String[] {"home_top_carousel", "home_top_corner_fixed_btn", "gamecenter_carousel"}) {
            call("GET", "/api/spaces/" + space, null, null).getAsJsonObject("data").getAsJsonArray("materials")
                    .forEach(ad -> pages.add(ad.getAsJsonObject().get("link").getAsString()));
        }
        for (String games : new String[] {"/api/content", "/api/games"}) { // the game cards; the guides' games
            call("GET", games, null, null).getAsJsonArray("data").forEach(g -> pages.add(g.getAsJsonObject().get("gameLink").getAsString()));
        }
        // Of the game center's transformerArea menus, only the one with id panda_mall adds its
        // link.
        JsonObject config = call("GET", "/api/config/app", null, null).getAsJsonObject("data").getAsJsonObject("jsonData");
        config.getAsJsonObject("gameCenter").getAsJsonArray("transformerArea").forEach(menu -> {
            if ("panda_mall".equals(menu.getAsJsonObject().get("id").getAsString())) {
                pages.add(menu.getAsJsonObject().get("link").getAsString());
            }
        });
        // Proves the links gathered from the data include the contest, quiz and props mall pages.
        // On failure the message lists every page gathered.
        assertTrue(pages.toString(), pages.contains(base + "/contest") && pages.contains(base + "/quiz") && pages.contains(UrlConfig.PROPS_MALL_PATH));
        for (String page : pages) {
            // Each page is requested with the query lang=en. The page address is the assertion
            // message, so a failure names the page.
            try (Response r = client.newCall(new Request.Builder().url(page + "?lang=en").build()).execute()) {
                assertEquals(page, 200, r.code());
                assertTrue(page, r.body().string().startsWith("<!DOCTYPE html>"));
            }
        }
    }

    @Test
    public void quoteSocketAnswersSubscribeAndPushesTheCode() throws Exception {
        // Only binary messages are queued. Text messages fall to WebSocketListener's default
        // handler, which ignores them.
        BlockingQueue<byte[]> frames = new LinkedBlockingQueue<>();
        WebSocket ws = client.newWebSocket(new Request.Builder().url(base + Paths.QUOTE_WS).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                frames.add(bytes.toByteArray());
            }
        });
        // Sends a handshake frame with command 8888, followed by a subscription with command 15019
        // for one stock.
        ws.send(ByteString.of(QuoteSocket.frame(8888, 0, "{\"user\":\"\",\"clientversion\":\"1.0\",\"clienttype\":2,\"visitor\":0}")));
        ws.send(ByteString.of(QuoteSocket.frame(15019, 1, "{\"type\":\"1\",\"info\":[\"00700.HK\"]}")));
        int[] cmds = new int[3];
        String push = null;
        // Three frames are expected: the handshake reply, the subscribe reply and one push. Each
        // must arrive within 5 seconds.
        for (int i = 0; i < 3; i++) {
            byte[] f = frames.poll(5, TimeUnit.SECONDS);
            assertNotNull(f);
            // The command is read at byte 6. The value at byte 4 must equal the whole frame's
            // length, so a frame must be shorter than 65536 bytes.
            cmds[i] = QuoteSocket.u16(f, 6);
            assertEquals(f.length, QuoteSocket.u16(f, 4));
            if (cmds[i] == 15500) {
                // The push's JSON payload starts after the 20-byte header and runs to the end of
                // the frame.
                push = new String(f, 20, f.length - 20, StandardCharsets.UTF_8);
            }
        }
        // Closes with status 1000, a normal closure in the WebSocket protocol.
        ws.close(1000, null);
        // Replies must come in the order the commands were sent. If no 15500 frame arrived, push
        // stays null and parsing it below fails.
        assertEquals(8888, cmds[0]);
        assertEquals(15019, cmds[1]);
        JsonObject stock = JsonParser.parseString(push).getAsJsonObject();
        assertEquals("00700.HK", stock.get("C").getAsString());
        // The previous close must match exactly (delta 0). The last price only has to be above
        // zero.
        assertEquals(368.2, stock.get("PC").getAsDouble(), 0);
        assertTrue(stock.get("LP").getAsDouble() > 0);
    }
}
