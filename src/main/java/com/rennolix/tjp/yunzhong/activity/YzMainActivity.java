/*
 * Swaps the tab menu of MainActivity for YzTabMenuFragment through the createTabMenuFragment hook;
 * everything else is inherited.
 */
package com.rennolix.tjp.yunzhong.activity;

import com.rennolix.tjp.activity.MainActivity;
import com.rennolix.tjp.fragment.TabMenuFragment;
import com.rennolix.tjp.yunzhong.fragment.YzTabMenuFragment;

/**
 * Yz 主页: 底部菜单来自 cps 页面设置
 */
public class YzMainActivity extends MainActivity {

    @Override
    protected TabMenuFragment createTabMenuFragment() {
        return new YzTabMenuFragment();
    }
}
