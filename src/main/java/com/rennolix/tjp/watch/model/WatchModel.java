/*
 * Read-only list item for one live entry, holding its display fields and status.
 */
package com.rennolix.tjp.watch.model;

/**
 * 直播列表项; status 2 预告, 3 直播中, 4 回放
 */
public class WatchModel {
    private int id;
    private String title;
    private String cover;
    private String avatar;
    private String nickname;
    private int status;
    /**
     * The viewer count as an int, read through getView_num.
     */
    private int view_num;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public int getStatus() {
        return status;
    }

    public int getView_num() {
        return view_num;
    }
}
