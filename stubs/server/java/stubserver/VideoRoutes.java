// Stands in for the server's video endpoints: lists, detail, play-url signing, likes, the editor's copy, upload and publish.
package stubserver;

import static stubserver.StubServer.m;
import static stubserver.StubServer.route;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.StubServer.Ctx;
import stubserver.StubServer.Env;
import stubserver.StubServer.Fail;

/**
 * Videos are posts of type "video" in the store (seeded from data/video.json, -Dwestmoney.videoSeed),
 * with streamParams {type,fileId,url,psign,vid}; uploaded files live under COS "video/".
 */
final class VideoRoutes {
    private VideoRoutes() {
    }

    private static Store s() {
        return StubServer.store;
    }

    static void register() {
        try {
            String text = new String(Files.readAllBytes(Path.of(System.getProperty("westmoney.videoSeed", "stubs/server/data/video.json"))), StandardCharsets.UTF_8);
            List<Map<String, Object>> seed = StubServer.GSON.fromJson(text, new TypeToken<List<Map<String, Object>>>() { }.getType());
            long t = System.currentTimeMillis() - 86_400_000L;
            for (Map<String, Object> v : seed) {
                v.put("createdAt", t -= 3600_000L);
                s().files.put("video/" + stream(v).get("fileId") + ".mp4", ("video " + v.get("id")).getBytes(StandardCharsets.UTF_8));
                s().posts.put((String) v.get("id"), v);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        route("GET", Paths.VIDEOS, Env.E, c -> Store.page(videos(c, null), c));
        route("GET", Paths.USER_VIDEOS, Env.E, c -> Store.page(videos(c, c.slot(1)), c));
        route("POST", Paths.VIDEO_SIGN, Env.E, c -> sign(c, c.list("fileIds")));
        route("GET", Paths.VIDEO_FILES, Env.E, c -> sign(c, List.of(c.need("fileIds").split(","))));
        route("POST", Paths.VIDEO_PUBLISH, Env.W, c -> {
            Map<String, Object> me = c.user();
            Map<String, Object> sp = uploaded(c);
            if (sp == null) {
                String resource = c.p("resourceId");
                if (resource == null || !s().files.containsKey("video/f-" + resource + ".mp4")) {
                    return m("code", 4001, "message", "no uploaded video");
                }
                sp = m("type", "tencent", "fileId", "f-" + resource, "url", List.of());
            }
            String id = s().id();
            Map<String, Object> v = m("id", id, "userId", me.get("userId"), "type", "video", "title", "",
                    "content", c.p("content", "").trim(), "imgUrl", c.p("coverImgUrl"), "streamParams", sp,
                    "tags", related(c, "tag"), "symbols", related(c, "symbol"), "createdAt", System.currentTimeMillis());
            s().posts.put(id, v);
            return m("code", 0, "message", "success", "timestamp", Store.now(), "data", m("id", id));
        });
        route("POST", Paths.UPLOAD_VIDEO, Env.W, c -> {
            c.user();
            byte[] video = null;
            byte[] cover = null;
            for (Map.Entry<String, byte[]> f : c.files.entrySet()) {
                if (f.getKey().startsWith("videoFile#")) {
                    video = f.getValue();
                } else if (f.getKey().startsWith("coverFile#")) {
                    cover = f.getValue();
                }
            }
            if (video == null || video.length == 0) {
                return m("code", 400, "message", "no video file");
            }
            String id = s().id();
            s().files.put("video/f-" + id + ".mp4", video);
            String coverUri = null;
            if (cover != null) {
                s().files.put("video/" + id + ".img", cover);
                coverUri = c.req.getRequestUrl().resolve(Paths.COS + "/video/" + id + ".img").toString();
            }
            return m("code", 0, "message", "success", "timestamp", System.currentTimeMillis(),
                    "data", m("videoResourceId", Long.parseLong(id), "coverUri", coverUri));
        });
        route("GET", Paths.VIDEO_DRAFT, Env.W, c -> {
            Map<String, Object> v = ContentRoutes.own(c, video(c.slot(1)));
            Map<String, Object> sp = stream(v);
            List<?> urls = sp == null ? List.of() : (List<?>) sp.getOrDefault("url", List.of());
            return m("code", 0, "message", "success", "timestamp", Store.now(), "data", m("id", v.get("id"),
                    "resourceId", v.get("id"), "streamParams", sp, "content", v.get("content"), "type", "video",
                    "updatedAt", Store.time((Long) v.get("createdAt")), "coverImgUrl", v.get("imgUrl"),
                    "remoteVideoUrl", urls.isEmpty() ? null : urls.get(0)));
        });
        route("GET", Paths.VIDEO, Env.E, c -> s().dynamic(video(c.slot(1)), c.viewer()));
        route("DELETE", Paths.VIDEO, Env.E, c -> {
            Map<String, Object> v = ContentRoutes.own(c, video(c.slot(1)));
            s().posts.remove(v.get("id"));
            s().comments.values().removeIf(x -> v.get("id").equals(x.get("targetId")));
            return "true";
        });
        route("POST", Paths.VIDEO_LIKE, Env.E, c -> like(c, true));
        route("DELETE", Paths.VIDEO_LIKE, Env.E, c -> like(c, false));
    }

    /** {fileId: VideoSignBean} with the play url of each stored video file asked for. */
    private static Map<String, Object> sign(Ctx c, List<String> fileIds) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String fileId : fileIds) {
            for (Map<String, Object> v : s().posts.values()) {
                Map<String, Object> sp = stream(v);
                if (sp != null && fileId.equals(sp.get("fileId"))) {
                    String url = c.req.getRequestUrl().resolve(Paths.COS + "/video/" + fileId + ".mp4").toString();
                    out.put(fileId, m("type", "tencent", "fileId", fileId, "videoId", v.get("id"), "url", List.of(url),
                            "coverUrl", v.get("imgUrl")));
                }
            }
        }
        return out;
    }

    /** The video post that an edit (PUT POSTS with the video's id) changes, else null; its owner's new cover and upload replace the old. */
    static Map<String, Object> edited(Ctx c) {
        Map<String, Object> p = c.p("id") == null ? null : s().posts.get(c.p("id"));
        if (p == null || !"video".equals(p.get("type"))) {
            return null;
        }
        Map<String, Object> sp = uploaded(c);
        if (p.get("userId").equals(c.user().get("userId"))) {
            p.put("imgUrl", c.p("coverImgUrl", (String) p.get("imgUrl")));
            p.put("streamParams", sp != null ? sp : p.get("streamParams"));
        }
        return p;
    }

    /** The stream of a video the uploader has just stored (streamParams {vid}), else null. */
    private static Map<String, Object> uploaded(Ctx c) {
        JsonElement given = c.json.getAsJsonObject().get("streamParams");
        if (given == null || !given.isJsonObject() || !given.getAsJsonObject().has("vid")) {
            return null;
        }
        String vid = given.getAsJsonObject().get("vid").getAsString();
        return m("type", "volc", "fileId", vid, "vid", vid, "psign", Store.random(8));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> stream(Map<String, Object> v) {
        return "video".equals(v.get("type")) ? (Map<String, Object>) v.get("streamParams") : null;
    }

    private static Map<String, Object> video(String id) {
        Map<String, Object> v = s().posts.get(id);
        if (v == null || !"video".equals(v.get("type"))) {
            throw new Fail(404, "no such video " + id);
        }
        return v;
    }

    /** DynamicBeans of the videos (of one author when userId is given), newest first. */
    private static List<Map<String, Object>> videos(Ctx c, String userId) {
        List<Map<String, Object>> list = new ArrayList<>();
        s().posts.values().stream()
                .filter(v -> "video".equals(v.get("type")) && (userId == null || userId.equals(v.get("userId"))))
                .sorted((a, b) -> Long.compare((Long) b.get("createdAt"), (Long) a.get("createdAt")))
                .forEach(v -> list.add(s().dynamic(v, c.viewer())));
        return list;
    }

    private static List<String> related(Ctx c, String type) {
        List<String> out = new ArrayList<>();
        JsonElement related = c.json.getAsJsonObject().get("relatedIds");
        if (related != null && related.isJsonArray()) {
            related.getAsJsonArray().forEach(e -> {
                JsonElement id = e.getAsJsonObject().get("id"); // a tag without id links nothing
                if (type.equals(e.getAsJsonObject().get("type").getAsString()) && id != null && !id.isJsonNull()) {
                    out.add(id.getAsString());
                }
            });
        }
        return out;
    }

    private static Object like(Ctx c, boolean on) {
        Set<String> set = s().likes.computeIfAbsent((String) video(c.slot(1)).get("id"), k -> new LinkedHashSet<>());
        if (on) {
            set.add((String) c.user().get("userId"));
        } else {
            set.remove(c.user().get("userId"));
        }
        return String.valueOf(set.size());
    }
}
