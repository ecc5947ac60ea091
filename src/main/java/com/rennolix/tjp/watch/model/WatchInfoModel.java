/*
 * Details of one live room. The class is Serializable so it can travel as an intent extra between
 * the watch screens.
 */
package com.rennolix.tjp.watch.model;

import java.io.Serializable;

/**
 * 直播间详情; purview 3 需要密码, 密码正确后才返回 play_url
 */
public class WatchInfoModel implements Serializable {
    /**
     * id is the only field with a setter, so a caller can put the room id onto a model parsed from
     * a reply.
     */
    private int id;
    private int status;
    private int purview;
    private String title;
    private String cover;
    private String nickname;
    /**
     * Kept as text and shown as is, with no date parsing.
     */
    private String start_time;
    private String play_url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public int getPurview() {
        return purview;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getNickname() {
        return nickname;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getPlay_url() {
        return play_url;
    }
}
