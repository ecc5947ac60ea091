/*
 * Builds form-encoded requests for the v2 phone-code login, password reset and member info
 * endpoints, and hands each to the inherited postDataTask together with the caller's callback. One
 * lazily created instance serves every caller.
 */
package com.rennolix.tjp.biyingniao.utils.login.v2;

import android.content.Context;

import androidx.annotation.NonNull;

import com.rennolix.tjp.biyingniao.utils.BynBaseApiUtils;
import com.rennolix.tjp.biyingniao.utils.BynHttpCallback;

import okhttp3.FormBody;

/**
 * Byn 登录API类 (v2)
 */
public class BynLoginUtils extends BynBaseApiUtils {

    private static BynLoginUtils instance;

    private BynLoginUtils(Context context) {
        super(context);
    }

    public static BynLoginUtils getInstance(Context context) {
        // Only the first call's context builds the instance; contexts passed on later calls are
        // ignored.
        if (instance == null) {
            instance = new BynLoginUtils(context);
        }
        return instance;
    }

    /**
     * 手机号 + 验证码登录, data 为 token
     */
    public void phoneLoginByValidateCode(String areaCode, String phone, String code, @NonNull BynHttpCallback callback) {
        FormBody.Builder requestBody = new FormBody.Builder();
        requestBody.add("area_code", areaCode);
        requestBody.add("phone", phone);
        requestBody.add("code", code);
        // The relative path and the filled form go to postDataTask; the outcome reaches the caller
        // only through callback, never as a return value.
        postDataTask("v2/login/phone-login", requestBody, callback);
    }

    /**
     * 忘记密码: 验证码 + 新密码
     */
    public void forgetPassword(String areaCode, String phone, String code, String password, @NonNull BynHttpCallback callback) {
        FormBody.Builder requestBody = new FormBody.Builder();
        requestBody.add("area_code", areaCode);
        requestBody.add("phone", phone);
        requestBody.add("code", code);
        // Same fields as the code login plus the new password, all sent together in one request.
        requestBody.add("password", password);
        postDataTask("v2/login/forget-password", requestBody, callback);
    }

    /**
     * token 对应的会员信息
     */
    public void getUserInfo(String token, @NonNull BynHttpCallback callback) {
        FormBody.Builder requestBody = new FormBody.Builder();
        // The token is the only form field sent.
        requestBody.add("token", token);
        postDataTask("v2/member/info", requestBody, callback);
    }
}
