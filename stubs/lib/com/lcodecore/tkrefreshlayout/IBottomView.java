// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout, not served here): the footer shown while pulling up and loading more.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IBottomView {
    View getView();

    /** Pulled up by fraction of the footer height (may pass 1). */
    void onPullingUp(float fraction);

    /** Loading more has started. */
    void startAnim();

    /** Back to idle. */
    void reset();
}
