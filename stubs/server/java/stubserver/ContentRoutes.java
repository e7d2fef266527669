// Stands in for the server's home, feed, topic, post, comment, like, upload, search and message-count endpoints.
package stubserver;

import static stubserver.StubServer.m;
import static stubserver.StubServer.route;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import okhttp3.mockwebserver.MockResponse;
import stubserver.StubServer.Ctx;
import stubserver.StubServer.Env;
import stubserver.StubServer.Fail;

final class ContentRoutes {
    private ContentRoutes() {
    }

    private static Store s() {
        return StubServer.store;
    }

    @SuppressWarnings("unchecked")
    static void register() {
        // ---- home ----
        route("GET", Paths.HOME_FEED, Env.W, c -> wrap(feed(c, p -> !hidden(c, p), creatorCard(c), topicCard())));
        route("GET", Paths.TAG_FEED + "/{id}", Env.W, c -> {
            String tag = c.slot(1);
            if (s().topic(tag) == null && !s().instruments.containsKey(tag)) {
                throw new Fail(3001, "no such topic " + tag);
            }
            Map<String, Object> page = feed(c, p -> ((List<?>) p.getOrDefault("tags", List.of())).contains(tag)
                    || ((List<?>) p.getOrDefault("symbols", List.of())).contains(tag));
            page.put("info", s().topic(tag) != null ? s().tagBean(s().topic(tag)) : m("id", tag, "name", s().instruments.get(tag).get("name")));
            return wrap(page);
        });
        route("GET", Paths.USER_POSTS, Env.W, c -> {
            String id = c.p("userId", c.viewer() == null ? "" : (String) c.user().get("userId"));
            AccountRoutes.user(id);
            return wrap(feed(c, p -> id.equals(p.get("userId"))));
        });
        route("GET", Paths.SPACE, Env.E, c -> {
            List<Map<String, Object>> ads = (List<Map<String, Object>>) s().cfg("spaces").get(c.slot(1));
            List<Map<String, Object>> shown = new ArrayList<>();
            String lang = String.valueOf(c.header("Accept-Language"));
            for (Map<String, Object> ad : ads == null ? List.<Map<String, Object>>of() : ads) {
                if (!Boolean.TRUE.equals(ad.get("disable")) && (ad.get("lang") == null || lang.startsWith((String) ad.get("lang")))) {
                    shown.add(ad);
                }
            }
            return m("space", c.slot(1), "materials", c.links(shown, "link"));
        });
        route("GET", Paths.HOME_AUTHORS, Env.E, c -> m("list", AccountRoutes.homeAuthors(c.viewer())));
        route("GET", Paths.HOME_ARTICLES, Env.E, c -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> p : sorted(p -> "article".equals(p.get("type")))) {
                Map<String, Object> u = s().users.get(p.get("userId"));
                list.add(m("id", p.get("id"), "title", p.get("title"), "imgUrl", p.get("imgUrl"),
                        "publishTime", Store.time((Long) p.get("createdAt")), "viewNums", p.getOrDefault("views", 0),
                        "userImages", List.of(String.valueOf(u.get("avatar")))));
            }
            return m("list", list);
        });
        route("GET", Paths.LETS_GO, Env.E, c -> String.valueOf(s().flags.contains("letsgo:" + c.who())
                || c.viewer() != null && s().follows.get(c.user().get("userId")).size() >= 3));
        route("POST", Paths.LETS_GO, Env.E, c -> String.valueOf(s().flags.add("letsgo:" + c.who())));
        route("GET", Paths.TOPIC_TAGS, Env.E, c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            s().topics.forEach(t -> out.add(s().tagBean(t)));
            return out;
        });
        route("GET", Paths.TOPIC, Env.W, c -> {
            Map<String, Object> t = s().topic(c.slot(1));
            if (t == null) {
                throw new Fail(4001, "topic not found");
            }
            return m("code", 0, "message", "success", "timestamp", Store.now(),
                    "data", m("id", t.get("id"), "title", t.get("name"), "summary", t.get("summary"), "imgUrl", t.get("imgUrl"), "feedsTagId", t.get("id")));
        });

        // ---- posts ----
        route("PUT", Paths.POSTS, Env.W, c -> {
            Map<String, Object> video = VideoRoutes.edited(c), out = result(publish(c, video));
            if (video != null) { // the video editor's answer (EditVideoRsp) holds relatedId as one string
                ((Map<String, Object>) out.get("data")).put("relatedId", String.join(",", (List<String>) video.get("symbols")));
            }
            return out;
        });
        route("POST", Paths.FORWARD, Env.E, c -> result(publish(c, null)).get("data"));
        route("PUT", Paths.POST_EDIT, Env.W, c -> result(publish(c, post(c.need("id")))));
        route("GET", Paths.POST, Env.W, c -> m("code", 0, "message", "success", "timestamp", Store.now(), "data", detail(c, post(c.slot(1)))));
        route("GET", Paths.ARTICLE, Env.E, c -> detail(c, post(c.slot(1))));
        route("DELETE", Paths.POST, Env.E, c -> {
            Map<String, Object> p = own(c, post(c.slot(1)));
            s().posts.remove(p.get("id"));
            s().comments.values().removeIf(x -> p.get("id").equals(x.get("targetId")));
            return "true";
        });
        for (String path : new String[] {Paths.POST_LIKE, Paths.ARTICLE_LIKE}) {
            route("POST", path, Env.E, c -> like(c, post(c.slot(1)).get("id"), true));
            route("DELETE", path, Env.E, c -> like(c, post(c.slot(1)).get("id"), false));
        }

        // ---- comments ----
        route("GET", Paths.COMMENTS, Env.E, c -> {
            String target = c.p("targetId", c.p("id"));
            String parent = c.p("targetId") != null && c.p("id") != null ? c.p("id") : null;
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> x : s().comments.values()) {
                boolean top = x.get("parentId") == null;
                if (target.equals(x.get("targetId")) && (parent == null ? top : parent.equals(x.get("parentId")))) {
                    list.add(s().commentBean(x, c.viewer()));
                }
            }
            Map<String, Object> page = Store.page(list, c);
            if (parent != null && s().comments.containsKey(parent)) {
                page.put("parent", s().commentBean(s().comments.get(parent), c.viewer()));
            }
            return page;
        });
        route("POST", Paths.COMMENTS, Env.W, c -> {
            Map<String, Object> me = c.user();
            String target = c.need("targetId");
            post(target);
            String parent = c.p("parentId", null);
            if (parent != null && !s().comments.containsKey(parent)) {
                throw new Fail(404, "no such comment " + parent);
            }
            String content = c.need("content").trim();
            if (content.isEmpty()) {
                throw new Fail(400, "empty comment");
            }
            String id = s().id();
            s().comments.put(id, m("id", id, "userId", me.get("userId"), "targetType", c.slot(1), "targetId", target,
                    "parentId", parent, "content", content, "displayType", c.p("displayType", "text"), "createdAt", System.currentTimeMillis()));
            Map<String, Object> bean = s().commentBean(s().comments.get(id), me);
            return m("code", 0, "message", "success", "timestamp", bean.get("createdAt"), "data", bean);
        });
        route("GET", Paths.HOT_COMMENTS, Env.E, c -> {
            List<Map<String, Object>> hot = new ArrayList<>();
            for (Map<String, Object> x : s().comments.values()) {
                if (c.slot(2).equals(x.get("targetId")) && x.get("parentId") == null && !s().likes.getOrDefault("comment:" + x.get("id"), Set.of()).isEmpty()) {
                    hot.add(s().commentBean(x, c.viewer()));
                }
            }
            hot.sort((a, b) -> Integer.compare((Integer) b.get("stars"), (Integer) a.get("stars")));
            return hot.subList(0, Math.min(3, hot.size()));
        });
        route("POST", Paths.COMMENT + "{type}/{id}/star", Env.W, c -> m("code", 0, "message", like(c, "comment:" + comment(c.slot(2)).get("id"), true)));
        route("DELETE", Paths.COMMENT + "{type}/{id}/unstar", Env.E, c -> like(c, "comment:" + comment(c.slot(2)).get("id"), false));
        route("DELETE", Paths.COMMENT + "{type}/{id}", Env.E, c -> {
            Map<String, Object> x = comment(c.slot(2));
            Map<String, Object> me = c.user();
            Map<String, Object> p = s().posts.get(x.get("targetId"));
            if (!me.get("userId").equals(x.get("userId")) && (p == null || !me.get("userId").equals(p.get("userId")))) {
                throw new Fail(403, "not your comment");
            }
            s().comments.values().removeIf(r -> r == x || x.get("id").equals(r.get("parentId")));
            return "true";
        });

        // ---- uploads and files ----
        route("POST", Paths.UPLOAD_IMAGES, Env.E, c -> {
            c.user();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map.Entry<String, byte[]> f : c.files.entrySet()) {
                if (f.getValue().length > 10 * 1024 * 1024) {
                    throw new Fail(415, "file too large");
                }
                String name = c.p("resourceType", "post") + "/" + Store.random(8) + ".img";
                s().files.put(name, f.getValue());
                String url = c.req.getRequestUrl().resolve(Paths.COS + "/" + name).toString();
                out.add(m("format", "png", "originalUrl", url, "thumbnailUrl", url, "originalWidth", 0,
                        "originalHeight", 0, "thumbnailWidth", 0, "thumbnailHeight", 0, "thumbnailSize", f.getValue().length));
            }
            if (out.isEmpty()) {
                throw new Fail(400, "no file");
            }
            return out;
        });
        route("GET", Paths.COS + "/*", Env.W, c -> {
            byte[] b = s().files.get(c.slot(1));
            if (b == null) {
                throw new Fail(404, "no such file", 404);
            }
            return new MockResponse().setBody(new okio.Buffer().write(b));
        });

        // ---- search, messages ----
        route("GET", Paths.SEARCH, Env.E, ContentRoutes::search);
        route("GET", Paths.UNREAD, Env.E, c -> {
            Map<String, Object> me = c.user();
            int comments = 0;
            for (Map<String, Object> x : s().comments.values()) {
                Map<String, Object> p = s().posts.get(x.get("targetId"));
                comments += p != null && me.get("userId").equals(p.get("userId")) && !me.get("userId").equals(x.get("userId")) ? 1 : 0;
            }
            int fans = s().followers((String) me.get("userId"));
            return m("unReadCount", comments + fans, "commentUnreadCount", comments, "watchUnreadCount", fans,
                    "sysUnreadCount", 0, "starUnreadCount", 0, "interActionUnreadCount", comments);
        });
    }

    /** The ad spaces' landing pages (their host-relative links, once GameRoutes has added its spaces): a page with the ad's title. */
    @SuppressWarnings("unchecked")
    static void landingPages() {
        for (Object ads : s().cfg("spaces").values()) {
            for (Map<String, Object> ad : (List<Map<String, Object>>) ads) {
                if (String.valueOf(ad.get("link")).startsWith("/")) {
                    route("GET", (String) ad.get("link"), Env.W, c -> FeedsRoutes.page(ad.get("title"), ""));
                }
            }
        }
    }

    /** Explore data (ExploreListBean fields) for the session endpoint. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> explore(Map<String, Object> viewer) {
        List<Map<String, Object>> banners = new ArrayList<>();
        for (Map<String, Object> ad : (List<Map<String, Object>>) s().cfg("spaces").getOrDefault("explore_top_carousel", List.of())) {
            banners.add(m("name", ad.get("title"), "href", ad.get("link"), "url", ad.get("link"), "imgUrl", ad.get("imageUrl"), "type", ad.get("type")));
        }
        return m("authorList", AccountRoutes.homeAuthors(viewer), "bannerList", banners, "companyList", ExploreRoutes.wikiBanners(),
                "conceptList", ExploreRoutes.concepts(), "recommendedAuthorMaps", ExploreRoutes.authorMaps(viewer));
    }

    private static Map<String, Object> wrap(Map<String, Object> data) {
        return m("code", 0, "message", "success", "timestamp", Store.now(), "data", data);
    }

    private static boolean hidden(Ctx c, Map<String, Object> p) {
        Map<String, Object> v = c.viewer();
        return v != null && s().blocks.getOrDefault(v.get("userId"), Set.of()).contains(p.get("userId"));
    }

    private static List<Map<String, Object>> sorted(Predicate<Map<String, Object>> keep) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : s().posts.values()) {
            Map<String, Object> u = s().users.get(p.get("userId"));
            if (keep.test(p) && u != null && !Boolean.TRUE.equals(u.get("deleted")) && !Boolean.TRUE.equals(p.get("draft"))) {
                out.add(p);
            }
        }
        out.sort((a, b) -> Long.compare((Long) b.get("createdAt"), (Long) a.get("createdAt")));
        return out;
    }

    /** The home feed's "creator" card: creators by followers, each with their latest work (TagBean). */
    private static Map<String, Object> creatorCard(Ctx c) {
        List<Map<String, Object>> rank = new ArrayList<>();
        for (Map<String, Object> u : s().users.values()) {
            List<Map<String, Object>> works = sorted(p -> u.get("userId").equals(p.get("userId")) && !hidden(c, p));
            if (ExploreRoutes.identities(u).contains("creator") && !works.isEmpty() && !u.equals(c.viewer())) {
                Map<String, Object> p = works.get(0);
                rank.add(m("id", p.get("id"), "type", p.get("type"), "user", s().authorBean(u, c.viewer()),
                        "title", "".equals(p.get("title")) ? p.get("content") : p.get("title")));
            }
        }
        rank.sort((a, b) -> (Integer) ((Map<?, ?>) b.get("user")).get("followers") - (Integer) ((Map<?, ?>) a.get("user")).get("followers"));
        return rank.isEmpty() ? null : m("id", "creators", "type", "creator", "rank", rank);
    }

    /** The home feed's hot-discussion ("topic") card: the topics as TagBeans. */
    private static Map<String, Object> topicCard() {
        List<Map<String, Object>> rank = new ArrayList<>();
        s().topics.forEach(t -> rank.add(s().tagBean(t)));
        return rank.isEmpty() ? null : m("id", "topics", "type", "topic", "rank", rank);
    }

    /** DynamicAllBean page of posts, the cards (if any) after the first; "includes" (e.g. "article,video,post") filters by type. */
    @SafeVarargs
    private static Map<String, Object> feed(Ctx c, Predicate<Map<String, Object>> keep, Map<String, Object>... cards) {
        Set<String> types = new HashSet<>(List.of(c.p("includes", "article,video,post").toLowerCase(Locale.ROOT).split(",")));
        List<Map<String, Object>> beans = new ArrayList<>();
        for (Map<String, Object> p : sorted(keep.and(p -> types.contains(p.get("type")) && !hidden(c, p)))) {
            beans.add(s().dynamic(p, c.viewer()));
        }
        for (Map<String, Object> card : cards) {
            if (card != null) {
                beans.add(Math.min(1, beans.size()), card);
            }
        }
        return Store.page(beans, c);
    }

    private static Map<String, Object> post(String id) {
        Map<String, Object> p = s().posts.get(id);
        if (p == null) {
            throw new Fail(404, "no such post " + id);
        }
        return p;
    }

    private static Map<String, Object> comment(String id) {
        Map<String, Object> x = s().comments.get(id);
        if (x == null) {
            throw new Fail(404, "no such comment " + id);
        }
        return x;
    }

    static Map<String, Object> own(Ctx c, Map<String, Object> p) {
        if (!c.user().get("userId").equals(p.get("userId"))) {
            throw new Fail(403, "not your post");
        }
        return p;
    }

    private static Map<String, Object> detail(Ctx c, Map<String, Object> p) {
        p.put("views", ((Number) p.getOrDefault("views", 0)).intValue() + 1);
        Map<String, Object> d = s().dynamic(p, c.viewer());
        if ("true".equals(c.p("includeComments"))) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> x : s().comments.values()) {
                if (p.get("id").equals(x.get("targetId")) && x.get("parentId") == null) {
                    list.add(s().commentBean(x, c.viewer()));
                }
            }
            d.put("comments", Store.page(list, c));
        }
        return d;
    }

    private static Object like(Ctx c, Object key, boolean on) {
        Set<String> set = s().likes.computeIfAbsent(String.valueOf(key), k -> new LinkedHashSet<>());
        String me = (String) c.user().get("userId");
        if (on) {
            set.add(me);
        } else {
            set.remove(me);
        }
        return String.valueOf(set.size());
    }

    private static Map<String, Object> result(Map<String, Object> p) {
        return m("code", 0, "message", "success", "timestamp", Store.now(),
                "data", m("id", p.get("id"), "relatedId", p.get("symbols")));
    }

    /** New post (edit == null) or an edit of the caller's own post, from the editor's JSON. */
    private static Map<String, Object> publish(Ctx c, Map<String, Object> edit) {
        Map<String, Object> me = c.user();
        String content = c.p("content", "").trim();
        List<JsonElement> images = new ArrayList<>(); // ImageUrlsBean objects, as the editor sends them
        JsonElement jigsaw = c.json != null && c.json.isJsonObject() ? c.json.getAsJsonObject().get("photoJigsaw") : null;
        if (jigsaw != null && jigsaw.isJsonArray()) {
            jigsaw.getAsJsonArray().forEach(images::add);
        }
        JsonElement refer = c.json.getAsJsonObject().get("forwardRefer");
        String reference = refer != null && refer.isJsonObject() ? post(refer.getAsJsonObject().get("id").getAsString()).get("id").toString() : null;
        if (content.isEmpty() && images.isEmpty() && reference == null) {
            throw new Fail(400, "empty post");
        }
        List<String> tags = new ArrayList<>();
        List<String> symbols = new ArrayList<>();
        JsonElement related = c.json.getAsJsonObject().get("relatedIds");
        if (related != null && related.isJsonArray()) {
            related.getAsJsonArray().forEach(e -> {
                String type = e.getAsJsonObject().get("type").getAsString();
                JsonElement id = e.getAsJsonObject().get("id"); // an @mention's entry has none: it links nothing
                if (id != null && !id.isJsonNull()) {
                    ("symbol".equals(type) ? symbols : tags).add(id.getAsString());
                }
            });
        }
        Map<String, Object> p = edit != null ? own(c, edit) : m("id", s().id(), "userId", me.get("userId"),
                "type", "post", "title", "", "createdAt", System.currentTimeMillis());
        List<String> cards = new ArrayList<>();
        JsonElement trades = c.json.getAsJsonObject().get("simTradeSnapshots");
        if (trades != null && trades.isJsonArray()) {
            trades.getAsJsonArray().forEach(e -> cards.add(e.getAsJsonObject().get("id").getAsString()));
        }
        p.putAll(m("content", content, "tags", tags, "symbols", symbols, "reference", reference,
                "photoJigsaw", images.isEmpty() ? null : m("imageUrls", images), "simTradeSnapshots", cards.isEmpty() ? null : cards));
        s().posts.put((String) p.get("id"), p);
        return p;
    }

    /** SearchAllBean: instruments, users and topics whose code or name holds the keywords. */
    private static Object search(Ctx c) {
        String q = c.p("keywords", "").toLowerCase(Locale.ROOT);
        String includes = c.p("includes", "Symbol,User,Tag");
        List<Map<String, Object>> symbols = new ArrayList<>();
        List<Map<String, Object>> users = new ArrayList<>();
        List<Map<String, Object>> tags = new ArrayList<>();
        for (Map<String, Object> i : s().instruments.values()) {
            if (matches(q, i.get("code"), i.get("name"), i.get("name_en"))) {
                symbols.add(m("symbol", i.get("code"), "name", i.get("name"), "market", i.get("market"), "tradable", true));
            }
        }
        for (Map<String, Object> u : s().users.values()) {
            if (!Boolean.TRUE.equals(u.get("deleted")) && matches(q, u.get("nickName"), u.get("accountNo"))) {
                users.add(ExploreRoutes.searchAuthor(u, c.viewer()));
            }
        }
        for (Map<String, Object> t : s().topics) {
            if (matches(q, t.get("name"), t.get("summary"))) {
                tags.add(s().tagBean(t));
            }
        }
        Map<String, Object> out = m();
        if (includes.contains("Symbol")) {
            out.put("Symbol", symbols);
        }
        if (includes.contains("User")) {
            out.put("User", users);
        }
        if (includes.contains("Tag")) {
            out.put("Tag", tags);
        }
        if (includes.contains("Board")) {
            out.put("Board", ExploreRoutes.searchBoards(q, c.viewer()));
        }
        return out;
    }

    private static boolean matches(String q, Object... fields) {
        for (Object f : fields) {
            if (f != null && f.toString().toLowerCase(Locale.ROOT).contains(q)) {
                return true;
            }
        }
        return false;
    }
}
