// Stand-in for the NetEase IM UI kit (not served): UI.
package com.netease.nim.uikit.common.activity;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.netease.nim.uikit.common.fragment.TFragment;

/** Base activity of the chat screens: a main-thread handler and fragment switching. */
public abstract class UI extends FragmentActivity {
    private Handler handler;

    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler(getMainLooper());
        }
        return handler;
    }

    /** Shows the fragment in its container, in place of what was there. */
    public TFragment switchContent(TFragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(fragment.getContainerId(), fragment).commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        return fragment;
    }

    public void setSubTitle(String subTitle) {
        if (getActionBar() != null) {
            getActionBar().setSubtitle(subTitle);
        }
    }
}
