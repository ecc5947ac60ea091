// Part of the backend stand-in (see StubServer): the Taobao hot search words, each with the URL of
// its Taobao search page, which the stand-in serves as an H5 page.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

class SearchRoutes {
    static void register(StubServer s) {
        s.byn.put("v3/search/tb-hot-words", req -> {
            List<JsonObject> words = new ArrayList<>();
            for (JsonElement word : s.data.getAsJsonObject("search").getAsJsonArray("tb_hot_words")) {
                JsonObject item = new JsonObject();
                item.add("keyword", word);
                item.addProperty("url", StubServer.HOST + "/h5/taobao/search?q=" + URLEncoder.encode(word.getAsString(), StandardCharsets.UTF_8));
                words.add(item);
            }
            return words;
        });
    }
}
