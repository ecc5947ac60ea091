/*
 * Posts form requests for sending SMS codes and for phone registration. The three public code
 * methods differ only in the type value they pass to one private sender, so all three reach the
 * same send-code endpoint. Registration then posts the phone together with the code received.
 */
package com.rennolix.tjp.biyingniao.utils.register;

import android.content.Context;

import androidx.annotation.NonNull;

import com.rennolix.tjp.biyingniao.utils.BynBaseApiUtils;
import com.rennolix.tjp.biyingniao.utils.BynHttpCallback;

import okhttp3.FormBody;

/**
 * Byn 注册与短信验证码API类
 */
public class BynRegisterUtils extends BynBaseApiUtils {

    private static BynRegisterUtils instance;

    private BynRegisterUtils(Context context) {
        super(context);
    }

    public static BynRegisterUtils getInstance(Context context) {
        // Lazy singleton: the first caller's context is the one kept.
        if (instance == null) {
            instance = new BynRegisterUtils(context);
        }
        return instance;
    }

    public void getPhoneValidateCodeByLogin(String phone, @NonNull BynHttpCallback callback) {
        // For example, this call sends the phone plus type=login to v2/sms/send-code.
        getPhoneValidateCode(phone, "login", callback);
    }

    public void getPhoneValidateCodeByRegister(String phone, @NonNull BynHttpCallback callback) {
        getPhoneValidateCode(phone, "register", callback);
    }

    public void getPhoneValidateCodeByForgetPassword(String phone, @NonNull BynHttpCallback callback) {
        getPhoneValidateCode(phone, "forget", callback);
    }

    /**
     * @param type login 登录, register 注册, forget 忘记密码
     */
    private void getPhoneValidateCode(String phone, String type, @NonNull BynHttpCallback callback) {
        FormBody.Builder requestBody = new FormBody.Builder();
        requestBody.add("phone", phone);
        // type carries login, register or forget, chosen by whichever public wrapper was called.
        requestBody.add("type", type);
        postDataTask("v2/sms/send-code", requestBody, callback);
    }

    /**
     * 手机号 + 验证码注册, data 为 token
     */
    public void phoneRegister(String phone, String code, @NonNull BynHttpCallback callback) {
        FormBody.Builder requestBody = new FormBody.Builder();
        // Unlike the v2 code login, no area_code field is sent here.
        requestBody.add("phone", phone);
        requestBody.add("code", code);
        postDataTask("v2/register/phone-register", requestBody, callback);
    }
}
