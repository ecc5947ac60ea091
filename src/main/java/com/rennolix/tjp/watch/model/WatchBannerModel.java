/*
 * Read-only holder for one banner: its image, link target and title.
 */
package com.rennolix.tjp.watch.model;

/**
 * 直播页轮播图
 */
public class WatchBannerModel {
    private String image;
    private String url;
    private String title;

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
