// Stand-in for TwinklingRefreshLayout's ProgressLayout (com.lcodecore.tkrefreshlayout, not served here): a spinner header.
package com.lcodecore.tkrefreshlayout.header.progresslayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lcodecore.tkrefreshlayout.IHeaderView;

public class ProgressLayout extends FrameLayout implements IHeaderView {
    private final ProgressBar spinner;

    public ProgressLayout(Context context) {
        super(context);
        spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        addView(spinner, new LayoutParams(size, size, Gravity.CENTER));
    }

    /** The spinner takes the first colour. */
    public void setColorSchemeColors(int... colors) {
        if (colors != null && colors.length > 0) spinner.setIndeterminateTintList(ColorStateList.valueOf(colors[0]));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction) {
        spinner.setAlpha(Math.min(1f, fraction));
        spinner.setRotation(fraction * 270f);
    }

    @Override
    public void startAnim() {
        spinner.setAlpha(1f);
    }

    @Override
    public void reset() {
        spinner.setAlpha(0f);
        spinner.setRotation(0f);
    }
}
