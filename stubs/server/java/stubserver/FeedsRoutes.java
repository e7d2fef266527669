// Stands in for the server's discussion, poll, article-draft, translation, emoji, mute, report and trade-card endpoints.
package stubserver;

import static stubserver.StubServer.m;
import static stubserver.StubServer.route;

import com.google.gson.reflect.TypeToken;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import stubserver.StubServer.Ctx;
import stubserver.StubServer.Env;
import stubserver.StubServer.Fail;

final class FeedsRoutes {
    private static final long DAY = 24 * 3600_000L;
    private static Map<String, Object> data;
    /** vote id -> user id -> option id. */
    private static final Map<String, Map<String, String>> ballots = new HashMap<>();
    private static final List<Map<String, Object>> reports = new ArrayList<>();

    private FeedsRoutes() {
    }

    private static Store s() {
        return StubServer.store;
    }

    @SuppressWarnings("unchecked")
    private static <T> T d(String key) {
        return (T) data.get(key);
    }

    static void register() {
        try {
            String text = new String(Files.readAllBytes(Path.of(System.getProperty("westmoney.feeds", "stubs/server/data/feeds.json"))), StandardCharsets.UTF_8);
            data = StubServer.GSON.fromJson(text, new TypeToken<Map<String, Object>>() { }.getType());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ballots.clear();
        reports.clear();
        long start = System.currentTimeMillis();
        Map<String, Map<String, Object>> votes = d("votes");
        votes.values().forEach(v -> v.putAll(m("startTime", Store.time(start + (long) (((Number) v.get("startDays")).doubleValue() * DAY)),
                "endTime", Store.time(start + (long) (((Number) v.get("endDays")).doubleValue() * DAY)))));
        FeedsRoutes.<Map<String, List<Map<String, Object>>>>d("simTrades").values().forEach(l -> l.stream().filter(t -> t.containsKey("closeDays"))
                .forEach(t -> t.put("closeTime", Store.time(start + (long) (((Number) t.get("closeDays")).doubleValue() * DAY)))));
        List<Map<String, Object>> sets = d("emojiSets");
        for (Map<String, Object> set : sets) {
            for (int i = 0; i < ((Number) set.get("count")).intValue(); i++) {
                s().files.put("emoji/" + set.get("id") + "_" + i + ".gif", gif(new Color(Color.HSBtoRGB(i / 4f, 0.7f, 0.9f))));
                s().files.put("emoji/origin/" + set.get("id") + "_" + i, s().files.get("emoji/" + set.get("id") + "_" + i + ".gif")); // a GIF comment's image
            }
        }

        // ---- discussion square ----
        route("GET", Paths.DISCUSSION_TABS, Env.E, c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> t : FeedsRoutes.<List<Map<String, Object>>>d("discussionTabs")) {
                out.add(m("id", t.get("id"), "name", t.get("name"), "key", t.get("key"), "groupKey", t.get("groupKey")));
            }
            return out;
        });
        route("GET", Paths.DISCUSSION_TOPICS, Env.E, c -> {
            String group = c.p("groupTagId");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> tab : FeedsRoutes.<List<Map<String, Object>>>d("discussionTabs")) {
                if (group == null || group.equals(tab.get("id"))) {
                    for (Object id : (List<?>) tab.get("topics")) {
                        Map<String, Object> t = s().topic((String) id);
                        if (t != null && out.stream().noneMatch(x -> id.equals(x.get("id")))) {
                            out.add(s().tagBean(t));
                        }
                    }
                }
            }
            return Store.page(out, c);
        });

        // ---- polls ----
        route("POST", Paths.VOTE, Env.E, c -> {
            Map<String, Object> me = c.user();
            String id = c.need("id");
            Map<String, Object> vote = null;
            for (Map<String, Object> v : votes.values()) {
                vote = id.equals(v.get("id")) ? v : vote;
            }
            if (vote == null) {
                throw new Fail(404, "no such vote " + id);
            }
            long now = System.currentTimeMillis();
            if (now < parse(vote.get("startTime")) || now > parse(vote.get("endTime"))) {
                throw new Fail(10003, "the vote is not open");
            }
            List<String> chosen = c.list("options");
            if (chosen.size() != 1 || ((List<Map<String, Object>>) (List<?>) vote.get("options")).stream().noneMatch(o -> o.get("id").equals(chosen.get(0)))) {
                throw new Fail(400, "choose one option");
            }
            Map<String, String> cast = ballots.computeIfAbsent(id, k -> new LinkedHashMap<>());
            if (cast.containsKey(me.get("userId"))) {
                throw new Fail(10004, "already voted");
            }
            cast.put((String) me.get("userId"), chosen.get(0));
            return survey(vote, me);
        });

        // ---- view-all pages and home news ----
        route("GET", Paths.VIEWS_HOME, Env.E, c -> views(c));
        route("GET", Paths.VIEWS_TOP_PAGE, Env.W, c -> {
            StringBuilder rows = new StringBuilder();
            for (Map<String, Object> v : views(c)) {
                rows.append(String.format(Locale.ROOT, "<p>%s: %+.2f%%</p>", ((Map<?, ?>) v.get("user")).get("nickName"), 100 * ((Number) v.get("profits")).doubleValue()));
            }
            return page("Top views", rows);
        });
        route("GET", Paths.VIEWS_SECTIONS, Env.E, c -> {
            Map<String, Map<String, Object>> bySymbol = new LinkedHashMap<>();
            FeedsRoutes.<Map<String, List<Map<String, Object>>>>d("simTrades").forEach((userId, list) -> {
                for (Map<String, Object> t : list) {
                    Map<String, Object> card = trade(userId, (String) t.get("id"));
                    Map<String, Object> row = bySymbol.computeIfAbsent((String) card.get("symbol"), k -> m("symbol", k,
                            "name", card.get("stockName"), "investes", 0, "best", -Double.MAX_VALUE));
                    row.put("investes", (Integer) row.get("investes") + 1);
                    row.put("best", Math.max((Double) row.get("best"), (Double) card.get("profitPercent") / 100));
                }
            });
            List<Map<String, Object>> out = new ArrayList<>(bySymbol.values());
            out.forEach(r -> r.put("bestProfit", String.valueOf(r.remove("best"))));
            out.sort((a, b) -> (Integer) b.get("investes") - (Integer) a.get("investes"));
            return out;
        });
        route("GET", Paths.NEWS_LIST, Env.E, c -> {
            List<Map<String, Object>> articles = new ArrayList<>();
            for (Map<String, Object> p : s().posts.values()) {
                if ("article".equals(p.get("type")) && !Boolean.TRUE.equals(p.get("draft"))) {
                    articles.add(0, m("id", p.get("id"), "title", p.get("title"), "imageUrl", p.get("imgUrl"),
                            "publishTime", ((Number) p.get("createdAt")).longValue() / 1000, "relatedStocks", p.getOrDefault("symbols", List.of()),
                            "link", c.req.getRequestUrl().resolve(Paths.ARTICLE_PAGE.replace("{0}", (String) p.get("id"))).toString()));
                }
            }
            int size = Math.max(1, c.i("pageSize", 10));
            int from = Math.min(articles.size(), (Math.max(1, c.i("pageIndex", 1)) - 1) * size);
            return articles.subList(from, Math.min(articles.size(), from + size));
        });

        route("GET", Paths.LINE_DETAIL, Env.R, c -> {
            Map<String, Object> line = Quotes.kline(MarketRoutes.instrument(c.need("code")), "1y");
            String until = c.p("time", "99999999");
            List<List<String>> rows = new ArrayList<>();
            for (List<String> row : (List<List<String>>) line.get("kline")) {
                if (row.get(2).replace("-", "").compareTo(until) <= 0) {
                    rows.add(row);
                }
            }
            int count = Math.max(1, c.i("count", 30));
            ((Map<String, Object>) line.get("ext")).put("count", count);
            line.put("kline", rows.subList(Math.max(0, rows.size() - count), rows.size()));
            return line;
        });

        // ---- article editor and drafts ----
        route("POST", Paths.ARTICLES, Env.E, c -> saveArticle(c, null).get("id"));
        route("PUT", Paths.ARTICLES, Env.E, c -> m("id", saveArticle(c, ownArticle(c, c.need("id"))).get("id")));
        route("GET", Paths.ARTICLE_EDIT, Env.E, c -> s().dynamic(ownArticle(c, c.slot(1)), c.user()));
        route("GET", Paths.ARTICLE_DRAFTS, Env.E, c -> {
            Object me = c.user().get("userId");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> p : s().posts.values()) {
                if (Boolean.TRUE.equals(p.get("draft")) && me.equals(p.get("userId"))) {
                    out.add(0, m("id", p.get("id"), "articleId", p.get("id"), "title", p.get("title"),
                            "updateTime", Store.time(((Number) p.getOrDefault("updatedAt", p.get("createdAt"))).longValue())));
                }
            }
            return out;
        });
        route("DELETE", Paths.ARTICLE_DRAFTS, Env.E, c -> {
            for (String id : c.list(null)) {
                Map<String, Object> p = ownArticle(c, id);
                if (!Boolean.TRUE.equals(p.get("draft"))) {
                    throw new Fail(400, "not a draft " + id);
                }
                s().posts.remove(id);
            }
            return null;
        });
        route("GET", Paths.ARTICLE_PAGE, Env.W, c -> {
            Map<String, Object> p = s().posts.get(c.slot(1));
            if (p == null || Boolean.TRUE.equals(p.get("draft"))) {
                throw new Fail(404, "no such article", 404);
            }
            return page(p.get("title"), p.get("content"));
        });
        route("GET", Paths.AGREEMENT_PAGE, Env.W, c -> page(c.slot(1), ""));
        for (String[] plain : new String[][] {{Paths.BADGE_REWARDS_PAGE, "Badge rewards"}, {Paths.QUESTION_PAGE, "Feedback"},
                {Paths.REGION_PAGE, "Region"}, {Paths.GAME_PROFIT_PAGE, "Game profit"}, {Paths.MY_PROPS_PAGE, "My props"},
                {Paths.VIP_PAGE, "VIP"}, {Paths.PAY_RULE_PAGE, "Payment rules"}, {Paths.COIN_HELP_PAGE, "Coins help"},
                {Paths.AFFILIATE_PAGE, "Affiliate"}, {Paths.VIEWS_ACTIVITY_PAGE, "Views activity"}, {Paths.DOWNLOAD_PAGE, "Download"},
                {Paths.INSIGHT_PAGE, "Insight"}}) {
            route("GET", plain[0], Env.W, c -> page(plain[1], ""));
        }
        // the creator flow shows the app's Apply bar; it and the guide lead to the investor questionnaire (taskJump 10)
        route("GET", Paths.CREATOR_PAGE, Env.W, c -> page("Creator " + c.slot(1), "manual".equals(c.slot(1)) ? ""
                : "<p><button onclick='" + bridge("taskJump", "10") + "'>Investor questionnaire</button></p>"
                + ("flow".equals(c.slot(1)) ? "<script>" + bridge("openUGCBtn", "1") + "</script>" : "")));
        route("GET", Paths.TOPIC_PAGE, Env.W, c -> {
            Map<String, Object> t = s().topic(c.slot(1));
            if (t == null) {
                throw new Fail(404, "no such topic", 404);
            }
            return page(t.get("name"), "<p>" + t.get("summary") + "</p>");
        });
        route("GET", Paths.SHARE_PAGE, Env.W, c -> {
            String[] kind = c.slot(1).split("/");
            for (Map<String, Object> u : List.of("profile", "app").contains(kind[0]) && kind.length > 1 ? s().users.values() : List.<Map<String, Object>>of()) {
                if (kind[1].equals(u.getOrDefault("accountNo", u.get("userId")))) {
                    return page(u.get("nickName"), "<p>" + java.util.Objects.toString(u.get("summary"), "") + "</p>");
                }
            }
            Map<String, Object> p = kind.length > 1 ? s().posts.get(kind[1]) : null;
            boolean untitled = p != null && java.util.Objects.toString(p.get("title"), "").isEmpty();
            return p == null ? page(c.slot(1), "") : page(untitled ? p.get("content") : p.get("title"), untitled ? "" : p.get("content"));
        });

        route("DELETE", Paths.ARTICLE, Env.E, c -> {
            Map<String, Object> p = ownArticle(c, c.slot(1));
            s().posts.remove(p.get("id"));
            s().comments.values().removeIf(x -> p.get("id").equals(x.get("targetId")));
            return "true";
        });

        // ---- tag picker ----
        route("GET", Paths.HOT_TAGS, Env.E, c -> m("Tag", tags(t -> Boolean.TRUE.equals(t.get("hot")))));
        route("GET", Paths.TAG_SEARCH, Env.E, c -> {
            String q = c.p("keywords", "").toLowerCase(Locale.ROOT);
            return m("Tag", tags(t -> String.valueOf(t.get("name")).toLowerCase(Locale.ROOT).contains(q)));
        });

        // ---- translation, emoji, mute ----
        route("POST", Paths.TRANSLATE, Env.E, c -> m("targetText", translate(c.need("source"),
                String.valueOf(c.header("Accept-Language")).startsWith("zh"))));
        route("GET", Paths.EMOJI_SETS, Env.E, c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> set : sets) {
                out.add(m("id", ((Number) set.get("id")).intValue(), "name", set.get("name"), "available", set.get("available"),
                        "thumbnailUrl", cos(c, "emoji/" + set.get("id") + "_0.gif")));
            }
            return out;
        });
        route("GET", Paths.EMOJI_SET, Env.E, c -> {
            String id = c.slot(1).replaceAll("[^0-9]", "");
            for (Map<String, Object> set : sets) {
                if (id.equals(String.valueOf(((Number) set.get("id")).intValue()))) {
                    List<Map<String, Object>> emojis = new ArrayList<>();
                    for (int i = 0; i < ((Number) set.get("count")).intValue(); i++) {
                        String url = cos(c, "emoji/" + id + "_" + i + ".gif");
                        emojis.add(m("id", id + "_" + i, "originUrl", url, "thumbnailUrl", url, "format", "gif"));
                    }
                    return m("id", set.get("id"), "name", set.get("name"), "emojis", emojis);
                }
            }
            throw new Fail(404, "no such emoji set " + id);
        });
        route("GET", Paths.EMOJI_HELP_PAGE, Env.W, c -> {
            StringBuilder rows = new StringBuilder();
            for (Map<String, Object> set : sets) {
                rows.append("<p>").append(set.get("name")).append(Boolean.TRUE.equals(set.get("available")) ? "" : " (locked)").append("</p>");
            }
            return page("Emoji help", rows);
        });
        route("GET", Paths.MUTE_STATE, Env.E, c -> String.valueOf(FeedsRoutes.<List<String>>d("muted").contains(c.user().get("userId"))));

        // ---- reports ----
        route("GET", Paths.REPORT_REASONS, Env.E, c -> d("reportReasons"));
        route("POST", Paths.REPORTS, Env.E, c -> {
            Map<String, Object> me = c.user();
            String type = c.need("type");
            String id = c.need("id");
            String reason = c.need("wellKnownReason");
            boolean known = FeedsRoutes.<List<Map<String, Object>>>d("reportReasons").stream().anyMatch(g ->
                    ((List<Map<String, Object>>) (List<?>) g.get("reasons")).stream().anyMatch(r -> reason.equals(r.get("id"))));
            if (!known) {
                throw new Fail(400, "unknown reason " + reason);
            }
            if ("user".equals(type) ? !s().users.containsKey(id) : "comment".equals(type) ? !s().comments.containsKey(id) : !s().posts.containsKey(id)) {
                throw new Fail(404, "nothing to report: " + type + " " + id);
            }
            List<String> images = new ArrayList<>();
            com.google.gson.JsonElement more = c.json.getAsJsonObject().get("furtherMaterial");
            if (more != null && more.isJsonObject() && more.getAsJsonObject().get("imageUrls") != null) {
                more.getAsJsonObject().getAsJsonArray("imageUrls").forEach(e -> images.add(e.getAsString()));
            }
            reports.add(m("by", me.get("userId"), "type", type, "subType", c.p("subType"), "id", id, "reason", reason,
                    "description", more != null && more.isJsonObject() && more.getAsJsonObject().has("description")
                            ? more.getAsJsonObject().get("description").getAsString() : "", "images", images));
            return "true";
        });

        // ---- trade cards (simulated trades) ----
        route("GET", Paths.TRADE_POSITIONS, Env.E, c -> trades(c, true));
        route("GET", Paths.TRADE_CLOSED, Env.E, c -> trades(c, false));
        route("GET", Paths.DEALS_PAGE, Env.W, c -> userPage(c, "Deals", u -> {
            StringBuilder rows = new StringBuilder();
            for (Map<String, Object> t : FeedsRoutes.<Map<String, List<Map<String, Object>>>>d("simTrades").getOrDefault(u.get("userId"), List.of())) {
                Map<String, Object> card = trade((String) u.get("userId"), (String) t.get("id"));
                rows.append(String.format(Locale.ROOT, "<p>%s %s: %s x %.2f, %+.2f</p>", card.get("symbol"), card.get("status"),
                        card.get("quantity"), card.get("costPrice"), card.get("profit")));
            }
            return rows;
        }));
    }

    /** The bridge's login token, as a page's script reads it. */
    static final String TOKEN_JS = "JSON.parse(window._dsbridge.call(\"getToken\", \"{}\")).data";

    /** A page's call of the app's JS bridge with a string argument. */
    static String bridge(String name, String data) {
        return "window._dsbridge.call(\"" + name + "\", JSON.stringify({data: \"" + data + "\"}))";
    }

    /** A page of the session user's data: without ?token= its script asks the app's bridge for the login token and loads the page again with it. */
    static MockResponse userPage(Ctx c, Object title, java.util.function.Function<Map<String, Object>, Object> body) {
        Map<String, Object> u = s().userByToken(c.p("token"));
        return page(title, u != null ? body.apply(u) : "<script>var token = " + TOKEN_JS + ";\n"
                + "if (token) location.replace(location.href + (location.search ? \"&\" : \"?\") + \"token=\" + encodeURIComponent(token));</script>");
    }

    /** ViewsBean of each investor by the return of their simulated trades, best first. */
    private static List<Map<String, Object>> views(Ctx c) {
        List<Map<String, Object>> out = new ArrayList<>();
        FeedsRoutes.<Map<String, List<Map<String, Object>>>>d("simTrades").forEach((userId, list) -> {
            double profit = 0, cost = 0;
            List<String> symbols = new ArrayList<>();
            for (Map<String, Object> t : list) {
                Map<String, Object> card = trade(userId, (String) t.get("id"));
                profit += (Double) card.get("profit");
                cost += (Double) card.get("costPrice") * (Double) card.get("quantity");
                symbols.add((String) t.get("symbol"));
            }
            out.add(m("profits", cost == 0 ? 0 : profit / cost, "symbols", symbols, "user", s().likeBean(s().users.get(userId), c.viewer())));
        });
        out.sort((a, b) -> Double.compare((Double) b.get("profits"), (Double) a.get("profits")));
        return out;
    }

    static MockResponse page(Object title, Object body) {
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                        + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>");
    }

    private static List<Map<String, Object>> tags(java.util.function.Predicate<Map<String, Object>> keep) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : s().topics) {
            if (keep.test(t)) {
                out.add(s().tagBean(t));
            }
        }
        return out;
    }

    /** Reports received so far (for a test's checks). */
    static List<Map<String, Object>> reports() {
        return reports;
    }

    /** Adds the poll ("survey") and trade cards a post carries to its DynamicBean. */
    @SuppressWarnings("unchecked")
    static void decorate(Map<String, Object> bean, Map<String, Object> post, Map<String, Object> viewer) {
        if (data == null) {
            return;
        }
        Map<String, Object> vote = FeedsRoutes.<Map<String, Map<String, Object>>>d("votes").get(post.get("id"));
        if (vote != null) {
            bean.put("survey", survey(vote, viewer));
        }
        if (post.get("simTradeSnapshots") != null) {
            List<Map<String, Object>> cards = new ArrayList<>();
            for (Object id : (List<Object>) post.get("simTradeSnapshots")) {
                Map<String, Object> t = trade((String) post.get("userId"), String.valueOf(id));
                if (t != null) {
                    cards.add(t);
                }
            }
            bean.put("simTradeSnapshots", cards);
        }
        bean.put("articleId", post.get("id"));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> survey(Map<String, Object> vote, Map<String, Object> viewer) {
        Map<String, String> cast = ballots.getOrDefault(vote.get("id"), Map.of());
        List<Map<String, Object>> options = new ArrayList<>();
        for (Map<String, Object> o : (List<Map<String, Object>>) vote.get("options")) {
            long n = cast.values().stream().filter(o.get("id")::equals).count();
            options.add(m("id", o.get("id"), "name", o.get("name"), "qty", n, "percentage", cast.isEmpty() ? 0.0 : (double) n / cast.size()));
        }
        String mine = viewer == null ? null : cast.get(viewer.get("userId"));
        return m("id", vote.get("id"), "title", vote.get("title"), "startTime", vote.get("startTime"), "endTime", vote.get("endTime"),
                "participantQty", cast.size(), "options", options, "votedOptions", mine == null ? List.of() : List.of(mine));
    }

    private static Map<String, Object> ownArticle(Ctx c, String id) {
        Map<String, Object> p = s().posts.get(id);
        if (p == null || !"article".equals(p.get("type"))) {
            throw new Fail(404, "no such article " + id);
        }
        if (!c.user().get("userId").equals(p.get("userId"))) {
            throw new Fail(403, "not your article");
        }
        return p;
    }

    /** Creates (edit == null) or updates an article; submitting=false keeps it a draft. */
    private static Map<String, Object> saveArticle(Ctx c, Map<String, Object> edit) {
        Map<String, Object> me = c.user();
        String title = c.p("title", "").trim();
        String content = c.p("content", "").trim();
        boolean submitting = Boolean.parseBoolean(c.p("submitting", "false"));
        if (submitting && (title.isEmpty() || content.isEmpty())) {
            throw new Fail(400, "title and content are required");
        }
        List<String> tags = new ArrayList<>();
        if (c.json != null && c.json.getAsJsonObject().get("relatedIds") != null) {
            c.json.getAsJsonObject().getAsJsonArray("relatedIds").forEach(e -> {
                if (e.getAsJsonObject().has("id")) { // a tag without id links nothing
                    tags.add(e.getAsJsonObject().get("id").getAsString());
                }
            });
        }
        Map<String, Object> p = edit != null ? edit : m("id", s().id(), "userId", me.get("userId"), "type", "article",
                "createdAt", System.currentTimeMillis());
        p.putAll(m("title", title, "content", content, "summary", c.p("summary", ""), "imgUrl", c.p("coverImgUrl"),
                "tags", tags, "symbols", List.of(), "draft", !submitting, "updatedAt", System.currentTimeMillis()));
        if (submitting) {
            p.put("createdAt", System.currentTimeMillis());
        }
        s().posts.put((String) p.get("id"), p);
        return p;
    }

    /** Word-by-word glossary translation: English to Chinese when the app asks in Chinese, else back. */
    private static String translate(String source, boolean toChinese) {
        Map<String, String> glossary = d("glossary");
        StringBuilder out = new StringBuilder();
        if (toChinese) {
            for (String part : source.split("(?<=\\W)|(?=\\W)")) {
                out.append(glossary.getOrDefault(part.toLowerCase(Locale.ROOT), part));
            }
            return out.toString();
        }
        String text = source;
        for (Map.Entry<String, String> e : glossary.entrySet()) {
            text = text.replace(e.getValue(), " " + e.getKey() + " ");
        }
        return text.replaceAll(" {2,}", " ").trim();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> trade(String userId, String id) {
        for (Map<String, Object> t : FeedsRoutes.<Map<String, List<Map<String, Object>>>>d("simTrades").getOrDefault(userId, List.of())) {
            if (id.equals(t.get("id"))) {
                Map<String, Object> i = s().instruments.get(t.get("symbol"));
                double qty = ((Number) t.get("quantity")).doubleValue();
                double cost = ((Number) t.get("costPrice")).doubleValue();
                double price = t.get("closePrice") != null ? ((Number) t.get("closePrice")).doubleValue() : ((Number) i.get("price")).doubleValue();
                double profit = (price - cost) * qty;
                double percent = Math.round(10000 * profit / (cost * qty)) / 100.0; // amounts and percentage to two places: the readers print them as they come
                return m("id", t.get("id"), "symbol", t.get("symbol"), "stockName", i.get("name"), "title", i.get("name"),
                        "status", t.get("status"), "side", t.get("side"), "quantity", qty, "tradedQuantity", qty, "costPrice", cost, "averagePrice", cost,
                        "tradedPrice", price, "price", price, "closePrice", price, "marketValue", Quotes.round(price * qty, 2), "profit", Quotes.round(profit, 2),
                        "profitPercent", percent, "pnlPct", percent, "closeTime", t.get("closeTime"));
            }
        }
        return null;
    }

    /** PostCloseBean page of the caller's open (Working) or closed trades, filtered by symbol text; closed ones by close time
     *  within the last 6, 3 or 1 month(s) (timeType "1", "2", "3"). */
    private static Object trades(Ctx c, boolean open) {
        String me = (String) c.user().get("userId");
        String q = c.p("symbol", "").toLowerCase(Locale.ROOT);
        int months = "3".equals(c.p("timeType", "1")) ? 1 : "2".equals(c.p("timeType", "1")) ? 3 : 6;
        long since = java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).minusMonths(months).toInstant().toEpochMilli();
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> t : FeedsRoutes.<Map<String, List<Map<String, Object>>>>d("simTrades").getOrDefault(me, List.of())) {
            Map<String, Object> card = trade(me, (String) t.get("id"));
            if ("Working".equals(t.get("status")) == open && (open || parse(t.get("closeTime")) >= since) && (String.valueOf(card.get("symbol")) + card.get("stockName")).toLowerCase(Locale.ROOT).contains(q)) {
                all.add(card);
            }
        }
        int size = Math.max(1, c.i("pageSize", 10));
        int current = Math.max(1, c.i("pageIndex", 1));
        int from = Math.min(all.size(), (current - 1) * size);
        return m("current", current, "size", size, "total", all.size(), "pages", (all.size() + size - 1) / size,
                "records", all.subList(from, Math.min(all.size(), from + size)));
    }

    private static long parse(Object utc) {
        return java.time.OffsetDateTime.parse((String) utc, java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxx")).toInstant().toEpochMilli();
    }

    private static String cos(Ctx c, String name) {
        return c.req.getRequestUrl().resolve(Paths.COS + "/" + name).toString();
    }

    private static byte[] gif(Color color) {
        BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 32, 32);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "gif", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
