// Part of the backend stand-in (see StubServer): the live tab's banners, the live list in pages
// (filtered by keyword) and a live's info. A live with a password (purview 3) gives its stream URL
// only for the right password; asked without one it gives the rest, a wrong one is refused.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class WatchRoutes {
    /** Lives a page. */
    static final int PAGE_SIZE = 4;

    static void register(StubServer s) {
        s.yz.put("plugin.room.api.room.banner", req -> s.data.getAsJsonObject("watch").get("banners"));
        s.yz.put("plugin.room.api.room.list", req -> {
            String keyword = req.get("keyword");
            JsonArray found = new JsonArray();
            for (JsonElement element : s.data.getAsJsonObject("watch").getAsJsonArray("lives")) {
                JsonObject live = element.getAsJsonObject().deepCopy();
                if (live.get("title").getAsString().contains(keyword) || live.get("nickname").getAsString().contains(keyword)) {
                    live.remove("password");
                    live.remove("play_url");
                    found.add(live);
                }
            }
            int page = req.get("page").isEmpty() ? 1 : Integer.parseInt(req.get("page"));
            JsonArray data = new JsonArray();
            for (int i = Math.max(0, (page - 1) * PAGE_SIZE); i < Math.min(page * PAGE_SIZE, found.size()); i++) {
                data.add(found.get(i));
            }
            JsonObject out = new JsonObject();
            out.addProperty("current_page", page);
            out.addProperty("total", found.size());
            out.add("data", data);
            return out;
        });
        s.yz.put("plugin.room.api.room.info", req -> {
            for (JsonElement element : s.data.getAsJsonObject("watch").getAsJsonArray("lives")) {
                JsonObject live = element.getAsJsonObject().deepCopy();
                if (!live.get("id").getAsString().equals(req.get("id"))) {
                    continue;
                }
                String password = live.has("password") ? live.remove("password").getAsString() : "";
                if (live.get("purview").getAsInt() == 3 && req.get("password").isEmpty()) {
                    live.remove("play_url");
                } else if (live.get("purview").getAsInt() == 3 && !req.get("password").equals(password)) {
                    throw new StubServer.Fail("密码错误");
                }
                return live;
            }
            throw new StubServer.Fail("直播间不存在");
        });
    }
}
