package com.rennolix.tjp.tiktok.base;

import com.rennolix.tjp.base.BaseMenuFragment;

/**
 * 短视频页面的基类: 底部菜单页面 (宿主通过 setMenu 传入菜单类型和回调)
 */
public abstract class BaseTikTokFragment extends BaseMenuFragment {
}
