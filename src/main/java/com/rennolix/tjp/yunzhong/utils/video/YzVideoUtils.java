/*
 * Sends the short-video requests (video list, following or unfollowing an author, like toggle and
 * comment list) and passes each reply to the caller. Every request saves the caller's callback in
 * the inherited field. It then builds a form that starts with the stored token from yzSpImp and
 * hands it to getDataTask or postDataTaskByJson. The overridden hooks run the base handling and
 * then forward to that saved callback. One shared instance serves all callers, so a new request
 * replaces the callback of one still pending.
 */
package com.rennolix.tjp.yunzhong.utils.video;

import android.content.Context;

import androidx.annotation.NonNull;

import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.utils.YzHttpCallback;
import com.rennolix.tjp.yunzhong.utils.base.YzBaseApiUtils;

import okhttp3.FormBody;

/**
 * @Description 短视频API类
 */
public class YzVideoUtils extends YzBaseApiUtils {

    private static YzVideoUtils instance;

    private YzVideoUtils(Context context) {
        super(context);
    }

    /**
     * Lazy creation; only the first call's context is used.
     */
    public static YzVideoUtils getInstance(Context context) {
        if (instance == null) {
            instance = new YzVideoUtils(context);
        }
        return instance;
    }

    /**
     * 短视频列表
     *
     * @param page       页码, 从 1 开始
     * @param searchType 列表的筛选类型
     */
    public synchronized void getVideoList(int page, String searchType, @NonNull YzHttpCallback callback) {
        this.callback = callback;
        FormBody.Builder requestBody = new FormBody.Builder();
        // Each request here sends the stored token under yz_token ahead of its own fields.
        requestBody.add("yz_token", yzSpImp.getToken());
        // Numbers go as decimal text: page 2 becomes "2". searchType must not be null, because the
        // form builder takes only non-null values.
        requestBody.add("page", String.valueOf(page));
        requestBody.add("search_type", searchType);
        getDataTask("plugin.video-share.api.video.get-list", requestBody);
    }

    /**
     * 关注作者
     *
     * @param type 1 关注, 2 取消关注
     */
    public synchronized void videoMemberFollow(int uid, int type, @NonNull YzHttpCallback callback) {
        this.callback = callback;
        FormBody.Builder requestBody = new FormBody.Builder();
        requestBody.add("yz_token", yzSpImp.getToken());
        requestBody.add("uid", String.valueOf(uid));
        // type is passed through unchecked, so any value other than 1 or 2 reaches the server as
        // is.
        requestBody.add("type", String.valueOf(type));
        postDataTaskByJson("plugin.video-share.api.member.follow", requestBody);
    }

    /**
     * 点赞或取消点赞 (服务端切换)
     */
    public synchronized void videoLike(int videoId, @NonNull YzHttpCallback callback) {
        this.callback = callback;
        FormBody.Builder requestBody = new FormBody.Builder();
        requestBody.add("yz_token", yzSpImp.getToken());
        requestBody.add("video_id", String.valueOf(videoId));
        postDataTaskByJson("plugin.video-share.api.video.like", requestBody);
    }

    /**
     * 视频的评论
     */
    public synchronized void getCommentList(int videoId, @NonNull YzHttpCallback callback) {
        this.callback = callback;
        FormBody.Builder requestBody = new FormBody.Builder();
        requestBody.add("yz_token", yzSpImp.getToken());
        requestBody.add("video_id", String.valueOf(videoId));
        // Comments are read with getDataTask, unlike the follow and like calls, which go through
        // postDataTaskByJson.
        getDataTask("plugin.video-share.api.comment.get-list", requestBody);
    }

    @Override
    protected void onSuccessCallback(String result) {
        super.onSuccessCallback(result);
        // Base handling first, then the caller, in this hook and each one below.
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
