// Part of the backend stand-in (see StubServer): the member's own data (base info, report, poster),
// the agreement texts, logout, account cancellation and its undo, the code check and the invite-code
// setting.
package stubserver;

import com.google.gson.JsonObject;

class UserRoutes {
    static void register(StubServer s) {
        s.yz.put("member.logout.index", req -> {
            s.member(req.get("yz_token"));
            s.endToken(req.get("yz_token"));
            return new StubServer.Result(null, "退出成功");
        });
        s.yz.put("plugin.aggregation-cps.api.member.memberInfo", req -> LoginRoutes.info(s.member(req.get("yz_token"))));
        s.yz.put("plugin.aggregation-cps.api.member.dividend", req -> {
            JsonObject member = s.member(req.get("yz_token"));
            return member.has("report") ? member.get("report") : user(s).get("empty_report");
        });
        s.yz.put("plugin.aggregation-cps.api.poster", req -> {
            JsonObject poster = new JsonObject();
            poster.addProperty("poster", StubServer.HOST + "/h5/poster?code=" + s.member(req.get("yz_token")).get("recommend_code").getAsString());
            return poster;
        });
        s.yz.put("plugin.aggregation-cps.api.page-setting.getPageText", req -> {
            JsonObject texts = user(s).getAsJsonObject("texts");
            if (!texts.has(req.get("text_type"))) {
                throw new StubServer.Fail("没有该文本");
            }
            JsonObject text = new JsonObject();
            text.add("text", texts.get(req.get("text_type")));
            return text;
        });
        s.yz.put("member.cancel.getSet", req -> {
            s.member(req.get("yz_token"));
            return user(s).get("cancel_set");
        });
        s.yz.put("member.cancel.index", req -> {
            JsonObject member = s.member(req.get("yz_token"));
            member.addProperty("cancel_apply", req.get("mobile"));
            return new StubServer.Result(null, "注销申请已提交");
        });
        s.yz.put("member.cancel.cancel", req -> {
            if (s.member(req.get("yz_token")).remove("cancel_apply") == null) {
                throw new StubServer.Fail("没有注销申请");
            }
            return new StubServer.Result(null, "注销申请已撤销");
        });
        s.yz.put("member.register.checkCode", req -> {
            for (String purpose : new String[]{"login", "register", "forget"}) {
                try {
                    s.checkCode(req.get("mobile"), purpose, req.get("code"));
                    return new StubServer.Result(null, "验证码正确");
                } catch (StubServer.Fail wrong) {
                    // try the next purpose
                }
            }
            throw new StubServer.Fail("验证码错误");
        });
        s.yz.put("plugin.aggregation-cps.api.page-setting.getInviteCodeSetting", req -> user(s).get("invite_code_setting"));
    }

    private static JsonObject user(StubServer s) {
        return s.data.getAsJsonObject("user");
    }
}
