/*
 * A video controller with layout id 0, so it adds no view of its own and relies on the components
 * attached to it.
 */
package com.rennolix.tjp.tiktok;

import android.content.Context;

import xyz.doikki.videoplayer.controller.BaseVideoController;

/**
 * 短视频的控制器: 自身无布局, 控制层为各条目的 TikTokView (游离组件)
 */
public class TikTokController extends BaseVideoController {

    public TikTokController(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }
}
