// Part of the backend stand-in (see StubServer): the Yz login routes (image captcha, SMS codes,
// login by code, password or WeChat code, password change, member info, push token). wxCode stands
// in for WeChat's OAuth server, which gives the WeChat client a code for its user.
package stubserver;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import javax.imageio.ImageIO;

public class LoginRoutes {
    static void register(StubServer s) {
        s.yz.put("home-page.getCaptcha", req -> {
            String key = UUID.randomUUID().toString().replace("-", "");
            String answer = String.format("%04d", ThreadLocalRandom.current().nextInt(10000));
            s.codes.put("captcha/" + key, answer);
            s.files.put("/captcha/" + key + ".png", png(answer));
            JsonObject data = new JsonObject();
            data.addProperty("captcha", StubServer.HOST + "/captcha/" + key + ".png");
            return data;
        });
        s.yz.put("member.register.alySendCode", req -> {
            String mobile = req.get("mobile");
            // sms_type 1 register, 2 login, 3 forgotten password
            String purpose = req.get("sms_type").equals("1") ? "register" : req.get("sms_type").equals("3") ? "forget" : "login";
            if (purpose.equals("login") && s.data.getAsJsonObject("setting").getAsJsonObject("page_setting")
                    .getAsJsonObject("sms").get("status").getAsString().equals("1")) {
                // the page settings ask for the image captcha; each captcha is answered once
                String answer = s.codes.remove("captcha/" + req.get("key"));
                if (answer == null || !answer.equals(req.get("captcha"))) {
                    throw new StubServer.Fail("图形验证码错误");
                }
            }
            if (!purpose.equals("register")) {
                member(s, mobile);
            } else if (s.members.containsKey(mobile)) {
                throw new StubServer.Fail("该手机号已注册");
            }
            s.sendCode(mobile, purpose);
            return new StubServer.Result(null, "发送成功");
        });
        s.yz.put("member.login.index", req -> {
            JsonObject member;
            boolean firstLogin = false;
            if (!req.get("weixin_code").isEmpty()) {
                String openid = s.codes.remove("weixin/" + req.get("weixin_code"));
                member = s.members.values().stream().filter(m -> openid != null && m.has("openid")
                        && m.get("openid").getAsString().equals(openid)).findFirst().orElse(null);
                if (member == null) {
                    throw new StubServer.Fail("微信授权失败");
                }
            } else if (!req.get("yz_token").isEmpty()) {
                // a login by a stored token, which must still be valid
                member = s.member(req.get("yz_token"));
            } else {
                String mobile = req.get("mobile");
                member = member(s, mobile);
                if (!req.get("code").isEmpty()) {
                    s.checkCode(mobile, "login", req.get("code"));
                    // a member without a password sets one first
                    firstLogin = !member.has("password");
                } else if (!member.has("password") || !member.get("password").getAsString().equals(req.get("password"))) {
                    throw new StubServer.Fail("密码错误");
                }
            }
            JsonObject data = s.data.getAsJsonObject("login").deepCopy();
            data.addProperty("token", s.issueToken(member));
            data.addProperty("first_login", firstLogin ? 1 : 0);
            data.addProperty("is_bird", member.has("is_bird") ? member.get("is_bird").getAsInt() : 0);
            data.add("uid", member.get("uid"));
            return data;
        });
        s.yz.put("member.register.changePassword", req -> {
            String mobile = req.get("mobile");
            JsonObject member = member(s, mobile);
            try {
                s.checkCode(mobile, "forget", req.get("code"));
            } catch (StubServer.Fail notForget) {
                // the first-login password screen sends the code the member logged in with
                s.checkCode(mobile, "login", req.get("code"));
            }
            if (req.get("password").isEmpty() || !req.get("password").equals(req.get("confirm_password"))) {
                throw new StubServer.Fail("两次输入的密码不一致");
            }
            member.addProperty("password", req.get("password"));
            return new StubServer.Result(null, "密码修改成功");
        });
        s.yz.put("plugin.aggregation-cps.api.member.index", req -> info(s.member(req.get("yz_token"))));
        s.yz.put("plugin.xinge-app.frontend.member.login", req -> {
            s.member(req.get("yz_token")).addProperty("push_token", req.get("token"));
            return null;
        });
    }

    /** The member with the mobile, or result 0. */
    static JsonObject member(StubServer s, String mobile) {
        JsonObject member = s.members.get(mobile);
        if (member == null) {
            throw new StubServer.Fail("该手机号未注册");
        }
        return member;
    }

    /** What the member-info routes show of a member: id (its uid) and its public fields. */
    static JsonObject info(JsonObject member) {
        JsonObject info = member.deepCopy();
        info.remove("password");
        info.remove("openid");
        info.add("id", member.get("uid"));
        return info;
    }

    /** The answer drawn in the captcha image at the URL, as a person would read it. */
    public static String captchaAnswer(StubServer s, String url) {
        return s.codes.get("captcha/" + url.substring(url.lastIndexOf('/') + 1, url.lastIndexOf('.')));
    }

    /** The code WeChat gives its client when the user with the openid authorizes the app. */
    public static String wxCode(StubServer s, String openid) {
        String code = UUID.randomUUID().toString().replace("-", "");
        s.codes.put("weixin/" + code, openid);
        return code;
    }

    private static byte[] png(String text) {
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 24));
        g.drawString(text, 18, 29);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
