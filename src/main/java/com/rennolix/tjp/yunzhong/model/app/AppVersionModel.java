/*
 * Gson target holding only the integer version_code of the published app.
 */
package com.rennolix.tjp.yunzhong.model.app;

/**
 * 应用版本信息
 */
public class AppVersionModel {
    private int version_code;

    public int getVersion_code() {
        return version_code;
    }
}
