// Stands in for the quote push websocket (ApiUrls.marketPriceWsUrl): binary frames as ws.protocol.PacketCodec writes and reads them.
package stubserver;

import static stubserver.StubServer.m;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * One connection. Frames: 20-byte big-endian header (0xFF, version, encrypt, frag, u16 length,
 * u16 cmd, u16 seq, u16 checksum, sid, total, curSeq) and a UTF-8 JSON body. Handshake (8888) and
 * heartbeat (3101) are answered on their seq; a subscribe (15019) sets the codes of its kind and
 * is answered {"ret":0,"info":sign}; every subscribed code is then pushed as one StockBean per
 * frame (15500) at once and every westmoney.pushMs (default 3000) ms.
 */
final class QuoteSocket extends WebSocketListener {
    static final int HANDSHAKE = 8888;
    static final int HEARTBEAT = 3101;
    static final int SUBSCRIBE = 15019;
    static final int PUSH = 15500;
    private static final List<QuoteSocket> open = new CopyOnWriteArrayList<>();

    private final Store store;
    /** Subscriptions by kind: "type:1" (watchlists), "level" (detail page), "index" (index bar). */
    private final Map<String, Set<String>> subscriptions = new LinkedHashMap<>();
    private ScheduledExecutorService pusher;
    private WebSocket socket;
    private int pushSeq;

    QuoteSocket(Store store) {
        this.store = store;
    }

    static void stopAll() {
        for (QuoteSocket s : open) {
            WebSocket ws = s.socket;
            if (ws != null) {
                ws.close(1001, "server stopped");
            }
            s.close();
        }
    }

    /** The client's header checksum, taken with bytes 10-11 at zero (same int arithmetic). */
    static long checksum(byte[] pkg) {
        long sum = 0;
        for (int i = 0; i < 20; i += 4) {
            sum ^= pkg[i] << pkg[i + 1] + 24 << pkg[i + 2] + 16 << pkg[i + 3] + 8;
        }
        return (sum >> 16) ^ (sum & 0xFFFFL);
    }

    static byte[] frame(int cmd, int seq, String json) {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        byte[] f = new byte[20 + body.length];
        int len = f.length;
        f[0] = (byte) 0xFF;
        f[4] = (byte) (len >> 8);
        f[5] = (byte) len;
        f[6] = (byte) (cmd >> 8);
        f[7] = (byte) cmd;
        f[8] = (byte) (seq >> 8);
        f[9] = (byte) seq;
        long sum = checksum(f);
        f[10] = (byte) (sum >> 8);
        f[11] = (byte) sum;
        System.arraycopy(body, 0, f, 20, body.length);
        return f;
    }

    static int u16(byte[] b, int at) {
        return (b[at] & 0xFF) << 8 | (b[at + 1] & 0xFF);
    }

    private void send(int cmd, int seq, Object body) {
        WebSocket ws = socket;
        if (ws != null) {
            ws.send(ByteString.of(frame(cmd, seq & 0xFFFF, StubServer.GSON.toJson(body))));
        }
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        socket = webSocket;
        open.add(this);
        long every = Long.getLong("westmoney.pushMs", 3000L);
        pusher = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "stub-quote-push");
            t.setDaemon(true);
            return t;
        });
        pusher.scheduleAtFixedRate(this::pushAll, every, every, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        byte[] b = bytes.toByteArray();
        if (b.length < 20 || (b[0] & 0xFF) != 0xFF) {
            StubServer.log("quote socket: dropped a frame that is not a packet");
            return;
        }
        int cmd = u16(b, 6);
        int seq = u16(b, 8);
        String text = new String(b, 20, b.length - 20, StandardCharsets.UTF_8);
        if (cmd == HANDSHAKE) {
            send(HANDSHAKE, seq, m("ret", 0, "msg", "welcome"));
        } else if (cmd == HEARTBEAT) {
            send(HEARTBEAT, seq, m("ret", 0));
        } else if (cmd == SUBSCRIBE) {
            subscribe(seq, text);
        } else {
            send(cmd, seq, m("ret", 1, "msg", "unknown command " + cmd));
        }
    }

    private void subscribe(int seq, String text) {
        JsonElement e = JsonParser.parseString(text.isEmpty() ? "{}" : text);
        JsonObject o = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        if (!o.has("info") || !o.get("info").isJsonArray()) {
            send(SUBSCRIBE, seq, m("ret", 1, "msg", "info must list codes"));
            return;
        }
        String kind = o.has("type") ? "type:" + o.get("type").getAsString() : o.has("needlevel") ? "level" : "index";
        Set<String> codes = new LinkedHashSet<>();
        List<String> unknown = new ArrayList<>();
        synchronized (store) {
            for (JsonElement c : o.getAsJsonArray("info")) {
                (store.instruments.containsKey(c.getAsString()) ? codes : unknown).add(c.getAsString());
            }
        }
        synchronized (subscriptions) {
            subscriptions.put(kind, codes);
        }
        send(SUBSCRIBE, seq, m("ret", 0, "info", kind + ":" + String.join(",", codes), "unknown", unknown));
        push(codes);
    }

    private void pushAll() {
        Set<String> all = new LinkedHashSet<>();
        synchronized (subscriptions) {
            subscriptions.values().forEach(all::addAll);
        }
        push(all);
    }

    private void push(Set<String> codes) {
        for (String code : codes) {
            Map<String, Object> bean;
            synchronized (store) {
                bean = Quotes.stock(store.instruments.get(code));
            }
            send(PUSH, pushSeq++, bean);
        }
    }

    private void close() {
        if (pusher != null) {
            pusher.shutdownNow();
        }
        open.remove(this);
        socket = null;
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        webSocket.close(1000, null);
        close();
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        close();
    }
}
