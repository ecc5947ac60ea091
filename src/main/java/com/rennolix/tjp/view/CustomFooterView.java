/*
 * A black TextView with centered white text that serves as the refresh layout's IBottomView. Its
 * text tracks the pull-up gesture and the loading state.
 */
package com.rennolix.tjp.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IBottomView;

/**
 * 上拉加载更多的底部提示
 */
public class CustomFooterView extends TextView implements IBottomView {

    public CustomFooterView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.BLACK);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingUp(float fraction) {
        // A fraction of 1 or more switches the text to the release prompt. A fraction of 0.6, for
        // example, keeps the pull prompt.
        setText(fraction >= 1 ? "释放加载更多" : "上拉加载更多");
    }

    @Override
    public void startAnim() {
        setText("加载中...");
    }

    @Override
    public void reset() {
        // Restores the same pull prompt that is shown before the gesture crosses 1.
        setText("上拉加载更多");
    }
}
