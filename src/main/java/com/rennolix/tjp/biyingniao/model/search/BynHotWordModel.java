/*
 * Both fields have getters only; nothing in this class sets them.
 */
package com.rennolix.tjp.biyingniao.model.search;

/**
 * 淘宝热搜词: 关键词和它的淘宝搜索页地址
 */
public class BynHotWordModel {
    private String keyword;
    private String url;

    public String getKeyword() {
        return keyword;
    }

    public String getUrl() {
        return url;
    }
}
