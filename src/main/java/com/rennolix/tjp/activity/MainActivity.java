package com.rennolix.tjp.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rennolix.tjp.R;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.base.BaseMenuFragment;
import com.rennolix.tjp.fragment.TabMenuFragment;
import com.rennolix.tjp.model.TabMenuModel;
import com.rennolix.tjp.watch.fragment.WatchFragment;

/**
 * 主页: 底部菜单栏和选中菜单的页面
 */
public class MainActivity extends AppCompatActivity implements TabMenuFragment.TabMenuCallback, BaseMenuFragment.MenuCallback {

    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.tabMenu, createTabMenuFragment()).commit();
        }
    }

    protected TabMenuFragment createTabMenuFragment() {
        return new TabMenuFragment();
    }

    /**
     * The page of a menu type, or null for a type that has none.
     */
    protected Fragment createTabFragment(TabMenuModel tabMenuModel) {
        Fragment fragment = null;
        switch (tabMenuModel.getType()) {
            case TabMenuModel.TYPE_WATCH:
                fragment = new WatchFragment();
                break;
        }
        if (fragment instanceof BaseMenuFragment) {
            ((BaseMenuFragment) fragment).setMenu(tabMenuModel.getType(), this);
        }
        return fragment;
    }

    @Override
    public void onTabMenuSelected(TabMenuModel tabMenuModel) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        String tag = "tab" + tabMenuModel.getIndex();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        if (fragment == null) {
            fragment = createTabFragment(tabMenuModel);
            if (fragment != null) {
                transaction.add(R.id.mainContent, fragment, tag);
            }
        } else {
            transaction.show(fragment);
        }
        currentFragment = fragment;
        transaction.commit();
    }

    @Override
    public void menuCallback(int menuType) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (currentFragment instanceof BaseFragment && ((BaseFragment) currentFragment).onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
