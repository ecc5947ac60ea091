/*
 * Describes one bottom menu tab: position, title, type code, target URL, and how it looks when
 * selected or not. Two constructors cover two styles: one sets text colors plus optional
 * top-to-bottom gradient colors, the other sets text colors plus icon image URLs. The getters
 * taking a boolean pick the selected or the default value of each pair.
 */
package com.rennolix.tjp.model;

/**
 * 底部菜单项: 颜色菜单 (11 参数) 或图片菜单 (8 参数)
 */
public class TabMenuModel {
    /** H5 页面 */
    public static final int TYPE_H5 = 1;
    /** 商城搜索 */
    public static final int TYPE_SEARCH = 2;
    /** 直播 */
    public static final int TYPE_WATCH = 3;
    /** 短视频 */
    public static final int TYPE_VIDEO = 4;

    private final int index;
    private final String title;
    private final int type;
    private final String url;
    private String defaultColor;
    private String selectColor;
    private String selectTopColor;
    private String selectBottomColor;
    private String defaultTopColor;
    private String defaultBottomColor;
    private boolean bottomButtonOpen;
    private String selectImageUrl;
    private String defaultImageUrl;

    public TabMenuModel(int index, String title, int type, String defaultColor, String selectColor, String url,
                        String selectTopColor, String selectBottomColor, String defaultTopColor, String defaultBottomColor,
                        boolean bottomButtonOpen) {
        this.index = index;
        this.title = title;
        this.type = type;
        this.url = url;
        this.defaultColor = defaultColor;
        this.selectColor = selectColor;
        this.selectTopColor = selectTopColor;
        this.selectBottomColor = selectBottomColor;
        this.defaultTopColor = defaultTopColor;
        this.defaultBottomColor = defaultBottomColor;
        // Image URLs stay null here, so getImageUrl returns null for this style.
        this.bottomButtonOpen = bottomButtonOpen;
    }

    public TabMenuModel(int index, String title, int type, String url, String selectImageUrl, String defaultImageUrl,
                        String defaultColor, String selectColor) {
        this.index = index;
        this.title = title;
        this.type = type;
        this.url = url;
        this.selectImageUrl = selectImageUrl;
        this.defaultImageUrl = defaultImageUrl;
        this.defaultColor = defaultColor;
        // Gradient fields stay null and bottomButtonOpen stays false, so getButtonColors returns
        // null for this style.
        this.selectColor = selectColor;
    }

    public int getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getColor(boolean selected) {
        return selected ? selectColor : defaultColor;
    }

    /**
     * Top and bottom colours of the button background, or null when the background is off.
     */
    public String[] getButtonColors(boolean selected) {
        // With the background off, any gradient colors are ignored even when set.
        if (!bottomButtonOpen) {
            return null;
        }
        // Example: selected with the background on gives {selectTopColor, selectBottomColor};
        // either entry may still be null, so callers check both.
        return selected ? new String[]{selectTopColor, selectBottomColor} : new String[]{defaultTopColor, defaultBottomColor};
    }

    public String getImageUrl(boolean selected) {
        return selected ? selectImageUrl : defaultImageUrl;
    }
}
