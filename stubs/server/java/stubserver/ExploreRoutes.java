// Stands in for the server's explore, ranking (theme), trading-contest, news and wiki endpoints.
package stubserver;

import static stubserver.StubServer.m;
import static stubserver.StubServer.route;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import stubserver.StubServer.Ctx;
import stubserver.StubServer.Env;
import stubserver.StubServer.Fail;

/**
 * Data from stubs/server/data/explore.json (-Dwestmoney.exploreSeed): curated collections, rankings
 * and who follows them, author picks, wiki entries, the contest season and its entries, news.
 * Hot lists rank posts by likes, comments and views; followed rankings and used contest views are
 * kept here per user.
 */
final class ExploreRoutes {
    private static final long HOUR = 3600_000L;
    private static final String[] AUTHOR_LISTS = {"explore_top_trending", "explore_rising_star", "explore_wm_picks"};
    private static Map<String, Object> data;
    private static final Map<String, Set<String>> followed = new HashMap<>();
    private static final Map<String, Integer> viewsUsed = new HashMap<>();

    private ExploreRoutes() {
    }

    private static Store s() {
        return StubServer.store;
    }

    @SuppressWarnings("unchecked")
    private static <T> T d(String key) {
        return (T) data.get(key);
    }

    @SuppressWarnings("unchecked")
    static void register() {
        data = read(System.getProperty("westmoney.exploreSeed", "stubs/server/data/explore.json"));
        followed.clear();
        viewsUsed.clear();
        Map<String, List<String>> seeded = d("followedRankings");
        seeded.forEach((user, codes) -> followed.put(user, new LinkedHashSet<>(codes)));

        // ---- collections (hot posts and articles) and their "more" feeds ----
        Map<String, Map<String, Object>> collections = d("collections");
        route("GET", Paths.COLLECTION + "{key}", Env.E, c -> {
            Map<String, Object> page = Store.page(hot(c, collection(collections, c.slot(1))), c);
            page.putAll(m("info", m("id", c.slot(1), "name", collections.get(c.slot(1)).get("name")), "fieldMask", 0));
            return page;
        });
        for (String key : collections.keySet()) {
            route("GET", Paths.TAG_FEED + "/" + key, Env.W, c -> m("code", 0, "message", "success",
                    "timestamp", System.currentTimeMillis(), "data", Store.page(hot(c, collections.get(key)), c)));
        }

        // ---- recommended authors ----
        route("GET", Paths.AUTHOR_LISTS + "/{category}", Env.E, c -> {
            List<Map<String, Object>> all = authors(c.slot(1), c.viewer());
            if (all == null) {
                throw new Fail(404, "no such list " + c.slot(1));
            }
            int from = 0;
            for (int i = 0; i < all.size(); i++) {
                from = all.get(i).get("userId").equals(c.p("lastId")) ? i + 1 : from;
            }
            int to = Math.min(all.size(), from + Math.max(1, c.i("size", 10)));
            return m("lastId", to >= all.size() ? "0" : all.get(to - 1).get("userId"), "list", all.subList(from, to));
        });

        // ---- rankings ----
        route("GET", Paths.RANKINGS, Env.E, c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> r : rankings()) {
                if (c.p("symbol") == null || ((List<?>) r.get("stocks")).contains(c.p("symbol"))) {
                    out.add(rankBean(r, c.viewer()));
                }
            }
            return out;
        });
        route("GET", Paths.RANKING_CONCEPTS, Env.E, c -> concepts());
        route("GET", Paths.RANKINGS_FOLLOWED, Env.E, c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            Map<String, Object> v = c.viewer();
            for (String code : v == null ? Set.<String>of() : followed.getOrDefault(v.get("userId"), Set.of())) {
                out.add(rankBean(ranking(code), v));
            }
            return out;
        });
        route("POST", Paths.RANKING_FOLLOW, Env.E, c -> String.valueOf(follows(c).add(ranking(c.need("code")).get("code").toString())));
        route("DELETE", Paths.RANKING_FOLLOW, Env.E, c -> String.valueOf(follows(c).remove(c.need("code"))));
        route("GET", Paths.RANKING_DETAIL, Env.E, ExploreRoutes::detail);

        // ---- trading contest ----
        Map<String, Object> contest = d("contest");
        route("GET", Paths.CONTEST_SEASON, Env.E, c -> contest.get("season"));
        route("GET", Paths.CONTEST_TABS, Env.E, c -> List.of(m("id", contest.get("season"), "type", 1),
                m("id", contest.get("season"), "type", 2)));
        route("GET", Paths.CONTEST_RANK, Env.E, c -> {
            List<Map<String, Object>> ranked = ranked(season(c, contest), c);
            int limit = c.i("limit", ranked.size());
            long start = System.currentTimeMillis() + ((Number) contest.get("startDays")).longValue() * 24 * HOUR;
            long end = System.currentTimeMillis() + ((Number) contest.get("endDays")).longValue() * 24 * HOUR;
            Map<String, Object> out = m("currentPrizePool", contest.get("prizePool"), "startTime", Store.time(start).substring(0, 10),
                    "endTime", Store.time(end).substring(0, 10), "userWeekRankInfoDTOList", ranked.subList(0, Math.min(limit, ranked.size())));
            if (c.viewer() != null) {
                out.putAll(statistic(ranked, c));
            }
            return out;
        });
        route("GET", Paths.CONTEST_ME, Env.E, c -> {
            c.user();
            return statistic(ranked(season(c, contest), c), c);
        });
        route("GET", Paths.CONTEST_VIEWS, Env.E, c -> {
            String me = (String) c.user().get("userId");
            return m("hasPermission", ((List<?>) contest.get("insiders")).contains(me), "usableNumber", views(contest, me));
        });
        route("GET", Paths.CONTEST_VIEW_USE, Env.E, c -> {
            String me = (String) c.user().get("userId");
            if (!((List<?>) contest.get("insiders")).contains(me)) {
                if (views(contest, me) <= 0) {
                    throw new Fail(4003, "no views left");
                }
                viewsUsed.merge(me, 1, Integer::sum);
            }
            return String.valueOf(views(contest, me));
        });
        route("GET", Paths.CONTEST_POSTS, Env.E, c -> {
            Set<String> players = new LinkedHashSet<>();
            ((List<Map<String, Object>>) contest.get("entries")).forEach(e -> players.add((String) e.get("userId")));
            List<Map<String, Object>> beans = hot(c, m("types", List.of("post")));
            beans.removeIf(b -> !players.contains(b.get("userId")));
            return Store.page(beans, c);
        });

        // ---- news ----
        route("GET", Paths.NEWS_FLASH, Env.E, c -> {
            int page = Math.max(1, c.i("pageIndex", 1));
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, 1 - page);
            List<Map<String, Object>> news = new ArrayList<>();
            for (Map<String, Object> n : (List<Map<String, Object>>) d("flash")) {
                if (((Number) n.get("days")).intValue() == page - 1) {
                    String[] hm = ((String) n.get("time")).split(":");
                    Calendar at = (Calendar) day.clone();
                    at.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
                    at.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
                    news.add(m("content", n.get("content"), "important", n.get("important"), "pic", n.get("pic"),
                            "publishTime", at.getTimeInMillis() / 1000));
                }
            }
            return m("date", day.getTimeInMillis() / 1000, "dayOfWeek", day.get(Calendar.DAY_OF_WEEK), "source", "WestMoney", "newsList", news);
        });
        route("GET", Paths.STOCK_NEWS, Env.W, c -> {
            String code = c.need("stockId");
            List<Map<String, Object>> news = new ArrayList<>();
            for (Map<String, Object> n : (List<Map<String, Object>>) d("stockNews")) {
                if (((List<?>) n.get("symbols")).contains(code)) {
                    news.add(m("id", n.get("id"), "title", n.get("title"), "link", n.get("link"), "imageUrl", n.get("imageUrl"),
                            "publishTime", (System.currentTimeMillis() - ((Number) n.get("hours")).longValue() * HOUR) / 1000));
                }
            }
            int size = Math.max(1, c.i("pageSize", 10));
            int from = Math.min(news.size(), (Math.max(1, c.i("pageIndex", 1)) - 1) * size);
            return m("code", 0, "message", "success", "data", m("data", news.subList(from, Math.min(news.size(), from + size))));
        });

        // ---- wiki ----
        route("GET", Paths.WIKIS, Env.E, c -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> w : (List<Map<String, Object>>) d("wikis")) {
                all.add(wiki(w));
            }
            Map<String, Object> page = Store.page(all, c);
            page.remove("lastId");
            page.remove("firstId");
            return page;
        });
        for (String path : new String[] {Paths.WIKI_PAGE, Paths.WIKI_BANNER_PAGE}) {
            route("GET", path, Env.W, c -> {
                for (Map<String, Object> w : (List<Map<String, Object>>) d("wikis")) {
                    if (c.slot(1).equals(String.valueOf(((Number) w.get("id")).intValue()))) {
                        return wikiPage(w);
                    }
                }
                throw new Fail(404, "no such wiki", 404);
            });
        }
        route("GET", Paths.STOCK_WIKI_PAGE, Env.W, c -> {
            Map<String, Object> w = wikiOf(c.slot(1));
            return w != null ? wikiPage(w) : FeedsRoutes.page(MarketRoutes.instrument(c.slot(1)).get("name_en"), "");
        });
        route("GET", Paths.NEWS_PAGE, Env.W, c -> {
            String id = c.slot(1).substring(c.slot(1).lastIndexOf('/') + 1);
            for (Map<String, Object> n : (List<Map<String, Object>>) d("stockNews")) {
                if (id.equals(n.get("id"))) {
                    return FeedsRoutes.page(n.get("title"), "<p>" + String.join(", ", (List<String>) n.get("symbols")) + "</p>");
                }
            }
            throw new Fail(404, "no such news", 404);
        });
    }

    // ---- explore page (ExploreListBean parts served with the session, see ContentRoutes.explore) ----

    /** Concept tiles (ExploreConceptsBean), one per ranking. */
    static List<Map<String, Object>> concepts() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : rankings()) {
            out.add(m("resourceId", r.get("code"), "name", r.get("name_en"), "summary", r.get("summary_en"),
                    "background", r.get("bgColor"), "imgUrl", ""));
        }
        return out;
    }

    /** A wiki entry (WikBean.RecordsBean). */
    static Map<String, Object> wiki(Map<String, Object> w) {
        return m("id", ((Number) w.get("id")).intValue(), "stockSymbol", w.get("stockSymbol"), "stockName", w.get("stockName"),
                "subTitle", w.get("subTitle"), "type", w.get("type"), "symbols", w.get("symbols"), "headImgUrl", "");
    }

    /** The H5 page of a wiki entry: the stock, the wiki's subtitle and code. */
    private static Object wikiPage(Map<String, Object> w) {
        return FeedsRoutes.page(w.get("stockName"), "<p>" + w.get("subTitle") + "</p><p>" + w.get("stockSymbol") + "</p>");
    }

    /** The wiki entry of a stock, or null. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> wikiOf(String code) {
        for (Map<String, Object> w : (List<Map<String, Object>>) d("wikis")) {
            if (((List<?>) w.get("symbols")).contains(code)) {
                return wiki(w);
            }
        }
        return null;
    }

    /** The wiki strip (BannerBean) on Explore. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> wikiBanners() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> w : (List<Map<String, Object>>) d("wikis")) {
            out.add(m("resourceId", ((Number) w.get("id")).intValue(), "name", w.get("stockName"), "summary", w.get("subTitle"),
                    "tag", w.get("tag"), "imgUrl", "", "type", "wiki"));
        }
        return out;
    }

    /** RecommendedAuthorMaps: the first five of each list. */
    static Map<String, Object> authorMaps(Map<String, Object> viewer) {
        Map<String, Object> out = m();
        for (String key : AUTHOR_LISTS) {
            List<Map<String, Object>> list = authors(key, viewer);
            out.put(key, list.subList(0, Math.min(5, list.size())));
        }
        return out;
    }

    /** Search: rankings (SearchBoardBean) whose code or a name holds q. */
    static List<Map<String, Object>> searchBoards(String q, Map<String, Object> viewer) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : rankings()) {
            if ((r.get("code") + "\n" + r.get("name") + "\n" + r.get("name_en")).toLowerCase(Locale.ROOT).contains(q)) {
                out.add(rankBean(r, viewer));
            }
        }
        return out;
    }

    /** Search: a user as SearchAuthorBean. */
    static Map<String, Object> searchAuthor(Map<String, Object> u, Map<String, Object> viewer) {
        String id = (String) u.get("userId");
        return m("id", id, "account", u.getOrDefault("accountNo", id), "nickname", u.get("nickName"), "avatar", u.get("avatar"),
                "identities", String.join(",", identities(u)),
                "follow", viewer != null && s().follows.get(viewer.get("userId")).contains(id));
    }

    // ---- helpers ----

    private static Map<String, Object> read(String file) {
        try (Reader r = Files.newBufferedReader(Path.of(file))) {
            return StubServer.GSON.fromJson(r, new TypeToken<Map<String, Object>>() { }.getType());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> collection(Map<String, Map<String, Object>> collections, String key) {
        Map<String, Object> col = collections.get(key);
        if (col == null) {
            throw new Fail(404, "no such collection " + key);
        }
        return col;
    }

    /** DynamicBeans of the collection's types, most liked, commented and viewed first; blocked authors left out. */
    private static List<Map<String, Object>> hot(Ctx c, Map<String, Object> col) {
        Map<String, Object> v = c.viewer();
        Set<?> blocked = v == null ? Set.of() : s().blocks.getOrDefault(v.get("userId"), Set.of());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : s().posts.values()) {
            Map<String, Object> u = s().users.get(p.get("userId"));
            if (((List<?>) col.get("types")).contains(p.get("type")) && u != null && !Boolean.TRUE.equals(u.get("deleted"))
                    && !Boolean.TRUE.equals(p.get("draft")) && !blocked.contains(p.get("userId"))) {
                out.add(s().dynamic(p, v));
            }
        }
        out.sort((a, b) -> Integer.compare(heat(b), heat(a)));
        return out;
    }

    private static int heat(Map<String, Object> d) {
        return 3 * (Integer) d.get("stars") + 2 * (Integer) d.get("commentQty") + (Integer) d.get("viewQty");
    }

    /** RecommendedUser lists: by followers, by posts of the last week, or the editors' picks; null for another key. */
    private static List<Map<String, Object>> authors(String key, Map<String, Object> viewer) {
        List<String> ids = new ArrayList<>();
        Map<String, Integer> recent = new HashMap<>();
        for (Map<String, Object> p : s().posts.values()) {
            if ((Long) p.get("createdAt") > System.currentTimeMillis() - 7 * 24 * HOUR) {
                recent.merge((String) p.get("userId"), 1, Integer::sum);
            }
        }
        if ("explore_wm_picks".equals(key)) {
            ids.addAll(d("authorPicks"));
        } else if ("explore_top_trending".equals(key) || "explore_rising_star".equals(key)) {
            for (Map<String, Object> u : s().users.values()) {
                if (!"explore_rising_star".equals(key) || recent.containsKey(u.get("userId"))) {
                    ids.add((String) u.get("userId"));
                }
            }
            ids.sort((a, b) -> "explore_rising_star".equals(key) ? recent.get(b) - recent.get(a) : s().followers(b) - s().followers(a));
        } else {
            return null;
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : ids) {
            Map<String, Object> u = s().users.get(id);
            if (u != null && !Boolean.TRUE.equals(u.get("deleted"))) {
                out.add(m("userId", id, "nickName", u.get("nickName"), "avatar", u.get("avatar"),
                        "accountNo", u.getOrDefault("accountNo", id), "fansCount", s().followers(id),
                        "followState", viewer != null && s().follows.get(viewer.get("userId")).contains(id)));
            }
        }
        return out;
    }

    private static List<Map<String, Object>> rankings() {
        return d("rankings");
    }

    private static Map<String, Object> ranking(String code) {
        for (Map<String, Object> r : rankings()) {
            if (r.get("code").equals(code)) {
                return r;
            }
        }
        throw new Fail(404, "no such ranking " + code);
    }

    private static Set<String> follows(Ctx c) {
        return followed.computeIfAbsent((String) c.user().get("userId"), k -> new LinkedHashSet<>());
    }

    private static boolean follows(Map<String, Object> viewer, Object code) {
        return viewer != null && followed.getOrDefault(viewer.get("userId"), Set.of()).contains(code);
    }

    /** RankBean of a ranking; sel and follow tell whether the viewer follows it. */
    private static Map<String, Object> rankBean(Map<String, Object> r, Map<String, Object> viewer) {
        boolean on = follows(viewer, r.get("code"));
        return m("code", r.get("code"), "nameCN", r.get("name"), "nameEN", r.get("name_en"), "descCN", r.get("summary"),
                "descEN", r.get("summary_en"), "symbolQty", ((List<?>) r.get("stocks")).size(), "sel", on, "follow", on);
    }

    /** RecommendStockDetailBean of a ranking ("rank") or a market board ("board", data/market.json). */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> detail(Ctx c) {
        String type = c.slot(1);
        String code = c.slot(2);
        Map<String, Object> r;
        if ("rank".equals(type)) {
            r = ranking(code);
        } else if ("board".equals(type)) {
            r = null;
            Map<String, Object> market = read(System.getProperty("westmoney.marketSeed", "stubs/server/data/market.json"));
            for (Map<String, Object> b : (List<Map<String, Object>>) market.get("boards")) {
                r = b.get("code").equals(code) ? m("code", code, "name", b.get("name"), "name_en", b.get("name_en"),
                        "summary", "", "summary_en", "", "bgColor", "1F6FEB", "stocks", b.get("stocks")) : r;
            }
            if (r == null) {
                throw new Fail(404, "no such board " + code);
            }
        } else {
            throw new Fail(404, "no such target type " + type);
        }
        boolean en = !String.valueOf(c.header("Accept-Language")).startsWith("zh");
        List<Map<String, Object>> stocks = new ArrayList<>();
        for (Object symbol : (List<?>) r.get("stocks")) {
            Map<String, Object> i = s().instruments.get(symbol);
            stocks.add(m("symbol", symbol, "name", i == null ? symbol : i.get(en ? "name_en" : "name")));
        }
        return m("targetType", type, "targetId", code, "code", code, "name", r.get(en ? "name_en" : "name"),
                "summary", r.get(en ? "summary_en" : "summary"), "bgColor", r.get("bgColor"), "bgImg", Paths.RANKING_BG + code,
                "follow", follows(c.viewer(), code), "stocklist", stocks);
    }

    private static String season(Ctx c, Map<String, Object> contest) {
        String id = c.need("seasonId");
        if (!id.equals(contest.get("season"))) {
            throw new Fail(404, "no such season " + id);
        }
        return id;
    }

    /** UserWeekRankInfoBeans by weekly (rankType 1) or total profit, best first, award to the top three. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> ranked(String season, Ctx c) {
        String field = "1".equals(c.p("rankType")) ? "week" : "total";
        List<Map<String, Object>> entries = new ArrayList<>((List<Map<String, Object>>) ((Map<String, Object>) d("contest")).get("entries"));
        entries.removeIf(e -> !s().users.containsKey(e.get("userId")) || Boolean.TRUE.equals(s().users.get(e.get("userId")).get("deleted")));
        entries.sort((a, b) -> Double.compare(((Number) b.get(field)).doubleValue(), ((Number) a.get(field)).doubleValue()));
        double pool = Double.parseDouble((String) ((Map<String, Object>) d("contest")).get("prizePool"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> e : entries) {
            int rank = out.size() + 1;
            Map<String, Object> like = s().likeBean(s().users.get(e.get("userId")), c.viewer());
            like.put("identities", identities(s().users.get(e.get("userId"))));
            out.add(m("rank", rank, "userId", e.get("userId"), "tradingAccount", e.get("tradingAccount"),
                    "profit", ((Number) e.get(field)).doubleValue(), "award", rank <= 3 ? pool * (4 - rank) / 6 : 0.0,
                    "symbols", e.get("symbols"), "userSummary", like, "trades", e.get("trades"), "wins", e.get("wins")));
        }
        return out;
    }

    /** Role names ("author" for KOLs, then the identity codes) as UserLikeBean's set of strings. */
    @SuppressWarnings("unchecked")
    static List<String> identities(Map<String, Object> u) {
        List<String> out = new ArrayList<>();
        if (Boolean.TRUE.equals(u.get("kol"))) {
            out.add("author");
        }
        for (Map<String, Object> i : (List<Map<String, Object>>) u.getOrDefault("identities", List.of())) {
            out.add(String.valueOf(i.get("identityCode")));
        }
        return out;
    }

    /** WeekStatisticBean of the caller in a ranked list (rank "" when not playing). */
    private static Map<String, Object> statistic(List<Map<String, Object>> ranked, Ctx c) {
        for (Map<String, Object> e : ranked) {
            if (e.get("userId").equals(c.viewer().get("userId"))) {
                int trades = ((Number) e.get("trades")).intValue();
                return m("rank", String.valueOf(e.get("rank")), "profit", String.valueOf(e.get("profit")),
                        "award", String.format(Locale.ROOT, "%.0f", e.get("award")), "weeklyTradedCount", String.valueOf(trades),
                        "weeklyTradedSuccessRatio", trades == 0 ? "0" : String.format(Locale.ROOT, "%.2f",
                                ((Number) e.get("wins")).doubleValue() / trades));
            }
        }
        return m("rank", "", "profit", "0", "award", "0", "weeklyTradedCount", "0", "weeklyTradedSuccessRatio", "0");
    }

    private static int views(Map<String, Object> contest, String user) {
        return ((Number) contest.get("freeViews")).intValue() - viewsUsed.getOrDefault(user, 0);
    }
}
