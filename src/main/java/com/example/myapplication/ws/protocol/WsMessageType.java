/*
 * Holds the command codes, header size, timing values and flag constants shared by the socket
 * layer. PacketCodec uses HEADER_LENGTH to place the body after the fixed header. WebSocketManager
 * compares incoming cmd values with the handshake, heartbeat, subscribe and volume-push codes to
 * route frames, and uses the heartbeat interval and sequence to schedule heartbeats.
 */
package com.example.myapplication.ws.protocol;

public class WsMessageType {
    /**
     * Sent as the sequence of every heartbeat instead of the manager's running counter.
     */
    public static int HEARTBEAT_SEQ = 60000;
    public static int CMD_HEARTBEAT = 3101;//3101:心跳包
    public static int CMD_HANDSHAKE = 8888;
    public static int CMD_15000 = 15000;// 15000-15099 通知
    public static int CMD_SUBSCRIBE = 15019;
    public static int CMD_15100 = 15100;
    public static int CMD_15101 = 15101;
    public static int CMD_15003 = 15003;
    public static int CMD_15004 = 15004;
    public static int CMD_15005 = 15005;
    public static int CMD_15006 = 15006;
    public static int CMD_15007 = 15007;
    public static int CMD_15008 = 15008;
    public static int CMD_15009 = 15009;
    public static int CMD_15010 = 15010;
    public static int CMD_15011 = 15011;

    public static int CMD_VOLUME_PUSH = 15500;// 成交量推送

    // The names screens compare EventWSBean codes with: subscription replies and quote pushes.
    public static final int SUBSCRIBE = 15019;
    /**
     * Same value as CMD_SUBSCRIBE, so these names match the cmd in subscription-reply events.
     */
    public static final int SUBSCRIBE_STOCKS = SUBSCRIBE;
    public static final int SUBSCRIBE_QUOTE = SUBSCRIBE;
    /**
     * Same value as CMD_HEARTBEAT.
     */
    public static final int HEARTBEAT = 3101;
    /**
     * Same value as CMD_VOLUME_PUSH, so these names match the cmd in volume-push events.
     */
    public static final int QUOTE_PUSH = 15500;
    public static final int STOCK_QUOTE = QUOTE_PUSH;
    public static final int QUOTE = QUOTE_PUSH;
    /**
     * Size in bytes; PacketCodec's fixed offsets 0 to 19, its checksum loop and parseHeader's
     * length check all assume exactly 20, so changing this alone would misplace the body.
     */
    public static int HEADER_LENGTH = 20; // 头部长度
    /**
     * Read each time a heartbeat executor is scheduled, i.e. on every open.
     */
    public static int HEARTBEAT_INTERVAL = 1000 * 10;// 用户心跳间隔时间
    public static int REQUEST_RETRY_INTERVAL = 1000 * 10;// 请求重试时间

    public static int PUSH_MODE_0 = 0;
    public static int PUSH_MODE_1 = 1;
    public static int PUSH_MODE_NONE = 2;//（服务器不推送 ）

    public static int ENCRYPT_FLAG = 0; // 加密标志（暂时不用）
    public static int PACKET_REQUEST = 1; // 请求包（客户端请求）
    public static int PACKET_NOTIFY = 2; // 通知包（服务器主动推送）

    public static int PACKET_RESPONSE = 3; // 响应包（服务器响应）
    public static int PACKET_ILLEGAL = -1;// 包非法（由服务器校验产生）


    public static int CONFIRM_FIRST_ONLY = 0; // 仅移交首包 同步待确认
    public static int CONFIRM_ALL = 1; // 完全移交后续包 异步已确定
    public static int CONFIRM_NONE = 0; // 无确认 异步待确认：

    public static int LIMIT_50 = 50;
    public static String WEBSOCKET_RECONNECTING = "GB_WEBSOCKET_RECONNECTING";
    public static String WEBSOCKET_RECONNECTED = "GB_WEBSOCKET_RECONNECTED";

}
