/*
 * Sends the login requests (WeChat code, a given token, or phone with password or SMS code) and
 * the logout request through request helpers inherited from YzBaseApiUtils. Each synchronized
 * request method first stores the caller's YzHttpCallback in the inherited callback field, then
 * builds a form body and sends it. The overridden hooks at the end let the base class handle each
 * reply and then pass it to that stored callback. Only one callback is held at a time, so replies
 * go to whichever callback was stored most recently.
 */
package com.rennolix.tjp.yunzhong.utils.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.utils.YzHttpCallback;
import com.rennolix.tjp.yunzhong.utils.base.YzBaseApiUtils;

import okhttp3.FormBody;

/**
 * @Description 登录相关API类
 */
public class YzLoginUtils extends YzBaseApiUtils {

    private static YzLoginUtils instance;

    @SuppressLint("CommitPrefEdits")
    private YzLoginUtils(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Once an instance exists, the Context passed by later calls is ignored and the first caller's
     * Context stays in use.
     */
    public static YzLoginUtils getInstance(Context context) {
        if (instance == null) {
            instance = new YzLoginUtils(context);
        }
        return instance;
    }

    /**
     * 微信登录
     *
     * @param code     微信鉴权字符串
     * @param callback 回调函数
     */
    public synchronized void wxLogin(String code, @NonNull YzHttpCallback callback) {
        // Stored before the request is sent, so the forwarding overrides have a target when the
        // reply arrives.
        this.callback = callback;
        FormBody.Builder requestBody = new FormBody.Builder();
        requestBody.add("weixin_code", code);
        requestBody.add("type", "15");
        postDataTaskByJson("member.login.index", requestBody);
    }

    /**
     * 退出登录
     *
     * @param callback 回调函数
     */
    public synchronized void logout(@NonNull YzHttpCallback callback) {
        this.callback = callback;
        FormBody.Builder requestBody = new FormBody.Builder();
        // Logout reads the saved token through yzSpImp, whereas loginByToken sends the token it is
        // given.
        requestBody.add("yz_token", yzSpImp.getToken());
        postDataTask("member.logout.index", requestBody);
    }

    /**
     * 使用token登录
     *
     * @param token    用户授权的token
     * @param callback 回调函数
     */
    public synchronized void loginByToken(String token, @NonNull YzHttpCallback callback) {
        this.callback = callback;
        FormBody.Builder requestBody = new FormBody.Builder();
        requestBody.add("yz_token", token);
        postDataTaskByJson("member.login.index", requestBody);
    }

    /**
     * 使用手机号登录 - 通过密码方式
     *
     * @param phone    手机号
     * @param pwd      密码
     * @param page     页码
     * @param callback 回调函数
     */
    public synchronized void phoneLoginByPassword(String phone, String pwd, int page, @NonNull YzHttpCallback callback) {
        baseLogin("", phone, "", pwd, page, callback);
    }

    /**
     * 使用手机号登录 - 通过验证码方式
     * @param phone    手机号
     * @param code     验证码
     * @param page     页码
     * @param callback 回调函数
     */
    public synchronized void phoneLoginByValidateCode(String phone, String code, int page, @NonNull YzHttpCallback callback) {
        baseLogin("", phone, code, "", page, callback);
    }

    /**
     * Both phone logins use this method and differ only in whether pwd or code is filled; an empty
     * one is left out of the body. For example, phoneLoginByValidateCode(phone, "1234", 1, cb)
     * sends type=15, area_code=+86, mobile, code=1234 and page=1, with no password field.
     */
    private synchronized void baseLogin(String areaCode, String phone, String code, String pwd, int page, @NonNull YzHttpCallback callback) {
        // TextUtils.isEmpty is true for null as well as "", so either falls back to "+86"; both
        // public callers pass "".
        areaCode = TextUtils.isEmpty(areaCode) ? "+86" : areaCode;
        this.callback = callback;
        FormBody.Builder requestBody = new FormBody.Builder();
        requestBody.add("type", "15");
        requestBody.add("area_code", areaCode);
        requestBody.add("mobile", phone);
        if (!TextUtils.isEmpty(pwd)) {
            requestBody.add("password", pwd);
        }
        if (!TextUtils.isEmpty(code)) {
            requestBody.add("code", code);
        }
        requestBody.add("page", String.valueOf(page));
        postDataTaskByJson("member.login.index", requestBody);
    }

    @Override
    protected void onSuccessCallback(String result) {
        super.onSuccessCallback(result);
        // The base handling runs first, then the callback of the request that this reply answers.
        callback.onSuccessCallback(result);
    }

    @Override
    protected void onSuccessCallback(String result, YzBaseModel baseModel) {
        super.onSuccessCallback(result, baseModel);
        callback.onSuccessCallback(result, baseModel);
    }

    @Override
    protected void onFailureCallback(int code, String error) {
        super.onFailureCallback(code, error);
        callback.onFailureCallback(code, error);
    }

    @Override
    protected void onComplete() {
        super.onComplete();
        callback.onComplete();
    }

    /**
     * Forwarded like the other hooks, so the caller's callback is told of an authorization failure
     * after the base class has handled it.
     */
    @Override
    protected void onAuthorizationFailureCallback() {
        super.onAuthorizationFailureCallback();
        callback.onAuthorizationFailureCallback();
    }

}
