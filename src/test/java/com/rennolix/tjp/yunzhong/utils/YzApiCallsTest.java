/*
 * Calls Yz API classes directly with a recording callback and checks the replies against the stub
 * server's member store. call() hands a fresh Reply to the request and blocks in waitUntil until
 * onComplete has run, so outcome, data and msg are read only after the request has finished,
 * whatever its result. Reply keeps only the last callback's outcome and message, and json() parses
 * the data string of a successful reply. Each test signs in first, and the register test also uses
 * the verification codes the server issued.
 */
package com.rennolix.tjp.yunzhong.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rennolix.tjp.AppTestCase;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.sp.YzSpImp;
import com.rennolix.tjp.yunzhong.utils.login.YzLoginUtils;
import com.rennolix.tjp.yunzhong.utils.register.YzRegisterUtils;
import com.rennolix.tjp.yunzhong.utils.user.YzUserUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Consumer;

/** The Yz API calls that no screen makes yet, each through its own API class. */
public class YzApiCallsTest extends AppTestCase {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * One object shared by every call in a test; the overlapping-requests test depends on it
     * serving two calls at once.
     */
    private final YzUserUtils user = YzUserUtils.getInstance(app);

    /** What reached the callback: "ok", "fail" or "auth", with the data or message. */
    private static class Reply implements YzHttpCallback {
        String outcome;
        String data;
        String msg;
        boolean complete;

        @Override
        public void onSuccessCallback(String msg) {
        }

        @Override
        public void onSuccessCallback(String result, YzBaseModel baseModel) {
            outcome = "ok";
            // The raw JSON text of the reply's data, parsed later by json().
            data = baseModel.data;
            msg = baseModel.msg;
        }

        @Override
        public void onFailureCallback(int code, String msg) {
            outcome = "fail";
            this.msg = msg;
        }

        @Override
        public void onAuthorizationFailureCallback() {
            outcome = "auth";
        }

        @Override
        public void onComplete() {
            complete = true;
        }

        JsonObject json() {
            // Meant for a successful reply whose data is a JSON object.
            return JsonParser.parseString(data).getAsJsonObject();
        }
    }

    private static Reply call(Consumer<YzHttpCallback> request) {
        Reply reply = new Reply();
        request.accept(reply);
        // Waits on completion, not on outcome, so failures and authorization errors return too.
        waitUntil(() -> reply.complete);
        return reply;
    }

    @Test
    public void logoutEndsTheTokenThatTokenLoginUsed() {
        signIn();
        String token = YzSpImp.getInstance(app).getToken();
        Reply login = call(cb -> YzLoginUtils.getInstance(app).loginByToken(token, cb));
        assertEquals("ok", login.outcome);
        assertEquals(1001, login.json().get("uid").getAsInt());

        assertEquals("ok", call(cb -> YzLoginUtils.getInstance(app).logout(cb)).outcome);
        // After logout the same token, and any call made with it, ends in the authorization
        // callback.
        assertEquals("auth", call(cb -> YzLoginUtils.getInstance(app).loginByToken(token, cb)).outcome);
        assertEquals("auth", call(user::getUserInfoBase).outcome);
    }

    @Test
    public void memberDataComesFromTheMembersStore() {
        signIn();
        assertEquals("小明", call(user::getUserInfoBase).json().get("nickname").getAsString());
        // Compared as a string, so the amount must keep two decimal places.
        assertEquals("128.50", call(user::getUserReport).json().get("total").getAsString());
        assertTrue(call(user::getUserPoster).json().get("poster").getAsString().endsWith("code=A1001"));
        assertTrue(call(user::getUserAgreement).json().get("text").getAsString().startsWith("用户协议"));
        assertTrue(call(user::getPrivacyAgreement).json().get("text").getAsString().startsWith("隐私政策"));
    }

    @Test
    public void overlappingRequestsOnOneApiObjectEachGetTheirOwnReply() {
        signIn();
        Reply info = new Reply();
        Reply report = new Reply();
        // Both requests are in flight before either completes; each Reply must receive its own
        // data.
        user.getUserInfoBase(info);
        user.getUserReport(report);
        waitUntil(() -> info.complete && report.complete);
        assertEquals("小明", info.json().get("nickname").getAsString());
        assertEquals("128.50", report.json().get("total").getAsString());
    }

    @Test
    public void cancellationIsRecordedAndUndone() {
        signIn();
        assertEquals(1, call(user::getCancellationSet).json().get("status").getAsInt());
        assertEquals("ok", call(cb -> user.cancellation("13800000001", cb)).outcome);
        assertEquals("13800000001", server.members.get("13800000001").get("cancel_apply").getAsString());
        // The undo succeeds with this message; a second undo only checks the message, "没有注销申请".
        assertEquals("注销申请已撤销", call(user::unCancellation).msg);
        assertFalse(server.members.get("13800000001").has("cancel_apply"));
        assertEquals("没有注销申请", call(user::unCancellation).msg);
    }

    @Test
    public void codesAreIssuedCheckedAndRegisterANewMember() {
        signIn();
        assertEquals("ok", call(cb -> user.sendCodeV2("13800000001", "", cb)).outcome);
        String code = server.lastCode("13800000001");
        // Sends a code sure to differ from the issued one: 111111 if the server issued 000000,
        // else 000000.
        assertEquals("验证码错误", call(cb -> user.checkCode("13800000001", "000000".equals(code) ? "111111" : "000000", cb)).msg);
        assertEquals("ok", call(cb -> user.checkCode("13800000001", code, cb)).outcome);
        assertEquals(1, call(YzRegisterUtils.getInstance(app)::initOption).json().get("status").getAsInt());

        YzRegisterUtils register = YzRegisterUtils.getInstance(app);
        assertEquals("ok", call(cb -> register.getPhoneValidateCodeByRegister("13900000009", cb)).outcome);
        // Registers with the code just sent to the new number and invite code A1001, which the
        // store must record.
        Reply registered = call(cb -> register.phoneRegister("13900000009", server.lastCode("13900000009"), "A1001", cb));
        assertEquals(server.members.get("13900000009").get("uid").getAsInt(), registered.json().get("uid").getAsInt());
        assertEquals("A1001", server.members.get("13900000009").get("invite_code").getAsString());
    }
}
