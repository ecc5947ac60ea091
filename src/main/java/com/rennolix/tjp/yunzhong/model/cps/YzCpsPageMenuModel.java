/*
 * Gson target for one bottom-menu entry: its title, type and url, plus top and bottom colours for
 * the selected and default states. The colours are kept as the strings the server sends. Values
 * are read-only, since there are no setters.
 */
package com.rennolix.tjp.yunzhong.model.cps;

/**
 * cps 底部菜单项
 */
public class YzCpsPageMenuModel {
    private String title;
    private int type;
    private String url;
    private String select_top_color;
    private String select_bottom_color;
    private String default_top_color;
    private String default_bottom_color;

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getSelect_top_color() {
        return select_top_color;
    }

    public String getSelect_bottom_color() {
        return select_bottom_color;
    }

    public String getDefault_top_color() {
        return default_top_color;
    }

    public String getDefault_bottom_color() {
        return default_bottom_color;
    }
}
