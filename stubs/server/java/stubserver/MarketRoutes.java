// Stands in for the server's quote snapshot, chart, hot-stock and watchlist endpoints.
package stubserver;

import static stubserver.StubServer.m;
import static stubserver.StubServer.route;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.google.gson.JsonElement;

import stubserver.StubServer.Ctx;
import stubserver.StubServer.Env;
import stubserver.StubServer.Fail;

final class MarketRoutes {
    /** Watchlist tabs below 0: -2 US, -3 HK, -4 CN (the default list filtered by market). */
    private static final Map<Integer, String> TABS = Map.of(-2, "US", -3, "HK", -4, "CN");
    private static final String[] HOT_MARKETS = {null, "CN", "HK", "US"};

    private MarketRoutes() {
    }

    private static Store s() {
        return StubServer.store;
    }

    static void register() {
        route("POST", Paths.QUOTES, Env.R, c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (String code : c.list("info")) {
                if (s().instruments.containsKey(code)) {
                    out.add(Quotes.stock(s().instruments.get(code)));
                }
            }
            return out;
        });
        route("GET", Paths.KLINE, Env.E, c -> {
            String range = c.slot(1).toLowerCase();
            if (!List.of("1d", "1w", "1m", "3m", "1y").contains(range)) {
                throw new Fail(404, "no such range " + range);
            }
            return Quotes.kline(instrument(c.need("code")), range);
        });
        route("GET", Paths.HOT_STOCKS, Env.E, c -> {
            int type = c.i("type", 0);
            String market = type > 0 && type < HOT_MARKETS.length ? HOT_MARKETS[type] : null;
            Map<String, Integer> watchers = new HashMap<>();
            s().groups.values().forEach(gs -> gs.forEach(g -> stocks(g).forEach(code -> watchers.merge(code, 1, Integer::sum))));
            List<Map<String, Object>> hot = new ArrayList<>();
            for (Map<String, Object> i : s().instruments.values()) {
                if (market == null || market.equals(i.get("market"))) {
                    Map<String, Object> b = Quotes.stock(i);
                    b.put("watchers", watchers.getOrDefault(i.get("code"), 0));
                    hot.add(b);
                }
            }
            hot.sort((a, b) -> (Integer) b.get("watchers") - (Integer) a.get("watchers") != 0
                    ? (Integer) b.get("watchers") - (Integer) a.get("watchers")
                    : Double.compare(Math.abs((Double) b.get("QC")), Math.abs((Double) a.get("QC"))));
            int limit = Math.max(1, c.i("limit", 10));
            int from = Math.max(0, c.i("pageIndex", 1) - 1) * limit;
            return m("pageCount", (hot.size() + limit - 1) / limit,
                    "data", hot.subList(Math.min(from, hot.size()), Math.min(hot.size(), from + limit)));
        });

        route("GET", Paths.SEARCH_SYMBOLS, Env.E, c -> {
            String q = c.slot(1).toLowerCase(Locale.ROOT);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> i : s().instruments.values()) {
                String text = (i.get("code") + " " + i.get("name") + " " + i.get("name_en")).toLowerCase(Locale.ROOT);
                if (text.contains(q) && out.size() < Integer.parseInt(c.slot(2).replace(",", ""))) {
                    out.add(m("symbol", i.get("code"), "name", i.get("name"), "market", i.get("market"),
                            "tradable", ((Number) i.getOrDefault("type", 1)).intValue() == 1));
                }
            }
            return out;
        });
        route("GET", Paths.STOCK_STATUS + "/{code}", Env.E, c -> {
            Map<String, Object> i = instrument(c.slot(1));
            Map<String, Object> me = c.viewer();
            boolean watching = me != null && membership(me, c.slot(1)).stream().anyMatch(g -> (Boolean) g.get("isIncluded"));
            return m("symbol", Quotes.stock(i), "tag", m("id", i.get("code"), "name", i.get("name"), "type", "symbol"),
                    "wiki", null, "listing", true, "watching", watching, "feedCover", null);
        });

        // ---- watchlist ----
        route("GET", Paths.GROUPS, Env.E, c -> s().groups.get(c.user().get("userId")));
        route("GET", Paths.GROUPS + "/{code}", Env.E, c -> membership(c.user(), c.slot(1)));
        route("GET", Paths.GROUP_STOCKS + "{id}", Env.E, c -> {
            int id = Integer.parseInt(c.slot(1));
            Map<String, Object> me = c.viewer();
            if (me == null || TABS.containsKey(id)) {
                List<String> codes = me == null ? stocksOf(s().cfg("app").get("defaultWatchlist")) : stocks(s().group(me, 0));
                List<String> out = new ArrayList<>();
                for (String code : codes) {
                    if (!TABS.containsKey(id) || TABS.get(id).equals(instrument(code).get("market"))) {
                        out.add(code);
                    }
                }
                return out;
            }
            return stocks(s().group(me, id));
        });
        route("POST", Paths.GROUP_STOCKS + "{id}", Env.E, c -> {
            Map<String, Object> me = c.user();
            List<String> codes = stocks(s().group(me, Integer.parseInt(c.slot(1))));
            for (String code : c.list("stockList")) {
                instrument(code);
                if (!codes.contains(code)) {
                    codes.add(0, code);
                }
                if (!stocks(s().group(me, 0)).contains(code)) {
                    stocks(s().group(me, 0)).add(0, code);
                }
            }
            return "true";
        });
        route("DELETE", Paths.GROUP_STOCKS + "{id}", Env.E, c -> {
            Map<String, Object> me = c.user();
            int id = Integer.parseInt(c.slot(1));
            List<String> gone = c.list("stockList");
            if (id == 0) {
                s().groups.get(me.get("userId")).forEach(g -> stocks(g).removeAll(gone));
            } else {
                stocks(s().group(me, id)).removeAll(gone);
            }
            return "true";
        });
        route("POST", Paths.GROUP, Env.E, c -> {
            Map<String, Object> me = c.user();
            String name = groupName(me, c.need("groupName"));
            List<Map<String, Object>> own = s().groups.get(me.get("userId"));
            int id = 0;
            for (Map<String, Object> g : own) {
                id = Math.max(id, ((Number) g.get("id")).intValue());
            }
            own.add(s().group(me, id + 1, name, new ArrayList<>()));
            return String.valueOf(id + 1);
        });
        route("PUT", Paths.GROUP, Env.E, c -> {
            Map<String, Object> me = c.user();
            int sort = 1;
            for (String id : c.list("groupIdList")) {
                Map<String, Object> g = s().group(me, Integer.parseInt(id));
                g.put("groupSort", ((Number) g.get("id")).intValue() == 0 ? 0 : sort++);
            }
            s().groups.get(me.get("userId")).sort((a, b) -> ((Number) a.get("groupSort")).intValue() - ((Number) b.get("groupSort")).intValue());
            return "true";
        });
        route("PUT", Paths.GROUP + "/{id}", Env.E, c -> {
            Map<String, Object> me = c.user();
            Map<String, Object> g = editable(me, c.slot(1));
            g.put("name", groupName(me, c.need("groupName")));
            g.put("lastUpdateTime", Store.now());
            return "true";
        });
        route("DELETE", Paths.GROUP + "/{id}", Env.E, c -> {
            Map<String, Object> me = c.user();
            s().groups.get(me.get("userId")).remove(editable(me, c.slot(1)));
            return "true";
        });
        route("PUT", Paths.STOCK_GROUP_ITEMS, Env.E, c -> {
            Map<String, Object> me = c.user();
            String code = (String) instrument(c.need("stockId")).get("code");
            JsonElement list = c.json.getAsJsonObject().get("groupList");
            if (list != null && list.isJsonArray()) {
                for (JsonElement e : list.getAsJsonArray()) {
                    List<String> codes = stocks(s().group(me, e.getAsJsonObject().get("groupId").getAsInt()));
                    codes.remove(code);
                    if (e.getAsJsonObject().get("isIncluded").getAsBoolean()) {
                        codes.add(0, code);
                    }
                }
            }
            return membership(me, code);
        });
        route("DELETE", Paths.STOCK_GROUP_ITEMS, Env.E, c -> {
            String code = c.need("stockId");
            s().groups.get(c.user().get("userId")).forEach(g -> stocks(g).remove(code));
            return "true";
        });
    }

    static Map<String, Object> instrument(String code) {
        Map<String, Object> i = s().instruments.get(code);
        if (i == null) {
            throw new Fail(404, "no such instrument " + code);
        }
        return i;
    }

    @SuppressWarnings("unchecked")
    private static List<String> stocks(Map<String, Object> group) {
        return (List<String>) group.get("stocks");
    }

    private static List<String> stocksOf(Object list) {
        List<String> out = new ArrayList<>();
        ((List<?>) list).forEach(x -> out.add((String) x));
        return out;
    }

    private static List<Map<String, Object>> membership(Map<String, Object> me, String code) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> g : s().groups.get(me.get("userId"))) {
            out.add(m("groupId", g.get("id"), "groupName", g.get("name"), "isIncluded", stocks(g).contains(code)));
        }
        return out;
    }

    private static Map<String, Object> editable(Map<String, Object> me, String id) {
        Map<String, Object> g = s().group(me, Integer.parseInt(id));
        if (((Number) g.get("id")).intValue() == 0) {
            throw new Fail(1020, "the default list cannot be changed");
        }
        return g;
    }

    private static String groupName(Map<String, Object> me, String name) {
        String n = name.trim();
        if (n.isEmpty() || n.length() > 20) {
            throw new Fail(1021, "a group name has 1 to 20 characters");
        }
        for (Map<String, Object> g : s().groups.get(me.get("userId"))) {
            if (n.equals(g.get("name"))) {
                throw new Fail(1022, "a group named " + n + " exists");
            }
        }
        return n;
    }
}
