/*
 * Shows the system notification session as a message list with its bottom layout hidden, so the
 * user can read the session but has no input area.
 */
package com.garberen.littletouch.ui.im;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.garberen.littletouch.R;
import com.netease.nim.uikit.session.fragment.MessageFragment;

public class DianSystemNotificationFragment extends MessageFragment {
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The lookup runs after super.onActivityCreated, on the rootView that MessageFragment
        // exposes.
        LinearLayout bottomLayout = (LinearLayout) rootView.findViewById(R.id.messageActivityBottomLayout);
        bottomLayout.setVisibility(View.GONE);
    }
}
