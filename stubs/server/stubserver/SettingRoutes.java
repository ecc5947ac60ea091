// Part of the backend stand-in (see StubServer): the app version, the page settings and the
// decoration that the app asks for at its start.
package stubserver;

import com.google.gson.JsonObject;

class SettingRoutes {
    static void register(StubServer s) {
        s.yz.put("plugin.aggregation-cps.api.app-version.index", req -> {
            JsonObject versions = s.data.getAsJsonObject("setting").getAsJsonObject("app_version");
            if (!versions.has(req.get("package_name"))) {
                throw new StubServer.Fail("没有该应用的版本");
            }
            return versions.get(req.get("package_name"));
        });
        s.yz.put("plugin.aggregation-cps.api.page-setting.index", req -> s.data.getAsJsonObject("setting").get("page_setting"));
        s.yz.put("plugin.decorate.api.decorate.index", req -> s.data.getAsJsonObject("setting").get("decorate"));
    }
}
