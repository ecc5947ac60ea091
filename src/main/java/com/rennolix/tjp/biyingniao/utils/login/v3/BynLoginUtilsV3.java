/*
 * Single v3 request: posts an access token as a form to the out-login endpoint through the
 * inherited postDataTask, using one lazily created instance.
 */
package com.rennolix.tjp.biyingniao.utils.login.v3;

import android.content.Context;

import androidx.annotation.NonNull;

import com.rennolix.tjp.biyingniao.utils.BynBaseApiUtils;
import com.rennolix.tjp.biyingniao.utils.BynHttpCallback;

import okhttp3.FormBody;

/**
 * Byn 登录API类 (v3)
 */
public class BynLoginUtilsV3 extends BynBaseApiUtils {

    private static BynLoginUtilsV3 instance;

    private BynLoginUtilsV3(Context context) {
        super(context);
    }

    public static BynLoginUtilsV3 getInstance(Context context) {
        // The first context passed in is the one kept; later calls reuse that instance whatever
        // context they pass.
        if (instance == null) {
            instance = new BynLoginUtilsV3(context);
        }
        return instance;
    }

    /**
     * 用 Yz 会员 uid 换取 Byn token
     */
    public void outLogin(String accessToken, @NonNull BynHttpCallback callback) {
        FormBody.Builder requestBody = new FormBody.Builder();
        requestBody.add("access_token", accessToken);
        postDataTask("v3/login/out-login", requestBody, callback);
    }
}
