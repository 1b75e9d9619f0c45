/*
 * Shows a dialog with a title and a horizontal progress bar running from 0 to 100; the owner
 * pushes download percentages through setProgress.
 */
package com.garberen.littletouch.ui.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 新版本安装包下载进度（0..100）
 */
public class UpdateAppDialog extends DialogFragment {
    private MyUpdateProgress progressBar;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(40, 40, 40, 40);
        TextView title = new TextView(getActivity());
        title.setText("正在下载新版本");
        root.addView(title);
        // The horizontal progress bar style attribute is passed as the default style.
        progressBar = new MyUpdateProgress(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setProgress(0);
        root.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(root);
        // Back presses and outside taps cannot close it, so the owner must dismiss it.
        setCancelable(false);
        return dialog;
    }

    /**
     * Must be called after the dialog has been created, because progressBar is assigned in
     * onCreateDialog.
     */
    public void setProgress(int percent) {
        progressBar.setProgress(percent);
    }
}
