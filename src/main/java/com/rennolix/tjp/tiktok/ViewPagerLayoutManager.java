/*
 * A LinearLayoutManager that pairs with a PagerSnapHelper so scrolling settles on one full-size
 * child, and that turns RecyclerView events into page callbacks for an OnViewPagerListener. The
 * snap helper and a child attach listener are hooked up when the RecyclerView is attached to the
 * window. scrollVerticallyBy records the last vertical delta in mDrift, and the detach callback
 * later reads it to report the direction. A page counts as selected or initialized only while
 * exactly one child is laid out, which is when the list has come to rest on a single page.
 */
package com.rennolix.tjp.tiktok;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 整屏翻页的 LinearLayoutManager: 每次停在一个整屏的子项上, 并报告翻页
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {

    private final PagerSnapHelper mPagerSnapHelper = new PagerSnapHelper();
    private OnViewPagerListener mOnViewPagerListener;
    /** 最近一次滚动的位移, 用来判断翻页方向 */
    private int mDrift;

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        mOnViewPagerListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mPagerSnapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(mChildAttachStateChangeListener);
    }

    @Override
    public void onScrollStateChanged(int state) {
        // Once scrolling stops with one child left, that child is the page in view. The second
        // argument is true when it is the final adapter item, for example position 9 of 10 items.
        if (state == RecyclerView.SCROLL_STATE_IDLE && mOnViewPagerListener != null && getChildCount() == 1) {
            int position = getPosition(getChildAt(0));
            mOnViewPagerListener.onPageSelected(position, position == getItemCount() - 1);
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Positive dy moves toward later items. Only vertical scrolling updates mDrift, so a
        // horizontal manager keeps its initial 0.
        mDrift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    private final RecyclerView.OnChildAttachStateChangeListener mChildAttachStateChangeListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(@NonNull View view) {
            // Fires only while the manager holds a single child, as on the first layout of an
            // empty list.
            if (mOnViewPagerListener != null && getChildCount() == 1) {
                mOnViewPagerListener.onInitComplete();
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(@NonNull View view) {
            if (mOnViewPagerListener != null) {
                // The first argument is true when the last recorded delta was zero or positive.
                mOnViewPagerListener.onPageRelease(mDrift >= 0, getPosition(view));
            }
        }
    };
}
