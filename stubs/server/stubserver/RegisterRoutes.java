// Part of the backend stand-in (see StubServer): the Yz register form's routes (the page, the
// register code, the regions, the picture upload, registration and the diy form submit).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

class RegisterRoutes {
    static void register(StubServer s) {
        s.yz.put("member.register.register-page", req -> seed(s).get("page"));
        // same rules as alySendCode: sms_type 1 register, 2 login, 3 forgotten password
        s.yz.put("member.register.sendCodeV2", req -> s.yz.get("member.register.alySendCode").handle(req));
        s.yz.put("member.member.getProvincesList", req -> regions(s, "0"));
        s.yz.put("member.member.getCitysByProvince", req -> regions(s, req.get("parent_id")));
        s.yz.put("member.member.getAreasByCity", req -> regions(s, req.get("parent_id")));
        s.yz.put("upload.uploadPic", req -> {
            // multipart: the "file" part's bytes lie between its blank line and the next boundary
            String body = new String(req.body, StandardCharsets.ISO_8859_1);
            String boundary = "\r\n--" + req.contentType.substring(req.contentType.indexOf("boundary=") + 9);
            int part = body.indexOf("name=\"file\"; filename=\"");
            if (part < 0) {
                throw new StubServer.Fail("请选择图片");
            }
            int start = body.indexOf("\r\n\r\n", part) + 4;
            String name = body.substring(part + 23, body.indexOf('"', part + 23));
            String path = "/files/upload/" + UUID.randomUUID() + name.substring(name.lastIndexOf('.'));
            s.files.put(path, Arrays.copyOfRange(req.body, start, body.indexOf(boundary, start)));
            JsonObject data = new JsonObject();
            data.addProperty("img_url", StubServer.HOST + path);
            return new StubServer.Result(data, "上传成功");
        });
        s.yz.put("plugin.aggregation-cps.api.member.register", req -> {
            String mobile = req.get("mobile");
            if (s.members.containsKey(mobile)) {
                throw new StubServer.Fail("该手机号已注册");
            }
            s.checkCode(mobile, "register", req.get("code"));
            // every field sent is kept, but the code
            JsonObject member = req.json.deepCopy();
            member.remove("code");
            s.addMember(member);
            JsonObject data = s.data.getAsJsonObject("login").deepCopy();
            data.addProperty("token", s.issueToken(member));
            data.addProperty("first_login", 0);
            data.addProperty("is_bird", 0);
            data.add("uid", member.get("uid"));
            return new StubServer.Result(data, "注册成功");
        });
        s.yz.put("plugin.diyform.api.diy-form.save-diy-form-data", req -> {
            String uid = req.get("member_id");
            JsonObject member = uid.matches("\\d{1,9}") ? s.memberByUid(Integer.parseInt(uid)) : null;
            if (member == null) {
                throw new StubServer.Fail("会员不存在");
            }
            member.add("diy_form", req.json);
            return new StubServer.Result(null, "提交成功");
        });
    }

    private static JsonObject seed(StubServer s) {
        return s.data.getAsJsonObject("register");
    }

    /** The regions whose parent is the id. */
    private static JsonArray regions(StubServer s, String parentId) {
        JsonArray list = new JsonArray();
        for (JsonElement region : seed(s).getAsJsonArray("regions")) {
            if (region.getAsJsonObject().get("parentid").getAsString().equals(parentId)) {
                list.add(region);
            }
        }
        return list;
    }
}
