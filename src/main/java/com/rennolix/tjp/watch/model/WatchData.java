/*
 * Wrapper whose data field holds one page of WatchModel entries.
 */
package com.rennolix.tjp.watch.model;

import java.util.List;

/**
 * 直播列表的一页
 */
public class WatchData {
    private List<WatchModel> data;

    public List<WatchModel> getData() {
        return data;
    }
}
