/*
 * Starts the stub server once for the class and drives the quote socket through the
 * WebSocketManager singleton under Robolectric. Before each test it connects to the market price
 * socket and waits for onOpened; after each test it destroys the socket. Results arrive as
 * EventWSBean posts on the EventBus, and onEvent queues them so a test can poll for them with a
 * timeout. The tests check that a subscription is answered and then followed by a quote push, that
 * a subscription without a stock list posts nothing, and that a disconnect leaves the socket
 * closed.
 */
package com.example.myapplication.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calnotra.commonlib.util.JsonUtils;
import com.example.myapplication.base.net.ApiUrls;
import com.example.myapplication.bean.eventbus.EventWSBean;
import com.example.myapplication.main.me.MeTest;
import com.example.myapplication.ws.protocol.WebSocketManager;
import com.example.myapplication.ws.protocol.WsMessageType;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;
import okio.ByteString;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The quote websocket (handshake, heartbeat, subscription, pushes) as WebSocketManager drives it. */
@RunWith(RobolectricTestRunner.class)
public class QuoteSocketTest {
    /**
     * Filled on the bus's delivery thread and drained by the test thread. JUnit makes a new test
     * object for each test, so events never carry over from one test to the next.
     */
    private final BlockingQueue<EventWSBean> events = new LinkedBlockingQueue<>();

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /**
     * Greenrobot EventBus 2 finds subscriber methods by the name onEvent, so renaming this method
     * stops all deliveries.
     */
    public void onEvent(EventWSBean event) {
        events.add(event);
    }

    @Before
    public void connect() throws Exception {
        // Registers before connecting so that no event posted soon after the socket opens is lost.
        EventBus.getDefault().register(this);
        // Only onOpened releases the latch, and the other callbacks do nothing. A failed connect
        // therefore shows up as the await below timing out.
        CountDownLatch opened = new CountDownLatch(1);
        WebSocketManager.getInstance().connect(new WebSocketManager.ClientCallback() {
            @Override
            public void onOpened(int reconnectCount) {
                opened.countDown();
            }

            @Override
            public void onText(String s) {
            }

            @Override
            public void onBinary(ByteString bytes) {
            }

            @Override
            public void onFailed(int reconnectCount) {
            }
        }, ApiUrls.marketPriceWsUrl);
        // await returns false after 5 seconds without onOpened, which fails the setup before any
        // test runs.
        assertTrue(opened.await(5, TimeUnit.SECONDS));
    }

    @After
    public void close() {
        // Tears down the singleton's connection so the next test's setup opens a new one.
        WebSocketManager.getInstance().destroy();
        // Without this, the bus would keep this finished test object as a subscriber.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void aSubscribedStockIsPushedAsAQuote() throws Exception {
        WebSocketManager.getInstance().sendMessage(WsMessageType.CMD_SUBSCRIBE, "{\"type\":\"1\",\"info\":[\"AAPL.US\"]}");
        // The first event must be the answer to the subscribe command. poll gives null on timeout,
        // and calling getCode on null then fails the test.
        assertEquals(WsMessageType.CMD_SUBSCRIBE, events.poll(5, TimeUnit.SECONDS).getCode());
        EventWSBean push = events.poll(5, TimeUnit.SECONDS);
        assertEquals(WsMessageType.CMD_VOLUME_PUSH, push.getCode());
        // The push content is JSON whose "C" field names the subscribed stock and whose "LP" field
        // must be above zero.
        assertEquals("AAPL.US", JsonUtils.getJsonString(push.getContent(), "C"));
        assertTrue(JsonUtils.getJsonDouble(push.getContent(), "LP") > 0);
    }

    @Test
    public void aRefusedSubscriptionPostsNothing() throws Exception {
        // The body has no "info" list. Any event that arrives within one second fails the test.
        WebSocketManager.getInstance().sendMessage(WsMessageType.CMD_SUBSCRIBE, "{\"type\":\"1\"}");
        assertNull(events.poll(1, TimeUnit.SECONDS));
    }

    @Test
    public void aDisconnectedSocketStaysClosed() throws Exception {
        WebSocketManager.getInstance().disconnect();
        MeTest.settle();
        assertFalse(WebSocketManager.getInstance().isConnected());
    }
}
