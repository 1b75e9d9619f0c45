// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout, not served): a pull header.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IHeaderView {
    View getView();

    /** fraction: pulled distance / header height; 1 or more means "release to refresh". */
    void onPullingDown(float fraction);

    void startAnim();

    void reset();
}
