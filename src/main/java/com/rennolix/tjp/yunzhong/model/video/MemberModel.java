/*
 * Gson target for the video author's uid, nickname and avatar image address.
 */
package com.rennolix.tjp.yunzhong.model.video;

/**
 * 短视频的作者
 */
public class MemberModel {
    private int uid;
    private String nickname;
    private String avatar;

    public int getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
