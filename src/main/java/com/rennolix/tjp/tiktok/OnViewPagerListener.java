package com.rennolix.tjp.tiktok;

/**
 * ViewPagerLayoutManager 的翻页回调
 */
public interface OnViewPagerListener {

    /** 第一页已显示 (每次布局出第一个子项时) */
    void onInitComplete();

    /** 页面移出屏幕; isNext 为向下翻页 */
    void onPageRelease(boolean isNext, int position);

    /** 翻页停止在 position; isBottom 为最后一页 */
    void onPageSelected(int position, boolean isBottom);
}
