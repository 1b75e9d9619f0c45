/*
 * Forwards a cancel click to the builder's cancelListener, then dismisses the builder's dialog
 * unless that listener exists and dismissOnClick is false.
 */
package com.garberen.littletouch.ui.widget;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    CircleBtnDialog.Builder builder;

    @Override
    public void onClick(View v) {
        if (builder.cancelListener != null) {
            builder.cancelListener.onClick(v);
            if (builder.dismissOnClick) {
                builder.dialog.dismiss();
            }
        } else {
            builder.dialog.dismiss();
        }
    }
}
