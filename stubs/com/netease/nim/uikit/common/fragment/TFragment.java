// Stand-in for the NetEase IM UI kit (not served): TFragment.
package com.netease.nim.uikit.common.fragment;

import android.support.v4.app.Fragment;

/** Base fragment that knows the container it is shown in. */
public class TFragment extends Fragment {
    private int containerId;

    public int getContainerId() {
        return containerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }
}
