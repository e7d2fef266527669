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
    /** Each market's trading hours, UTC "HH:mm" from and to (data/market.json). */
    private static Map<String, List<String>> hours;

    private MarketRoutes() {
    }

    private static Store s() {
        return StubServer.store;
    }

    static void register() {
        registerData();
        route("POST", Paths.QUOTES, Env.R, c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (String code : c.list("info")) {
                if (s().instruments.containsKey(code)) {
                    out.add(Quotes.stock(s().instruments.get(code)));
                }
            }
            return out;
        });
        route("GET", Paths.KLINE, Env.R, c -> {
            String range = c.slot(1).toLowerCase();
            if (!List.of("1d", "1w", "1m", "3m", "1y").contains(range)) {
                throw new Fail(404, "no such range " + range);
            }
            return Quotes.kline(instrument(c.need("code")), range);
        });
        StubServer.Handler hotStocks = c -> {
            int type = c.i("type", 0);
            String market = type > 0 && type < HOT_MARKETS.length ? HOT_MARKETS[type] : null;
            Map<String, Integer> watchers = new HashMap<>();
            s().groups.values().forEach(gs -> gs.forEach(g -> stocks(g).forEach(code -> watchers.merge(code, 1, Integer::sum))));
            List<Map<String, Object>> hot = new ArrayList<>();
            for (Map<String, Object> i : s().instruments.values()) {
                if ((market == null || market.equals(i.get("market"))) && ((Number) i.getOrDefault("type", 1)).intValue() == 1) {
                    Map<String, Object> b = Quotes.stock(i);
                    b.put("watchers", watchers.getOrDefault(i.get("code"), 0));
                    String code = (String) i.get("code"); // the app joins stockCode + "." + market
                    b.putAll(m("stockCode", code.substring(0, code.lastIndexOf('.')), "market", code.substring(code.lastIndexOf('.') + 1)));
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
        };
        route("GET", Paths.HOT_STOCKS, Env.E, hotStocks);
        route("GET", Paths.HOT_STOCK_GROUP, Env.E, hotStocks);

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
            List<Map<String, Object>> content = about(c.slot(1), "article,video");
            Map<String, Object> cover = null;
            if (!content.isEmpty()) {
                Map<String, Object> p = content.get(0);
                Map<String, Object> u = s().users.get(p.get("userId"));
                cover = m("id", p.get("id"), "type", p.get("type"), "title", p.get("title"), "imgUrl", p.get("imgUrl"),
                        "singleTag", m("id", i.get("code"), "name", i.get("name")),
                        "user", m("nickName", u.get("nickName"), "portrait", u.get("avatar")), "videoStreamParams", p.get("streamParams"));
            }
            return m("symbol", i.get("code"), "tag", m("id", i.get("code"), "name", i.get("name"), "type", "symbol"),
                    "wiki", ExploreRoutes.wikiOf(i.get("code").toString()), "listing", true, "watching", watching, "feedCover", cover);
        });
        route("GET", Paths.STOCK_CONTENT, Env.E, c -> {
            List<Map<String, Object>> list = new ArrayList<>();
            about(c.slot(1), c.p("includes", "article,video")).forEach(p -> list.add(s().dynamic(p, c.viewer())));
            Map<String, Object> wiki = ExploreRoutes.wikiOf(c.slot(1));
            if (wiki != null) { // the stock's wiki is a row of its content (StockInfoListActivity opens it)
                list.add(m("id", String.valueOf(wiki.get("id")), "type", "wiki", "title", wiki.get("subTitle"), "imgUrl", ""));
            }
            return Store.page(list, c);
        });
        for (String type : List.of("article", "video")) {
            route("GET", Paths.STOCK_CONTENT_ITEM + type + "/{id}", Env.E, c -> {
                Map<String, Object> p = s().posts.get(c.slot(1));
                if (p == null || !type.equals(p.get("type"))) {
                    throw new Fail(404, "no such " + type + " " + c.slot(1));
                }
                return s().dynamic(p, c.viewer());
            });
        }

        // ---- watchlist ----
        // The followed rankings' avatars: the app asks for their ETag (HEAD) before loading them.
        route("HEAD", Paths.COS + "/rank/avatar/{code}", Env.W, c -> new okhttp3.mockwebserver.MockResponse().setHeader("ETag", "\"" + c.slot(1) + "\""));
        route("GET", Paths.GROUPS, Env.E, c -> {
            // The app pins four rows: the full list, then the market tabs (its buildGroupIds order).
            List<Map<String, Object>> own = s().groups.get(c.user().get("userId"));
            List<Map<String, Object>> out = new ArrayList<>(own.subList(0, 1));
            for (int id : new int[] {-4, -3, -2}) {
                out.add(s().group(c.user(), id, TABS.get(id), List.of()));
            }
            out.addAll(own.subList(1, own.size()));
            return out;
        });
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

    /** Whether a market (US, HK, CN) trades at time ms: a weekday (UTC) within its hours. */
    static boolean open(String market, long ms) {
        String hm = Store.time(ms).substring(11, 16);
        int dow = java.time.Instant.ofEpochMilli(ms).atZone(java.time.ZoneOffset.UTC).getDayOfWeek().getValue();
        return dow <= 5 && hm.compareTo(hours.get(market).get(0)) >= 0 && hm.compareTo(hours.get(market).get(1)) < 0;
    }

    /** Market data beyond quotes: boards, indices, hot groups, top lists, status, profiles (data/market.json). */
    @SuppressWarnings("unchecked")
    private static void registerData() {
        Map<String, Object> md;
        try (java.io.Reader r = java.nio.file.Files.newBufferedReader(java.nio.file.Path.of(
                System.getProperty("westmoney.marketSeed", "stubs/server/data/market.json")))) {
            md = StubServer.GSON.fromJson(r, new com.google.gson.reflect.TypeToken<Map<String, Object>>() { }.getType());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        for (Map<String, Object> i : (List<Map<String, Object>>) md.get("instruments")) {
            s().instruments.putIfAbsent((String) i.get("code"), i);
        }
        Map<String, Map<String, Object>> boards = new java.util.LinkedHashMap<>();
        for (Map<String, Object> b : (List<Map<String, Object>>) md.get("boards")) {
            boards.put(b.get("code") + "." + b.get("market"), b);
        }
        route("GET", Paths.MINUTES, Env.R, c -> {
            Map<String, Object> out = new java.util.LinkedHashMap<>();
            for (String code : c.need("code").split(",")) {
                if (s().instruments.containsKey(code)) {
                    Map<String, Object> k = Quotes.kline(s().instruments.get(code), "1d");
                    List<Map<String, Object>> points = new ArrayList<>();
                    for (List<String> row : (List<List<String>>) k.get("kline")) {
                        points.add(m("price", Double.parseDouble(row.get(0)), "time", row.get(1)));
                    }
                    Map<?, ?> ext = (Map<?, ?>) k.get("ext");
                    out.put(code, m("code", code, "PC", Double.parseDouble((String) ext.get("PC")), "count", ext.get("count"), "data", points));
                }
            }
            return out;
        });
        route("GET", Paths.BOARDS, Env.R, c -> {
            String market = market(c.need("market"));
            List<Map<String, Object>> out = new ArrayList<>();
            boards.forEach((key, b) -> {
                if (market.equals(b.get("market"))) {
                    out.add(board(key, b, false));
                }
            });
            out.sort((a, b) -> (c.i("sort", 0) == -1 ? -1 : 1) * Double.compare((Double) b.get("qc"), (Double) a.get("qc")));
            return page(out, c, 20);
        });
        route("GET", Paths.BOARD, Env.W, c -> {
            Map<String, Object> out = new java.util.LinkedHashMap<>();
            for (String key : c.need("code").split(",")) {
                Map<String, Object> b = boards.get(key);
                if (b == null) {
                    throw new Fail(404, "no such board " + key);
                }
                out.put(key, board(key, b, true));
            }
            return out;
        });
        StubServer.Handler boardStocks = c -> {
            String key = c.need("code");
            Map<String, Object> b = boards.get(key);
            if (b == null) {
                throw new Fail(404, "no such board " + key);
            }
            Map<String, Object> out = board(key, b, false);
            out.put("stocklist", page(sorted(stocksOf(b.get("stocks")), c.i("sort", 0)), c, 20));
            return StubServer.GSON.toJson(out);
        };
        route("GET", Paths.BOARD_STOCKS, Env.R, boardStocks);
        route("GET", Paths.TRADE_STOCKS, Env.R, boardStocks);
        route("GET", Paths.HOT_GROUP, Env.R, c -> {
            String code = c.need("code");
            String market = market(code.substring(code.lastIndexOf('.') + 1));
            List<String> codes = new ArrayList<>();
            int up = 0;
            int down = 0;
            int flat = 0;
            for (Map<String, Object> i : s().instruments.values()) {
                if (market.equals(i.get("market")) && ((Number) i.getOrDefault("type", 1)).intValue() == 1) {
                    codes.add((String) i.get("code"));
                    double qc = (Double) Quotes.stock(i).get("QC");
                    up += qc > 0 ? 1 : 0;
                    down += qc < 0 ? 1 : 0;
                    flat += qc == 0 ? 1 : 0;
                }
            }
            List<Map<String, Object>> list = sorted(codes, code.contains("_vol") ? 3 : 1);
            if (c.i("sort", 0) == -1) { // the up arrow: the other end of the ranking first
                java.util.Collections.reverse(list);
            }
            list = list.subList(0, Math.min(list.size(), c.i("num", 20)));
            return new okhttp3.mockwebserver.MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                    .setBody(StubServer.GSON.toJson(m("ret", 0, "msg", "success", "datas", list,
                            "totalUpDownFlat", m("up", up, "down", down, "flat", flat))));
        });
        route("GET", Paths.INDEX_BAR, Env.W, c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (List<String> codes : ((Map<String, List<String>>) md.get("indices")).values()) {
                codes.forEach(code -> out.add(Quotes.stock(instrument(code))));
            }
            return out;
        });
        route("GET", Paths.MARKET_INDICES, Env.W, c -> StubServer.GSON.toJson(md.get("indices")));
        hours = (Map<String, List<String>>) md.get("hours");
        route("GET", Paths.MARKET_STATUS, Env.W, c -> {
            String market = market(c.need("market"));
            long now = System.currentTimeMillis();
            return m("market", c.p("market"), "status", open(market, now) ? 1 : 2,
                    "remark", "UTC " + hours.get(market).get(0) + "-" + hours.get(market).get(1), "updateTime", Store.time(now));
        });
        route("GET", Paths.RECOMMEND, Env.E, c -> {
            List<Map<String, Object>> daily = new ArrayList<>();
            for (Map<String, Object> d : (List<Map<String, Object>>) md.get("daily")) {
                Map<String, Object> b = boards.get(d.get("code") + "." + d.get("market"));
                List<Map<String, Object>> stocks = new ArrayList<>();
                for (String code : stocksOf(b.get("stocks"))) {
                    Map<String, Object> q = Quotes.stock(instrument(code));
                    stocks.add(m("symbol", code, "name", q.get("N"), "quote", m("C", code, "LP", q.get("LP"), "PC", q.get("PC"),
                            "QC", q.get("QC"), "DIFF", q.get("DIFF"), "decimal", q.get("decimal"))));
                }
                Map<String, Object> item = new java.util.LinkedHashMap<>(d);
                item.put("name", b.get("name_en"));
                item.put("targetId", d.get("code"));
                item.put("stocklist", stocks);
                daily.add(item);
            }
            List<Map<String, Object>> hot = new ArrayList<>();
            boards.forEach((key, b) -> hot.add(m("code", b.get("code"), "market", b.get("market"), "targetType", "board",
                    "targetId", b.get("code"), "summary", b.get("name_en"), "boardBean", board(key, b, false))));
            return m("daily", daily, "hotboard", hot);
        });
        route("GET", Paths.TOP_STOCKS, Env.E, c -> {
            Map<String, Integer> favor = new HashMap<>();
            s().groups.values().forEach(gs -> gs.forEach(g -> new java.util.HashSet<>(stocks(g)).forEach(x -> favor.merge(x, 1, Integer::sum))));
            Map<String, Integer> discuss = new HashMap<>();
            for (Map<String, Object> p : s().posts.values()) {
                Object syms = p.get("symbols");
                if (syms instanceof List) {
                    ((List<?>) syms).forEach(x -> discuss.merge(String.valueOf(x), 1, Integer::sum));
                }
            }
            Map<String, Object> me = c.viewer();
            int size = c.i("size", Boolean.parseBoolean(c.p("showAll", "false")) ? 50 : 5);
            Map<String, Object> out = new java.util.LinkedHashMap<>();
            for (String kind : c.p("includes", "favor,discuss").split(",")) {
                Map<String, Integer> counts = kind.equals("favor") ? favor : discuss;
                List<Map<String, Object>> list = new ArrayList<>();
                counts.entrySet().stream().filter(e -> s().instruments.containsKey(e.getKey()))
                        .sorted((a, b) -> b.getValue() - a.getValue()).limit(size).forEach(e -> {
                            Map<String, Object> q = Quotes.stock(instrument(e.getKey()));
                            list.add(m("symbol", m("symbol", e.getKey(), "code", e.getKey(), "name", q.get("N"),
                                    "quote", m("zdf", Quotes.round((Double) q.get("QC") * 100, 2), "LP", q.get("LP"))), "number", e.getValue(),
                                    "follow", me != null && stocks(s().group(me, 0)).contains(e.getKey())));
                        });
                out.put(kind, list);
            }
            return out;
        });
        route("GET", Paths.STOCK_STATS + "/{code}", Env.E, c -> {
            Map<String, Object> i = instrument(c.slot(1));
            Map<String, Object> p = ((Map<String, Map<String, Object>>) md.get("profiles")).get(c.slot(1));
            if (p == null) {
                return m("symbol", i.get("code"), "recommendationRating", -1);
            }
            Map<String, Object> b = boards.get(p.get("board") + "." + i.get("market"));
            List<Number> t = (List<Number>) p.get("target");
            return m("symbol", i.get("code"), "recommendationRating", p.get("rating"),
                    "priceTarget", m("low", t.get(0), "average", t.get(1), "high", t.get(2)),
                    "companyProfile", m("companyName", p.get("companyName"), "summary", p.get("summary"),
                            "industry", m("code", b.get("code"), "name", b.get("name_en"), "symbol", i.get("code"),
                                    "symbolQty", stocksOf(b.get("stocks")).size())));
        });
        route("GET", Paths.STOCK_CONCEPTS, Env.E, c -> {
            String code = c.need("symbol");
            List<Map<String, Object>> out = new ArrayList<>();
            boards.forEach((key, b) -> {
                if (stocksOf(b.get("stocks")).contains(code)) {
                    out.add(m("id", key, "resourceId", key, "name", b.get("name_en"), "summary", b.get("name"),
                            "background", "1F6FEB", "imgUrl", ""));
                }
            });
            return out;
        });
        route("PUT", Paths.GROUP_STOCKS + "{id}", Env.E, c -> {
            List<String> codes = stocks(s().group(c.user(), Integer.parseInt(c.slot(1))));
            List<String> order = c.list("stockList");
            if (!new java.util.HashSet<>(order).equals(new java.util.HashSet<>(codes))) {
                throw new Fail(1023, "the new order must hold the same stocks as the group");
            }
            codes.clear();
            codes.addAll(order);
            return "true";
        });
        route("PUT", Paths.STOCK_SORT, Env.E, c -> {
            List<String> codes = stocks(s().group(c.user(), 0));
            String code = c.slot(1);
            if (!codes.remove(code)) {
                throw new Fail(404, code + " is not in the watchlist");
            }
            codes.add(0, code);
            return "true";
        });
    }

    /** Posts of the given types about a stock, newest first. */
    private static List<Map<String, Object>> about(String code, String types) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : s().posts.values()) {
            if (List.of(types.split(",")).contains(p.get("type")) && ((List<?>) p.getOrDefault("symbols", List.of())).contains(code)) {
                out.add(p);
            }
        }
        out.sort((a, b) -> Long.compare((Long) b.get("createdAt"), (Long) a.get("createdAt")));
        return out;
    }

    /** Client market names: SH (and cn) mean the CN market. */
    private static String market(String m) {
        String u = m.toUpperCase(Locale.ROOT);
        return u.equals("SH") || u.equals("SZ") ? "CN" : u;
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> all, Ctx c, int defNum) {
        int num = Math.max(1, c.i("num", defNum));
        int from = Math.max(0, c.i("page", 1) - 1) * num;
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(all.size(), from + num)));
    }

    /** Quotes for codes; sort 1 = change down, 2 = change up, 3 = turnover (VA, what the lists show) down, else as listed. */
    private static List<Map<String, Object>> sorted(List<String> codes, int sort) {
        List<Map<String, Object>> out = new ArrayList<>();
        codes.forEach(code -> out.add(Quotes.stock(instrument(code))));
        String key = sort == 3 ? "VA" : "QC";
        if (sort >= 1 && sort <= 3) {
            out.sort((a, b) -> (sort == 2 ? 1 : -1) * Double.compare(((Number) a.get(key)).doubleValue(), ((Number) b.get(key)).doubleValue()));
        }
        return out;
    }

    private static Map<String, Object> board(String key, Map<String, Object> b, boolean withStocks) {
        List<Map<String, Object>> qs = sorted(stocksOf(b.get("stocks")), 1);
        double qc = 0;
        int up = 0;
        int down = 0;
        for (Map<String, Object> q : qs) {
            qc += (Double) q.get("QC");
            up += (Double) q.get("QC") > 0 ? 1 : 0;
            down += (Double) q.get("QC") < 0 ? 1 : 0;
        }
        qc = Quotes.round(qc / Math.max(1, qs.size()), 4);
        Map<String, Object> leader = qs.isEmpty() ? null : qs.get(0);
        Map<String, Object> out = m("C", key, "N", b.get("name"), "N_en", b.get("name_en"), "name", b.get("name_en"),
                "QC", String.valueOf(qc), "qc", qc, "U", String.valueOf(up), "D", String.valueOf(down),
                "E", String.valueOf(qs.size() - up - down), "DT", Store.time(System.currentTimeMillis()),
                "AMP", String.valueOf(qc), "decimal", 2, "elementImg", "", "leader", leader);
        if (withStocks) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> q : qs) {
                list.add(m("C", q.get("C"), "N", q.get("N"), "N_en", q.get("N_en"), "LP", String.valueOf(q.get("LP")),
                        "PC", String.valueOf(q.get("PC")), "QC", String.valueOf(q.get("QC")), "ST", q.get("ST"), "decimal", q.get("decimal")));
            }
            out.put("stocklist", list);
        }
        return out;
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
