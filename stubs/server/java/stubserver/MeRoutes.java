// Stands in for the server's profile-edit, badge, creator, timeline, message and chat endpoints.
package stubserver;

import static stubserver.StubServer.m;
import static stubserver.StubServer.route;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.StubServer.Ctx;
import stubserver.StubServer.Env;
import stubserver.StubServer.Fail;

/**
 * Paths (under EnvConfig.webHost) of the app constants named in each comment. Extra data comes
 * from stubs/server/data/me.json (next to the seed file).
 */
final class MeRoutes {
    /** ApiUrls.USER_TAGS: GET, [DefaultAvatarBean{index,url}]. */
    static final String DEFAULT_AVATARS = "/api/user/default-avatars";
    /** ApiUrls.AUTHOR_POST: POST multipart {file} or form {defaultAvatarIndex}, sets the avatar. */
    static final String AVATAR = "/api/user/avatar";
    /** ApiUrls.CURRENT_USER: GET WestAccountStatusBean; ApiUrls.ACCOUNT_INFO (+"?accountNo="): PUT, sets it. */
    static final String ACCOUNT_NO = "/api/user/account-no";
    /** ApiUrls.USER_PROFILE: PUT J {nickName|summary,type}, profile name or intro. */
    static final String PROFILE_EDIT = "/api/user/profile";
    /** ApiUrls.USER_SUMMARY: GET {offset,size}, CommentALLBean of the caller's own comments, newest first. */
    static final String MY_COMMENTS = "/api/user/comments";
    /** ApiUrls.USER_FOLLOWERS: GET {offset,size}, DynamicAllBean of the articles the caller liked, newest first. */
    static final String MY_LIKES = "/api/user/likes";
    /** ApiUrls.USER_FOLLOWERS_BY_ID (+"/"+userId): GET, W, DynamicParentAllBean of the user's works. */
    static final String TIMELINE = "/api/feeds/timeline/{0}";
    /** ApiUrls.USER_COLLECTION {userId}: GET BadgeAllBean; USER_EVENTS: GET new codes; USER_BADGES {codes}: GET claim info; USER_EVENT: POST J claim. */
    static final String BADGES = "/api/badges";
    static final String BADGES_NEW = "/api/badges/new";
    static final String BADGES_CLAIM_INFO = "/api/badges/claim-info";
    static final String BADGES_CLAIM = "/api/badges/claim";
    /** ApiUrls.BADGE_OWNERS {0}: GET count; ApiUrls.BADGE_WEAR {0}: POST wear, DELETE take off. */
    static final String BADGE_OWNERS = "/api/badges/{0}/owners";
    static final String BADGE_WEAR = "/api/badges/{0}/wear";
    /** ApiUrls.USER_RANK: GET CreatorInfoBean; ApiUrls.AUTHOR_FOLLOWERS: GET CreatorTermsBean. */
    static final String CREATOR_INFO = "/api/creator/info";
    static final String CREATOR_TERMS = "/api/creator/terms";
    /** ApiUrls.USER_DETAIL + key: GET ExploreAllHotBean; USER_NOTES_BY_ID + "/" + key: GET, W, its feed. */
    static final String OFFICIAL = "/api/feeds/space/contributor_official_events";
    static final String OFFICIAL_FEED = "/api/feeds/tag/contributor_official_events";
    /** ApiUrls.VERSION: GET MessageBean unread counts (before ContentRoutes' simpler one). */
    static final String UNREAD = "/api/messages/unread";
    /** ApiUrls.MESSAGE_GROUPS: GET, W {data:{messageList}}; MESSAGE_LIST: GET [SessionBean]. */
    static final String GROUPS = "/api/messages/groups";
    static final String SESSIONS = "/api/messages";
    /** ApiUrls.MESSAGE_BY_NAME {0}: GET page; MESSAGE_BY_NAME_UPDATE {0}: PUT J {ids?} marks read. */
    static final String LIST = "/api/messages/{0}";
    static final String READ = "/api/messages/{0}/read";
    /** ApiUrls.MESSAGE_ITEM {0}: GET SessionBean, DELETE; MESSAGE_DETAIL {0}: GET ChatRecordBean, POST J send. */
    static final String SESSION = "/api/im/sessions/{0}";
    static final String CHAT = "/api/im/sessions/{0}/messages";

    private static Map<String, Object> data;
    /** Read message keys ("sys:9001", "watch:10002", ...) per user. */
    private static final Map<String, Set<String>> read = new HashMap<>();
    /** Badge state: owned {code:{grade,count,awardedTime}}, worn code, new codes, received benefit ids. */
    private static Map<String, Map<String, Map<String, Object>>> owned;
    private static final Map<String, String> worn = new HashMap<>();
    private static Map<String, List<String>> fresh;
    private static final Set<String> received = new HashSet<>();
    private static final List<Map<String, Object>> sessions = new ArrayList<>();

    private MeRoutes() {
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
        Path file = Path.of(System.getProperty("westmoney.seed", "stubs/server/data/seed.json")).resolveSibling("me.json");
        try {
            data = StubServer.GSON.fromJson(new String(Files.readAllBytes(file), StandardCharsets.UTF_8),
                    new TypeToken<Map<String, Object>>() { }.getType());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        owned = d("owned");
        fresh = d("newBadges");
        read.clear();
        worn.clear();
        received.clear();
        sessions.clear();
        for (Map<String, Object> x : (List<Map<String, Object>>) d("sessions")) {
            sessions.add(new LinkedHashMap<>(x));
        }

        // ---- profile edit ----
        route("GET", DEFAULT_AVATARS, Env.E, c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            List<String> urls = d("defaultAvatars");
            for (int i = 0; i < urls.size(); i++) {
                out.add(m("index", i, "url", urls.get(i)));
            }
            return out;
        });
        route("POST", AVATAR, Env.E, c -> {
            Map<String, Object> u = c.user();
            if (!c.files.isEmpty()) {
                String name = "/avatar/" + u.get("userId") + "_" + Store.random(4) + ".png";
                s().files.put(name, c.files.values().iterator().next());
                u.put("avatar", Paths.COS + name);
            } else {
                List<String> urls = d("defaultAvatars");
                int i = c.i("defaultAvatarIndex", -1);
                if (i < 0 || i >= urls.size()) {
                    throw new Fail(400, "choose an avatar");
                }
                u.put("avatar", urls.get(i));
            }
            return u.get("avatar");
        });
        route("GET", ACCOUNT_NO, Env.E, c -> {
            int changes = ((Number) c.user().getOrDefault("accountNoChanges", 0)).intValue();
            return m("allowChange", changes < 1, "hisChangeNum", changes);
        });
        route("PUT", ACCOUNT_NO, Env.E, c -> {
            Map<String, Object> u = c.user();
            String no = c.need("accountNo");
            int changes = ((Number) u.getOrDefault("accountNoChanges", 0)).intValue();
            if (changes >= 1) {
                throw new Fail(1021, "the account ID can be changed only once");
            }
            if (!no.matches("[A-Za-z0-9_]{6,20}")) {
                throw new Fail(1022, "6 to 20 letters, digits or _");
            }
            for (Map<String, Object> other : s().users.values()) {
                if (other != u && no.equalsIgnoreCase(String.valueOf(other.getOrDefault("accountNo", other.get("userId"))))) {
                    throw new Fail(1023, "this account ID is taken");
                }
            }
            u.put("accountNo", no);
            u.put("accountNoChanges", changes + 1);
            return no;
        });
        route("PUT", PROFILE_EDIT, Env.E, c -> {
            Map<String, Object> u = c.user();
            if (c.p("inviteCode") != null) {
                LoginRoutes.invite(c.p("inviteCode"), u);
            }
            if (c.p("nickName") != null) {
                String name = c.p("nickName").trim();
                if (name.isEmpty() || name.length() > 20) {
                    throw new Fail(1031, "a nickname has 1 to 20 characters");
                }
                u.put("nickName", name);
            } else if (c.p("summary") != null) {
                if (c.p("summary").length() > 100) {
                    throw new Fail(1032, "an introduction has at most 100 characters");
                }
                u.put("summary", c.p("summary"));
            } else {
                throw new Fail(400, "nickName or summary is required");
            }
            return "true";
        });

        route("GET", MY_COMMENTS, Env.E, c -> {
            Map<String, Object> u = c.user();
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> x : s().comments.values()) {
                if (u.get("userId").equals(x.get("userId"))) {
                    // what each answered: the work's title (a post's text when it has none), and a reply's comment
                    Map<String, Object> b = s().commentBean(x, u);
                    Map<String, Object> post = s().posts.get(x.get("targetId"));
                    Object title = post == null ? "" : post.getOrDefault("title", "");
                    ((Map<String, Object>) b.get("target")).put("title", "".equals(title) && post != null ? post.get("content") : title);
                    Map<String, Object> parent = x.get("parentId") == null ? null : s().comments.get(x.get("parentId"));
                    b.put("reference", parent == null ? null : s().commentBean(parent, u));
                    mine.add(0, b);
                }
            }
            return Store.page(mine, c);
        });

        route("GET", MY_LIKES, Env.E, c -> {
            Map<String, Object> u = c.user();
            List<Map<String, Object>> liked = new ArrayList<>();
            // articles: the list shows each one's title and opens it in the article page
            s().posts.values().stream().filter(p -> "article".equals(p.get("type")) && !Boolean.TRUE.equals(p.get("draft"))
                            && s().likes.getOrDefault(p.get("id"), Set.of()).contains(u.get("userId")))
                    .sorted((a, b) -> Long.compare((Long) b.get("createdAt"), (Long) a.get("createdAt")))
                    .forEach(p -> liked.add(s().dynamic(p, u)));
            return Store.page(liked, c);
        });

        // ---- a user's works ----
        route("GET", TIMELINE, Env.W, c -> {
            String id = (String) AccountRoutes.user(c.slot(1)).get("userId");
            Set<String> types = new HashSet<>(List.of(c.p("includes", "article,video,post").split(",")));
            List<Map<String, Object>> beans = new ArrayList<>();
            for (Map<String, Object> p : s().posts.values()) {
                if (id.equals(p.get("userId")) && types.contains(p.get("type")) && !Boolean.TRUE.equals(p.get("draft"))) {
                    beans.add(0, s().dynamic(p, c.viewer()));
                }
            }
            return m("code", 0, "message", "success", "data", Store.page(beans, c));
        });

        // ---- badges ----
        route("GET", BADGES, Env.E, c -> {
            String id = c.p("userId", c.viewer() == null ? "" : (String) c.viewer().get("userId"));
            Map<String, Object> u = AccountRoutes.user(id);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> b : (List<Map<String, Object>>) d("badges")) {
                list.add(badge(id, b));
            }
            int mine = badgesOf(id).size();
            int fewer = 0;
            for (String other : s().users.keySet()) {
                fewer += badgesOf(other).size() < mine ? 1 : 0;
            }
            return m("nickName", u.get("nickName"), "avatar", u.get("avatar"), "badgeCount", mine,
                    "percent", 100.0 * fewer / Math.max(1, s().users.size()), "badgeList", list);
        });
        route("GET", BADGES_NEW, Env.E, c -> {
            List<String> codes = fresh.remove((String) c.user().get("userId"));
            return codes == null ? List.of() : codes;
        });
        route("GET", BADGES_CLAIM_INFO, Env.E, c -> {
            String id = (String) c.user().get("userId");
            List<Map<String, Object>> out = new ArrayList<>();
            for (String code : c.need("codes").split(",")) {
                Map<String, Object> own = badgesOf(id).get(code);
                if (own != null) {
                    int grade = ((Number) own.get("grade")).intValue();
                    Map<String, Object> b = catalog(code);
                    out.add(m("badge", code, "badgeName", b.get("badgeName"), "badgeGrade", grade,
                            "badgeImg", "/badge/active/" + code + "_LV" + grade + ".png",
                            "badgeLevelDesc", ((List<?>) b.get("badgeDes")).get(grade - 1),
                            "benefit", benefit(id, code, grade, b)));
                }
            }
            return out;
        });
        route("POST", BADGES_CLAIM, Env.E, c -> {
            String id = (String) c.user().get("userId");
            int n = 0;
            JsonElement profiles = c.json == null || !c.json.isJsonObject() ? null : c.json.getAsJsonObject().get("receivingProfiles");
            for (JsonElement p : profiles == null || !profiles.isJsonArray() ? List.<JsonElement>of() : profiles.getAsJsonArray()) {
                String receiveId = p.getAsJsonObject().get("receiveId").getAsString();
                String[] part = receiveId.split(":");
                Map<String, Object> own = badgesOf(id).get(part[1]);
                if (!part[0].equals(id) || own == null || ((Number) own.get("grade")).intValue() < Integer.parseInt(part[2])) {
                    throw new Fail(1041, "this reward is not yours to claim");
                }
                n += received.add(receiveId) ? 1 : 0;
            }
            return String.valueOf(n);
        });
        route("GET", BADGE_OWNERS, Env.E, c -> {
            catalog(c.slot(1));
            int n = 0;
            for (String u : s().users.keySet()) {
                n += badgesOf(u).containsKey(c.slot(1)) ? 1 : 0;
            }
            return String.valueOf(n);
        });
        route("POST", BADGE_WEAR, Env.E, c -> {
            String id = (String) c.user().get("userId");
            if (!badgesOf(id).containsKey(c.slot(1))) {
                throw new Fail(1042, "you do not have this badge yet");
            }
            worn.put(id, c.slot(1));
            return "true";
        });
        route("DELETE", BADGE_WEAR, Env.E, c -> String.valueOf(worn.remove((String) c.user().get("userId"), c.slot(1))));

        // ---- creator ----
        route("GET", CREATOR_TERMS, Env.E, c -> {
            String id = (String) c.user().get("userId");
            List<Map<String, Object>> terms = new ArrayList<>();
            boolean all = true;
            for (Map<String, Object> t : (List<Map<String, Object>>) d("creatorTerms")) {
                int current = "publish".equals(t.get("factor")) ? works(id) : s().followers(id);
                all &= current >= ((Number) t.get("target")).intValue();
                terms.add(m("factor", t.get("factor"), "text", t.get("text"), "target", t.get("target"), "current", current));
            }
            Map<String, Object> u = c.user();
            return m("creator", ExploreRoutes.identities(u).contains("creator"), "finish", all, "bindEmail", u.get("email") != null,
                    "title", "Creator", "terms", terms);
        });
        route("GET", CREATOR_INFO, Env.E, c -> {
            Map<String, Object> u = c.user();
            String id = (String) u.get("userId");
            int views = 0;
            int comments = 0;
            for (Map<String, Object> p : s().posts.values()) {
                if (id.equals(p.get("userId"))) {
                    views += ((Number) p.getOrDefault("views", 0)).intValue();
                    for (Map<String, Object> x : s().comments.values()) {
                        comments += p.get("id").equals(x.get("targetId")) ? 1 : 0;
                    }
                }
            }
            return m("nickName", u.get("nickName"), "avatar", u.get("avatar"), "accountNo", u.getOrDefault("accountNo", id),
                    "enabled", true, "level", level(id), "identities", List.of("creator"),
                    "metrics", m("views", views, "comments", comments, "interactions", comments, "growthFollows", s().followers(id)));
        });

        route("GET", Paths.QUESTIONNAIRE_PAGE, Env.W, c -> {
            StringBuilder form = new StringBuilder("<form method=\"post\"><input type=\"hidden\" name=\"token\"/>");
            for (Map<String, Object> q : (List<Map<String, Object>>) d("questionnaire")) {
                form.append("<p>").append(q.get("text")).append("</p>");
                for (Object o : (List<?>) q.get("options")) {
                    form.append("<label><input type=\"radio\" name=\"").append(q.get("name")).append("\" value=\"").append(o).append("\" required/>").append(o).append("</label>");
                }
            }
            return FeedsRoutes.page("Investor questionnaire", form + "<button>Submit</button></form><script>document.forms[0].token.value = " + FeedsRoutes.TOKEN_JS + ";</script>");
        });
        route("POST", Paths.QUESTIONNAIRE_PAGE, Env.W, c -> {
            Map<String, Object> u = s().userByToken(c.p("token"));
            if (u == null) {
                throw new Fail(401, "login required");
            }
            Map<String, Object> answers = new LinkedHashMap<>();
            for (Map<String, Object> q : (List<Map<String, Object>>) d("questionnaire")) {
                String a = c.need((String) q.get("name"));
                if (!((List<?>) q.get("options")).contains(a)) {
                    throw new Fail(400, "no such answer: " + a);
                }
                answers.put((String) q.get("name"), a);
            }
            u.put("questionnaire", answers);
            if (!ExploreRoutes.identities(u).contains("creator")) {
                List<Object> identities = new ArrayList<>((List<?>) u.getOrDefault("identities", List.of()));
                identities.add(d("creatorIdentity"));
                u.put("identities", identities);
            }
            // The page hands the answers to the app's bridge (creatorQuestionnaireSuccess), which opens the creator centre.
            return FeedsRoutes.page("Investor questionnaire", "<script>window._dsbridge.call(\"creatorQuestionnaireSuccess\", JSON.stringify({data: "
                    + StubServer.GSON.toJson(answers) + "}));</script>");
        });

        route("GET", OFFICIAL, Env.E, c -> {
            Map<String, Object> page = Store.page(official(c), c);
            page.putAll(m("info", m("id", "contributor_official_events", "name", ((Map<?, ?>) d("officialEvents")).get("name")), "fieldMask", 0));
            return page;
        });
        route("GET", OFFICIAL_FEED, Env.W, c -> m("code", 0, "message", "success", "data", Store.page(official(c), c)));

        // ---- messages ----
        route("GET", UNREAD, Env.E, c -> {
            String id = (String) c.user().get("userId");
            int sys = unread(id, "sys"), history = unread(id, "push_history"), publish = unread(id, "push_publish");
            int fans = unread(id, "watch"), comments = unread(id, "comment"), chat = 0;
            for (Map<String, Object> x : sessions) {
                chat += ((List<?>) x.get("users")).contains(id) ? unreadChat(x, id) : 0;
            }
            return m("unReadCount", sys + history + publish + fans + comments + chat, "sysUnreadCount", sys,
                    "pushHistoryUnreadCount", history, "pushPublishUnreadCount", publish, "watchUnreadCount", fans,
                    "commentUnreadCount", comments, "interActionUnreadCount", comments + fans, "starUnreadCount", 0);
        });
        route("GET", GROUPS, Env.W, c -> {
            String id = (String) c.user().get("userId");
            List<Map<String, Object>> list = new ArrayList<>();
            String[] names = {"sys", "push_history", "push_publish", "watch", "comment"};
            for (int i = 0; i < names.length; i++) {
                list.add(m("catalogueName", names[i], "messageType", i + 1, "title", names[i], "hasUnread", unread(id, names[i]) > 0));
            }
            return m("code", 0, "data", m("messageList", list));
        });
        route("GET", SESSIONS, Env.E, c -> {
            String id = (String) c.user().get("userId");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> x : sessions) {
                if (((List<?>) x.get("users")).contains(id)) {
                    out.add(sessionBean(x, id));
                }
            }
            return out;
        });
        route("GET", LIST, Env.E, c -> {
            List<Map<String, Object>> all = messages((String) c.user().get("userId"), c.slot(1));
            all.forEach(msg -> msg.remove("key"));
            return Store.page(all, c);
        });
        route("PUT", READ, Env.E, c -> {
            String id = (String) c.user().get("userId");
            List<String> ids = c.list("ids");
            for (Map<String, Object> msg : messages(id, c.slot(1))) {
                if (ids.isEmpty() || ids.contains(String.valueOf(msg.get("messageId")))) {
                    read.computeIfAbsent(id, k -> new HashSet<>()).add((String) msg.remove("key"));
                }
            }
            return null;
        });

        // ---- chat ----
        route("GET", SESSION, Env.E, c -> sessionBean(session(c), (String) c.user().get("userId")));
        route("DELETE", SESSION, Env.E, c -> {
            Map<String, Object> x = session(c);
            ((List<String>) x.computeIfAbsent("hiddenFor", k -> new ArrayList<>())).add((String) c.user().get("userId"));
            return null;
        });
        route("GET", CHAT, Env.E, c -> {
            Map<String, Object> x = session(c);
            String id = (String) c.user().get("userId");
            List<Map<String, Object>> all = (List<Map<String, Object>>) x.get("messages");
            int end = all.size();
            for (int i = 0; i < all.size(); i++) {
                end = all.get(i).get("msgId").equals(c.p("lastId")) ? i : end;
            }
            int size = Math.max(1, c.i("size", 20));
            List<Map<String, Object>> records = new ArrayList<>();
            for (Map<String, Object> msg : all.subList(Math.max(0, end - size), end)) {
                records.add(chatBean(x, msg));
            }
            x.put("read:" + id, all.size());
            return m("total", all.size(), "isEnd", end <= size, "records", records);
        });
        route("POST", CHAT, Env.E, c -> {
            Map<String, Object> x = session(c);
            String text = c.json == null || !c.json.isJsonObject() || !c.json.getAsJsonObject().has("msgContent") ? ""
                    : c.json.getAsJsonObject().getAsJsonObject("msgContent").get("text").getAsString();
            if (text.trim().isEmpty()) {
                throw new Fail(1051, "say something first");
            }
            List<Map<String, Object>> all = (List<Map<String, Object>>) x.get("messages");
            long now = System.currentTimeMillis();
            Map<String, Object> msg = m("msgId", x.get("sessionId") + "-" + (all.size() + 1), "from", c.user().get("userId"),
                    "text", text, "sentAt", now);
            all.add(msg);
            x.put("read:" + c.user().get("userId"), all.size());
            return m("msgId", msg.get("msgId"), "sessionId", x.get("sessionId"), "timestamp", Store.time(now));
        });
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> official(Ctx c) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : (List<String>) ((Map<String, Object>) d("officialEvents")).get("posts")) {
            if (s().posts.containsKey(id)) {
                out.add(s().dynamic(s().posts.get(id), c.viewer()));
            }
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, Object>> badgesOf(String userId) {
        return owned.computeIfAbsent(userId, k -> new HashMap<>());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> catalog(String code) {
        for (Map<String, Object> b : (List<Map<String, Object>>) d("badges")) {
            if (b.get("badge").equals(code)) {
                return b;
            }
        }
        throw new Fail(404, "no such badge " + code);
    }

    /** BadgeBean of a catalog badge for the user: grade 0 until owned. */
    private static Map<String, Object> badge(String userId, Map<String, Object> b) {
        String code = (String) b.get("badge");
        Map<String, Object> own = badgesOf(userId).get(code);
        int grade = own == null ? 0 : ((Number) own.get("grade")).intValue();
        int max = ((Number) b.get("maxGrade")).intValue();
        Map<String, Object> benefits = new LinkedHashMap<>();
        for (int g = 1; g <= max; g++) {
            benefits.put(String.valueOf(g), benefit(userId, code, g, b));
        }
        List<?> upgrade = (List<?>) b.get("upgrade");
        return m("badge", code, "badgeName", b.get("badgeName"), "badgeGroup", b.get("badgeGroup"),
                "badgeGroupName", b.get("badgeGroupName"), "badgeDes", b.get("badgeDes"), "maxGrade", max,
                "curGrade", grade, "levelSel", Math.max(1, grade), "isOpen", grade > 0,
                "curCount", own == null ? 0 : own.get("count"), "upgradeCount", upgrade.get(Math.min(grade, max - 1)),
                "isWear", code.equals(worn.get(userId)), "link", "/badge/" + code, "memberBenefit", benefits,
                "awardedTime", own == null ? null : own.get("awardedTime"));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> benefit(String userId, String code, int grade, Map<String, Object> b) {
        String receiveId = userId + ":" + code + ":" + grade;
        String diamonds = (String) ((Map<String, Object>) b.get("rewards")).get(String.valueOf(grade));
        return m("benefitId", code + ":" + grade, "rewardsGroup", List.of(m("diamondValue", diamonds, "rewardType", "diamond")),
                "benefitReceive", m("receiveId", receiveId, "receiveStatus", received.contains(receiveId), "diamondValue", diamonds));
    }

    /** A creator's level: 1, and one more for each 5 works, up to 5. */
    static int level(String userId) {
        return Math.min(5, 1 + works(userId) / 5);
    }

    private static int works(String userId) {
        int n = 0;
        for (Map<String, Object> p : s().posts.values()) {
            n += userId.equals(p.get("userId")) && !Boolean.TRUE.equals(p.get("draft")) ? 1 : 0;
        }
        return n;
    }

    private static int number(String key) {
        return (key.hashCode() & 0x7fffffff) % 1_000_000_000;
    }

    /** The user's messages of one list, newest first, each with its read key. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> messages(String userId, String name) {
        Set<String> done = read.getOrDefault(userId, Set.of());
        List<Map<String, Object>> out = new ArrayList<>();
        if ("watch".equals(name)) {
            s().follows.forEach((fan, set) -> {
                Map<String, Object> u = s().users.get(fan);
                if (set.contains(userId) && u != null) {
                    long at = s().followedAt.getOrDefault(fan + ">" + userId, System.currentTimeMillis());
                    out.add(m("key", "watch:" + fan, "replayId", Long.parseLong(fan), "nickname", u.get("nickName"),
                            "avatar", u.get("avatar"), "followState", s().follows.get(userId).contains(fan), "messageType", 4,
                            "sendTime", Store.time(at), "watchTime", at, "status", 0));
                }
            });
        } else if ("comment".equals(name)) {
            for (Map<String, Object> x : s().comments.values()) {
                Map<String, Object> post = s().posts.get(x.get("targetId"));
                Map<String, Object> parent = x.get("parentId") == null ? null : s().comments.get(x.get("parentId"));
                Object owner = parent != null ? parent.get("userId") : post == null ? null : post.get("userId");
                Map<String, Object> u = s().users.get(x.get("userId"));
                if (userId.equals(owner) && !userId.equals(x.get("userId")) && u != null) {
                    out.add(0, m("key", "comment:" + x.get("id"), "replayId", x.get("id"), "replayUserId", x.get("userId"),
                            "nickname", u.get("nickName"), "avatar", u.get("avatar"), "replayCommnet", x.get("content"),
                            "replayType", "text", "replayCommentTime", x.get("createdAt"), "sendTime", Store.time((Long) x.get("createdAt")),
                            "referenceType", parent != null ? x.get("targetType") + "_comment" : x.get("targetType"),
                            "referenceContent", parent != null ? parent.get("content") : post == null ? "" : post.get("content"),
                            "referenceUserNickName", s().users.get(owner).get("nickName"), "resourceOwnerId", post == null ? null : post.get("userId"),
                            "map", m("location", "saxo://app/comment_detail?id=" + x.get("id") + "&isReply=" + (parent != null ? 1 : 0)
                                    + "&parentId=" + (parent != null ? parent.get("id") : x.get("id")) + "&targetId=" + x.get("targetId")
                                    + "&targetType=" + x.get("targetType")), "messageType", 2));
                }
            }
        } else {
            List<Map<String, Object>> seed = ((Map<String, List<Map<String, Object>>>) d("messages")).get(name);
            if (seed == null) {
                throw new Fail(404, "no such message list " + name);
            }
            for (Map<String, Object> x : seed) {
                Map<String, Object> msg = new LinkedHashMap<>(x);
                if (x.containsKey("replayId")) {
                    // a push about a work: its type and author as the store has them now; none once it is gone
                    Map<String, Object> post = s().posts.get(x.get("replayId"));
                    if (post == null) {
                        continue;
                    }
                    Map<String, Object> u = s().users.get(post.get("userId"));
                    msg.putAll(m("replayType", post.get("type"), "replayUserId", post.get("userId"), "nickname", u.get("nickName"),
                            "avatar", u.get("avatar"), "identity", Boolean.TRUE.equals(u.get("kol")) ? "author" : ""));
                }
                msg.put("key", name + ":" + x.get("messageId"));
                msg.put("sendTime", Store.time(((Number) x.get("sentAt")).longValue()));
                msg.put("createTime", msg.get("sendTime"));
                msg.put("watchTime", x.get("sentAt"));
                out.add(0, msg);
            }
        }
        for (Map<String, Object> msg : out) {
            msg.putIfAbsent("messageId", number((String) msg.get("key")));
            msg.put("id", msg.get("messageId"));
            msg.put("isRead", done.contains(msg.get("key")) ? 1 : 0);
        }
        return out;
    }

    private static int unread(String userId, String name) {
        int n = 0;
        for (Map<String, Object> msg : messages(userId, name)) {
            n += ((Number) msg.get("isRead")).intValue() == 0 ? 1 : 0;
        }
        return n;
    }

    @SuppressWarnings("unchecked")
    private static int unreadChat(Map<String, Object> x, String userId) {
        List<Map<String, Object>> all = (List<Map<String, Object>>) x.get("messages");
        int n = 0;
        for (int i = ((Number) x.getOrDefault("read:" + userId, 0)).intValue(); i < all.size(); i++) {
            n += userId.equals(all.get(i).get("from")) ? 0 : 1;
        }
        return n;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> session(Ctx c) {
        String id = (String) c.user().get("userId");
        for (Map<String, Object> x : sessions) {
            if (x.get("sessionId").equals(c.slot(1)) && ((List<?>) x.get("users")).contains(id)
                    && !((List<?>) x.getOrDefault("hiddenFor", List.of())).contains(id)) {
                return x;
            }
        }
        throw new Fail(404, "no such chat " + c.slot(1));
    }

    /** SessionBean as the user sees it: the other side is the source. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> sessionBean(Map<String, Object> x, String userId) {
        String other = null;
        for (String u : (List<String>) x.get("users")) {
            other = u.equals(userId) ? other : u;
        }
        Map<String, Object> u = s().users.get(other);
        List<Map<String, Object>> all = (List<Map<String, Object>>) x.get("messages");
        Map<String, Object> last = all.isEmpty() ? null : all.get(all.size() - 1);
        return m("sessionId", x.get("sessionId"), "offsetMsgId", "", "unreadNum", unreadChat(x, userId),
                "source", m("userId", other, "nickName", u.get("nickName"), "avatar", u.get("avatar"),
                        "author", Boolean.TRUE.equals(u.get("kol"))),
                "latestContent", last == null ? "" : last.get("text"),
                "sessionTime", Store.time(last == null ? System.currentTimeMillis() : ((Number) last.get("sentAt")).longValue()));
    }

    /** IMMessageBean of one stored chat message. */
    private static Map<String, Object> chatBean(Map<String, Object> x, Map<String, Object> msg) {
        Map<String, Object> u = s().users.get(msg.get("from"));
        return m("msgId", msg.get("msgId"), "sessionId", x.get("sessionId"), "msgType", "Text",
                "timestamp", Store.time(((Number) msg.get("sentAt")).longValue()),
                "msgContent", m("msgId", msg.get("msgId"), "text", msg.get("text")),
                "user", m("userId", msg.get("from"), "nickName", u.get("nickName"), "avatar", u.get("avatar")));
    }
}
