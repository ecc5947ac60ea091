/*
 * Hosts a ViewPager2 of search pages backed by the mFragments list. Only one page,
 * SearchHotFragmentByTaoBao, is added, and swiping is switched off so that pages change only from
 * code. The list is filled in findFragmentViewById and the adapter is attached later in
 * onFragmentActivityCreated, so the list already holds its page before the pager asks for items.
 */
package com.rennolix.tjp.fragment.search;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.rennolix.tjp.R;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.base.BaseProjectFragment;

import java.util.ArrayList;

/**
 * 商户商品搜索页面
 */
public class SearchMallFragment extends BaseProjectFragment {

    private ViewPager2 viewPager;
    private ArrayList<BaseFragment> mFragments = new ArrayList<>();
    private MyPagerAdapter mAdapter;

    @Override
    public void onFragmentCreate() {

    }

    @Override
    protected boolean isTitleView() {
        return false;
    }

    @Override
    protected boolean isIntentAnimation() {
        return false;
    }

    @Override
    public int setFragmentContentView() {
        return R.layout.search_mall_fragment;
    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {
        viewPager = view.findViewById(R.id.viewPager);
        mFragments.add(new SearchHotFragmentByTaoBao());
    }

    @Override
    public void setFragmentListener() {

    }

    @Override
    public void onFragmentActivityCreated() {
        // Built from the activity, so the pages are managed by the activity's FragmentManager and
        // lifecycle rather than by this fragment's child manager.
        mAdapter = new MyPagerAdapter(getActivity());
        viewPager.setAdapter(mAdapter);
        // Turns off user swiping between pages.
        viewPager.setUserInputEnabled(false);
    }

    @Override
    public void post() {

    }

    @Override
    public void post(Object obj) {

    }


    /**
     * 搜索页的 ViewPager2 适配器
     */
    private class MyPagerAdapter extends FragmentStateAdapter {

        public MyPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        public MyPagerAdapter(@NonNull Fragment fragment) {
            super(fragment);
        }

        public MyPagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
            super(fragmentManager, lifecycle);
        }


        @Override
        public int getItemCount() {
            // Follows the current size of mFragments, so entries added later only appear once the
            // adapter is notified.
            return mFragments.size();
        }


        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Page position maps directly to the list index, and the stored instance is returned
            // rather than a new one.
            return mFragments.get(position);
        }
    }

}
