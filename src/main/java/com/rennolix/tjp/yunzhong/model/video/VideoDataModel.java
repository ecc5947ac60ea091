/*
 * Gson target for the nested list wrapper. The videos are read as getList().getData(), and either
 * level may be null if absent.
 */
package com.rennolix.tjp.yunzhong.model.video;

import java.util.List;

/**
 * 短视频列表的一页: {"list": {"data": [...]}}
 */
public class VideoDataModel {
    private VideoListModel list;

    public VideoListModel getList() {
        return list;
    }

    public static class VideoListModel {
        private List<VideoModel> data;

        public List<VideoModel> getData() {
            return data;
        }
    }
}
