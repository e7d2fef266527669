// Stands in for the server's game centre, check-in, task, coin and payment endpoints (ContentApi, UserApi pay calls).
package stubserver;

import static stubserver.StubServer.m;
import static stubserver.StubServer.route;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.StubServer.Ctx;
import stubserver.StubServer.Env;
import stubserver.StubServer.Fail;

/** Game data from stubs/server/data/game.json; coins, check-ins, claimed tasks, props and orders per user. */
final class GameRoutes {
    /** ApiUrls.contentUrl: GET, ClockInBean; ApiUrls.listContentUrl: POST, check in today, ClockInCompleteBean. */
    static final String CHECKIN = "/api/checkin";
    /** ApiUrls.tasksOverviewUrl: GET, TasksOverViewBean. */
    static final String TASKS_OVERVIEW = "/api/tasks/overview";
    /** ApiUrls.feedUrl: GET {taskType}, TaskDetailRsp. */
    static final String TASKS = "/api/tasks";
    /** ApiUrls.postContentUrl: POST J {taskType,tasksList}, claim the rewards of finished tasks. */
    static final String TASK_REWARDS = "/api/tasks/rewards";
    /** ApiUrls.pageConfigUrl: POST J {canUse,pageSize}, GamePropsBean of the caller's props. */
    static final String PROPS = "/api/props";
    /** ApiUrls.defaultContentUrl: GET, [GameGuideItemBean]. */
    static final String GAMES = "/api/games";
    /** ApiUrls.topContentUrl (+"/"+rankGroupCode): GET {top}, GameRankListRsp {id,records}. */
    static final String RANK = "/api/games/rank/{0}";
    /** ApiUrls.userRankUrl {0}=rank list id: GET, UserRankBean of the caller. */
    static final String MY_RANK = "/api/games/rank-lists/{0}/me";
    /** ApiUrls.defaultListUrl: GET, the caller's game profit (coins) as text. */
    static final String PROFIT = "/api/games/profit";
    /** ApiUrls.pageContentUrl: GET, [GameItemBean] game activities. */
    static final String ACTIVITIES = "/api/content";
    /** ApiUrls.allContentUrl: GET, VoucherBean: redeem the one-dollar reward. */
    static final String VOUCHER = "/api/vouchers";
    /** ApiUrls.USER_IMAGES: GET [GoogleWaresData]; USER_AUDIO: GET balance; USER_ARTICLE: POST J order. */
    static final String WARES = "/api/pay/goods";
    static final String BALANCE = "/api/pay/balance";
    static final String ORDERS = "/api/pay/orders";
    /** ApiUrls.USER_VIDEO: POST J {purchaseInfo}, verify a store purchase; USER_IMAGE: POST J, billing failure. */
    static final String VERIFY = "/api/pay/verify";
    static final String FAILURE = "/api/pay/failure";
    /** ApiUrls.USER_VIDEOS: GET {goodsId}, GoodsBean. */
    static final String GOODS = "/api/pay/goods/detail";

    private static Map<String, Object> data;
    static final Map<String, Integer> coins = new HashMap<>();
    static final Map<String, Integer> diamonds = new HashMap<>();
    /** user id -> coin changes since the start, oldest first: {what, coins, time}. */
    static final Map<String, List<Map<String, Object>>> bills = new HashMap<>();
    /** user id -> [days in a row, epoch day of the last check-in]. */
    static final Map<String, long[]> checkins = new HashMap<>();
    /** "userId:taskType" of claimed rewards (daily tasks carry the day too). */
    static final Set<String> claimed = new LinkedHashSet<>();
    static final Map<String, List<Map<String, Object>>> props = new HashMap<>();
    static final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    static final Set<String> usedTokens = new LinkedHashSet<>();

    private GameRoutes() {
    }

    private static Store s() {
        return StubServer.store;
    }

    /** AuthorBean with its identities as role names, the strings the bean holds. */
    private static Map<String, Object> author(Map<String, Object> u, Map<String, Object> viewer) {
        Map<String, Object> a = s().authorBean(u, viewer);
        a.put("identities", ExploreRoutes.identities(u));
        return a;
    }

    @SuppressWarnings("unchecked")
    private static <T> T d(String key) {
        return (T) data.get(key);
    }

    static void register() {
        try {
            String text = new String(Files.readAllBytes(Path.of(System.getProperty("westmoney.game", "stubs/server/data/game.json"))), StandardCharsets.UTF_8);
            data = StubServer.GSON.fromJson(text, new TypeToken<Map<String, Object>>() { }.getType());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        coins.clear();
        diamonds.clear();
        bills.clear();
        checkins.clear();
        claimed.clear();
        props.clear();
        orders.clear();
        usedTokens.clear();
        GameRoutes.<Map<String, Number>>d("coins").forEach((k, v) -> coins.put(k, v.intValue()));
        GameRoutes.<Map<String, Number>>d("diamonds").forEach((k, v) -> diamonds.put(k, v.intValue()));
        GameRoutes.<Map<String, List<Map<String, Object>>>>d("props").forEach((k, v) -> v.forEach(p ->
                addProp(k, p, ((Number) p.get("days")).intValue())));
        // The game centre menu rides in the app config; its banners in the ad spaces.
        s().cfg("update").put("gameCenter", m("transformerArea", d("menu")));
        s().cfg("spaces").putAll(d("spaces"));

        route("GET", CHECKIN, Env.E, c -> checkinState(c));
        route("POST", CHECKIN, Env.E, c -> checkIn(c));
        route("GET", TASKS_OVERVIEW, Env.E, c -> overview(c.user()));
        route("GET", TASKS, Env.E, c -> {
            Map<String, Object> u = c.user();
            String type = c.need("taskType");
            List<Map<String, Object>> list = new ArrayList<>();
            int done = 0;
            for (Map<String, Object> t : GameRoutes.<List<Map<String, Object>>>d("tasks")) {
                if (type.equals(t.get("category"))) {
                    Map<String, Object> task = userTask(u, t);
                    task.put("taskLink", c.link(t.get("taskLink")));
                    done += (int) ((Map<?, ?>) task.get("status")).get("status");
                    list.add(task);
                }
            }
            return m("completedNum", done, "totalNum", list.size(), "userTaskList", list);
        });
        route("POST", TASK_REWARDS, Env.E, c -> {
            Map<String, Object> u = c.user();
            List<String> types = c.list("tasksList");
            if (types.isEmpty()) {
                throw new Fail(400, "tasksList is required");
            }
            int total = 0;
            for (String type : types) {
                Map<String, Object> t = task(type);
                if (t == null || progress(u, type) < ((Number) t.get("targetProgress")).intValue()) {
                    throw new Fail(4301, "task not completed: " + type);
                }
                if (!claimed.add(claimKey(u, t))) {
                    throw new Fail(4302, "reward already received: " + type);
                }
                int n = Integer.parseInt((String) t.get("coinNum"));
                addCoins(u, n, t.get("taskName"));
                total += n;
            }
            return String.valueOf(total);
        });
        route("POST", PROPS, Env.E, c -> {
            Map<String, Object> u = c.user();
            boolean usable = !"false".equals(c.p("canUse"));
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> p : props.getOrDefault(u.get("userId"), List.of())) {
                int left = remainDays(p);
                if (!usable || left > 0) {
                    Map<String, Object> out = new LinkedHashMap<>(p);
                    out.put("remainDay", left);
                    out.put("gameLink", c.link(p.get("gameLink")));
                    out.remove("expireDay");
                    mine.add(out);
                }
            }
            int size = Math.max(1, c.i("pageSize", 10));
            List<Map<String, Object>> page = new ArrayList<>(mine.subList(0, Math.min(size, mine.size())));
            return m("records", page, "total", mine.size(), "current", 1, "size", size,
                    "pages", (mine.size() + size - 1) / size);
        });
        route("GET", GAMES, Env.E, c -> c.links(d("games"), "gameLink"));
        route("GET", Paths.PROPS_MALL_PAGE, Env.W, c -> {
            StringBuilder goods = new StringBuilder();
            for (Map<String, Object> g : GameRoutes.<List<Map<String, Object>>>d("goods")) {
                goods.append("<p>").append(g.get("enGoodsName")).append(": ").append(g.get("goodsPrice")).append("</p>");
            }
            return FeedsRoutes.page("Props mall", goods);
        });
        route("GET", Paths.GAME_PAGE, Env.W, c -> {
            String link = c.req.getRequestUrl().encodedPath();
            Map<String, Object> g = find(d("games"), "gameLink", link);
            g = g != null ? g : find(d("activities"), "gameLink", link);
            Map<String, Object> task = find(d("tasks"), "taskLink", link);
            if (g == null && task == null) {
                throw new Fail(404, "no such game", 404);
            }
            return g != null ? FeedsRoutes.page(g.get("name"), "<p>" + g.getOrDefault("tips", "") + "</p>") : FeedsRoutes.page(task.get("taskName"), "");
        });
        route("GET", Paths.DAILY_QUIZ_PAGE, Env.W, c -> {
            Map<String, Object> quiz = find(d("games"), "gameCode", "Quiz");
            return FeedsRoutes.page("Daily " + quiz.get("name"), "<p>" + quiz.get("tips") + "</p><p>" + scores("Quiz").size() + " players</p>");
        });
        route("GET", Paths.APP_PAGE, Env.W, c -> {
            if ("tools".equals(c.p("cm"))) {
                return FeedsRoutes.page("Tools", "");
            }
            if (!"task".equals(c.p("cm"))) {
                throw new Fail(404, "no such page", 404);
            }
            StringBuilder rows = new StringBuilder();
            for (Map<String, Object> t : GameRoutes.<List<Map<String, Object>>>d("tasks")) {
                rows.append("<p>").append(t.get("taskName")).append(": ").append(t.get("coinNum")).append(" coins</p>");
            }
            return FeedsRoutes.page("Tasks", rows);
        });
        route("GET", Paths.ONE_DOLLAR_PAGE, Env.W, c -> {
            Map<String, Object> goal = d("oneDollar");
            return FeedsRoutes.page("One-dollar reward", "<p>" + ((Number) goal.get("coinNum")).intValue() + " coins: $" + goal.get("orderPrice") + "</p>");
        });
        route("GET", Paths.WEALTH_PAGE, Env.W, c -> FeedsRoutes.userPage(c, "Wealth", u -> "<p>Coins: " + coins(u) + "</p><p>Diamonds: "
                + diamonds.getOrDefault((String) u.get("userId"), 0) + "</p>"));
        route("GET", Paths.POINTS_PAGE, Env.W, c -> FeedsRoutes.userPage(c, "Points", u -> "<p>Coins: " + coins(u) + "</p>"));
        route("GET", Paths.DIAMOND_PAGE, Env.W, c -> FeedsRoutes.userPage(c, "Diamonds", u -> "<p>Diamonds: " + diamonds.getOrDefault((String) u.get("userId"), 0) + "</p>"));
        route("GET", Paths.COIN_BILLS_PAGE, Env.W, c -> FeedsRoutes.userPage(c, "Coin bills", u -> {
            StringBuilder rows = new StringBuilder("<p>Coins: " + coins(u) + "</p>");
            for (Map<String, Object> b : bills.getOrDefault((String) u.get("userId"), List.of())) {
                rows.append(String.format("<p>%s %s: %+d</p>", b.get("time"), b.get("what"), (Integer) b.get("coins")));
            }
            return rows;
        }));
        route("GET", ACTIVITIES, Env.E, c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> a : GameRoutes.<List<Map<String, Object>>>d("activities")) {
                Map<String, Object> b = new LinkedHashMap<>(a);
                b.put("participantsNum", scores(String.valueOf(a.get("activityCode"))).size());
                b.put("gameLink", c.link(a.get("gameLink")));
                out.add(b);
            }
            return out;
        });
        route("GET", RANK, Env.E, c -> {
            String code = c.slot(1);
            if (!GameRoutes.<Map<String, Object>>d("scores").containsKey(code)) {
                throw new Fail(4401, "no such rank list " + code);
            }
            List<Map<String, Object>> records = new ArrayList<>();
            for (String id : ranked(code)) {
                if (records.size() < c.i("top", 3) && s().users.containsKey(id)) {
                    records.add(m("score", String.valueOf(scores(code).get(id)), "user", author(s().users.get(id), c.viewer())));
                }
            }
            return m("id", code, "records", records);
        });
        route("GET", MY_RANK, Env.E, c -> {
            Map<String, Object> u = c.user();
            String code = c.slot(1);
            List<String> ranked = ranked(code);
            int at = ranked.indexOf((String) u.get("userId"));
            // The client drops the rank's last character (a unit) before reading the number.
            return m("rank", at < 0 ? "" : (at + 1) + "名", "score", at < 0 ? "" : String.valueOf(scores(code).get(u.get("userId"))),
                    "user", author(u, u));
        });
        route("GET", PROFIT, Env.E, c -> String.valueOf(GameRoutes.<Map<String, Number>>d("profit")
                .getOrDefault((String) c.user().get("userId"), 0).intValue()));
        route("GET", VOUCHER, Env.E, c -> redeem(c.user()));

        // ---- payments ----
        route("GET", WARES, Env.E, c -> d("wares"));
        route("GET", Paths.RECHARGE_PAGE, Env.W, c -> {
            StringBuilder rows = new StringBuilder();
            for (Map<String, Object> w : GameRoutes.<List<Map<String, Object>>>d("wares")) {
                rows.append(String.format(java.util.Locale.ROOT, "<p>%s: %.2f %s</p>", w.get("goodsName"), Integer.parseInt((String) w.get("goodsPrice")) / 100.0, w.get("priceUnit")));
            }
            return FeedsRoutes.page("Recharge", rows);
        });
        route("GET", BALANCE, Env.E, c -> {
            String id = (String) c.user().get("userId");
            int today = 0;
            for (Map<String, Object> o : orders.values()) {
                if (id.equals(o.get("userId")) && "paid".equals(o.get("status")) && LocalDate.now().toString().equals(o.get("paidOn"))) {
                    today += Integer.parseInt((String) o.get("diamondNum"));
                }
            }
            return m("available", String.valueOf(diamonds.getOrDefault(id, 0)), "incomeToday", String.valueOf(today),
                    "expanseToday", "0", "nextClearingAt", LocalDate.now().plusMonths(1).withDayOfMonth(1).toString());
        });
        route("POST", ORDERS, Env.E, c -> {
            Map<String, Object> u = c.user();
            Map<String, Object> ware = find(d("wares"), "goodsId", c.need("goodsId"));
            if (ware == null) {
                throw new Fail(4501, "no such goods " + c.p("goodsId"));
            }
            String id = "WM" + s().id();
            orders.put(id, m("wmOrderId", id, "userId", u.get("userId"), "goodsId", ware.get("goodsId"),
                    "googleProductId", ware.get("googleProductId"), "diamondNum", ware.get("diamondNum"),
                    "entrance", c.p("entrance", ""), "status", "created"));
            return m("wmOrderId", id, "googleProductId", ware.get("googleProductId"), "purchaseCount", "1", "userId", u.get("userId"));
        });
        route("POST", VERIFY, Env.E, c -> {
            Map<String, Object> u = c.user();
            JsonObject info = c.json == null || !c.json.isJsonObject() ? null : c.json.getAsJsonObject().getAsJsonObject("purchaseInfo");
            String token = info == null || !info.has("purchaseToken") ? "" : info.get("purchaseToken").getAsString();
            String product = info == null || !info.has("productId") ? "" : info.get("productId").getAsString();
            if (token.isEmpty() || usedTokens.contains(token)) {
                throw new Fail(4502, "invalid purchase token");
            }
            for (Map<String, Object> o : orders.values()) {
                if (u.get("userId").equals(o.get("userId")) && product.equals(o.get("googleProductId")) && "created".equals(o.get("status"))) {
                    usedTokens.add(token);
                    o.putAll(m("status", "paid", "paidOn", LocalDate.now().toString(), "purchaseToken", token));
                    diamonds.merge((String) u.get("userId"), Integer.parseInt((String) o.get("diamondNum")), Integer::sum);
                    return "success";
                }
            }
            throw new Fail(4503, "no open order for " + product);
        });
        route("POST", FAILURE, Env.E, c -> {
            Map<String, Object> o = orders.get(c.need("wmOrderId"));
            if (o == null || !c.user().get("userId").equals(o.get("userId"))) {
                throw new Fail(4504, "no such order");
            }
            if ("created".equals(o.get("status"))) {
                o.putAll(m("status", "failed", "billingResponseCode", c.p("billingResponseCode")));
            }
            return null;
        });
        route("GET", GOODS, Env.E, c -> {
            Map<String, Object> g = find(d("goods"), "goodsId", c.need("goodsId"));
            if (g == null) {
                throw new Fail(4505, "no such goods " + c.p("goodsId"));
            }
            return g;
        });
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String key, String value) {
        for (Map<String, Object> x : list) {
            if (value.equals(String.valueOf(x.get(key)))) {
                return x;
            }
        }
        return null;
    }

    static int coins(Map<String, Object> u) {
        return coins.getOrDefault((String) u.get("userId"), 0);
    }

    private static void addCoins(Map<String, Object> u, int n, Object what) {
        coins.merge((String) u.get("userId"), n, Integer::sum);
        bills.computeIfAbsent((String) u.get("userId"), k -> new ArrayList<>()).add(m("what", what, "coins", n, "time", Store.now()));
    }

    private static void addProp(String userId, Map<String, Object> item, int days) {
        Map<String, Object> p = m("userPropId", s().id(), "userId", userId, "propCode", item.get("propCode"),
                "name", item.getOrDefault("name", item.get("resourceName")), "gameCode", item.get("gameCode"),
                "gameName", item.get("gameName"), "gameLink", item.get("gameLink"), "imgUri", item.getOrDefault("imgUri", ""),
                "propStatus", "unused", "createTime", Store.now(), "expireDay", LocalDate.now().toEpochDay() + days);
        props.computeIfAbsent(userId, k -> new ArrayList<>()).add(p);
    }

    private static int remainDays(Map<String, Object> p) {
        return (int) Math.max(0, ((Number) p.get("expireDay")).longValue() - LocalDate.now().toEpochDay());
    }

    // ---- check-in ----

    /** Days in a row that still count today: the streak ends when yesterday was missed. */
    private static int streak(Map<String, Object> u) {
        long[] c = checkins.get(u.get("userId"));
        return c == null || c[1] < LocalDate.now().toEpochDay() - 1 ? 0 : (int) c[0];
    }

    private static boolean signedToday(Map<String, Object> u) {
        long[] c = checkins.get(u.get("userId"));
        return c != null && c[1] == LocalDate.now().toEpochDay();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> checkinState(Ctx c) {
        Map<String, Object> u = c.user();
        int days = streak(u);
        // A full week starts over the day after the seventh check-in.
        if (days == 7 && !signedToday(u)) {
            days = 0;
        }
        List<Map<String, Object>> awards = new ArrayList<>();
        for (Map<String, Object> a : GameRoutes.<List<Map<String, Object>>>d("checkin")) {
            Map<String, Object> b = new LinkedHashMap<>(a);
            b.put("userAwardItems", c.links((List<Map<String, Object>>) a.get("userAwardItems"), "gameLink"));
            awards.add(b);
        }
        return m("userCoinNum", coins(u), "current", m("continues", days, "ok", !signedToday(u)), "awards", awards);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> checkIn(Ctx c) {
        Map<String, Object> u = c.user();
        if (signedToday(u)) {
            throw new Fail(4201, "already checked in today");
        }
        int days = streak(u) % 7 + 1;
        checkins.put((String) u.get("userId"), new long[] {days, LocalDate.now().toEpochDay()});
        s().flags.add("checkin:" + u.get("userId"));
        Map<String, Object> award = GameRoutes.<List<Map<String, Object>>>d("checkin").get(days - 1);
        List<Map<String, Object>> items = (List<Map<String, Object>>) award.get("userAwardItems");
        for (Map<String, Object> item : items) {
            if ("coin".equals(item.get("type"))) {
                addCoins(u, Integer.parseInt((String) item.get("value")), "Check-in day " + days);
            } else if ("spu".equals(item.get("type"))) {
                addProp((String) u.get("userId"), item, Integer.parseInt((String) item.get("validityPeriod")));
            }
        }
        return m("continues", days, "hasGift", award.get("hasGift"), "coinNum", String.valueOf(((Number) award.get("coinNum")).intValue()),
                "awards", c.links(items, "gameLink"));
    }

    // ---- tasks ----

    private static Map<String, Object> task(String type) {
        return find(d("tasks"), "taskType", type);
    }

    /** Progress of a task, read from the user's state on the server. */
    private static int progress(Map<String, Object> u, String type) {
        String id = (String) u.get("userId");
        switch (type) {
            case "register":
                return 1;
            case "dailyCheckIn":
                return signedToday(u) ? 1 : 0;
            case "fillUserRegion":
                return u.get("region") == null ? 0 : 1;
            case "symbolin":
                return ((List<?>) s().group(u, 0).get("stocks")).size();
            case "participateTopic":
                int n = 0;
                for (Map<String, Object> p : s().posts.values()) {
                    n += id.equals(p.get("userId")) && !((List<?>) p.getOrDefault("tags", List.of())).isEmpty() ? 1 : 0;
                }
                return n;
            case "participateQuiz":
                return scores("Quiz").containsKey(id) ? 1 : 0;
            case "participateGuessStock":
                return scores("GuessStock").containsKey(id) ? 1 : 0;
            default:
                return 0;
        }
    }

    private static String claimKey(Map<String, Object> u, Map<String, Object> t) {
        return u.get("userId") + ":" + t.get("taskType") + ("daily".equals(t.get("category")) ? ":" + LocalDate.now() : "");
    }

    private static Map<String, Object> userTask(Map<String, Object> u, Map<String, Object> t) {
        int target = ((Number) t.get("targetProgress")).intValue();
        int progress = Math.min(progress(u, (String) t.get("taskType")), target);
        boolean received = claimed.contains(claimKey(u, t));
        Map<String, Object> item = m("type", "coin", "value", t.get("coinNum"));
        return m("taskType", t.get("taskType"), "taskName", t.get("taskName"), "iconUri", t.getOrDefault("iconUri", ""),
                "taskLink", t.get("taskLink"), "targetProgress", target,
                "status", m("progress", progress, "status", progress >= target ? 1 : 0, "receiveStatus", received ? 1 : 0),
                "userAward", List.of(m("coinNum", t.get("coinNum"), "hasGift", false, "index", "1",
                        "taskName", t.get("taskName"), "userAwardItems", List.of(item))));
    }

    private static Map<String, Object> overview(Map<String, Object> u) {
        Map<String, Object> goal = d("oneDollar");
        return m("coinNum", ((Number) goal.get("coinNum")).intValue(), "userCoinNum", coins(u),
                "inviteNewUserNum", ((Number) goal.get("inviteNewUserNum")).intValue(), "invitedNewUserNum", 0,
                "showTask", !claimed.contains(u.get("userId") + ":oneDollar"),
                "isBindAccountReceived", claimed.contains(u.get("userId") + ":oneDollar"),
                "isHasBindAccount", !((List<?>) u.getOrDefault("linked", List.of())).isEmpty(),
                "taskTypeList", d("taskTypes"));
    }

    /** The one-dollar reward: once, for a user with a linked account and enough coins, which it spends. */
    private static Map<String, Object> redeem(Map<String, Object> u) {
        Map<String, Object> goal = d("oneDollar");
        int cost = ((Number) goal.get("coinNum")).intValue();
        if (claimed.contains(u.get("userId") + ":oneDollar")) {
            throw new Fail(4303, "reward already received");
        }
        if (((List<?>) u.getOrDefault("linked", List.of())).isEmpty()) {
            throw new Fail(4304, "link an account first");
        }
        if (coins(u) < cost) {
            throw new Fail(4305, "not enough coins");
        }
        addCoins(u, -cost, "One-dollar reward");
        claimed.add(u.get("userId") + ":oneDollar");
        return m("bookId", "B" + s().id(), "orderId", "V" + s().id(), "orderPrice", goal.get("orderPrice"), "userId", u.get("userId"));
    }

    // ---- games ----

    private static Map<String, Number> scores(String code) {
        return GameRoutes.<Map<String, Map<String, Number>>>d("scores").getOrDefault(code, Map.of());
    }

    /** User ids by score, best first. */
    private static List<String> ranked(String code) {
        List<String> ids = new ArrayList<>(scores(code).keySet());
        ids.sort((a, b) -> Double.compare(scores(code).get(b).doubleValue(), scores(code).get(a).doubleValue()));
        return ids;
    }
}
