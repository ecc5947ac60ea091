/*
 * Gson target for one comment; YzShortVideoMessageFragment joins nickname and content into a
 * single row.
 */
package com.rennolix.tjp.yunzhong.model.video;

/**
 * 短视频的评论
 */
public class VideoCommentModel {
    private String nickname;
    private String content;

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }
}
