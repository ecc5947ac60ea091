// Part of the backend stand-in (see StubServer): the short-video feed in pages, likes and follows
// kept per member, and the comments of a video. The videos, covers and avatars it names are served
// from files (seed "files", base64), published when the feed is first asked for.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Base64;
import java.util.Map;

class VideoRoutes {
    static void register(StubServer s) {
        s.yz.put("plugin.video-share.api.video.get-list", req -> {
            JsonObject member = s.member(req.get("yz_token"));
            JsonObject seed = seed(s);
            for (Map.Entry<String, JsonElement> file : seed.getAsJsonObject("files").entrySet()) {
                s.files.putIfAbsent(file.getKey(), Base64.getDecoder().decode(file.getValue().getAsString()));
            }
            JsonArray videos = seed.getAsJsonArray("videos");
            int size = seed.get("page_size").getAsInt();
            int page = Integer.parseInt(req.get("page"));
            JsonArray data = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(page * size, videos.size()); i++) {
                data.add(item(s, videos.get(i).getAsJsonObject(), member));
            }
            JsonObject list = new JsonObject();
            list.add("data", data);
            JsonObject out = new JsonObject();
            out.add("list", list);
            return out;
        });
        s.yz.put("plugin.video-share.api.video.like", req -> {
            JsonObject member = s.member(req.get("yz_token"));
            JsonObject video = video(s, req.get("video_id"));
            JsonArray likes = set(seed(s).getAsJsonObject("likes"), video.get("id").getAsString());
            boolean liked = toggle(likes, member.get("uid"), !likes.contains(member.get("uid")));
            JsonObject out = new JsonObject();
            out.addProperty("member_like", liked ? 1 : 0);
            out.addProperty("like_num", likes.size());
            return out;
        });
        s.yz.put("plugin.video-share.api.member.follow", req -> {
            JsonObject member = s.member(req.get("yz_token"));
            JsonPrimitive uid = new JsonPrimitive(Integer.parseInt(req.get("uid")));
            if (uid.equals(member.get("uid"))) {
                throw new StubServer.Fail("不能关注自己");
            }
            JsonArray follows = set(seed(s).getAsJsonObject("follows"), member.get("uid").getAsString());
            JsonObject out = new JsonObject();
            out.addProperty("is_follow", toggle(follows, uid, req.get("type").equals("1")) ? 1 : 0);
            return out;
        });
        s.yz.put("plugin.video-share.api.comment.get-list", req -> {
            s.member(req.get("yz_token"));
            JsonObject video = video(s, req.get("video_id"));
            JsonArray out = new JsonArray();
            for (JsonElement comment : set(seed(s).getAsJsonObject("comments"), video.get("id").getAsString())) {
                JsonObject c = comment.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.add("nickname", author(s, c.get("uid").getAsInt()).get("nickname"));
                row.add("content", c.get("content"));
                out.add(row);
            }
            return out;
        });
    }

    private static JsonObject seed(StubServer s) {
        return s.data.getAsJsonObject("video");
    }

    private static JsonObject video(StubServer s, String id) {
        for (JsonElement video : seed(s).getAsJsonArray("videos")) {
            if (video.getAsJsonObject().get("id").getAsString().equals(id)) {
                return video.getAsJsonObject();
            }
        }
        throw new StubServer.Fail("视频不存在");
    }

    /** An author of the seed, or a member. */
    private static JsonObject author(StubServer s, int uid) {
        for (JsonElement author : seed(s).getAsJsonArray("authors")) {
            if (author.getAsJsonObject().get("uid").getAsInt() == uid) {
                return author.getAsJsonObject();
            }
        }
        return s.memberByUid(uid);
    }

    /** The array under key, created empty when missing. */
    private static JsonArray set(JsonObject map, String key) {
        if (!map.has(key)) {
            map.add(key, new JsonArray());
        }
        return map.getAsJsonArray(key);
    }

    /** Puts the value in the set or takes it out; returns whether it is in. */
    private static boolean toggle(JsonArray set, JsonElement value, boolean in) {
        set.remove(value);
        if (in) {
            set.add(value);
        }
        return in;
    }

    /** The video as the feed shows it to the member. */
    private static JsonObject item(StubServer s, JsonObject video, JsonObject member) {
        JsonObject seed = seed(s);
        JsonObject item = video.deepCopy();
        int uid = item.remove("uid").getAsInt();
        JsonObject author = author(s, uid);
        JsonObject m = new JsonObject();
        m.addProperty("uid", uid);
        m.add("nickname", author.get("nickname"));
        m.add("avatar", author.get("avatar"));
        item.add("member", m);
        JsonArray likes = set(seed.getAsJsonObject("likes"), video.get("id").getAsString());
        item.addProperty("like_num", likes.size());
        item.addProperty("member_like", likes.contains(member.get("uid")) ? 1 : 0);
        item.addProperty("comment_num", set(seed.getAsJsonObject("comments"), video.get("id").getAsString()).size());
        item.addProperty("is_follow", set(seed.getAsJsonObject("follows"), member.get("uid").getAsString())
                .contains(new JsonPrimitive(uid)) ? 1 : 0);
        int count = 0;
        for (JsonElement other : seed.getAsJsonArray("videos")) {
            if (other.getAsJsonObject().get("uid").getAsInt() == uid) {
                count++;
            }
        }
        item.addProperty("member_video_num", count);
        return item;
    }
}
