/*
 * A plain View subclass that only forwards the context to View's constructor.
 */
package com.garberen.littletouch.ui.widget.pulltorefresh.base;

import android.content.Context;
import android.view.View;

public class PullToRefreshView extends View{
    public PullToRefreshView(Context context) {
        super(context);
    }
}
