/*
 * The host passes the menu type and its callback through setMenu, and subclasses fill url and
 * title. isWebType is false unless overridden; MainActivity shows its loading dialog and holds the
 * back key only for pages that return true.
 */
package com.rennolix.tjp.base;

import android.text.TextUtils;

/**
 * 底部菜单页面的基类; 宿主通过 setMenu 传入菜单类型和回调
 */
public abstract class BaseMenuFragment extends BaseProjectFragment {

    public interface MenuCallback {
        void menuCallback(int menuType);
    }

    protected MenuCallback menuCallback;
    protected String url;
    protected String title;
    private int menuType;

    public void setMenu(int menuType, MenuCallback menuCallback) {
        this.menuType = menuType;
        this.menuCallback = menuCallback;
    }

    public int getMenuType() {
        return menuType;
    }

    /**
     * The menu's title, or the given default when it has none.
     */
    protected String initTitle(String defaultTitle) {
        // TextUtils.isEmpty treats both null and "" as no title.
        return TextUtils.isEmpty(title) ? defaultTitle : title;
    }

    protected String initUrl() {
        return url;
    }

    public boolean isWebType() {
        return false;
    }
}
