/*
 * Keeps one binary WebSocket session alive through OkHttp. connect opens it. On open, the listener
 * sends a handshake, starts a periodic heartbeat and later decodes incoming frames with
 * PacketCodec into EventBus events and ClientCallback calls. Failures and closes that disconnect()
 * did not request start the ReconnectTimer, whose ticks call reconnect() to reopen with the stored
 * url and callback until its delay table runs out. The connected and closedByClient flags are read
 * and written from OkHttp listener threads, Handler threads and callers, which is why both are
 * volatile.
 */
package com.example.myapplication.ws.protocol;

import android.os.Handler;
import android.text.TextUtils;

import com.calnotra.commonlib.util.AppUtils;
import com.calnotra.commonlib.util.JsonUtils;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.permit.bean.UserBean;
import com.calnotra.permit.util.UserSession;
import com.calnotra.commonlib.AppContext;
import com.example.myapplication.base.util.NetworkUtils;
import com.example.myapplication.bean.eventbus.EventWSBean;
import com.example.myapplication.event.NetworkConnectEvent;
import com.example.myapplication.ws.ReconnectTimer;

import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import de.greenrobot.event.EventBus;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class WebSocketManager {
    private static WebSocketManager instance;
    private OkHttpClient.Builder clientBuilder;
    private OkHttpClient client;
    private WebSocket webSocket;
    private Request request;
    private ClientCallback callback;

    private ReentrantLock connectLock;
    /**
     * Set true only in onOpen; cleared on failure, close, timer timeout, a retry with no network,
     * and in the close that disconnect() posts.
     */
    private volatile boolean connected;
    private Handler mainHandler;
    private ReconnectTimer reconnectTimer ;
    private ScheduledExecutorService heartbeatExecutor;
    private String url;
    /**
     * Sequence for packets sent through sendMessage(cmd, payload); only sendHandshake advances it,
     * and heartbeats use the fixed HEARTBEAT_SEQ instead.
     */
    private int sequence;
    /**
     * Set by disconnect() and cleared by connect(); while set, onFailure and onClosed do not start
     * a retry cycle.
     */
    private volatile boolean closedByClient;

    // private constructor
    private WebSocketManager() {
        sequence = 0;
        clientBuilder = new OkHttpClient.Builder();
        connectLock = new ReentrantLock();
        connected = false;
        // Bound to the constructing thread's Looper; disconnect() posts the actual close on it.
        mainHandler = new Handler();

        // 注册EventBus事件
        EventBus.getDefault().register(this);

        // Each timer tick retries through reconnect(); when the delay table is exhausted the
        // session is only marked disconnected and no further retry is scheduled.
        reconnectTimer = new ReconnectTimer(new ReconnectTimer.ReconnectListener() {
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

    public static WebSocketManager getInstance() {
        if (instance == null) {
            instance = new WebSocketManager();
        }
        return instance;
    }

    private void notifySuccess(SendCallback sendCallback) {
        if(sendCallback != null) {
            sendCallback.onSuccess();
        }
    }
    private void notifyFailure(SendCallback sendCallback) {
        if(sendCallback != null) {
            sendCallback.onFailure();
        }
    }

    private synchronized void reconnect() {
        Logger.debug("WsMarketClient", "reConnect() ==>> \t isReconnecting=" + isReconnecting());
        // Runs inside a timer tick, before the timer increments its counter, so during the third
        // tick the failure is reported with count 2; the timer keeps running for the next tick.
        if(!NetworkUtils.isNetworkConnected(AppContext.getContext())) {
            Logger.debug("WsMarketClient", "network is un available");
            connected = false;
            if(callback != null) {
                callback.onFailed(reconnectTimer.getAttemptCount());
            }
            return;
        }
        // Reuses the url and callback saved by the last connect(); an open session is left alone.
        if(!isConnected()) {
            connect(callback, url);
        }
    }

    public synchronized void disconnect() {
        if (webSocket == null) {
            return;
        }
        // Set first so that the onFailure or onClosed caused by the cancel and close below does
        // not start a retry cycle.
        closedByClient = true;
        if(client != null) {
            client.dispatcher().cancelAll();
        }
        stopHeartbeat();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // 1000 is the normal-closure status code; close() returns false when the socket is
                // already closing or closed, the case logged here, and the field is read when the
                // runnable runs, not when it is posted.
                if(!webSocket.close(1000, "关闭")) {
                    Logger.debug("WsMarketClient", "disconnect()");
                }
                connected = false;
            }
        });
    }

    private WebSocketListener socketListener = new WebSocketListener() {

        @Override
        public void onOpen(WebSocket socket, Response response) {
            super.onOpen(socket, response);
            Logger.debug("WsMarketClient", "==== onOpen() ====" + response.toString());
            connected = true;
            // sendHandshake and the heartbeat send through this field, so the socket has to be
            // stored before they run.
            webSocket = socket;
            sendHandshake();
            startHeartbeat();
            if(callback != null) {
                // Reported before stopCounting, which resets the count to 0, so the callback sees
                // how many retry ticks were used, e.g. 2 if the second retry succeeded, or 0 on a
                // first-time open.
                callback.onOpened(reconnectTimer.getAttemptCount());
            }
            reconnectTimer.stopCounting();
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            super.onFailure(socket, t, response);
            t.printStackTrace();
            Logger.error("WsMarketClient", "onFailure(WebSocket webSocket, Throwable t, Response response)" + response);
            stopHeartbeat();
            // startCounting is a no-op while a cycle runs. On a first failure no tick has run
            // yet, so the count is 0 and onFailed is not called. disconnect() cancels the call,
            // which ends here too, and then no cycle starts.
            if (!closedByClient) {
                reconnectTimer.startCounting();
            }
            connected = false;
            if (callback != null && reconnectTimer.getAttemptCount() != 0) {
                callback.onFailed(reconnectTimer.getAttemptCount());
            }
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            super.onMessage(socket, text);
            Logger.info("WsMarketClient", "==onMessage=text=" + text);
            if (callback != null) {
                callback.onText(text);
            }
        }

        @Override
        public void onMessage(WebSocket socket, ByteString message) {
            super.onMessage(socket, message);
            byte[] binary = message.toByteArray();
            HeaderBean header = PacketCodec.parseHeader(binary);

            // Handshake and heartbeat replies stop here and reach neither EventBus nor the
            // callback.
            if ((header.cmd != WsMessageType.CMD_HANDSHAKE) && (header.cmd != WsMessageType.CMD_HEARTBEAT)) {
                byte[] body = Arrays.copyOfRange(binary, WsMessageType.HEADER_LENGTH, binary.length);
                // The body is everything after the 20-byte header, decoded with the platform
                // default charset.
                String json = new String(body);

                if (header.cmd == WsMessageType.CMD_SUBSCRIBE) {
                    // A subscription reply is posted only when its ret field is 0 and carries just
                    // its info string; other replies are not posted but still reach the callback
                    // below.
                    if (JsonUtils.getJsonInt(json, "ret") == 0) {
                        String subscribeSign = JsonUtils.getJsonString(json, "info");
                        EventBus.getDefault().post(new EventWSBean(header.cmd, subscribeSign));
                    }
                } else if (header.cmd == WsMessageType.CMD_VOLUME_PUSH) {
                    // A volume push is posted with its whole JSON body; subscribers tell the two
                    // kinds apart by the cmd code in the event.
                    EventBus.getDefault().post(new EventWSBean(header.cmd, json));
                }

                // Every remaining command, the two above included, also goes to the callback as
                // the raw frame with its header.
                if (callback != null) {
                    callback.onBinary(message);
                }
            }
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            Logger.info("WsMarketClient", "==onClosing=code=" + code + ";reason=" + reason);
            super.onClosing(socket, code, reason);
        }

        @Override
        public void onClosed(WebSocket socket, int code, String reason) {
            super.onClosed(socket, code, reason);
            stopHeartbeat();
            // A close not asked for by disconnect() starts the same retry cycle as a failure but
            // reports nothing to the callback.
            if (!closedByClient) {
                reconnectTimer.startCounting();
            }
            connected = false;
            Logger.error("WsMarketClient", "onClose=" + code + ";reason=" + reason);
        }
    };

    /**
     * 发送握手包
     */
    private void sendHandshake() {
        Logger.info("WsMarketClient", "handShake()：登录");
        if (webSocket != null) {
            UserBean user = UserSession.getUser();
            String userId = "";
            if(user != null) {
                userId = user.getUserId();
            }
            // With no logged-in user the user field is the empty string, e.g.
            // {"user":"",...,"clienttype":2,"visitor":0}.
            String payload = "{\"user\":\""+userId+"\",\"clientversion\":\""+AppUtils.getVersionName()+"\",\"clienttype\":2,\"visitor\":0}";
            sendMessage(WsMessageType.CMD_HANDSHAKE, payload);
            // The handshake goes out with the current sequence, which then advances, so the first
            // open sends 0, later sendMessage calls carry 1, and a reconnect handshake uses 1.
            sequence++;
        }
    }

    /**
     * 启动心跳包线程
     */
    private void startHeartbeat() {
        // A new executor for every open; stopHeartbeat shuts it down on failure, close, disconnect
        // and destroy.
        heartbeatExecutor = Executors.newSingleThreadScheduledExecutor();
        // Initial delay 0 sends the first heartbeat at once, then every HEARTBEAT_INTERVAL ms (10
        // s) with the fixed HEARTBEAT_SEQ and a null body that buildPacket turns into {}.
        heartbeatExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                sendMessage(WsMessageType.CMD_HEARTBEAT, null, WsMessageType.HEARTBEAT_SEQ, new SendCallback() {
                    @Override
                    public void onSuccess() {

                    }
                    @Override
                    public void onFailure() {
                        // A failed heartbeat is only logged; reconnection is left to the listener
                        // callbacks and network events.
                        if (instance != null) {
                            Logger.debug("WsMarketClient", "mWsClient.isConnected()="+instance.isConnected());
                        }

                        Logger.debug("WsMarketClient", "心跳.........发送失败");
                    }
                });
            }
        }, 0, WsMessageType.HEARTBEAT_INTERVAL, TimeUnit.MILLISECONDS);
    }

    private void stopHeartbeat() {
        if (heartbeatExecutor != null) {
            // shutdown stops further scheduled heartbeats, and clearing the field makes repeated
            // calls harmless.
            heartbeatExecutor.shutdown();
            heartbeatExecutor = null;
        }
    }

    public void sendMessage(int wsCmdCode, String payload) {
        Logger.info("WsMarketClient", "sendMessage:" + payload);
        sendMessage(wsCmdCode, payload, sequence, null);
    }

    public void send(int wsCmdCode, String json) {
        sendMessage(wsCmdCode, json);
    }

    public void sendMessage(int wsCmdCode, String payload, int seq, SendCallback callback) {
        byte[] requestBuffer = PacketCodec.buildPacket(wsCmdCode, payload, seq);
        ByteString bytes = ByteString.of(requestBuffer);
        sendBytes(bytes, callback);
    }

    /**
     * 建立WebSocket的连接
     */
    public synchronized void connect(ClientCallback callback, String url) {
        // The url is saved before the empty check, so an empty url also replaces the one
        // reconnect() reuses, while nothing else changes.
        this.url = url;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        this.callback = callback;
        closedByClient = false;
        // Built once and reused by every later connect, with 3-second timeouts and OkHttp's own
        // connection retry off, so retries come only from the timer.
        if (client == null) {
            client = clientBuilder
                    .readTimeout(3,TimeUnit.SECONDS)
                    .writeTimeout(3,TimeUnit.SECONDS)//设置写的超时时间
                    .connectTimeout(3,TimeUnit.SECONDS)//设置连接超时时间
                    .retryOnConnectionFailure(false)
                    .build();
        }
        request = new Request.Builder().url(url).build();
        // Any call still pending on this client is cancelled before the new attempt starts.
        client.dispatcher().cancelAll();
        try {
            // If the thread is interrupted while waiting for the lock, no socket is opened and the
            // interrupt is only printed.
            connectLock.lockInterruptibly();
            try {
                Logger.debug("WsMarketClient", "connect(WsClientCallBack wsClientCallBack) ==>> connecting.....");
                // Returns at once; the outcome arrives later on socketListener from an OkHttp
                // thread.
                client.newWebSocket(request, socketListener);
            } finally {
                connectLock.unlock();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送二进制数据包
     */
    public void sendBytes(ByteString message, SendCallback sendCallback) {
        try{
            // Before the first onOpen the message is dropped without calling either callback, and
            // an exception while sending also calls neither.
            if (webSocket == null) {
                return;
            }
            // With no network the failure callback runs and nothing is sent.
            if(!NetworkUtils.isNetworkConnected(AppContext.getContext())) {
                notifyFailure(sendCallback);
                return;
            }
            webSocket.send(message);
            notifySuccess(sendCallback);
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 结果回调
     */
    public interface ClientCallback {
        void onOpened(int reconnectCount);

        void onText(String s);

        void onBinary(ByteString bytes);

        /**
         * onFailure
         * @param reconnectCount 重连次数
         */
        void onFailed(int reconnectCount);
    }

    /**
     * 发送结果回调
     */
    public interface SendCallback {
        void onSuccess();
        void onFailure();
    }

    /**
     * 是否在重连
     */
    public boolean isReconnecting() {
        // True from startCounting until stopCounting or the timer's timeout.
        return reconnectTimer.counting;
    }

    public boolean isConnected() {
        return connected;
    }

    public void startReconnect() {
        reconnectTimer.startCounting();
    }

    /**
     * 资源释放
     */
    public void destroy() {
        Logger.debug("WsMarketClient", "WsClient ==> onDestroy()");
        // disconnect() returns early when no socket was ever opened, so the timer and heartbeat
        // are also stopped directly below.
        disconnect();
        callback = null;
        reconnectTimer.stopCounting();
        stopHeartbeat();
        // After this, network events no longer trigger reconnection.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 网络状态变化事件回调
     */
    public void onEventMainThread(NetworkConnectEvent networkConnectEvent) {
        Logger.debug("WsMarketClient", "onEventMainThread(NetWorConnectEvent netWorkConnectEvent)");
        // EventBus calls this on the main thread for every NetworkConnectEvent; a cycle starts
        // only when the session is down and none is running, and its first retry comes about 1 s
        // later because attempt is back at 1.
        if(!isConnected() && !isReconnecting()) {
            reconnectTimer.stopCounting();
            startReconnect();
        }
    }
}
