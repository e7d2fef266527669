/*
 * Android service that owns the shared WsClient connection and decodes its binary frames. Binding
 * with an intent whose action is this class name runs handleCommand, which opens the socket when
 * the network is up and the client is not yet connected. onStartCommand only reattaches the
 * message listener and does not connect. The inner ServiceMessageListener receives client events
 * and parses each binary frame into a header string and a UTF-8 JSON list of TradeMessageBean. The
 * inner ServiceBinder exposes the client's connected flag to bound callers, and onDestroy tears
 * the client down.
 */
package com.example.myapplication.ws.message;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.calnotra.commonlib.util.JsonUtils;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.net.ApiUrls;
import com.example.myapplication.base.util.NetworkUtils;
import com.example.myapplication.bean.TradeMessageBean;
import com.example.myapplication.ws.SessionIds;
import com.example.myapplication.ws.connection.ConnectionStatus;

import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import okio.ByteString;

public class SocketMessageService extends Service {
    private static final String TAG = SocketMessageService.class.getSimpleName();

    /**
     * The WsClient singleton, assigned in onCreate, so it is null until the service has been
     * created.
     */
    private WsClient client;

    private ServiceBinder binder;

    /**
     * Created in the constructor so it exists before onStartCommand or handleCommand pass it to
     * the client.
     */
    private ServiceMessageListener clientListener;

    public SocketMessageService() {
        clientListener = new ServiceMessageListener(this);
        binder = new ServiceBinder(this);
    }

    /**
     * Synchronized so two binds cannot start two connects at once. A null intent only logs. A
     * connect happens only when the network is up, the client exists and is not yet connected, and
     * the base url is non-empty.
     */
    private synchronized void handleCommand(Intent intent) {
        if (intent == null) {
            Logger.debug(TAG, "handleCommand() pid:" + android.os.Process.myPid() + " tid:" + android.os.Process.myTid());
        } else {
            Logger.debug(TAG, " handleCommand() ...");
            Logger.debug(TAG, " handleCommand() ...(mClient != null)=" + (client != null)
                    + "=Utils.isNetworkAvailable(getApplicationContext())=" + NetworkUtils.isNetworkConnected(getApplicationContext()));
            Logger.debug(TAG, " handleCommand() ...=Utils.isNetworkAvailable(getApplicationContext())="
                    + NetworkUtils.isNetworkConnected(getApplicationContext()));
            Logger.debug(TAG, " handleCommand() ...mClient.isConnected()=" + client.isConnected());
            if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
                if (client != null && !client.isConnected()) {
                    Logger.debug(TAG, " handleCommand() ==>> 连接 ...");
                    if (!TextUtils.isEmpty(ApiUrls.WS_BASE_URL)) {
                        // socket url is the base url followed by the context id
                        String url = ApiUrls.WS_BASE_URL + SessionIds.getInstance().getClientId();
                        client.connect(clientListener, url);
                    }
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent paramIntent) {
        Logger.debug(TAG, "SocketService \t --> \t onBind()");
        // Only an intent whose action is this class name gets the binder. SocketServiceManager
        // builds exactly that intent, and any other bind gets null.
        if (SocketMessageService.class.getName().equals(paramIntent.getAction())) {
            handleCommand(paramIntent);
            return this.binder;
        }
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debug(TAG, "-->onCreate() ");
        Logger.debug(TAG, "-->onCreate()=getContextId=" + SessionIds.getInstance().getClientId());
        client = WsClient.getInstance();
    }

    @Override
    public void onDestroy() {
        Logger.debug(TAG, "SocketService-->onDestroy() ");
        // WsClient.destroy closes the socket, stops reconnecting and unregisters from EventBus, so
        // a later connection needs a fresh connect call.
        client.destroy();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug(TAG, "-->onStartCommand() ");
        // The callback is set here as well as in connect, so frames reach the listener even when
        // the service was started without a bind.
        client.setCallback(clientListener);

        // The base Service implementation returns START_STICKY, or START_STICKY_COMPATIBILITY for
        // very old target SDKs, so the system may recreate the service after killing it.
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }

    @Override
    public boolean onUnbind(Intent paramIntent) {
        Logger.debug(TAG, "SocketService-->onUnbind() ");
        return super.onUnbind(paramIntent);
    }

    /**
     * Bound clients in the same process cast the IBinder to ConnectionStatus. That is how
     * SocketServiceManager reads the connected state.
     */
    private class ServiceBinder extends Binder implements ConnectionStatus {

        private final SocketMessageService service;

        ServiceBinder(SocketMessageService service) {
            this.service = service;
        }

        @Override
        public boolean isConnected() {
            // Reads the volatile flag that the client's socket listener sets in onOpen and clears
            // on close or failure.
            return service.client.isConnected();
        }
    }

    private class ServiceMessageListener implements WsClient.MessageCallback {

        private final SocketMessageService service;

        ServiceMessageListener(SocketMessageService service) {
            this.service = service;
        }

        @Override
        public void onOpen(int connectCount) {
            Logger.debug(TAG, "jonas-ThreadName =" + Thread.currentThread().getName() + " \topen() ==>>  connectCount=" + connectCount);
        }

        @Override
        public void onMessage(String response) {
            Logger.debug(TAG, "jonas-ThreadName =" + Thread.currentThread().getName() + " \t收到数据 ： response = " + response);
        }

        @Override
        public void onBinaryMessage(ByteString data) {
            try {
                // The frame is little-endian: an 8-byte message id, two bytes that are skipped, a
                // 1-byte header length, the header, a 1-byte format, a 4-byte payload length, and
                // the payload.
                ByteBuffer buf = data.asByteBuffer();
                buf.order(ByteOrder.LITTLE_ENDIAN);

                Long messageId = buf.getLong();

                int position = 10;
                buf.position(position);
                // The length byte is signed, so a value above 127 is negative and new byte[countR]
                // throws. The catch below logs it.
                int countR = (int) buf.get();

                byte[] r = new byte[countR];
                int index = 0;
                // Throws BufferUnderflowException when the frame is shorter than the header
                // length, and that is also handled by the catch.
                buf.get(r, index, countR);

                String headRef = new String(r);
                // Control frames stop here. For example, "_heartbeat" has length byte 10, takes
                // bytes 11 to 20, and returns without reading a payload.
                if ("_heartbeat".equals(headRef)) { //心跳包
                    return;
                } else if ("_disconnect".equals(headRef)) { //服务器断开请求
                    // A server disconnect request destroys the client, which sets its destroyed
                    // flag so the close does not schedule a reconnect.
                    client.destroy();
                    return;
                } else if ("_resetsubscriptions".equals(headRef)) {
                    return;
                }

                int fmtLength = 1;
                int datafmtLength = 1;

                // fmtLength accounts for the header length byte at position 10. For a 5-byte
                // header "trade", the header fills 11 to 15 and the offset is 10 + 5 + 1 = 16,
                // where the format byte sits.
                int offset = position + countR + fmtLength;
                buf.position(offset);
                byte datafmt = buf.get();
                Logger.debug(TAG, "received fmt=" + datafmt + "int=" + (0xFF & datafmt));

                offset = offset + datafmtLength;
                buf.position(offset);
                // For the same example the payload length is read from bytes 17 to 20 and the
                // payload starts at 21.
                int countD = buf.getInt();
                // Rejects a negative or oversized length before it is used to allocate, so a
                // corrupt length cannot request a huge array.
                if (countD < 0 || countD > buf.remaining()) {
                    throw new BufferUnderflowException();
                }

                byte[] d = new byte[countD];
                buf.get(d, 0, d.length);

                String message = new String(d, StandardCharsets.UTF_8);
                Logger.debug(TAG, "received message" + messageId + "=" + message);

                if (TextUtils.isEmpty(message)) {
                    return;
                }

                List<TradeMessageBean> tradeMessageList = JsonUtils.fromJsonList(message, TradeMessageBean.class);
                // A payload that parses to null or an empty list ends handling without error.
                if (tradeMessageList == null || tradeMessageList.size() == 0) {
                    return;
                }

                for (int i = 0; i < tradeMessageList.size(); i++) {
                    TradeMessageBean tradeMessage = tradeMessageList.get(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error("fail to handle message", e);
            }
        }

        @Override
        public void onError(int connectCount) {
            Logger.debug(TAG, "jonas—ThreadName =" + Thread.currentThread().getName() + " \t onError() ==>>  connectCount=" + connectCount);
        }
    }

}
