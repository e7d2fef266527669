/*
 * Singleton WebSocket client built on OkHttp that connects with an Authorization header, forwards
 * frames to one MessageCallback and reconnects through a ReconnectTimer. connect builds the HTTP
 * client once and opens a socket. The listener's onOpen marks the client connected, posts the
 * session ids and stops the timer. onClosed and onFailure start the timer unless destroy has set
 * the destroyed flag. Each timer tick calls reconnect, which retries connect with the stored url
 * and callback when the network is up. Network-change events from EventBus restart the timer when
 * the client is neither connected nor reconnecting.
 */
package com.example.myapplication.ws.message;

import android.os.Handler;
import android.text.TextUtils;

import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.MainApp;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.base.util.NetworkUtils;
import com.example.myapplication.main.api.KhSessionManager;
import com.example.myapplication.main.api.MessageRequest;
import com.example.myapplication.event.NetworkConnectEvent;
import com.example.myapplication.ws.ReconnectTimer;
import com.example.myapplication.ws.SessionIds;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.CookieJarImpl;

import de.greenrobot.event.EventBus;

import java.nio.ByteOrder;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.json.JSONObject;

public class WsClient {

    private static WsClient instance;
    private ReconnectTimer reconnector;
    /**
     * Written on OkHttp listener threads and read from the service and timer, hence volatile.
     */
    private volatile boolean connected = false;
    /**
     * Set by destroy to stop close and failure events from scheduling reconnects, and cleared
     * again by the next connect.
     */
    private volatile boolean destroyed = false;

    /**
     * Built lazily on the first connect and reused afterwards, so its timeouts and cookie jar are
     * fixed from then on.
     */
    private OkHttpClient httpClient;
    private OkHttpClient.Builder clientBuilder;
    /**
     * Null until the first onOpen, and disconnect does nothing while it is null.
     */
    private WebSocket webSocket;

    private Request request;
    private String url;

    private ReentrantLock connectLock;
    /**
     * Bound to the looper of the thread that calls the constructor, so the first getInstance call
     * must come from a thread with a Looper, such as the main thread.
     */
    private Handler handler;

    private WsClient() {
        clientBuilder = new OkHttpClient.Builder();
        connectLock = new ReentrantLock();
        handler = new Handler();
        //订阅网络变化
        EventBus.getDefault().register(this);

        // Each timer tick retries the connection, and a timeout only clears the connected flag.
        reconnector = new ReconnectTimer(new ReconnectTimer.ReconnectListener() {
            @Override
            public void onTick() {
                reconnect();
            }

            @Override
            public void onTimeout() {
                connected = false;
            }
        });
    }

    public static WsClient getInstance() {
        if (instance == null) {
            instance = new WsClient();
        }
        return instance;
    }

    private WebSocketListener socketListener = new WebSocketListener() {

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            // A close from either side schedules a reconnect, unless the client was destroyed.
            super.onClosed(webSocket, code, reason);
            onDisconnected();
            //启动延迟任务
            if (!destroyed) {
                reconnector.startCounting();
            }
            connected = false;
            Logger.info("WsMessageClient", "onClose=" + code + ";reason=" + reason);
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            Logger.info("WsMessageClient", "==onClosing=code=" + code + ";reason=" + reason);
            super.onClosing(webSocket, code, reason);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            super.onFailure(webSocket, t, response);
            try {
                t.printStackTrace();
                Logger.debug("WsMessageClient", "onFailure(WebSocket webSocket, Throwable t, Response response)" + response);
                // An HTTP 401 on the upgrade returns before the reconnect and onError steps, so an
                // authorization failure schedules no retries and reaches no callback.
                if (response != null && response.code() == 401) {
                    {
                        try {
                            if (response.code() == Integer.parseInt("401")) {
                                String msg = response.message();
                                String url = response.request().url().toString();
                                String logMsg = "<-- " + response.code() + " " + msg + " " + url;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                }

                onDisconnected();
                // destroy() cancels the call, which ends here too, and then no reconnect starts.
                if (!destroyed) {
                    reconnector.startCounting();
                }
                connected = false;
                // onError is reported only once the timer has counted at least one attempt.
                if (callback != null && reconnector.getAttemptCount() != 0) {
                    callback.onError(reconnector.getAttemptCount());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            super.onMessage(webSocket, text);
            Logger.info("WsMessageClient", "==onMessage=text=" + text);
            if (callback != null) {
                callback.onMessage(text);
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            super.onMessage(webSocket, bytes);
            // Logs the ByteBuffer's toString, which shows position, limit and capacity, not the
            // frame bytes.
            Logger.info("WsMessageClient", "==onMessage=bytes=" + bytes.asByteBuffer().order(ByteOrder.LITTLE_ENDIAN));
            if (callback != null) {
                callback.onBinaryMessage(bytes);
            }
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            super.onOpen(webSocket, response);
            Logger.debug("WsMessageClient", "==== onOpen() ====" + response.toString());
            // 101 is the Switching Protocols upgrade status. Only then are the context and
            // reference ids posted.
            if (response.code() == 101) {
                sendContextInfo();
            }
            connected = true;
            // Kept so disconnect() can close this socket later.
            WsClient.this.webSocket = webSocket;
            onConnected();
            if (callback != null) {
                // onOpen gets the attempt count read before stopCounting runs just after.
                callback.onOpen(reconnector.getAttemptCount());
            }
            reconnector.stopCounting();
        }
    };

    private void onConnected() {

    }

    private void onDisconnected() {

    }

    private MessageCallback callback;

    public void setCallback(MessageCallback callback) {
        this.callback = callback;
    }

    /**
     * Synchronized with reconnect and disconnect. The url is stored even when empty, so a later
     * reconnect with that url also returns early.
     */
    public synchronized void connect(MessageCallback callback, String url) {
        this.url = url;

        if (TextUtils.isEmpty(url))
            return;

        this.callback = callback;
        destroyed = false;
        if (this.httpClient == null) {
            final CookieJarImpl cookieJar = OkGo.getInstance().getCookieJar();
            Logger.debug("WsMessageClient", "===cookies=" + cookieJar.getCookieStore().getAllCookie().size());
            // The client uses 10-second read, write and connect timeouts, pings every 10 seconds
            // and shares OkGo's cookie jar, so socket requests carry the same cookies as the HTTP
            // calls.
            this.httpClient = clientBuilder.readTimeout(10, TimeUnit.SECONDS).writeTimeout(10, TimeUnit.SECONDS)
                    .connectTimeout(10, TimeUnit.SECONDS).retryOnConnectionFailure(true).pingInterval(10, TimeUnit.SECONDS)
                    .cookieJar(cookieJar).build();
        }
        // Rebuilt on every connect, so the current url and Authorization value are used.
        request = new Request.Builder().addHeader("Authorization", KhSessionManager.getInstance().getAuthorization()).url(url).build();

        //取消所有其他请求
        httpClient.dispatcher().cancelAll();
        // An interrupt while waiting for the lock lands in the catch below and skips the connect.
        try {
            connectLock.lockInterruptibly();

            try {
                Logger.debug("WsMessageClient", "connect(WsClientCallBack wsClientCallBack) ==>> connecting.....");
                httpClient.newWebSocket(request, socketListener);
            } finally {
                connectLock.unlock();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on each timer tick. Without network it clears the flag and reports onError. Otherwise
     * it reconnects only when not already connected, reusing the last url and callback.
     */
    private synchronized void reconnect() {
        Logger.debug("WsMessageClient", "reConnect() ==>> \t isReconnecting=" + isReconnecting());
        boolean isNetWork = NetworkUtils.isNetworkConnected(MainApp.getContext());
        if (!isNetWork) {
            Logger.debug("WsMessageClient", "network is un available");
            connected = false;
            if (callback != null)
                callback.onError(reconnector.getAttemptCount());
            return;
        }

        if (!isConnected()) {
            connect(callback, this.url);
        }
    }

    /**
     * Cancels dispatcher calls at once but closes the socket later on the handler thread with code
     * 1000. connected is cleared only when that posted task runs.
     */
    private synchronized void disconnect() {
        if (webSocket == null) return ;

        if (httpClient != null)
            httpClient.dispatcher().cancelAll();

        onDisconnected();

        handler.post(new Runnable() {
            @Override
            public void run() {
                // close returns false when the socket is already closing or closed, and in that
                // case the flag is still cleared.
                if (!webSocket.close(1000, "关闭")) {
                    Logger.debug("WsMessageClient", "disconnect()");
                }
                connected = false;
            }
        });
    }

    /**
     * Tells the server which context and request ids belong to this socket. A JSON or request
     * error is printed and otherwise ignored.
     */
    private void sendContextInfo() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ContextId", SessionIds.getInstance().getClientId());
            jsonObject.put("ReferenceId", SessionIds.getInstance().getRequestId());

            MessageRequest.getInstance().postMessageSettings(new OkRequest(MainApp.getContext()), jsonObject, new ApiCallback<String>() {
                @Override
                public void onFailed(int errorCode, String msg) {
                    super.onFailed(errorCode, msg);
                }

                @Override
                public void showMessage(String msg) {
                    super.showMessage(msg);
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void removeCallBack() {
        callback = null;
    }

    public boolean isReconnecting() {
        // Reads the timer's counting field directly.
        return reconnector.counting;
    }

    public boolean isConnected() {
        return connected;
    }

    public void startReconnecting() {
        this.reconnector.startCounting();
    }

    /**
     * Order: mark destroyed, close the socket, drop the callback, stop the timer, then unsubscribe. The instance
     * stays, so getInstance() returns this same object afterwards.
     */
    public void destroy() {
        Logger.debug("WsMessageClient", "WsClient ==> onDestroy()");
        destroyed = true;
        // The close is posted, not run, so isConnected may still return true just after destroy
        // returns.
        disconnect();
        removeCallBack();
        reconnector.stopCounting();
        onDisconnected();
        //unsubscribe
        EventBus.getDefault().unregister(this);
    }

    /**
     * onOpen and onError receive the reconnect timer's attempt count, not a count kept by this
     * client.
     */
    public interface MessageCallback {
        void onOpen(int reconnectCount);

        void onMessage(String response);

        void onError(int reconnectCount);

        void onBinaryMessage(ByteString data);
    }

    /**
     * greenrobot EventBus delivers NetworkConnectEvent posts to this method on the main thread.
     * stopCounting runs before startReconnecting so the timer restarts from a stopped state.
     */
    public void onEventMainThread(NetworkConnectEvent event) {
        Logger.debug("WsMessageClient", "onEventMainThread(NetWorConnectEvent netWorkConnectEvent)");

        if (!isConnected() && !isReconnecting()) {
            //如果当前没有连接，则进行重连
            this.reconnector.stopCounting();
            startReconnecting();
        }
    }
}
