/*
 * Reads the page-setting JSON kept by the shared-preference helper and turns it into a
 * YzCpsPageSettingModel with Gson. Each call parses afresh; nothing is cached.
 */
package com.rennolix.tjp.yunzhong.utils.theme;

import android.content.Context;

import com.google.gson.Gson;
import com.rennolix.tjp.yunzhong.model.cps.YzCpsPageSettingModel;
import com.rennolix.tjp.yunzhong.sp.YzSpImp;

/**
 * 主题: 读取保存的 cps 页面设置
 */
public class YzThemeUtils {

    private static YzThemeUtils instance;
    private final YzSpImp yzSpImp;
    private final Gson gson = new Gson();

    private YzThemeUtils(Context context) {
        // Only the first caller's context builds the helper, and the single instance keeps it.
        yzSpImp = YzSpImp.getInstance(context);
    }

    public static YzThemeUtils getInstance(Context context) {
        if (instance == null) {
            instance = new YzThemeUtils(context);
        }
        return instance;
    }

    /**
     * Parses the stored page-setting JSON; throws when it is not valid.
     */
    public YzCpsPageSettingModel getYzCpsPageSettingModel() {
        // A null stored value makes Gson return null, so callers must check the result.
        return gson.fromJson(yzSpImp.getCpsMenu(), YzCpsPageSettingModel.class);
    }
}
