/*
 * Read-only holder for one bottom menu entry: title, integer type, URL, and the image URLs for the
 * selected and default states.
 */
package com.rennolix.tjp.decoration.model.menu;

/**
 * 装修底部菜单
 */
public class DecorateBottomMenuModel {
    private String title;
    private int type;
    private String url;
    private String select_image_url;
    private String default_image_url;

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getSelect_image_url() {
        return select_image_url;
    }

    public String getDefault_image_url() {
        return default_image_url;
    }

    @Override
    public String toString() {
        // The printed text leaves out both image URLs.
        return "DecorateBottomMenuModel{title='" + title + "', type=" + type + ", url='" + url + "'}";
    }
}
