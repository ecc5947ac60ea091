/*
 * Shows a web page as a menu tab by embedding one HideTitleWebFragment in the R.id.mainView
 * container through the child fragment manager. onFragmentCreate reads the url and title from the
 * arguments, and findFragmentViewById then wraps them in a TargetType1 for the child, so
 * onFragmentCreate has to run first. When the web page reports it has finished, menuCallback is
 * told, with this tab's menu type. Key presses are handed on to the embedded page.
 */
package com.rennolix.tjp.yunzhong.fragment.menu;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rennolix.tjp.R;
import com.rennolix.tjp.base.BaseMenuFragment;
import com.rennolix.tjp.biyingniao.model.target.TargetType1;
import com.rennolix.tjp.fragment.web.HideTitleWebFragment;
import com.rennolix.tjp.fragment.web.WebFragment;

public class YzH5Fragment extends BaseMenuFragment {


    /**
     * Argument bundle handed to the child web fragment; it carries the target under key "1" and
     * the title under key "2".
     */
    private Bundle bundle = new Bundle();



    private FragmentManager fragmentManager;

    private FragmentTransaction fragmentTransaction;

    private HideTitleWebFragment targetWebFragment;


    /**
     * Relays the child's finish event to menuCallback, which may be null, tagged with
     * getMenuType().
     */
    private final WebFragment.ConnectCallback callback = new WebFragment.ConnectCallback() {

        @Override
        public void finishCallback() {
            if (menuCallback != null) {
                menuCallback.menuCallback(getMenuType());
            }
        }
    };

    @Override
    public void onFragmentCreate() {
        // Arguments must be set: key "0" holds the page url and key "1" its title.
        url = getArguments().getString("0");
        title = getArguments().getString("1");
    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {


        TargetType1 targetType1 = new TargetType1();
        targetType1.setTitle(initTitle(""));
        targetType1.setUrl(initUrl());

        fragmentManager = getChildFragmentManager();
        // When the view is made again the web page the child manager still holds is kept.
        targetWebFragment = (HideTitleWebFragment) fragmentManager.findFragmentById(R.id.mainView);
        if (targetWebFragment != null) {
            // A restored child is a new instance, so the callback has to be attached again.
            targetWebFragment.setFinishCallback(callback);
            return;
        }
        fragmentTransaction = fragmentManager.beginTransaction();
        targetWebFragment = new HideTitleWebFragment();
        targetWebFragment.setFinishCallback(callback);

        bundle.putSerializable("1", targetType1);
        bundle.putString("2", title);
        targetWebFragment.setArguments(bundle);
        fragmentTransaction.add(R.id.mainView, targetWebFragment);
        fragmentTransaction.commit();

    }

    @Override
    public void setFragmentListener() {

    }

    @Override
    public void onFragmentActivityCreated() {

    }

    @Override
    protected boolean isIntentAnimation() {
        return true;
    }

    @Override
    protected boolean isTitleView() {
        return false;
    }

    @Override
    public int setFragmentContentView() {
        return R.layout.yz_self_shop_fragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // targetWebFragment is only set once the view exists; the key is always reported as not
        // handled here.
        targetWebFragment.onKeyDown(keyCode, event);
        return false;
    }

    @Override
    public void post(Object object) {

    }

    @Override
    public void post() {

    }

    @Override
    public boolean isWebType() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
