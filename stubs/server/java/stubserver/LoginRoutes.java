// Stands in for the server's linked-account (Google, Facebook, WeChat) and feedback endpoints.
package stubserver;

import static stubserver.StubServer.m;
import static stubserver.StubServer.route;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Ctx;
import stubserver.StubServer.Env;
import stubserver.StubServer.Fail;

final class LoginRoutes {
    /** USER_NOTE's type numbers, as AccountBindActivity sends them: 0 Facebook, 1 Google, 3 WeChat. */
    private static final String[] PROVIDERS = {"Facebook", "Google", null, "Wechat"};
    /** Feedback received, newest last. */
    static final List<Map<String, Object>> feedback = new ArrayList<>();

    private LoginRoutes() {
    }

    static void register() {
        route("GET", Paths.LINKED, Env.E, c -> {
            List<?> linked = linked(c.user());
            List<Map<String, Object>> out = new ArrayList<>();
            for (String p : new String[] {"Facebook", "Google", "Wechat"}) {
                String external = null;
                for (Object x : linked) {
                    external = String.valueOf(x).startsWith(p + ":") ? String.valueOf(x).substring(p.length() + 1) : external;
                }
                out.add(m("externalType", p, "status", external != null, "externalName", external == null ? "" : external));
            }
            out.add(m("externalType", "", "status", false, "externalName", ""));
            return out;
        });
        route("POST", Paths.LINK_GOOGLE, Env.E, c -> link(c, "Google"));
        route("POST", Paths.LINK_FACEBOOK, Env.E, c -> link(c, "Facebook"));
        route("POST", Paths.UNLINK, Env.E, c -> {
            int type = c.i("type", -1);
            String provider = type >= 0 && type < PROVIDERS.length ? PROVIDERS[type] : null;
            if (provider == null || !linked(c.user()).removeIf(x -> String.valueOf(x).startsWith(provider + ":"))) {
                throw new Fail(1020, "no linked account of type " + type);
            }
            return null;
        });
        route("POST", Paths.INVITE_CODE, Env.E, c -> {
            invite(c.need("invitationCode"), c.user());
            return null;
        });
        route("POST", Paths.BROKER_LINK, Env.E, c -> {
            boolean linked = "true".equals(c.p("status"));
            c.user().put("tradingChannel" + c.i("tradingChannel", 0), linked);
            return String.valueOf(linked);
        });
        route("GET", Paths.BROKER_LOGIN, Env.E, c -> Boolean.TRUE.equals(c.user().get("tradingChannel" + c.i("channel", 0))));
        route("POST", Paths.FEEDBACK, Env.E, c -> {
            feedback.add(m("userId", c.user().get("userId"), "content", c.need("content"),
                    "contact", c.p("contact", ""), "attachments", c.list("attachments"), "time", Store.now()));
            return null;
        });
    }

    /** Records who invited me: the code names a user (id or public account number), never me. */
    static void invite(String code, Map<String, Object> me) {
        for (Map<String, Object> u : StubServer.store.users.values()) {
            if (u != me && (code.equals(u.get("userId")) || code.equals(u.get("accountNo")))) {
                me.put("invitedBy", u.get("userId"));
                return;
            }
        }
        throw new Fail(4012, "invitation code " + code + " is not valid");
    }

    @SuppressWarnings("unchecked")
    private static List<Object> linked(Map<String, Object> u) {
        return (List<Object>) u.computeIfAbsent("linked", k -> new ArrayList<>());
    }

    /** Links the external account the code names to the caller, unless another user holds it. */
    private static Object link(Ctx c, String provider) {
        String external = provider + ":" + c.need("code");
        Map<String, Object> me = c.user();
        for (Map<String, Object> u : StubServer.store.users.values()) {
            if (u != me && ((List<?>) u.getOrDefault("linked", List.of())).contains(external)) {
                throw new Fail(1021, "this " + provider + " account is linked to another user");
            }
        }
        List<Object> mine = linked(me);
        mine.removeIf(x -> String.valueOf(x).startsWith(provider + ":"));
        mine.add(external);
        return null;
    }
}
