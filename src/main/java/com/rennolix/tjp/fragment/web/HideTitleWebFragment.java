package com.rennolix.tjp.fragment.web;

/**
 * 没有标题栏的网页 (底部菜单的 H5 页面)
 */
public class HideTitleWebFragment extends WebFragment {

    @Override
    protected boolean isTitleView() {
        return false;
    }
}
