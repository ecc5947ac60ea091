// Part of the backend stand-in (see StubServer): the Byn account routes (SMS codes, login by code,
// registration, password reset, member info by token) and the exchange of a Yz member's uid for a
// Byn token. Members are the same store as the Yz routes'.
package stubserver;

import com.google.gson.JsonObject;

class BynRoutes {
    static void register(StubServer s) {
        s.byn.put("v2/sms/send-code", req -> {
            String phone = req.get("phone");
            // type: login, register or forget
            if (!req.get("type").equals("register")) {
                LoginRoutes.member(s, phone);
            } else if (s.members.containsKey(phone)) {
                throw new StubServer.Fail("该手机号已注册");
            }
            s.sendCode(phone, req.get("type"));
            return new StubServer.Result(null, "验证码已发送");
        });
        s.byn.put("v2/login/phone-login", req -> {
            JsonObject member = LoginRoutes.member(s, req.get("phone"));
            s.checkCode(req.get("phone"), "login", req.get("code"));
            return token(s, member);
        });
        s.byn.put("v2/register/phone-register", req -> {
            String phone = req.get("phone");
            if (s.members.containsKey(phone)) {
                throw new StubServer.Fail("该手机号已注册");
            }
            s.checkCode(phone, "register", req.get("code"));
            JsonObject member = new JsonObject();
            member.addProperty("mobile", phone);
            return new StubServer.Result(token(s, s.addMember(member)), "注册成功");
        });
        s.byn.put("v2/login/forget-password", req -> {
            JsonObject member = LoginRoutes.member(s, req.get("phone"));
            s.checkCode(req.get("phone"), "forget", req.get("code"));
            member.addProperty("password", req.get("password"));
            return new StubServer.Result(null, "密码修改成功");
        });
        s.byn.put("v2/member/info", req -> LoginRoutes.info(s.member(req.get("token"))));
        s.byn.put("v3/login/out-login", req -> {
            // access_token: the uid of a Yz member
            String uid = req.get("access_token");
            JsonObject member = uid.matches("\\d{1,9}") ? s.memberByUid(Integer.parseInt(uid)) : null;
            if (member == null) {
                throw new StubServer.Fail("会员不存在");
            }
            return token(s, member);
        });
    }

    private static JsonObject token(StubServer s, JsonObject member) {
        JsonObject data = new JsonObject();
        data.addProperty("token", s.issueToken(member));
        return data;
    }
}
