/*
 * Runs the Byn login line as a build with byn_login true does. The BynBuild shadow makes
 * TjpUtils.bynLogin answer true, and instrumentedPackages lets Robolectric shadow that utils
 * package. The test starts at YzMainActivity, follows it to LoginActivity, resets a password by
 * SMS code, and then logs in by SMS code. It ends by checking that MainActivity stays open with
 * the member stored.
 */
package com.rennolix.tjp.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.rennolix.tjp.R;
import com.rennolix.tjp.activity.MainActivity;
import com.rennolix.tjp.biyingniao.sp.v3.BynSpImpV3;
import com.rennolix.tjp.utils.TjpUtils;
import com.rennolix.tjp.yunzhong.activity.YzMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** The Byn line as a build with byn_login true runs it, from the launcher. */
@Config(shadows = BynBuildLoginTest.BynBuild.class, instrumentedPackages = "com.rennolix.tjp.utils")
public class BynBuildLoginTest extends LoginTestCase {

    /** The build's byn_login setting, turned on. */
    @Implements(TjpUtils.class)
    public static class BynBuild {
        /**
         * Replaces every bynLogin call while this class runs, ignoring the context.
         */
        @Implementation
        protected static boolean bynLogin(Context context) {
            return true;
        }
    }

    @Test
    public void resetCodeIsSentAndTheSmsLoginStaysLoggedIn() {
        // No user is signed in, so the launcher starts LoginActivity, and started returns that
        // intent to build it.
        YzMainActivity launcher = Robolectric.buildActivity(YzMainActivity.class).setup().get();
        login = Robolectric.buildActivity(LoginActivity.class, started(launcher, LoginActivity.class)).setup().get();
        click(R.id.smsLoginBtn);
        click(R.id.forgetPwdBtn);
        type(R.id.phoneEd, "13899999999");
        click(R.id.smsCodeTime);
        // An unregistered number gets the server's message and the code button stays enabled for
        // another try. A registered number gets a code and the button is disabled.
        waitUntil(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(page().findViewById(R.id.smsCodeTime).isEnabled());
        type(R.id.phoneEd, "13800000001");
        click(R.id.smsCodeTime);
        waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page().findViewById(R.id.smsCodeTime).isEnabled());
        // lastCode reads the code the server issued for this number, as a user would read it from
        // the SMS.
        type(R.id.msmCodeEd, server.lastCode("13800000001"));
        type(R.id.pwdEd, "654321");
        click(R.id.sureBtn);
        waitUntil(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("654321", server.members.get("13800000001").get("password").getAsString());

        click(R.id.right1Btn);
        type(R.id.phoneEd, "13800000001");
        // The reset already left a code for this number, so the test counts the sent messages to
        // tell when a new one arrives.
        int sent = server.sms.size();
        click(R.id.smsCodeTime);
        waitUntil(() -> server.sms.size() > sent);
        type(R.id.msmCodeEd, server.lastCode("13800000001"));
        tick(R.id.checkBox);
        click(R.id.loginBtn);
        Activity main = Robolectric.buildActivity(MainActivity.class, startedOnce(login, MainActivity.class)).setup().get();
        settle();
        // Nothing further is started and the screen is not finishing, so MainActivity keeps the
        // session.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
        assertEquals(1001, BynSpImpV3.getInstance(main).getUserModel().getId());
    }
}
