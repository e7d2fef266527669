// Stands in for the server's storage: users, sessions, codes, follows, posts, watchlists, kept in memory and seeded from stubs/server/data/seed.json.
package stubserver;

import static stubserver.StubServer.m;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/** All state; every access holds the store's lock (StubServer.handle takes it). */
final class Store {
    static final long TOKEN_TTL = 2 * 3600_000L;
    static final long CODE_TTL = 5 * 60_000L;
    private static final SecureRandom RANDOM = new SecureRandom();

    final Map<String, Object> seed;
    final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> instruments = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> posts = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> comments = new LinkedHashMap<>();
    final List<Map<String, Object>> topics;
    final Map<String, Set<String>> follows = new HashMap<>();
    /** When each follow ("fan>userId") began, in ms. */
    final Map<String, Long> followedAt = new HashMap<>();
    final Map<String, Set<String>> blocks = new HashMap<>();
    final Map<String, Set<String>> likes = new HashMap<>();
    final Map<String, Map<String, String>> settings = new HashMap<>();
    final Map<String, List<Map<String, Object>>> groups = new HashMap<>();
    final Set<String> flags = new LinkedHashSet<>();
    /** Tracking events received, each as its JSON text. */
    final List<String> events = new ArrayList<>();
    final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String[]> sessions = new HashMap<>();      // token -> userId, expiry, refresh token
    private final Map<String, String> refreshTokens = new HashMap<>();   // refresh token -> userId
    private final Map<String, String[]> codes = new HashMap<>();         // account -> code, type, expiry
    private final Map<String, String> tickets = new HashMap<>();         // reset ticket -> account
    private final Map<String, String> verified = new HashMap<>();        // account -> code last checked
    final Map<String, String> devices = new HashMap<>();                 // device id -> user last signed in on it
    private long nextId = 1000;

    @SuppressWarnings("unchecked")
    private Store(Map<String, Object> seed) {
        this.seed = seed;
        for (Map<String, Object> u : (List<Map<String, Object>>) seed.get("users")) {
            u.put("createTime", now());
            users.put((String) u.get("userId"), u);
            follows.put((String) u.get("userId"), new LinkedHashSet<>((List<String>) u.remove("follows")));
            follows.get(u.get("userId")).forEach(id -> followedAt.put(u.get("userId") + ">" + id, System.currentTimeMillis()));
            List<Map<String, Object>> own = new ArrayList<>();
            own.add(group(u, 0, "Watchlist", (List<String>) u.remove("watchlist")));
            groups.put((String) u.get("userId"), own);
        }
        for (Map<String, Object> i : (List<Map<String, Object>>) seed.get("instruments")) {
            instruments.put((String) i.get("code"), i);
        }
        topics = (List<Map<String, Object>>) seed.get("topics");
        long t = System.currentTimeMillis();
        for (Map<String, Object> p : (List<Map<String, Object>>) seed.get("posts")) {
            p.put("createdAt", t -= 3600_000L);
            posts.put((String) p.get("id"), p);
        }
        for (Map<String, Object> c : (List<Map<String, Object>>) seed.get("comments")) {
            c.put("createdAt", t += 60_000L);
            comments.put((String) c.get("id"), c);
        }
    }

    static Store load(String file) throws IOException {
        String text = new String(Files.readAllBytes(Path.of(file)), StandardCharsets.UTF_8);
        return new Store(StubServer.GSON.fromJson(text, new TypeToken<Map<String, Object>>() { }.getType()));
    }

    String id() {
        return String.valueOf(++nextId);
    }

    static String random(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return String.format("%0" + bytes * 2 + "x", new BigInteger(1, b));
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String now() {
        return time(System.currentTimeMillis());
    }

    /** UTC time as the client's DateUtils parses it ("2022-09-23T14:27:17+0000"). */
    static String time(long ms) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'+0000'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(ms));
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> cfg(String key) {
        return (Map<String, Object>) seed.get(key);
    }

    // ---- accounts ----

    /** Account key for a phone (areaCode+mobile) or an e-mail. */
    static String account(String areaCode, String mobile, String email) {
        if (email != null && !email.isEmpty()) {
            return email.trim().toLowerCase(Locale.ROOT);
        }
        return (areaCode == null ? "" : areaCode.replace("+", "")) + "-" + mobile;
    }

    Map<String, Object> findAccount(String account) {
        for (Map<String, Object> u : users.values()) {
            if (account.equals(account((String) u.get("areaCode"), (String) u.get("mobile"), null))
                    || account.equalsIgnoreCase(String.valueOf(u.get("email")))) {
                return u;
            }
        }
        return null;
    }

    Map<String, Object> createAccount(String areaCode, String mobile, String email) {
        String id = id();
        Map<String, Object> u = m("userId", id, "nickName", "user" + id, "avatar", "", "summary", "",
                "mobile", mobile, "areaCode", areaCode, "email", email, "ipRegion", "", "createTime", now());
        users.put(id, u);
        follows.put(id, new LinkedHashSet<>());
        List<Map<String, Object>> own = new ArrayList<>();
        own.add(group(u, 0, "Watchlist", new ArrayList<>()));
        groups.put(id, own);
        StubServer.log("new account " + id + " for " + account(areaCode, mobile, email));
        return u;
    }

    /** A password matches as sent when it was set, or as the seed's plain text or its MD5. */
    static boolean passwordMatches(Map<String, Object> u, String given) {
        Object stored = u.get("password");
        return stored != null && given != null
                && (given.equals(stored) || given.equalsIgnoreCase(md5((String) stored)));
    }

    String sendCode(String account, int type, int digits) {
        String code = String.format("%0" + digits + "d", RANDOM.nextInt((int) Math.pow(10, digits)));
        codes.put(account, new String[] {code, String.valueOf(type), String.valueOf(System.currentTimeMillis() + CODE_TTL)});
        StubServer.log("verification code for " + account + " (type " + type + "): " + code);
        return code;
    }

    String lastCode(String account) {
        for (Map.Entry<String, String[]> e : codes.entrySet()) {
            if (e.getKey().equalsIgnoreCase(account) || e.getKey().endsWith("-" + account)) {
                return e.getValue()[0];
            }
        }
        return null;
    }

    /** Checks and uses up a code; a wrong or old code fails with code 1003. */
    void useCode(String account, String code) {
        String[] c = codes.get(account);
        if (c == null || !c[0].equals(code) || Long.parseLong(c[2]) < System.currentTimeMillis()) {
            throw new StubServer.Fail(1003, "verification code is wrong or expired");
        }
        codes.remove(account);
        verified.put(account, code);
    }

    /** A code already checked (VERIFY_CODE) may be presented once more by the step it unlocks. */
    void useVerifiedCode(String account, String code) {
        if (code == null || !code.equals(verified.remove(account))) {
            useCode(account, code);
        }
    }

    String ticket(String account) {
        String t = random(16);
        tickets.put(t, account);
        return t;
    }

    String useTicket(String ticket) {
        String account = ticket == null ? null : tickets.remove(ticket);
        if (account == null) {
            throw new StubServer.Fail(1004, "verification expired, request a new code");
        }
        return account;
    }

    /** New token pair: {userId, token, refreshToken, expiresIn}. */
    Map<String, Object> login(Map<String, Object> u) {
        String userId = (String) u.get("userId");
        String token = random(20);
        String refresh = random(20);
        sessions.put(token, new String[] {userId, String.valueOf(System.currentTimeMillis() + TOKEN_TTL), refresh});
        refreshTokens.put(refresh, userId);
        return m("userId", userId, "token", token, "refreshToken", refresh, "expiresIn", TOKEN_TTL / 1000,
                "hasPassword", u.get("password") != null, "hasMobile", u.get("mobile") != null);
    }

    Map<String, Object> refresh(String refreshToken) {
        String userId = refreshToken == null ? null : refreshTokens.remove(refreshToken);
        Map<String, Object> u = userId == null ? null : users.get(userId);
        if (u == null || Boolean.TRUE.equals(u.get("deleted"))) {
            throw new StubServer.Fail(4016, "session expired, log in again");
        }
        return login(u);
    }

    /** Ends the user's sessions, all but the one of the Authorization header keep (null: all). */
    void logout(Map<String, Object> u, String keep) {
        String[] kept = keep == null ? null : sessions.get(keep.replaceFirst("^(?i)bearer\\s+", "").trim());
        sessions.values().removeIf(s -> s[0].equals(u.get("userId")) && s != kept);
        refreshTokens.entrySet().removeIf(e -> e.getValue().equals(u.get("userId")) && (kept == null || !e.getKey().equals(kept[2])));
    }

    /** The user of an Authorization header (raw token, "Bearer" optional); a deleted account is logged out (HTTP 402). */
    Map<String, Object> userByToken(String header) {
        if (header == null || header.isEmpty()) {
            return null;
        }
        String[] s = sessions.get(header.replaceFirst("^(?i)bearer\\s+", "").trim());
        if (s == null || Long.parseLong(s[1]) < System.currentTimeMillis()) {
            return null;
        }
        Map<String, Object> u = users.get(s[0]);
        if (u == null || Boolean.TRUE.equals(u.get("deleted"))) {
            throw new StubServer.Fail(402, "account closed", 402);
        }
        return u;
    }

    // ---- beans ----

    int followers(String userId) {
        int n = 0;
        for (Set<String> f : follows.values()) {
            n += f.contains(userId) ? 1 : 0;
        }
        return n;
    }

    Map<String, Object> userBean(Map<String, Object> u) {
        String id = (String) u.get("userId");
        Map<String, Object> b = m("userId", id, "nickName", u.get("nickName"), "avatar", u.get("avatar"),
                "summary", u.get("summary"), "mobile", u.get("mobile"), "areaCode", u.get("areaCode"),
                "email", u.get("email"), "accountNo", u.getOrDefault("accountNo", id),
                "displayId", Integer.parseInt(id), "userStatus", 0, "blocked", false,
                "follower", followers(id), "followingQty", follows.get(id).size(),
                "hasPassword", u.get("password") != null, "checkIn", flags.contains("checkin:" + id),
                "identities", u.getOrDefault("identities", new ArrayList<>()), "ipRegion", u.get("ipRegion"));
        return b;
    }

    /** UserLikeBean, seen by viewer (may be null). */
    Map<String, Object> likeBean(Map<String, Object> u, Map<String, Object> viewer) {
        String id = (String) u.get("userId");
        return m("userId", id, "accountId", u.getOrDefault("accountNo", id), "nickName", u.get("nickName"),
                "portrait", u.get("avatar"), "introduction", u.get("summary"), "status", "NORMAL",
                "identities", ExploreRoutes.identities(u),
                "watching", viewer != null && follows.get(viewer.get("userId")).contains(id));
    }

    /** AuthorBean: UserLikeBean plus counts. */
    Map<String, Object> authorBean(Map<String, Object> u, Map<String, Object> viewer) {
        String id = (String) u.get("userId");
        Map<String, Object> b = likeBean(u, viewer);
        int works = 0;
        for (Map<String, Object> p : posts.values()) {
            works += id.equals(p.get("userId")) ? 1 : 0;
        }
        b.putAll(m("followers", followers(id), "followingQty", follows.get(id).size(), "worksQty", works,
                "blocked", viewer != null && blocks.getOrDefault(viewer.get("userId"), Set.of()).contains(id),
                "ipRegion", u.get("ipRegion"), "registerTime", u.get("createTime")));
        if (ExploreRoutes.identities(u).contains("creator")) {
            b.put("identityLevels", m("creator", String.valueOf(MeRoutes.level(id))));
        }
        return b;
    }

    Map<String, Object> tagBean(Map<String, Object> t) {
        int n = 0;
        for (Map<String, Object> p : posts.values()) {
            n += ((List<?>) p.getOrDefault("tags", List.of())).contains(t.get("id")) ? 1 : 0;
        }
        Map<String, Object> b = new LinkedHashMap<>(t);
        b.putAll(m("tagId", t.get("id"), "title", t.get("name"), "type", "tag", "feedsQty", n));
        return b;
    }

    Map<String, Object> topic(String id) {
        for (Map<String, Object> t : topics) {
            if (t.get("id").equals(id)) {
                return t;
            }
        }
        return null;
    }

    /** DynamicBean for a post or article, with its like state for the viewer. */
    Map<String, Object> dynamic(Map<String, Object> p, Map<String, Object> viewer) {
        return dynamic(p, viewer, true);
    }

    private Map<String, Object> dynamic(Map<String, Object> p, Map<String, Object> viewer, boolean withReference) {
        String id = (String) p.get("id");
        Set<String> liked = likes.getOrDefault(id, Set.of());
        int replies = 0;
        for (Map<String, Object> c : comments.values()) {
            replies += id.equals(c.get("targetId")) ? 1 : 0;
        }
        List<Map<String, Object>> tags = new ArrayList<>();
        for (Object t : (List<?>) p.getOrDefault("tags", List.of())) {
            Map<String, Object> topic = topic((String) t);
            if (topic != null) {
                tags.add(tagBean(topic));
            }
        }
        List<Map<String, Object>> related = new ArrayList<>();
        for (Object s : (List<?>) p.getOrDefault("symbols", List.of())) {
            related.add(m("type", "symbol", "id", s, "symbol", s));
        }
        int forwards = 0;
        for (Map<String, Object> f : posts.values()) {
            forwards += id.equals(f.get("reference")) ? 1 : 0;
        }
        Map<String, Object> ref = withReference ? posts.get(p.get("reference")) : null;
        String content = (String) p.get("content");
        String created = time((Long) p.get("createdAt"));
        Map<String, Object> d = m("id", id, "publishId", id, "userId", p.get("userId"), "type", p.get("type"),
                "resourceId", id, "displayType", "text", "title", p.get("title"), "content", content,
                "summary", p.get("summary") != null ? p.get("summary") : content.length() > 80 ? content.substring(0, 80) : content,
                "viewQty", ((Number) p.getOrDefault("views", 0)).intValue(), "commentQty", replies,
                "forwardQty", forwards, "stars", liked.size(),
                "starState", viewer != null && liked.contains(viewer.get("userId")),
                "createTime", created, "publishTime", created, "imgUrl", p.get("imgUrl"),
                "coverImgUrl", p.get("imgUrl"), "user", authorBean(users.get(p.get("userId")), viewer),
                "tags", tags, "relatedId", related, "photoJigsaw", p.get("photoJigsaw"),
                "target", m("type", p.get("type"), "id", id));
        d.put("relatedAssets", related); // the stocks it is about, as the content lists read them
        if (ref != null) {
            d.put("reference", dynamic(ref, viewer, false));
            // a one-tap repost: no words or pictures of its own
            d.put("simpleForward", content.isEmpty() && p.get("photoJigsaw") == null);
        }
        FeedsRoutes.decorate(d, p, viewer);
        if (p.get("streamParams") != null) {
            d.put("streamParams", p.get("streamParams"));
        }
        return d;
    }

    Map<String, Object> commentBean(Map<String, Object> c, Map<String, Object> viewer) {
        String id = (String) c.get("id");
        Set<String> liked = likes.getOrDefault("comment:" + id, Set.of());
        int replies = 0;
        for (Map<String, Object> r : comments.values()) {
            replies += id.equals(r.get("parentId")) ? 1 : 0;
        }
        Map<String, Object> parent = c.get("parentId") == null ? null : comments.get(c.get("parentId"));
        Map<String, Object> b = m("id", id, "userId", c.get("userId"), "parentId", c.get("parentId"),
                "displayType", c.getOrDefault("displayType", "text"), "content", c.get("content"), "isReply", parent != null,
                "user", authorBean(users.get(c.get("userId")), viewer), "stars", liked.size(),
                "starState", viewer != null && liked.contains(viewer.get("userId")), "replyQty", replies,
                "createdAt", time((Long) c.get("createdAt")),
                "target", m("type", c.get("targetType"), "id", c.get("targetId")));
        if (parent != null) {
            Map<String, Object> pu = users.get(parent.get("userId"));
            b.put("repliedUser", m("userId", pu.get("userId"), "nickName", pu.get("nickName"), "portrait", pu.get("avatar")));
        }
        return b;
    }

    // ---- watchlist ----

    Map<String, Object> group(Map<String, Object> u, int id, String name, List<String> codes) {
        return m("id", id, "groupSort", id, "createTime", now(), "lastUpdateTime", now(),
                "userId", u.get("userId"), "name", name, "stocks", codes);
    }

    /** A group of the user, or 404 (0 = the default list). */
    Map<String, Object> group(Map<String, Object> u, int id) {
        for (Map<String, Object> g : groups.get(u.get("userId"))) {
            if (((Number) g.get("id")).intValue() == id) {
                return g;
            }
        }
        throw new StubServer.Fail(404, "no such group " + id);
    }

    // ---- paging ----

    /** One page of beans: after lastId when given, else from offset; size defaults to 10. */
    static Map<String, Object> page(List<Map<String, Object>> all, StubServer.Ctx c) {
        int from = c.i("offset", 0);
        String lastId = c.p("lastId");
        if (lastId != null && !lastId.isEmpty()) {
            for (int i = 0; i < all.size(); i++) {
                if (lastId.equals(String.valueOf(all.get(i).get("id")))) {
                    from = i + 1;
                }
            }
        }
        int size = Math.max(1, c.i("size", c.i("pageSize", 10)));
        from = Math.min(from, all.size());
        int to = Math.min(all.size(), from + size);
        List<Map<String, Object>> records = new ArrayList<>(all.subList(from, to));
        return m("records", records, "total", all.size(), "isBegin", from == 0, "isEnd", to >= all.size(),
                "lastId", records.isEmpty() ? lastId : records.get(records.size() - 1).get("id"),
                "firstId", records.isEmpty() ? null : records.get(0).get("id"));
    }
}
