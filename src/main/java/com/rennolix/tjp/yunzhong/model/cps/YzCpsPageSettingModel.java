/*
 * Gson target for the cps page's bottom menu. It carries two alternative menu lists, the colour
 * menu and the decoration menu, plus a switch and the default and selected colours for the bottom
 * buttons.
 */
package com.rennolix.tjp.yunzhong.model.cps;

import com.google.gson.annotations.SerializedName;
import com.rennolix.tjp.decoration.model.menu.DecorateBottomMenuModel;

import java.util.List;

/**
 * cps 页面设置 (底部菜单)
 */
public class YzCpsPageSettingModel {
    /**
     * 1 bottom_menu 颜色菜单, 其它 装修菜单
     */
    private int type;
    private List<YzCpsPageMenuModel> bottom_menu;
    private int bottom_button_color_open_state;
    private String bottom_default_color;
    private String bottom_select_color;
    /**
     * Maps the snake_case key onto this camelCase field; the other fields rely on their names
     * matching the JSON keys.
     */
    @SerializedName("decorate_bottom_menu")
    private List<DecorateBottomMenuModel> decorateBottomMenuModels;

    public int getType() {
        return type;
    }

    public List<YzCpsPageMenuModel> getBottom_menu() {
        return bottom_menu;
    }

    public int getBottom_button_color_open_state() {
        return bottom_button_color_open_state;
    }

    public String getBottom_default_color() {
        return bottom_default_color;
    }

    public String getBottom_select_color() {
        return bottom_select_color;
    }

    public List<DecorateBottomMenuModel> getDecorateBottomMenuModels() {
        return decorateBottomMenuModels;
    }
}
