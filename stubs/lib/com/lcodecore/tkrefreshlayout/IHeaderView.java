// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout, not served here): the header shown while pulling down and refreshing.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IHeaderView {
    View getView();

    /** Pulled down by fraction of the header height (may pass 1). */
    void onPullingDown(float fraction);

    /** Refreshing has started. */
    void startAnim();

    /** Back to idle. */
    void reset();
}
