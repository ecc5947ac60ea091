/*
 * Sends account requests for the signed-in member: profile and earnings data, invite poster,
 * agreement texts, push-token registration, account cancellation, and SMS or captcha checks. Most
 * methods attach the saved login token read through the inherited yzSpImp; getCaptcha and
 * checkCode send none. Each method stores its YzHttpCallback in the inherited callback field
 * before sending. The overrides at the end hand each reply, after the base handling, to that
 * stored callback, so a reply goes to the callback of the most recently started request.
 */
package com.rennolix.tjp.yunzhong.utils.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.utils.YzHttpCallback;
import com.rennolix.tjp.yunzhong.utils.base.YzBaseApiUtils;

import okhttp3.FormBody;

/**
 * @Description 用户相关API类
 */
public class YzUserUtils extends YzBaseApiUtils {

    private static YzUserUtils instance;

    @SuppressLint("CommitPrefEdits")
    private YzUserUtils(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Once an instance exists, later calls get that instance back and their Context argument goes
     * unused.
     */
    public static YzUserUtils getInstance(Context context) {
        if (instance == null) {
            instance = new YzUserUtils(context);
        }
        return instance;
    }

    /**
     * 获取用户信息
     *
     * @param callback 回调函数
     */
    public synchronized void getUserInfo(@NonNull YzHttpCallback callback) {
        this.callback = callback;
        FormBody.Builder requestBody = new FormBody.Builder();
        // The token is read when the method is called, so a login or logout between calls changes
        // what is sent.
        requestBody.add("yz_token", yzSpImp.getToken());
        postDataTaskByJson("plugin.aggregation-cps.api.member.index", requestBody);
    }

    public synchronized void getUserInfoBase(@NonNull YzHttpCallback callback) {
        this.callback = callback;
        FormBody.Builder requestBody = new FormBody.Builder();
        requestBody.add("yz_token", yzSpImp.getToken());
        postDataTaskByJson("plugin.aggregation-cps.api.member.memberInfo", requestBody);
    }

    public synchronized void getUserReport(@NonNull YzHttpCallback callback) {
        this.callback = callback;
        FormBody.Builder requestBody = new FormBody.Builder();
        requestBody.add("yz_token", yzSpImp.getToken());
        postDataTaskByJson("plugin.aggregation-cps.api.member.dividend", requestBody);
    }

    /**
     * 邀请好友海报相关接口
     *
     * @param callback 回调函数
     */
    public synchronized void getUserPoster(@NonNull YzHttpCallback callback) {
        this.callback = callback;
        FormBody.Builder requestBody = new FormBody.Builder();
        requestBody.add("yz_token", yzSpImp.getToken());
        postDataTaskByJson("plugin.aggregation-cps.api.poster", requestBody);
    }

    /**
     * getUserAgreement and getPrivacyAgreement call the same endpoint and differ only in
     * text_type: 1 here and 2 for the privacy text.
     */
    public synchronized void getUserAgreement(@NonNull YzHttpCallback callback) {
        this.callback = callback;
        FormBody.Builder requestBody = new FormBody.Builder();
        requestBody.add("yz_token", yzSpImp.getToken());
        requestBody.add("text_type", "1");
        postDataTaskByJson("plugin.aggregation-cps.api.page-setting.getPageText", requestBody);
    }

    public synchronized void getPrivacyAgreement(@NonNull YzHttpCallback callback) {
        this.callback = callback;
        FormBody.Builder requestBody = new FormBody.Builder();
        requestBody.add("yz_token", yzSpImp.getToken());
        requestBody.add("text_type", "2");
        postDataTaskByJson("plugin.aggregation-cps.api.page-setting.getPageText", requestBody);
    }

    /**
     * 设置信鸽推送token
     *
     * @param token xgToken
     */
    public synchronized void setXgPushToken(@NonNull String token, @NonNull YzHttpCallback callback) {
        // Sends both the member's yz_token and the push token, so the server receives the pair in
        // one request.
        this.callback = callback;
        FormBody.Builder requestBody = new FormBody.Builder();
        requestBody.add("yz_token", yzSpImp.getToken());
        requestBody.add("token", token);
        //0 android
        requestBody.add("device_type", "0");
        postDataTaskByJson("plugin.xinge-app.frontend.member.login", requestBody);
    }

    public synchronized void getCancellationSet(@NonNull YzHttpCallback callback) {
        this.callback = callback;
        FormBody.Builder requestBody = new FormBody.Builder();
        requestBody.add("yz_token", yzSpImp.getToken());
        postDataTask("member.cancel.getSet", requestBody);
    }

    /**
     * The code argument is sent under the key "mobile", and only when it is non-empty; otherwise
     * the request carries just the token. It goes through getDataTask rather than a post.
     */
    public synchronized void cancellation(String code, @NonNull YzHttpCallback callback) {
        this.callback = callback;
        FormBody.Builder requestBody = new FormBody.Builder();
        requestBody.add("yz_token", yzSpImp.getToken());
        if (!TextUtils.isEmpty(code)){
            requestBody.add("mobile", code);
        }
        getDataTask("member.cancel.index", requestBody);
    }

    public synchronized void unCancellation(@NonNull YzHttpCallback callback) {
        this.callback = callback;
        FormBody.Builder requestBody = new FormBody.Builder();
        requestBody.add("yz_token", yzSpImp.getToken());
        getDataTask("member.cancel.cancel", requestBody);
    }

    /**
     * Sends the area code as "86", without the plus sign the register utilities use, together with
     * sms_type 2 and reset 1; captcha is optional.
     */
    public synchronized void sendCodeV2(@NonNull String phone, String captchaData, @NonNull YzHttpCallback callback) {
        this.callback = callback;
        FormBody.Builder requestBody = new FormBody.Builder();
        requestBody.add("state", "86");
        requestBody.add("mobile", phone);
        requestBody.add("reset", "1");
        requestBody.add("sms_type", "2");
        requestBody.add("yz_token", yzSpImp.getToken());
        if (!TextUtils.isEmpty(captchaData)) {
            requestBody.add("captcha", captchaData);
        }
        getDataTask("member.register.sendCodeV2", requestBody);
    }

    public synchronized void sendCodeV2Register(@NonNull String phone, @NonNull String captchaData, @NonNull String key, @NonNull YzHttpCallback callback) {
        this.callback = callback;
        FormBody.Builder requestBody = new FormBody.Builder();
        requestBody.add("state", "86");
        requestBody.add("mobile", phone);
        requestBody.add("reset", "1");
        requestBody.add("sms_type", "1");
        requestBody.add("yz_token", yzSpImp.getToken());
        if (!TextUtils.isEmpty(captchaData)) {
            requestBody.add("captcha", captchaData);
        }
        if (!TextUtils.isEmpty(key)) {
            requestBody.add("key", key);
        }
        getDataTask("member.register.sendCodeV2", requestBody);
    }

    /**
     * Posts an empty body without the saved token.
     */
    public synchronized void getCaptcha(@NonNull YzHttpCallback callback) {
        this.callback = callback;
        FormBody.Builder requestBody = new FormBody.Builder();
        postDataTask("home-page.getCaptcha", requestBody);
    }

    /**
     * Sends a phone number and SMS code for checking without the saved token.
     */
    public synchronized void checkCode(@NonNull String phone, @NonNull String code, @NonNull YzHttpCallback callback) {
        this.callback = callback;
        FormBody.Builder requestBody = new FormBody.Builder();
        requestBody.add("mobile", phone);
        requestBody.add("code", code);
        postDataTask("member.register.checkCode", requestBody);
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

    /**
     * Passes the same code and error on, so the caller sees what the base class received.
     */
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

    @Override
    protected void onAuthorizationFailureCallback() {
        super.onAuthorizationFailureCallback();
        callback.onAuthorizationFailureCallback();
    }

}
