/*
 * Builds registration, SMS-code, password-reset and registration-page requests, including
 * province, city and area lookups and custom form data, and sends them through the inherited
 * request helpers. Public overloads fill in defaults, chiefly an empty area code that becomes
 * "+86", and pass the work to a few private builders. Each request method stores its
 * YzHttpCallback in the inherited callback field before sending. The overridden hooks at the end
 * pass every reply, after the base handling, to that stored callback. All calls share that one
 * field, so a newer request replaces the callback of an older one.
 */
package com.rennolix.tjp.yunzhong.utils.register;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.utils.YzHttpCallback;
import com.rennolix.tjp.yunzhong.utils.base.YzBaseApiUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;

/**
 * @Description 注册/忘记密码等相关API类
 */
public class YzRegisterUtils extends YzBaseApiUtils {

    private static YzRegisterUtils instance;

    @SuppressLint("CommitPrefEdits")
    private YzRegisterUtils(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Once an instance exists, later calls get that instance back and their Context argument goes
     * unused.
     */
    public static YzRegisterUtils getInstance(Context context) {
        if (instance == null) {
            instance = new YzRegisterUtils(context);
        }
        return instance;
    }

    /**
     * Passes invitationCode before code because the private overload takes (areaCode, phone,
     * invitationCode, code); swapping them here would send the SMS code as the invite code.
     */
    public synchronized void phoneRegister(@NonNull String phone, @NonNull String code, String invitationCode, @NonNull YzHttpCallback callback) {
        phoneRegister("", phone, invitationCode, code, callback);
    }

    public synchronized void phoneRegister(@NonNull String phone, @NonNull String code, @NonNull YzHttpCallback callback) {
        // Registers without an invite code; the private builder still sends invite_code, as an
        // empty string.
        phoneRegister("", phone, "", code, callback);
    }

    private synchronized void phoneRegister(String areaCode, @NonNull String phone, String invitationCode, @NonNull String code, @NonNull YzHttpCallback callback) {
        areaCode = TextUtils.isEmpty(areaCode) ? "+86" : areaCode;
        this.callback = callback;
        FormBody.Builder requestBody = new FormBody.Builder();
        requestBody.add("area_code", areaCode);
        requestBody.add("mobile", phone);
        // invite_code is always in the body, sent as "" when the caller gave null or an empty
        // string.
        requestBody.add("invite_code", TextUtils.isEmpty(invitationCode) ? "" : invitationCode);
        requestBody.add("code", code);
        postDataTaskByJson("plugin.aggregation-cps.api.member.register", requestBody);
    }

    /**
     * Sends fields the caller built into a map as JSON to the same register endpoint the phone and
     * code overloads use.
     */
    public synchronized void phoneRegister(String areaCode, @NonNull Map<String, Object> map, @NonNull YzHttpCallback callback) {
        register(areaCode, map, callback);
    }

    private synchronized void register(String areaCode, @NonNull Map<String, Object> map, @NonNull YzHttpCallback callback) {
        areaCode = TextUtils.isEmpty(areaCode) ? "+86" : areaCode;
        // Writes area_code into the caller's own map and replaces any value already under that
        // key, so the map is changed after the call returns.
        map.put("area_code", areaCode);
        this.callback = callback;
        postDataTaskByJson("plugin.aggregation-cps.api.member.register", map);
    }

    public synchronized void getPhoneValidateCodeByForgetPassword(@NonNull String phone, @NonNull YzHttpCallback callback) {
        getPhoneValidateCodeByForgetPassword("", phone, callback);
    }

    /**
     * The area code is defaulted here, so the private builder always receives a non-empty value.
     */
    public synchronized void getPhoneValidateCodeByForgetPassword(String areaCode, @NonNull String phone, @NonNull YzHttpCallback callback) {
        areaCode = TextUtils.isEmpty(areaCode) ? "+86" : areaCode;
        // The sms_type values used are 3 for the forgot-password code, 2 for login and 1 for
        // register; captcha and key are passed empty and so are left out.
        getPhoneValidateCode(areaCode, phone, "", "", 3, callback);
    }

    public synchronized void getPhoneValidateCodeByLogin(@NonNull String phone, String captcha, String key, @NonNull YzHttpCallback callback) {
        getPhoneValidateCodeByLogin("", phone, captcha, key, callback);
    }

    public synchronized void getPhoneValidateCodeByLogin(@NonNull String phone, @NonNull YzHttpCallback callback) {
        getPhoneValidateCodeByLogin("", phone, "", "", callback);
    }

    public synchronized void getPhoneValidateCodeByLogin(String areaCode, @NonNull String phone, String captcha, String key, @NonNull YzHttpCallback callback) {
        areaCode = TextUtils.isEmpty(areaCode) ? "+86" : areaCode;
        getPhoneValidateCode(areaCode, phone, captcha, key, 2, callback);
    }

    public synchronized void getPhoneValidateCodeByRegister(@NonNull String phone, @NonNull YzHttpCallback callback) {
        getPhoneValidateCodeByRegister("", phone, callback);
    }

    public synchronized void getPhoneValidateCodeByRegister(String areaCode, @NonNull String phone, @NonNull YzHttpCallback callback) {
        areaCode = TextUtils.isEmpty(areaCode) ? "+86" : areaCode;
        getPhoneValidateCode(areaCode, phone, "", "", 1, callback);
    }

    /**
     * Collects the fields in a map instead of a form body, puts the area code under the key
     * "state" and stores type as an Integer. For example, getPhoneValidateCodeByLogin(phone,
     * "ab12", "k1", cb) yields state=+86, mobile, sms_type=2, captcha=ab12 and key=k1.
     */
    private synchronized void getPhoneValidateCode(@NonNull String areaCode, @NonNull String phone, String captcha, String key, int type, @NonNull YzHttpCallback callback) {
        this.callback = callback;
        Map<String, Object> map = new HashMap<>();
        map.put("state", areaCode);
        map.put("mobile", phone);
        map.put("sms_type", type);
        // Optional fields that are null or empty are left out entirely rather than sent blank.
        if (!TextUtils.isEmpty(captcha)) {
            map.put("captcha", captcha);
        }
        if (!TextUtils.isEmpty(key)) {
            map.put("key", key);
        }
        postDataTaskByJson("member.register.alySendCode", map);
    }

    public synchronized void forgetPasswordByCode(@NonNull String phone, @NonNull String code, @NonNull String pwd, @NonNull YzHttpCallback callback) {
        forgetPasswordByCode("", phone, code, pwd, callback);
    }

    /**
     * Unlike the other builders, this one sends the area code under "areaCode" and uses
     * postDataTask instead of the JSON variant.
     */
    private synchronized void forgetPasswordByCode(String areaCode, @NonNull String phone, @NonNull String code, @NonNull String pwd, @NonNull YzHttpCallback callback) {
        this.callback = callback;
        areaCode = TextUtils.isEmpty(areaCode) ? "+86" : areaCode;
        FormBody.Builder requestBody = new FormBody.Builder();
        requestBody.add("areaCode", areaCode);
        requestBody.add("mobile", phone);
        requestBody.add("password", pwd);
        // The same pwd fills both password and confirm_password, so the two always match.
        requestBody.add("confirm_password", pwd);
        requestBody.add("code", code);
        postDataTask("member.register.changePassword", requestBody);
    }

    /**
     * 初始化配置信息
     *
     * @param callback 回调函数
     */
    public synchronized void initOption(@NonNull YzHttpCallback callback) {
        this.callback = callback;
        FormBody.Builder requestBody = new FormBody.Builder();
        // Posts an empty body with no token or parameters.
        postDataTask("plugin.aggregation-cps.api.page-setting.getInviteCodeSetting", requestBody);
    }

    public synchronized void yzRegisterPage(@NonNull YzHttpCallback callback) {
        this.callback = callback;
        FormBody.Builder requestBody = new FormBody.Builder();
        requestBody.add("base_info", "1");
        getDataTask("member.register.register-page", requestBody);
    }

    public synchronized void yzRegisterProvinces(@NonNull YzHttpCallback callback) {
        this.callback = callback;
        FormBody.Builder requestBody = new FormBody.Builder();
        getDataTask("member.member.getProvincesList", requestBody);
    }

    /**
     * The province, city and area lookups form a chain: the id picked from one list is sent as
     * parent_id to fetch the next level down.
     */
    public synchronized void yzRegisterCity(@NonNull int provinceId, @NonNull YzHttpCallback callback) {
        this.callback = callback;
        FormBody.Builder requestBody = new FormBody.Builder();
        requestBody.add("parent_id", String.valueOf(provinceId));
        getDataTask("member.member.getCitysByProvince", requestBody);
    }

    public synchronized void yzRegisterArea(@NonNull int cityId, @NonNull YzHttpCallback callback) {
        this.callback = callback;
        FormBody.Builder requestBody = new FormBody.Builder();
        requestBody.add("parent_id", String.valueOf(cityId));
        getDataTask("member.member.getAreasByCity", requestBody);
    }

    public synchronized void yzRegisterDiyForm(@NonNull Map<String, Object> diyData, @NonNull YzHttpCallback callback) {
        this.callback = callback;
        // The caller's map is sent as given, with no token or area code added.
        postDataTaskByJson("plugin.diyform.api.diy-form.save-diy-form-data", diyData);
    }

    @Override
    protected void onSuccessCallback(String result) {
        super.onSuccessCallback(result);
        // Forwards to the callback of the request that this reply answers.
        callback.onSuccessCallback(result);
    }

    @Override
    protected void onSuccessCallback(String result, YzBaseModel baseModel) {
        super.onSuccessCallback(result, baseModel);
        callback.onSuccessCallback(result, baseModel);
    }

    @Override
    protected void onFailureCallback(int code, String error) {
        // Passes the same code and message on, so the caller sees exactly what the base class
        // received.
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
