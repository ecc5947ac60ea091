/*
 * Sends the live-room requests (banner, room list and room details) and passes each reply to the
 * caller. Up to two shared instances exist: the first from getInstance(context) and a second from
 * getInstance(context, true). Each holds its own callback, so overlapping requests can report
 * separately. Every request method saves the callback in the inherited field and then starts the
 * request through getDataTask or postDataTaskByJson. Each hook runs the base class's handling and
 * then forwards the event to that saved callback.
 */
package com.rennolix.tjp.yunzhong.utils.watch;

import android.content.Context;

import androidx.annotation.NonNull;

import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.utils.YzHttpCallback;
import com.rennolix.tjp.yunzhong.utils.base.YzBaseApiUtils;

import okhttp3.FormBody;

/**
 * @Description 直播API类
 */
public class YzWatchUtils extends YzBaseApiUtils {

    private static YzWatchUtils instance;
    /**
     * A second instance, for callers whose request goes out at the same time as one on the first.
     */
    private static YzWatchUtils newInstance;

    private YzWatchUtils(Context context) {
        super(context);
    }

    /**
     * Creates the first instance on first use; later context arguments are ignored.
     */
    public static YzWatchUtils getInstance(Context context) {
        if (instance == null) {
            instance = new YzWatchUtils(context);
        }
        return instance;
    }

    /**
     * @param isNew true 使用第二个实例
     */
    public static YzWatchUtils getInstance(Context context, boolean isNew) {
        // false returns the first instance; true returns the second, which is created once.
        if (!isNew) {
            return getInstance(context);
        }
        if (newInstance == null) {
            newInstance = new YzWatchUtils(context);
        }
        return newInstance;
    }

    /**
     * 获取直播页轮播图
     */
    public synchronized void getWatchBanner(@NonNull YzHttpCallback callback) {
        this.callback = callback;
        // No parameters, only an empty form builder.
        getDataTask("plugin.room.api.room.banner", new FormBody.Builder());
    }

    /**
     * 获取直播列表
     *
     * @param page    页码, 从 1 开始
     * @param keyword 搜索关键字, 空为全部
     */
    public synchronized void getLiveList(int page, String keyword, @NonNull YzHttpCallback callback) {
        this.callback = callback;
        FormBody.Builder requestBody = new FormBody.Builder();
        requestBody.add("page", String.valueOf(page));
        // page goes as decimal text, e.g. 1 becomes "1". keyword may be empty for all rooms but
        // must not be null, since the form builder accepts only non-null values.
        requestBody.add("keyword", keyword);
        getDataTask("plugin.room.api.room.list", requestBody);
    }

    /**
     * 获取直播间详情
     *
     * @param password 直播间密码, 未输入时为空
     */
    public synchronized void getWatchInfo(int id, String password, @NonNull YzHttpCallback callback) {
        this.callback = callback;
        FormBody.Builder requestBody = new FormBody.Builder();
        requestBody.add("id", String.valueOf(id));
        // password follows the same rule: an empty string when none was typed, never null.
        requestBody.add("password", password);
        postDataTaskByJson("plugin.room.api.room.info", requestBody);
    }

    @Override
    protected void onSuccessCallback(String result) {
        super.onSuccessCallback(result);
        // Base handling first, then the caller, as in the hooks below.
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
