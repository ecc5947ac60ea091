/*
 * Fetches Taobao hot-search words by handing an empty form and the v3 path to the inherited
 * postDataTask; one lazily created instance is shared.
 */
package com.rennolix.tjp.biyingniao.utils.search.v3;

import android.content.Context;

import androidx.annotation.NonNull;

import com.rennolix.tjp.biyingniao.utils.BynBaseApiUtils;
import com.rennolix.tjp.biyingniao.utils.BynHttpCallback;

import okhttp3.FormBody;

/**
 * Byn 搜索API类 (v3)
 */
public class BynSearchUtilsV3 extends BynBaseApiUtils {

    private static BynSearchUtilsV3 instance;

    private BynSearchUtilsV3(Context context) {
        super(context);
    }

    public static BynSearchUtilsV3 getInstance(Context context) {
        // Only the first context passed in is kept.
        if (instance == null) {
            instance = new BynSearchUtilsV3(context);
        }
        return instance;
    }

    /**
     * 淘宝热搜词, data 为 BynHotWordModel 列表
     */
    public void getTbHotWords(@NonNull BynHttpCallback callback) {
        // The request carries no parameters; the builder is left empty.
        postDataTask("v3/search/tb-hot-words", new FormBody.Builder(), callback);
    }
}
