/*
 * Asks the server for the newest app version and for page settings, and passes each reply to the
 * caller's callback. Up to two shared instances exist, chosen by getInstance(context, isNew). Each
 * holds its own stored callback, so two overlapping requests can each report to their own caller.
 * Every request method first saves the callback in the inherited field and then starts the
 * request. The hooks run the base handling and then forward to that field.
 */
package com.rennolix.tjp.yunzhong.utils.setting;

import android.content.Context;

import androidx.annotation.NonNull;

import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.utils.YzHttpCallback;
import com.rennolix.tjp.yunzhong.utils.base.YzBaseApiUtils;

import okhttp3.FormBody;

/**
 * @Description 应用设置API类
 */
public class YzSettingUtils extends YzBaseApiUtils {

    private static YzSettingUtils instance;
    /**
     * A second instance, for callers whose request goes out at the same time as one on the first.
     */
    private static YzSettingUtils newInstance;

    private YzSettingUtils(Context context) {
        super(context);
    }

    /**
     * Creates the first instance lazily; only the context of the very first call is kept.
     */
    public static YzSettingUtils getInstance(Context context) {
        if (instance == null) {
            instance = new YzSettingUtils(context);
        }
        return instance;
    }

    /**
     * @param isNew true 使用第二个实例
     */
    public static YzSettingUtils getInstance(Context context, boolean isNew) {
        // false falls back to the first instance, so getInstance(ctx, false) and getInstance(ctx)
        // return the same object.
        if (!isNew) {
            return getInstance(context);
        }
        if (newInstance == null) {
            newInstance = new YzSettingUtils(context);
        }
        return newInstance;
    }

    /**
     * 获取应用最新版本
     */
    public synchronized void getCpsAppVersion(String packageName, int versionCode, @NonNull YzHttpCallback callback) {
        this.callback = callback;
        FormBody.Builder requestBody = new FormBody.Builder();
        // packageName must not be null, because the form builder takes only non-null values.
        // versionCode goes as decimal text, e.g. 12 becomes "12".
        requestBody.add("package_name", packageName);
        requestBody.add("version_code", String.valueOf(versionCode));
        postDataTaskByJson("plugin.aggregation-cps.api.app-version.index", requestBody);
    }

    /**
     * 获取 cps 页面设置
     */
    public synchronized void getCpsPageSetting(@NonNull YzHttpCallback callback) {
        this.callback = callback;
        // This request sends no parameters, only an empty form builder, and goes through
        // getDataTask rather than the JSON post used above.
        getDataTask("plugin.aggregation-cps.api.page-setting.index", new FormBody.Builder());
    }

    @Override
    protected void onSuccessCallback(String result) {
        // Base handling first, then the caller's callback, as in every hook below.
        super.onSuccessCallback(result);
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

    @Override
    protected void onAuthorizationFailureCallback() {
        super.onAuthorizationFailureCallback();
        callback.onAuthorizationFailureCallback();
    }
}
