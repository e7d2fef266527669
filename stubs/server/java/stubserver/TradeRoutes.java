// Stands in for the broker (trading login, balance, positions, orders, fills, order stream) behind the app's /api/trading paths.
package stubserver;

import static stubserver.StubServer.m;
import static stubserver.StubServer.route;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

import stubserver.StubServer.Ctx;
import stubserver.StubServer.Env;
import stubserver.StubServer.Fail;

/**
 * Broker accounts (stubs/server/data/trade.json) log in at the auth page and get a token pair.
 * Every trading call carries "Authorization: Bearer accessToken". Market orders fill at once at
 * the live quote; limit orders work until the quote crosses their price (checked on every call).
 * Cash is kept in the account currency; other currencies convert at the seeded rates.
 */
final class TradeRoutes {
    private static final long TOKEN_SECONDS = 1200;
    private static final long REFRESH_SECONDS = 3600;

    private static Map<String, Object> cfg;
    private static final Map<String, Map<String, Object>> accounts = new LinkedHashMap<>();
    private static final Map<String, Map<String, Object>> byAccess = new HashMap<>();
    private static final Map<String, Map<String, Object>> byRefresh = new HashMap<>();
    private static final List<Map<String, Object>> orders = new ArrayList<>();
    private static final List<Map<String, Object>> log = new ArrayList<>();
    private static final List<Stream> streams = new CopyOnWriteArrayList<>();
    private static int nextLogId;

    private TradeRoutes() {
    }

    @SuppressWarnings("unchecked")
    static void register() {
        try (Reader r = Files.newBufferedReader(Path.of(System.getProperty("westmoney.tradeSeed", "stubs/server/data/trade.json")))) {
            cfg = StubServer.GSON.fromJson(r, new TypeToken<Map<String, Object>>() { }.getType());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        accounts.clear();
        byAccess.clear();
        byRefresh.clear();
        orders.clear();
        log.clear();
        nextLogId = 1000;
        for (Map<String, Object> a : (List<Map<String, Object>>) cfg.get("brokerAccounts")) {
            accounts.put((String) a.get("login"), a);
        }

        route("GET", Paths.T_AUTH, Env.W, c -> FeedsRoutes.page("Broker login", "<form method=\"post\"><input name=\"login\"/>"
                + "<input name=\"password\" type=\"password\"/><button>Log in</button></form>"));
        route("POST", Paths.T_AUTH, Env.W, c -> {
            Map<String, Object> a = accounts.get(c.need("login"));
            if (a == null || !a.get("password").equals(c.need("password"))) {
                throw new Fail(1401, "wrong broker login or password");
            }
            // The page hands the session's JSON text to the app's bridge (saveToClose), which saves it and closes.
            return FeedsRoutes.page("Broker login", "<script>var session = " + StubServer.GSON.toJson(m("token", token(a), "accounts", List.of(accountBean(a))))
                    + ";\nwindow._dsbridge.call(\"saveToClose\", JSON.stringify({data: JSON.stringify(session)}));</script>");
        });
        route("PUT", Paths.T_TOKEN, Env.W, c -> {
            Map<String, Object> a = byRefresh.remove(c.slot(1));
            if (a == null) {
                throw new Fail(1401, "broker session expired", 401);
            }
            return token(a);
        });
        route("GET", Paths.T_BALANCE, Env.E, c -> balance(account(c)));
        route("GET", Paths.T_POSITIONS, Env.E, c -> positions(account(c), c.p("sortKey", "Default"), c.p("sortSide", "Desc")));
        route("GET", Paths.T_POSITIONS + "/{symbol}", Env.E, c -> {
            Map<String, Object> a = account(c);
            Map<String, Object> p = held(a).get(c.slot(1));
            return p == null ? m("amount", 0, "stockSymbol", symbol(MarketRoutes.instrument(c.slot(1)))) : position(a, c.slot(1), p);
        });
        route("GET", Paths.T_FX, Env.E, c -> {
            account(c);
            return rate(c.slot(1));
        });
        route("GET", Paths.T_INSTRUMENT, Env.E, c -> {
            Map<String, Object> i = MarketRoutes.instrument(c.slot(1));
            int dec = Quotes.decimals(i);
            double tick = Math.pow(10, -dec);
            return m("symbol", i.get("code"), "priceCurrency", currency(i), "currencyCode", currency(i),
                    "orderDecimals", dec, "decimals", dec, "lotSize", lot(i), "tickSize", tick,
                    "tickSizeScheme", "HK".equals(i.get("market")) ? List.of(m("highPrice", 10, "tickSize", 0.01),
                            m("highPrice", 100, "tickSize", 0.05), m("highPrice", 500, "tickSize", 0.2),
                            m("highPrice", 5000, "tickSize", 0.5)) : List.of());
        });
        route("POST", Paths.T_PRECHECK, Env.E, c -> check(account(c), c));
        route("POST", Paths.T_ORDERS, Env.E, c -> place(account(c), c));
        route("DELETE", Paths.T_ORDERS, Env.E, c -> {
            Map<String, Object> a = account(c);
            int n = 0;
            for (String id : c.need("orderIds").split(",")) {
                Map<String, Object> o = order(a, id.trim());
                if (!"Working".equals(o.get("status"))) {
                    throw new Fail(1110, "order " + id + " is " + o.get("status") + " and cannot be cancelled");
                }
                setStatus(o, "Cancelled");
                n++;
            }
            return String.valueOf(n);
        });
        route("GET", Paths.T_OPEN_ORDERS, Env.E, c -> list(account(c), c.p("countryCode"), "Working"));
        route("GET", Paths.T_ORDERS_BY_STATUS, Env.E, c -> {
            String f = c.need("statusFilter");
            if (!f.equals("Filled") && !f.equals("Invalid")) {
                throw new Fail(400, "statusFilter is Filled or Invalid");
            }
            return list(account(c), c.p("countryCode"), f);
        });
        route("GET", Paths.T_HISTORY, Env.W, c -> {
            Map<String, Object> a = account(c);
            String status = c.p("statusFilter");
            String from = c.p("from");
            int last = c.i("lastLogId", Integer.MAX_VALUE);
            List<Map<String, Object>> page = new ArrayList<>();
            for (int i = log.size() - 1; i >= 0 && page.size() < c.i("size", 20); i--) {
                Map<String, Object> e = log.get(i);
                if (e.get("accountKey").equals(a.get("accountKey")) && Integer.parseInt((String) e.get("logId")) < last
                        && (status == null || status.equals(e.get("status")) || "Failed".equals(status) && "Rejected".equals(e.get("status")))
                        && (from == null || ((String) e.get("activityTime")).compareTo(from) >= 0)) {
                    page.add(e);
                }
            }
            return m("code", 0, "message", "success", "time", Store.time(System.currentTimeMillis()), "data", page);
        });
        route("POST", Paths.T_SUBSCRIBE, Env.W, c -> {
            Map<String, Object> a = account(c);
            for (Stream s : streams) {
                if (s.contextId.equals(c.need("ContextId")) && s.account == a) {
                    s.referenceId = c.need("ReferenceId");
                    return m("ContextId", s.contextId, "ReferenceId", s.referenceId, "State", "Active");
                }
            }
            throw new Fail(404, "no stream open for context " + c.p("ContextId"));
        });
    }

    /** The websocket upgrade for the order stream, or a 401 without a valid broker token. */
    static MockResponse stream(RecordedRequest request) {
        Map<String, Object> a;
        synchronized (StubServer.store) {
            a = byAccess.get(bearer(request.getHeader("Authorization")));
        }
        if (a == null) {
            return new MockResponse().setResponseCode(401);
        }
        String contextId = String.valueOf(request.getRequestUrl().queryParameter("contextId"));
        return new MockResponse().withWebSocketUpgrade(new Stream(a, contextId));
    }

    private static String bearer(String header) {
        return header == null ? "" : header.replaceFirst("^Bearer ", "");
    }

    private static Map<String, Object> token(Map<String, Object> a) {
        String access = Store.random(16);
        String refresh = Store.random(16);
        byAccess.put(access, a);
        byRefresh.put(refresh, a);
        return m("tokenType", "Bearer", "accessToken", access, "refreshToken", refresh,
                "expiresIn", TOKEN_SECONDS, "refreshTokenExpiresIn", REFRESH_SECONDS);
    }

    private static Map<String, Object> accountBean(Map<String, Object> a) {
        return m("accountKey", a.get("accountKey"), "accountId", a.get("accountId"), "currency", a.get("currency"));
    }

    private static Map<String, Object> account(Ctx c) {
        Map<String, Object> a = byAccess.get(bearer(c.header("Authorization")));
        if (a == null) {
            throw new Fail(1401, "broker session expired", 401);
        }
        String key = c.header("Account");
        if (key != null && !key.isEmpty() && !key.equals(a.get("accountKey"))) {
            throw new Fail(1403, "account " + key + " does not belong to this session");
        }
        settle(a);
        return a;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, Object>> held(Map<String, Object> a) {
        return (Map<String, Map<String, Object>>) a.get("positions");
    }

    private static String currency(Map<String, Object> i) {
        return (String) ((Map<?, ?>) cfg.get("currencies")).get(i.get("market"));
    }

    private static double rate(String currency) {
        Object r = ((Map<?, ?>) cfg.get("fx")).get(currency);
        if (r == null) {
            throw new Fail(404, "no rate for " + currency);
        }
        return ((Number) r).doubleValue();
    }

    private static int lot(Map<String, Object> i) {
        return ((Number) i.getOrDefault("lot", 100)).intValue();
    }

    private static double num(Object o) {
        return ((Number) o).doubleValue();
    }

    private static double live(Map<String, Object> i) {
        return Quotes.price(i, System.currentTimeMillis());
    }

    private static Map<String, Object> symbol(Map<String, Object> i) {
        return m("code", i.get("code"), "symbol", i.get("code"), "name", i.get("name"),
                "currency", currency(i), "decimals", Quotes.decimals(i));
    }

    /** In the account currency: price x amount converted, and its commission. */
    private static double[] cost(Map<String, Object> a, Map<String, Object> i, double amount, double price) {
        double value = amount * price * rate(currency(i)) / rate((String) a.get("currency"));
        double fee = Math.max(num(cfg.get("minCommission")), value * num(cfg.get("commissionRate")));
        return new double[] {Quotes.round(value, 2), Quotes.round(fee, 2)};
    }

    private static Map<String, Object> position(Map<String, Object> a, String code, Map<String, Object> p) {
        Map<String, Object> i = MarketRoutes.instrument(code);
        double amount = num(p.get("amount"));
        double last = live(i);
        double fx = rate(currency(i)) / rate((String) a.get("currency"));
        double pl = Quotes.round((last - num(p.get("cost"))) * amount, 2);
        return m("amount", amount, "averageOpenPrice", p.get("cost"), "marketPrice", last,
                "marketValue", Quotes.round(last * amount, 2), "marketValueInBaseCurrency", Quotes.round(last * amount * fx, 2),
                "profitLoss", pl, "profitLossInBaseCurrency", Quotes.round(pl * fx, 2), "conversionRate", fx,
                "marketOpen", true, "status", "Open", "stockSymbol", symbol(i));
    }

    private static List<Map<String, Object>> positions(Map<String, Object> a, String sortKey, String sortSide) {
        List<Map<String, Object>> out = new ArrayList<>();
        held(a).forEach((code, p) -> out.add(position(a, code, p)));
        String field = "MarketValueInBaseCurrency".equals(sortKey) ? "marketValueInBaseCurrency"
                : "ProfitLoss".equals(sortKey) ? "profitLossInBaseCurrency" : null;
        if (field != null) {
            Comparator<Map<String, Object>> by = Comparator.comparingDouble(p -> num(p.get(field)));
            out.sort("ASC".equalsIgnoreCase(sortSide) ? by : by.reversed());
        }
        return out;
    }

    private static Map<String, Object> balance(Map<String, Object> a) {
        double cash = num(a.get("cash"));
        double value = 0;
        double pl = 0;
        for (Map<String, Object> p : positions(a, "Default", "")) {
            value += num(p.get("marketValueInBaseCurrency"));
            pl += num(p.get("profitLossInBaseCurrency"));
        }
        double reserved = 0;
        for (Map<String, Object> o : orders) {
            if (o.get("accountKey").equals(a.get("accountKey")) && "Working".equals(o.get("status")) && "Buy".equals(o.get("side"))) {
                double[] c = cost(a, MarketRoutes.instrument((String) o.get("code")), num(o.get("amount")), num(o.get("price")));
                reserved += c[0] + c[1];
            }
        }
        return m("currency", a.get("currency"), "currencyDecimals", 2, "cashBalance", Quotes.round(cash, 2),
                "cashAvailableForTrading", Quotes.round(cash - reserved, 2), "cashAvailableForWithdrawal", Quotes.round(cash - reserved, 2),
                "collateralAvailable", Quotes.round(cash - reserved, 2), "netPositionsCount", held(a).size(),
                "nonMarginPositionsValue", Quotes.round(value, 2), "unrealizedPositionsValue", Quotes.round(pl, 2),
                "totalValue", Quotes.round(cash + value, 2));
    }

    /** Validates an order body; returns {instrument, amount, price used for cost}. */
    private static Object[] validate(Map<String, Object> a, Ctx c) {
        Map<String, Object> i = MarketRoutes.instrument(c.need("symbol"));
        String side = c.need("side");
        String type = c.need("orderType");
        if (!side.equals("Buy") && !side.equals("Sell") || !type.equals("Limit") && !type.equals("Market")) {
            throw new Fail(400, "side is Buy or Sell and orderType Limit or Market");
        }
        double amount;
        double price = 0;
        try {
            amount = Double.parseDouble(c.need("amount"));
            if (type.equals("Limit")) {
                price = Double.parseDouble(c.need("orderPrice"));
            }
        } catch (NumberFormatException e) {
            throw new Fail(400, "amount and orderPrice are numbers");
        }
        if (amount <= 0 || amount % lot(i) != 0) {
            throw new Fail(1101, "the amount must be a positive multiple of the lot size " + lot(i));
        }
        if (type.equals("Limit") && price <= 0) {
            throw new Fail(1102, "a limit order needs a price above 0");
        }
        double used = type.equals("Market") ? live(i) : price;
        if (side.equals("Buy")) {
            double[] cost = cost(a, i, amount, used);
            if (cost[0] + cost[1] > num(balance(a).get("cashAvailableForTrading"))) {
                throw new Fail(1103, "not enough cash for this order");
            }
        } else if (amount > free(a, (String) i.get("code"))) {
            throw new Fail(1104, "not enough shares to sell");
        }
        return new Object[] {i, amount, used};
    }

    /** Shares held less those in working sell orders. */
    private static double free(Map<String, Object> a, String code) {
        Map<String, Object> p = held(a).get(code);
        double n = p == null ? 0 : num(p.get("amount"));
        for (Map<String, Object> o : orders) {
            if (o.get("accountKey").equals(a.get("accountKey")) && code.equals(o.get("code"))
                    && "Working".equals(o.get("status")) && "Sell".equals(o.get("side"))) {
                n -= num(o.get("amount"));
            }
        }
        return n;
    }

    private static Map<String, Object> check(Map<String, Object> a, Ctx c) {
        Object[] v = validate(a, c);
        Map<String, Object> i = cast(v[0]);
        double amount = (Double) v[1];
        double price = (Double) v[2];
        double[] acc = cost(a, i, amount, price);
        double fx = rate(currency(i)) / rate((String) a.get("currency"));
        double fee = Quotes.round(acc[1] / fx, 2);
        return m("cost", m("commission", fee, "exchangeFee", 0, "stampDuty", 0),
                "costInAccountCurrency", m("commission", acc[1], "exchangeFee", 0, "stampDuty", 0),
                "estimatedCashRequired", "Buy".equals(c.p("side")) ? Quotes.round(acc[0] + acc[1], 2) : acc[1],
                "estimatedCashRequiredCurrency", a.get("currency"),
                "estimatedTotalCost", Quotes.round(amount * price + fee, 2),
                "estimatedTotalCostInAccountCurrency", Quotes.round(acc[0] + acc[1], 2));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> cast(Object o) {
        return (Map<String, Object>) o;
    }

    private static String place(Map<String, Object> a, Ctx c) {
        Object[] v = validate(a, c);
        Map<String, Object> i = cast(v[0]);
        String now = Store.time(System.currentTimeMillis());
        Map<String, Object> o = m("orderId", "O" + (orders.size() + 1), "accountKey", a.get("accountKey"),
                "code", i.get("code"), "side", c.p("side"), "orderType", c.p("orderType"), "amount", v[1],
                "price", "Limit".equals(c.p("orderType")) ? v[2] : 0.0, "orderTime", now, "status", "Working");
        orders.add(o);
        setStatus(o, "Working");
        if ("Market".equals(o.get("orderType"))) {
            fill(a, o, (Double) v[2]);
        } else {
            settle(a);
        }
        return (String) o.get("orderId");
    }

    /** Fills the working limit orders whose price the live quote has crossed. */
    private static void settle(Map<String, Object> a) {
        for (Map<String, Object> o : orders) {
            if (o.get("accountKey").equals(a.get("accountKey")) && "Working".equals(o.get("status"))
                    && "Limit".equals(o.get("orderType"))) {
                double last = live(MarketRoutes.instrument((String) o.get("code")));
                double limit = num(o.get("price"));
                if ("Buy".equals(o.get("side")) ? last <= limit : last >= limit) {
                    fill(a, o, last);
                }
            }
        }
    }

    private static void fill(Map<String, Object> a, Map<String, Object> o, double price) {
        Map<String, Object> i = MarketRoutes.instrument((String) o.get("code"));
        double amount = num(o.get("amount"));
        double[] cost = cost(a, i, amount, price);
        Map<String, Object> p = held(a).get(o.get("code"));
        double have = p == null ? 0 : num(p.get("amount"));
        boolean buy = "Buy".equals(o.get("side"));
        if (buy ? cost[0] + cost[1] > num(a.get("cash")) : amount > have) {
            setStatus(o, "Rejected");
            return;
        }
        a.put("cash", num(a.get("cash")) + (buy ? -cost[0] : cost[0]) - cost[1]);
        if (buy) {
            double avg = (have * (p == null ? 0 : num(p.get("cost"))) + amount * price) / (have + amount);
            held(a).put((String) o.get("code"), new LinkedHashMap<>(m("amount", have + amount, "cost", Quotes.round(avg, 4))));
        } else if (have == amount) {
            held(a).remove(o.get("code"));
        } else {
            p.put("amount", have - amount);
        }
        o.put("filledAmount", amount);
        o.put("executionPrice", price);
        setStatus(o, "Filled");
    }

    private static void setStatus(Map<String, Object> o, String status) {
        o.put("status", status);
        o.put("activityTime", Store.time(System.currentTimeMillis()));
        o.put("logId", String.valueOf(nextLogId++));
        Map<String, Object> entry = bean(o);
        log.add(entry);
        for (Stream s : streams) {
            if (s.account.get("accountKey").equals(o.get("accountKey"))) {
                s.send(entry);
            }
        }
    }

    private static Map<String, Object> bean(Map<String, Object> o) {
        Map<String, Object> i = MarketRoutes.instrument((String) o.get("code"));
        double filled = num(o.getOrDefault("filledAmount", 0));
        return m("orderId", o.get("orderId"), "logId", o.get("logId"), "accountKey", o.get("accountKey"),
                "amount", o.get("amount"), "price", o.get("price"), "side", o.get("side"), "orderType", o.get("orderType"),
                "status", o.get("status"), "orderTime", o.get("orderTime"), "activityTime", o.get("activityTime"),
                "filledAmount", filled, "fillAmount", filled, "executionPrice", o.getOrDefault("executionPrice", 0.0),
                "averagePrice", o.getOrDefault("executionPrice", 0.0), "marketPrice", live(i),
                "duration", m("durationType", "DayOrder"), "symbol", symbol(i));
    }

    private static Map<String, Object> order(Map<String, Object> a, String id) {
        for (Map<String, Object> o : orders) {
            if (o.get("orderId").equals(id) && o.get("accountKey").equals(a.get("accountKey"))) {
                return o;
            }
        }
        throw new Fail(404, "no such order " + id);
    }

    /** Orders of the account: "Working", "Filled", or "Invalid" (cancelled or rejected), newest first. */
    private static List<Map<String, Object>> list(Map<String, Object> a, String country, String status) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int k = orders.size() - 1; k >= 0; k--) {
            Map<String, Object> o = orders.get(k);
            Object s = o.get("status");
            boolean match = "Invalid".equals(status) ? "Cancelled".equals(s) || "Rejected".equals(s) : status.equals(s);
            if (match && o.get("accountKey").equals(a.get("accountKey"))
                    && (country == null || country.isEmpty() || country.equals(MarketRoutes.instrument((String) o.get("code")).get("market")))) {
                out.add(bean(o));
            }
        }
        return out;
    }

    /**
     * One order-stream connection. Frames are little-endian: message id (i64), 2 reserved bytes,
     * reference id length and bytes, a format byte (0 = JSON), payload length (i32), payload.
     * Every order change of the account goes out as a one-element array under the subscribed
     * reference id; "_heartbeat" frames keep the line open.
     */
    static final class Stream extends WebSocketListener {
        final Map<String, Object> account;
        final String contextId;
        volatile String referenceId = "";
        private WebSocket socket;
        private long messageId;

        Stream(Map<String, Object> account, String contextId) {
            this.account = account;
            this.contextId = contextId;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            socket = webSocket;
            streams.add(this);
            frame("_heartbeat", "[]");
        }

        void send(Map<String, Object> order) {
            if (!referenceId.isEmpty()) {
                Map<String, Object> msg = m("messageId", order.get("logId"), "orderId", order.get("orderId"),
                        "messageHeader", order.get("side") + " " + ((Map<?, ?>) order.get("symbol")).get("code"),
                        "messageBody", order.get("status") + " " + order.get("amount") + " @ " + order.get("price"),
                        "dateTime", order.get("activityTime"), "isRead", false);
                frame(referenceId, StubServer.GSON.toJson(List.of(msg)));
            }
        }

        private synchronized void frame(String refId, String json) {
            byte[] ref = refId.getBytes(StandardCharsets.US_ASCII);
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            ByteBuffer b = ByteBuffer.allocate(16 + ref.length + body.length).order(ByteOrder.LITTLE_ENDIAN);
            b.putLong(messageId++).putShort((short) 0).put((byte) ref.length).put(ref).put((byte) 0).putInt(body.length).put(body);
            if (socket != null) {
                socket.send(ByteString.of(b.array()));
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
            streams.remove(this);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            streams.remove(this);
        }
    }
}
