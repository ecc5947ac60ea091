/*
 * Uploads one image file as a multipart form and passes the reply to the caller. A single shared
 * instance is created lazily. upImage stores the caller's callback in the inherited callback
 * field, builds the request and hands it to the inherited postDataTask. Each overridden hook lets
 * the base class handle the event first and then forwards it to that stored callback. Every call
 * replaces the field, so the hooks report to whichever caller called last.
 */
package com.rennolix.tjp.yunzhong.utils.base;

import android.content.Context;

import androidx.annotation.NonNull;

import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.utils.YzHttpCallback;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * @Description 图片上传API类: 返回 UpImageModel
 */
public class YzUpImageUtils extends YzBaseApiUtils {

    private static YzUpImageUtils instance;

    private YzUpImageUtils(Context context) {
        super(context);
    }

    /**
     * Only the first call's context is kept; later calls return the same object and ignore their
     * argument.
     */
    public static YzUpImageUtils getInstance(Context context) {
        if (instance == null) {
            instance = new YzUpImageUtils(context);
        }
        return instance;
    }

    /**
     * 上传图片文件 (multipart 的 "file")
     */
    public synchronized void upImage(String path, @NonNull YzHttpCallback callback) {
        this.callback = callback;
        File file = new File(path);
        MultipartBody.Builder requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(file, MediaType.get("image/*")));
        postDataTask("upload.uploadPic", requestBody);
    }

    @Override
    protected void onSuccessCallback(String result) {
        // Base handling runs before the caller hears of the event; every hook below keeps the same
        // order.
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
