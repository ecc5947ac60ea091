/*
 * Drives YzLoginActivity under Robolectric against the stub server field inherited from
 * LoginTestCase, with one test per way in: SMS code behind an image captcha, bird member, member
 * without password, password, reset, WeChat, and the title buttons that switch pager pages. Tests
 * act on the current page through the base helpers and wait for server effects such as a sent
 * code. They then check started screens, toasts, the server's members and YzSpImp. Screens that
 * login starts are built from the started intent, and their results are fed back with
 * receiveResult so login reacts as to a real return.
 */
package com.rennolix.tjp.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.rennolix.tjp.MyApp;
import com.rennolix.tjp.R;
import com.rennolix.tjp.activity.cancellation.ImageCaptchaActivity;
import com.rennolix.tjp.yunzhong.activity.YzMainActivity;
import com.rennolix.tjp.yunzhong.activity.login.YzLoginActivity;
import com.rennolix.tjp.yunzhong.activity.login.YzLoginPasswordActivity;
import com.rennolix.tjp.yunzhong.sp.YzSpImp;
import com.tencent.mm.opensdk.channel.a.b;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.LoginRoutes;

/** The Yz login screen: SMS (with captcha, bird member, first login), password, forgotten password, WeChat, page switches. */
public class YzLoginTest extends LoginTestCase {
    private final MyApp app = (MyApp) RuntimeEnvironment.getApplication();
    private final YzSpImp yzSpImp = YzSpImp.getInstance(app);
    {
        // Runs after the field initializers, so each test starts on a fresh login screen; a test
        // that changes login settings builds another one itself.
        login = Robolectric.buildActivity(YzLoginActivity.class).setup().get();
    }

    @Test
    public void smsLoginWithTheCaptchaOpensTheMainScreen() {
        settle();
        // Switching the sms page status to 1 only reaches the app once app.onCreate runs again,
        // and the wait on isCaptchaLogin holds the test until YzSpImp reports captcha login before
        // the SMS page is used.
        server.data.getAsJsonObject("setting").getAsJsonObject("page_setting").getAsJsonObject("sms").addProperty("status", "1");
        app.onCreate();
        waitUntil(yzSpImp::isCaptchaLogin);
        click(R.id.smsLoginBtn);
        click(R.id.smsCodeTime);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(R.id.phoneEd, "13800000001");
        // With a number, the code button opens ImageCaptchaActivity; the test builds it from that
        // intent, types the answer LoginRoutes gives for the request's "0" extra, confirms, and
        // hands its result back, after which a code reaches the server.
        click(R.id.smsCodeTime);
        Intent request = started(login, ImageCaptchaActivity.class);
        Activity captcha = Robolectric.buildActivity(ImageCaptchaActivity.class, request).setup().get();
        ((EditText) captcha.findViewById(R.id.captchaEd)).setText(LoginRoutes.captchaAnswer(server, request.getStringExtra("0")));
        captcha.findViewById(R.id.sureBtn).performClick();
        shadowOf(login).receiveResult(request, Activity.RESULT_OK, shadowOf(captcha).getResultIntent());
        // The code exists only once the server got the send request, so reading it earlier would
        // give null.
        waitUntil(() -> server.lastCode("13800000001") != null);
        loginByCode("13800000001");
        startedOnce(login, YzMainActivity.class);
        // Delta 0 is an exact comparison, which holds because 0.5 is exact in a float; ratio, name
        // and id 1001 belong to member 13800000001.
        assertEquals(0.5f, yzSpImp.getRatio(), 0);
        assertEquals("会员", yzSpImp.getRatioName());
        assertEquals(1001, yzSpImp.getUserModel().getId());
        assertTrue(login.isFinishing());
    }

    /**
     * For 13800000003 the login has to call v3/login/out-login exactly once and still end on the
     * main screen with id 1003 stored; no call or two calls fail the count.
     */
    @Test
    public void birdMemberLogsInThroughTheBynTokenExchange() {
        click(R.id.smsLoginBtn);
        type(R.id.phoneEd, "13800000003");
        click(R.id.smsCodeTime);
        waitUntil(() -> server.lastCode("13800000003") != null);
        loginByCode("13800000003");
        startedOnce(login, YzMainActivity.class);
        assertEquals(1, server.hits("v3/login/out-login"));
        assertEquals(1003, yzSpImp.getUserModel().getId());
    }

    @Test
    public void memberWithoutPasswordSetsOneAndTheLoginScreenCloses() {
        click(R.id.smsLoginBtn);
        type(R.id.phoneEd, "13800000002");
        click(R.id.smsCodeTime);
        waitUntil(() -> server.lastCode("13800000002") != null);
        loginByCode("13800000002");
        // Member 13800000002 has no password, so the code login opens YzLoginPasswordActivity with
        // the phone number in extra "0" instead of the main screen.
        Intent request = started(login, YzLoginPasswordActivity.class);
        assertEquals("13800000002", request.getStringExtra("0"));
        Activity setPassword = Robolectric.buildActivity(YzLoginPasswordActivity.class, request).setup().get();
        ((EditText) setPassword.findViewById(R.id.pwdEd)).setText("abc123");
        setPassword.findViewById(R.id.loginBtn).performClick();
        startedOnce(setPassword, YzMainActivity.class);
        assertEquals("abc123", server.members.get("13800000002").get("password").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(setPassword).getResultCode());
        // Passing the password screen's RESULT_OK back to login makes login finish with RESULT_OK
        // too, so whatever opened it sees a success.
        shadowOf(login).receiveResult(request, shadowOf(setPassword).getResultCode(), null);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void passwordLoginShowsTheServerMessageOrLogsIn() {
        click(R.id.pwdLoginBtn);
        type(R.id.phoneEd, "13800000001");
        type(R.id.pwdEd, "wrong");
        click(R.id.loginBtn);
        waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(R.id.pwdEd, "123456");
        click(R.id.loginBtn);
        startedOnce(login, YzMainActivity.class);
        assertEquals(1001, yzSpImp.getUserModel().getId());
    }

    @Test
    public void forgottenPasswordIsResetAndTheNewOneLogsIn() {
        click(R.id.smsLoginBtn);
        click(R.id.forgetPwdBtn);
        type(R.id.phoneEd, "13800000001");
        click(R.id.smsCodeTime);
        waitUntil(() -> server.lastCode("13800000001") != null);
        type(R.id.msmCodeEd, server.lastCode("13800000001"));
        type(R.id.pwdEd, "654321");
        click(R.id.sureBtn);
        // After the change the pager is back on page 0, where pwdLoginBtn sits, so the new
        // password can be tried straight away.
        waitUntil(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, pager().getCurrentItem());
        click(R.id.pwdLoginBtn);
        type(R.id.phoneEd, "13800000001");
        type(R.id.pwdEd, "654321");
        click(R.id.loginBtn);
        startedOnce(login, YzMainActivity.class);
    }

    @Test
    public void weChatAuthResponseLogsTheMemberIn() {
        // A bare PackageInfo for com.tencent.mm makes WeChat look installed, so the button starts
        // an intent aimed at that package.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
        click(R.id.wxLoginBtn);
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());

        // the WeChat client's answer: the auth response with a code, signed as the SDK checks it
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = LoginRoutes.wxCode(server, "wx-openid-1002");
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=";
        // The token key and _mmessage extras make the intent look as if the WeChat client sent it;
        // content, sdk version and package appear both as extras and as the arguments for the
        // _mmessage_checksum value, so they must change together.
        Intent answer = new Intent(app, com.velvirix.tjp.wxapi.WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 0x28000000)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", b.a(content, 0x28000000, "com.tencent.mm"));
        Activity entry = Robolectric.buildActivity(com.velvirix.tjp.wxapi.WXEntryActivity.class, answer).setup().get();
        startedOnce(entry, YzMainActivity.class);
        assertEquals(1002, yzSpImp.getUserModel().getId());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void titleButtonsOpenThePagesTheyName() {
        // Each row is page before, button, page after, and each row starts where the previous one
        // ended; {4, R.id.right1Btn, 1}, for example, says right1Btn on register page 4 leads to
        // SMS page 1.
        int[][] moves = { // page, button, page it opens
                {0, R.id.smsLoginBtn, 1}, {1, R.id.left1Btn, 0}, {0, R.id.pwdLoginBtn, 2}, {2, R.id.left1Btn, 0},
                {0, R.id.registerBtn, 4}, {4, R.id.right1Btn, 1}, {1, R.id.right1Btn, 2}, {2, R.id.right1Btn, 1},
                {1, R.id.forgetPwdBtn, 3}, {3, R.id.right1Btn, 1}, {1, R.id.forgetPwdBtn, 3}, {3, R.id.left1Btn, 0},
                {0, R.id.registerBtn, 4}, {4, R.id.left1Btn, 0}};
        for (int[] move : moves) {
            assertEquals(move[0], pager().getCurrentItem());
            click(move[1]);
            assertEquals(move[2], pager().getCurrentItem());
        }
        settle();
        yzSpImp.setLoginTypeWechat(0);
        yzSpImp.setLoginTypeSms(0);
        login = Robolectric.buildActivity(YzLoginActivity.class).setup().get();
        assertEquals(View.GONE, page().findViewById(R.id.wxLoginBtn).getVisibility());
        assertEquals(View.GONE, page().findViewById(R.id.smsLoginBtn).getVisibility());
        click(R.id.pwdLoginBtn);
        // assertNotEquals lets right1Btn be either GONE or INVISIBLE on the password page.
        assertNotEquals(View.VISIBLE, page().findViewById(R.id.right1Btn).getVisibility());
    }

    /**
     * Types the last code the server sent to the number, ticks checkBox and submits; callers wait
     * for that code first, since before the send it is null.
     */
    private void loginByCode(String mobile) {
        type(R.id.msmCodeEd, server.lastCode(mobile));
        tick(R.id.checkBox);
        click(R.id.loginBtn);
    }

    private ViewPager pager() {
        return login.findViewById(R.id.loginPager);
    }
}
