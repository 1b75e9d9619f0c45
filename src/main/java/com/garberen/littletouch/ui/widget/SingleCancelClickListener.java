/*
 * Forwards a single-button click to the builder's singleCancelListener, then dismisses the
 * builder's dialog unless that listener exists and dismissOnClick is false.
 */
package com.garberen.littletouch.ui.widget;

import android.view.View;

class SingleCancelClickListener implements View.OnClickListener {

    CircleBtnDialog.Builder builder;

    @Override
    public void onClick(View v) {
        if (builder.singleCancelListener != null) {
            builder.singleCancelListener.onClick(v);
            if (builder.dismissOnClick) {
                builder.dialog.dismiss();
            }
        } else {
            builder.dialog.dismiss();
        }
    }
}
