/*
 * Requests decoration data through the inherited getDataTask and forwards the reply to the caller.
 * One shared instance is created on first use. getDecorate saves the caller's callback in the
 * inherited field before starting the request. Each hook runs the base class's handling and then
 * passes the event to that saved callback, so a later call takes over the replies of one still
 * pending.
 */
package com.rennolix.tjp.yunzhong.utils.decoration;

import android.content.Context;

import androidx.annotation.NonNull;

import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.utils.YzHttpCallback;
import com.rennolix.tjp.yunzhong.utils.base.YzBaseApiUtils;

import okhttp3.FormBody;

/**
 * @Description 装修API类
 */
public class YzDecorationUtils extends YzBaseApiUtils {

    private static YzDecorationUtils instance;

    private YzDecorationUtils(Context context) {
        super(context);
    }

    /**
     * The context from the first call is the one kept; later context arguments are ignored.
     */
    public static YzDecorationUtils getInstance(Context context) {
        if (instance == null) {
            instance = new YzDecorationUtils(context);
        }
        return instance;
    }

    /**
     * 获取装修数据
     */
    public synchronized void getDecorate(@NonNull YzHttpCallback callback) {
        this.callback = callback;
        // The request carries no parameters, only an empty form builder.
        getDataTask("plugin.decorate.api.decorate.index", new FormBody.Builder());
    }

    @Override
    protected void onSuccessCallback(String result) {
        // Super runs first so the base class sees each event before the caller does; the hooks
        // below do the same.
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
