// Stands in for the server's configuration, passport, session, account and follow endpoints.
package stubserver;

import static stubserver.StubServer.m;
import static stubserver.StubServer.route;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.StubServer.Ctx;
import stubserver.StubServer.Env;
import stubserver.StubServer.Fail;

final class AccountRoutes {
    private AccountRoutes() {
    }

    private static Store s() {
        return StubServer.store;
    }

    @SuppressWarnings("unchecked")
    static void register() {
        // ---- configuration read at start ----
        route("GET", Paths.HOST_LIST, Env.T, c -> String.join("\n", (List<String>) s().cfg("app").get("hosts")) + "\n");
        route("GET", Paths.APP_CONFIG, Env.W, AccountRoutes::appConfig);
        route("GET", Paths.LOGIN_FIRST, Env.E, c -> String.valueOf(c.viewer() == null
                && Boolean.TRUE.equals(s().cfg("app").get("loginFirst"))));
        route("GET", Paths.PRIVACY, Env.W, c -> {
            Map<String, Object> policy = s().cfg("privacy");
            boolean accepted = s().flags.contains("privacy:" + policy.get("policyId") + ":" + c.who());
            return m("code", 0, "message", "success", "data", accepted ? null : m("policyId", policy.get("policyId"), "text", policy.get("text")));
        });
        route("POST", Paths.PRIVACY_ACCEPT, Env.E, c -> {
            Object id = c.slot(1).equals("-1") ? s().cfg("privacy").get("policyId") : c.slot(1);
            s().flags.add("privacy:" + id + ":" + c.who());
            return null;
        });
        route("GET", Paths.PRIVACY_SUMMARY, Env.T, c -> s().cfg("privacy").get("summary_" + c.slot(1)));
        route("GET", Paths.NATIONS, Env.W, c -> s().cfg("nation"));
        route("GET", Paths.COIN_GIFT, Env.E, c -> {
            Map<String, Object> gift = s().cfg("coinGift");
            return s().flags.contains("gift:" + c.who()) ? null : gift;
        });
        route("GET", Paths.DEVICE_REPORT, Env.E, c -> {
            s().flags.add("device:" + c.need("a") + ":" + c.p("t"));
            return null;
        });
        route("POST", Paths.EVENTS, Env.E, c -> {
            s().events.addAll(c.list("evt"));
            return c.list("evt").size();
        });
        route("GET", Paths.EVENT_READ, Env.E, c -> {
            Map<String, Object> p = s().posts.get(c.p("id"));
            if (p != null && "read".equals(c.p("m"))) {
                p.put("views", ((Number) p.getOrDefault("views", 0)).intValue() + 1);
            }
            return null;
        });
        route("GET", Paths.EVENT_SHARE, Env.E, c -> null);

        // ---- passport ----
        route("POST", Paths.P_SEND_CAPTCHA, Env.P, c -> sendCode(c, key(c, c.p("mobile"), null), 0, 4));
        route("POST", Paths.SEND_CODE, Env.P, c -> sendCode(c, "1".equals(c.p("accountType"))
                ? key(c, null, c.need("account")) : key(c, c.need("account"), null), c.i("captchaType", 0), 6));
        route("POST", Paths.P_LOGIN, Env.P, c -> {
            String account = key(c, c.need("mobile"), null);
            Map<String, Object> u = s().findAccount(account);
            if (c.p("captcha") != null) {
                s().useCode(account, c.p("captcha"));
                u = u != null ? u : s().createAccount(c.p("areaCode"), c.p("mobile"), null);
                if (u.get("password") == null) {
                    throw new Fail(14, "set a password first").with(s().login(u));
                }
                return s().login(u);
            }
            return passwordLogin(u, c.p("password"));
        });
        route("POST", Paths.LOGIN_PHONE, Env.P, c -> keyLogin(c, key(c, c.need("mobile"), null)));
        route("POST", Paths.LOGIN_EMAIL, Env.P, c -> keyLogin(c, key(c, null, c.need("email"))));
        route("POST", Paths.P_INIT_PASSWORD, Env.P, c -> setPassword(c.user(), c.need("password")));
        route("POST", Paths.CONFIRM_PASSWORD, Env.P, c -> setPassword(c.user(), c.need("password")));
        route("POST", Paths.P_CHECK_CAPTCHA, Env.P, c -> checkCode(c, key(c, c.need("mobile"), null), "captcha"));
        route("POST", Paths.VERIFY_CODE, Env.P, c -> checkCode(c, "1".equals(c.p("accountType"))
                ? key(c, null, c.need("account")) : key(c, c.need("account"), null), "captcha"));
        route("POST", Paths.P_RESET_PASSWORD, Env.P, c -> {
            resetPassword(s().useTicket(c.p("secretCode")), c.need("password"), c);
            return null;
        });
        route("POST", Paths.RESET_PASSWORD, Env.P, c -> {
            String account = "1".equals(c.p("accountType")) ? key(c, null, c.need("account")) : key(c, c.need("account"), null);
            Map<String, Object> u = s().userByToken(c.p("token"));
            resetPassword(u != null && u == s().findAccount(account) ? account : s().useTicket(c.p("token")), c.need("password"), c);
            return null;
        });
        for (String path : new String[] {Paths.USER_INFO, Paths.P_USER_INFO}) {
            route("GET", path, Env.P, c -> s().userBean(c.user()));
            route("POST", path, Env.P, c -> s().userBean(c.user()));
        }
        route("POST", Paths.BIND_PHONE, Env.P, c -> bind(c, key(c, c.need("mobile"), null), "mobile"));
        route("POST", Paths.BIND_EMAIL, Env.P, c -> bind(c, key(c, null, c.need("email")), "email"));

        // ---- session ----
        route("GET", Paths.EMAIL_STATUS, Env.E, c -> {
            Map<String, Object> u = s().findAccount(key(c, null, c.need("email")));
            return String.valueOf(u != null && u.get("password") != null);
        });
        route("GET", Paths.REFRESH_TOKEN, Env.E, c -> s().refresh(c.p("refresh_token")));
        route("GET", Paths.SESSION, Env.E, c -> {
            // Without a session the device's last user is signed in again (one-tap login as the cached user).
            Map<String, Object> u = c.viewer() != null ? c.viewer() : s().users.get(s().devices.get(String.valueOf(c.header("deviceId"))));
            u = u == null || Boolean.TRUE.equals(u.get("deleted")) ? null : u;
            Map<String, Object> out = u == null ? m() : s().login(u);
            out.putAll(ContentRoutes.explore(u));
            return out;
        });
        route("GET", Paths.ME, Env.E, c -> {
            Map<String, Object> out = s().userBean(c.user());
            out.putAll(s().cfg("upload"));
            return out;
        });
        route("PUT", Paths.SETTING, Env.E, c -> {
            s().settings.computeIfAbsent(c.who(), k -> new java.util.HashMap<>()).put(c.need("settingKey"), c.p("settingValue", "0"));
            return null;
        });
        route("GET", Paths.SETTING, Env.E, c -> {
            Map<String, String> mine = s().settings.getOrDefault(c.who(), Map.of());
            List<Map<String, Object>> out = new ArrayList<>();
            String prefix = c.p("settingKey", "");
            for (String key : new String[] {"PUSH_WATCH", "PUSH_PUBLISH", "PUSH_AT", "PUSH_GUESS_GAME"}) {
                if (key.startsWith(prefix)) {
                    out.add(m("key", key, "value", mine.getOrDefault(key, mine.getOrDefault(prefix, "1"))));
                }
            }
            return out;
        });
        route("POST", Paths.LOGIN_GOOGLE, Env.E, c -> thirdParty(c, "Google"));
        route("POST", Paths.LOGIN_FACEBOOK, Env.E, c -> thirdParty(c, "Facebook"));
        route("POST", Paths.LOGIN_WECHAT, Env.E, c -> thirdParty(c, "Wechat"));
        route("GET", Paths.ACCOUNT_STATUS, Env.E, c -> m("status",
                Boolean.TRUE.equals(c.user().get("deleted")) ? "SUBMIT_LOGOFF" : "NORMAL", "updateInfoStatus", List.of()));
        route("POST", Paths.LOGOFF, Env.E, c -> {
            Map<String, Object> u = c.user();
            String account = Store.account((String) u.get("areaCode"), c.need("mobile"), null);
            if (c.p("ticket") == null || !account.equals(s().useTicket(c.p("ticket")))) {
                s().useVerifiedCode(account, c.need("captcha"));
            }
            // Sessions stay, so every device still holding a token gets the forced logout (HTTP 402).
            u.put("deleted", true);
            return null;
        });

        // ---- follow and block ----
        route("GET", Paths.MY_FOLLOWING, Env.E, c -> likes(s().follows.get(c.user().get("userId")), c.viewer()));
        route("POST", Paths.FOLLOW, Env.E, c -> follow(c.user(), List.of(c.slot(1)), true));
        route("DELETE", Paths.FOLLOW, Env.E, c -> follow(c.user(), List.of(c.slot(1)), false));
        route("POST", Paths.FOLLOW_MANY, Env.E, c -> follow(c.user(), c.list(null), true));
        route("POST", Paths.BLOCKS, Env.E, c -> block(c.user(), c.list(null), true));
        route("DELETE", Paths.BLOCKS, Env.E, c -> block(c.user(), c.list(null), false));
        route("GET", Paths.FANS + "*", Env.E, c -> {
            String id = c.slot(1).isEmpty() ? (String) c.user().get("userId") : c.slot(1).substring(1);
            List<Map<String, Object>> fans = new ArrayList<>();
            s().follows.forEach((who, set) -> {
                if (set.contains(id)) {
                    fans.add(s().likeBean(s().users.get(who), c.viewer()));
                }
            });
            return Store.page(fans, c);
        });
        route("GET", Paths.FOLLOWING_OF + "/{id}", Env.E, c -> likes(follows(c.slot(1)), c.viewer()));
        route("GET", Paths.PROFILE, Env.E, c -> s().authorBean(user(c.slot(1)), c.viewer()));
        route("GET", Paths.SUGGESTED_AUTHORS, Env.E, c -> homeAuthors(c.viewer()));
    }

    /** Account key from the request's areaCode and a mobile, or an e-mail (also when sent as the mobile, as the older password login does). */
    static String key(Ctx c, String mobile, String email) {
        email = email == null && mobile != null && mobile.contains("@") ? mobile : email;
        if (email == null && (mobile == null || mobile.isEmpty())) {
            throw new Fail(400, "mobile is required");
        }
        String area = c.p("areaCode");
        if (email == null && (area == null || area.isEmpty())) {
            for (Map<String, Object> u : s().users.values()) {
                if (mobile.equals(u.get("mobile"))) {
                    area = (String) u.get("areaCode");
                }
            }
        }
        return Store.account(area, mobile, email);
    }

    static Map<String, Object> user(String id) {
        Map<String, Object> u = s().users.get(id);
        if (u == null || Boolean.TRUE.equals(u.get("deleted"))) {
            throw new Fail(404, "no such user " + id);
        }
        return u;
    }

    static Set<String> follows(String userId) {
        user(userId);
        return s().follows.get(userId);
    }

    private static Object sendCode(Ctx c, String account, int type, int digits) {
        Map<String, Object> u = s().findAccount(account);
        // 3 and 4 verify the phone or e-mail an account already has (before changing it); 5 and 6 bind a new one.
        if ((type == 1 || type == 2 || type == 3 || type == 4 || type == 7) && u == null) {
            throw new Fail(1001, "no account for " + account);
        }
        if ((type == 5 || type == 6) && u != null) {
            throw new Fail(1002, account + " is already used");
        }
        s().sendCode(account, type, digits);
        return null;
    }

    private static Object checkCode(Ctx c, String account, String field) {
        s().useCode(account, c.need(field));
        return s().ticket(account);
    }

    private static Object passwordLogin(Map<String, Object> u, String password) {
        if (u == null || Boolean.TRUE.equals(u.get("deleted")) || !Store.passwordMatches(u, password)) {
            throw new Fail(1005, "wrong account or password");
        }
        return s().login(u);
    }

    /** Login by password (key = encrypted password) or by code (key = code, loginType CAPTCHA, or 0 from the older screens); a code login may register, and the older screens' answers 14 with the login for an account with no password yet. */
    private static Object keyLogin(Ctx c, String account) {
        Map<String, Object> u = s().findAccount(account);
        if (!"CAPTCHA".equals(c.p("loginType")) && !"0".equals(c.p("loginType"))) {
            return passwordLogin(u, c.need("key"));
        }
        s().useCode(account, c.need("key"));
        if (u != null && Boolean.TRUE.equals(u.get("deleted"))) {
            throw new Fail(1006, "this account was closed");
        }
        boolean created = u == null;
        if (created) {
            u = s().createAccount(c.p("areaCode"), c.p("mobile"), c.p("email"));
            u.put("invitedBy", c.p("invitationCode"));
        }
        if ("0".equals(c.p("loginType")) && u.get("password") == null) {
            throw new Fail(14, "set a password first").with(s().login(u));
        }
        Map<String, Object> out = s().login(u);
        out.put("newUser", created);
        return out;
    }

    private static Object setPassword(Map<String, Object> u, String password) {
        u.put("password", password);
        return s().login(u);
    }

    /** Sets the password and ends the account's sessions, except the caller's own (an in-app change). */
    private static void resetPassword(String account, String password, Ctx c) {
        Map<String, Object> u = s().findAccount(account);
        if (u == null) {
            throw new Fail(1001, "no account for " + account);
        }
        u.put("password", password);
        s().logout(u, u == c.viewer() ? c.header("Authorization") : null);
    }

    private static Object bind(Ctx c, String account, String field) {
        Map<String, Object> u = c.user();
        if (s().findAccount(account) != null) {
            throw new Fail(1002, account + " is already used");
        }
        s().useCode(account, c.need("captcha"));
        u.put(field, c.p(field));
        if ("mobile".equals(field)) {
            u.put("areaCode", c.p("areaCode"));
        }
        return null;
    }

    /** Google/Facebook/WeChat: the code names the external account; a new one makes a user. */
    private static Object thirdParty(Ctx c, String provider) {
        String external = provider + ":" + c.need("code");
        Map<String, Object> u = null;
        for (Map<String, Object> x : s().users.values()) {
            if (((List<?>) x.getOrDefault("linked", List.of())).contains(external)) {
                u = x;
            }
        }
        boolean created = u == null;
        if (created) {
            u = s().createAccount(null, null, null);
            u.put("linked", new ArrayList<>(List.of(external)));
        }
        Map<String, Object> out = s().login(u);
        out.put("newTripartiteUser", created);
        return out;
    }

    private static List<Map<String, Object>> likes(Set<String> ids, Map<String, Object> viewer) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : ids) {
            Map<String, Object> u = s().users.get(id);
            if (u != null && !Boolean.TRUE.equals(u.get("deleted"))) {
                out.add(s().likeBean(u, viewer));
            }
        }
        return out;
    }

    private static Object follow(Map<String, Object> me, List<String> ids, boolean on) {
        Set<String> mine = s().follows.get(me.get("userId"));
        for (String id : ids) {
            user(id);
            if (id.equals(me.get("userId"))) {
                throw new Fail(1010, "you cannot follow yourself");
            }
            if (on) {
                if (mine.add(id)) {
                    s().followedAt.put(me.get("userId") + ">" + id, System.currentTimeMillis());
                }
            } else {
                mine.remove(id);
            }
        }
        return String.valueOf(on);
    }

    private static Object block(Map<String, Object> me, List<String> ids, boolean on) {
        Set<String> mine = s().blocks.computeIfAbsent((String) me.get("userId"), k -> new LinkedHashSet<>());
        for (String id : ids) {
            user(id);
            if (on) {
                mine.add(id);
                s().follows.get(me.get("userId")).remove(id);
            } else {
                mine.remove(id);
            }
        }
        return String.valueOf(on);
    }

    /** HomeAuthorBean list: authors the viewer does not follow yet, most followed first. */
    static List<Map<String, Object>> homeAuthors(Map<String, Object> viewer) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> u : s().users.values()) {
            boolean kol = Boolean.TRUE.equals(u.get("kol"));
            if (Boolean.TRUE.equals(u.get("deleted")) || viewer == u || !kol && viewer != null) {
                continue;
            }
            Map<String, Object> b = s().likeBean(u, viewer);
            b.putAll(m("avatar", u.get("avatar"), "accountNo", u.getOrDefault("accountNo", u.get("userId")),
                    "kol", kol, "followState", b.get("watching"), "followers", s().followers((String) u.get("userId"))));
            out.add(b);
        }
        out.sort((a, b) -> (Integer) b.get("followers") - (Integer) a.get("followers"));
        return out;
    }

    @SuppressWarnings("unchecked")
    private static Object appConfig(Ctx c) {
        Map<String, Object> app = s().cfg("app");
        Map<String, Object> update = s().cfg("update");
        String version = c.header("appVersion");
        int status = version != null && compare(version, (String) update.get("version")) < 0
                ? ((Number) update.getOrDefault("force", 0)).intValue() == 1 ? 2 : 1 : 0;
        Map<String, Object> json = new LinkedHashMap<>(update);
        Map<String, Object> games = (Map<String, Object>) update.get("gameCenter");
        json.put("gameCenter", m("transformerArea", c.links((List<Map<String, Object>>) games.get("transformerArea"), "link")));
        Map<String, Object> viewer = c.viewer();
        // The Me tab reads the caller's AuthorBean from the same body (UserProfileFragment.loadAuthorInfo).
        Map<String, Object> out = viewer == null ? m() : s().authorBean(viewer, viewer);
        out.putAll(m("code", 0, "message", "success", "timestamp", System.currentTimeMillis(),
                "data", m("jsonData", json, "updateStatus", status, "version", update.get("version"),
                        "systemType", "android", "channelCode", c.header("appMarket"), "auditStatus", 0),
                "ipRegion", viewer != null ? viewer.get("ipRegion") : app.get("ipRegion")));
        return out;
    }

    /** Compares dotted versions numerically ("1.10.0" > "1.9.2"). */
    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.parseInt(i < x.length ? x[i].replaceAll("\\D", "0") : "0")
                    - Integer.parseInt(i < y.length ? y[i].replaceAll("\\D", "0") : "0");
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}
