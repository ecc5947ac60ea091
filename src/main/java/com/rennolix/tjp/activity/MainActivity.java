package com.rennolix.tjp.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.rennolix.tjp.R;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.base.BaseMenuFragment;
import com.rennolix.tjp.fragment.TabMenuFragment;
import com.rennolix.tjp.fragment.search.SearchMallFragment;
import com.rennolix.tjp.model.TabMenuModel;
import com.rennolix.tjp.watch.fragment.WatchFragment;
import com.rennolix.tjp.yunzhong.fragment.menu.YzH5Fragment;
import com.rennolix.tjp.yunzhong.fragment.video.YzShortVideoFragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * 主页: 底部菜单栏和选中菜单的页面
 */
public class MainActivity extends AppCompatActivity implements TabMenuFragment.TabMenuCallback, BaseMenuFragment.MenuCallback {

    /**
     * The tab page on screen, or null before the first selection or after a type with no page. Key
     * events go to it.
     */
    private Fragment currentFragment;
    /**
     * Shown while a web tab's first page loads; ended by that tab's menuCallback.
     */
    private SweetAlertDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No page is restored after a recreation: the main screen starts as on a first start (a
        // restored tab would keep no menu callback).
        super.onCreate(null);
        setContentView(R.layout.main_activity);
        // Only the menu bar lives in R.id.tabMenu. Tab pages are added to R.id.mainContent when
        // selected.
        getSupportFragmentManager().beginTransaction().add(R.id.tabMenu, createTabMenuFragment()).commit();
    }

    /**
     * Subclasses may return their own menu fragment.
     */
    protected TabMenuFragment createTabMenuFragment() {
        return new TabMenuFragment();
    }

    /**
     * The page of a menu type, or null for a type that has none.
     */
    protected Fragment createTabFragment(TabMenuModel tabMenuModel) {
        Fragment fragment = null;
        // A type outside these four leaves the page null, and the caller then adds nothing.
        switch (tabMenuModel.getType()) {
            case TabMenuModel.TYPE_H5:
                fragment = new YzH5Fragment();
                Bundle bundle = new Bundle();
                // The H5 page gets the URL under key "0" and the title under "1".
                bundle.putString("0", tabMenuModel.getUrl());
                bundle.putString("1", tabMenuModel.getTitle());
                fragment.setArguments(bundle);
                break;
            case TabMenuModel.TYPE_SEARCH:
                fragment = new SearchMallFragment();
                break;
            case TabMenuModel.TYPE_VIDEO:
                fragment = new YzShortVideoFragment();
                break;
            case TabMenuModel.TYPE_WATCH:
                fragment = new WatchFragment();
                break;
        }
        // The menu type and callback are set before the page is added, so they are present when it
        // starts loading.
        if (fragment instanceof BaseMenuFragment) {
            ((BaseMenuFragment) fragment).setMenu(tabMenuModel.getType(), this);
        }
        return fragment;
    }

    @Override
    public void onTabMenuSelected(TabMenuModel tabMenuModel) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // One page per menu index; for example, index 2 uses tag "tab2". Selecting the tab again
        // finds this page instead of creating another.
        String tag = "tab" + tabMenuModel.getIndex();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A hidden tab is paused (a playing video stops) and resumed when shown again.
        if (currentFragment != null) {
            transaction.hide(currentFragment).setMaxLifecycle(currentFragment, Lifecycle.State.STARTED);
        }
        if (fragment == null) {
            fragment = createTabFragment(tabMenuModel);
            if (fragment != null) {
                transaction.add(R.id.mainContent, fragment, tag);
            }
            // The loading dialog appears only when a web page is first created. Showing an
            // existing tab again shows none.
            if (fragment instanceof BaseMenuFragment && ((BaseMenuFragment) fragment).isWebType()) {
                loadingDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("加载中...");
                loadingDialog.show();
            }
        } else {
            transaction.show(fragment).setMaxLifecycle(fragment, Lifecycle.State.RESUMED);
            // A shown video page is also told to resume its player, in addition to being set back
            // to RESUMED.
            if (fragment instanceof YzShortVideoFragment) {
                ((YzShortVideoFragment) fragment).onResumeVideoView();
            }
        }
        // Set before commit. This can be null when the selected type has no page.
        currentFragment = fragment;
        transaction.commit();
    }

    /**
     * A web tab reports its menu type here each time its page has finished loading; the loading
     * shown since it was opened ends.
     */
    @Override
    public void menuCallback(int menuType) {
        // Only the first finished load finds a dialog; later loads do nothing here.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The current tab gets the key first; true means it consumed it.
        if (currentFragment instanceof BaseFragment && ((BaseFragment) currentFragment).onKeyDown(keyCode, event)) {
            return true;
        }
        // A web tab goes back in its page itself and reports nothing (its onKeyDown returns false),
        // so the back key stops here rather than also closing the main screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && currentFragment instanceof BaseMenuFragment
                && ((BaseMenuFragment) currentFragment).isWebType()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
