/*
 * Drives LoginActivity's Byn pages in this build, where byn_login is false: an SMS login, a
 * forgotten-password request and a registration, each checked against the server's members and
 * issued codes. The instance initialiser builds a fresh LoginActivity for each test, and it runs
 * before the bynSpImp field is set because it comes first in the class.
 */
package com.rennolix.tjp.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.rennolix.tjp.R;
import com.rennolix.tjp.activity.MainActivity;
import com.rennolix.tjp.biyingniao.sp.v2.BynSpImp;
import com.rennolix.tjp.sp.SpImp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** LoginActivity with the Byn pages in this build (byn_login false): SMS login, forgotten password, registration. */
public class BynLoginTest extends LoginTestCase {
    {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }
    private final BynSpImp bynSpImp = BynSpImp.getInstance(RuntimeEnvironment.getApplication());

    @Test
    public void smsLoginStoresTheTokenAndMemberOrShowsTheServerMessage() {
        click(R.id.smsLoginBtn);
        type(R.id.phoneEd, "13800000001");
        click(R.id.smsCodeTime);
        waitUntil(() -> server.lastCode("13800000001") != null);
        // Appending a digit makes the code wrong, so the first login must fail with the server's
        // message before the right code succeeds.
        type(R.id.msmCodeEd, server.lastCode("13800000001") + "9");
        tick(R.id.checkBox);
        click(R.id.loginBtn);
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(R.id.msmCodeEd, server.lastCode("13800000001"));
        click(R.id.loginBtn);
        // startedOnce also checks the single 登录成功 toast and that nothing else is started
        // afterwards.
        startedOnce(login, MainActivity.class);
        assertFalse(bynSpImp.getToken().isEmpty());
        assertEquals(1001, SpImp.getInstance(login).getUserModel().getId());
    }

    @Test
    public void forgottenPasswordCodeIsNotSentOutsideTheBynAccountSystem() {
        click(R.id.smsLoginBtn);
        click(R.id.forgetPwdBtn);
        type(R.id.phoneEd, "13800000001");
        click(R.id.smsCodeTime);
        // The toast is read right after the click. settle then shows the server issued no code.
        assertEquals("自己账户体系", ShadowToast.getTextOfLatestToast());
        settle();
        assertNull(server.lastCode("13800000001"));
    }

    @Test
    public void registrationStoresTheTokenAndShowsTheServerMessage() {
        click(R.id.registerBtn);
        click(R.id.smsCodeTime);
        // With the phone field empty, the code request is refused with this toast.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(R.id.phoneEd, "13900000009");
        click(R.id.smsCodeTime);
        waitUntil(() -> server.lastCode("13900000009") != null);
        type(R.id.msmCodeEd, server.lastCode("13900000009"));
        tick(R.id.checkBox);
        click(R.id.registerBtn);
        waitUntil(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bynSpImp.getToken().isEmpty());
        // The stored token maps, on the server, to the newly registered member.
        assertEquals(server.members.get("13900000009"), server.member(bynSpImp.getToken()));
    }
}
