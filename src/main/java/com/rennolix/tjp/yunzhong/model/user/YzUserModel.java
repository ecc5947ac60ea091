/*
 * Gson target for the member's numeric id and recommend_code, both read-only.
 */
package com.rennolix.tjp.yunzhong.model.user;

/**
 * 用户信息
 */
public class YzUserModel {
    private int id;
    private String recommend_code;

    public int getId() {
        return id;
    }

    public String getRecommend_code() {
        return recommend_code;
    }
}
