/*
 * A non-cancelable dialog built in code, holding the version text from AppVersionBean, a hidden
 * horizontal progress bar and two buttons that pass forcible to the callback's QD and QX. After
 * the update click, the caller feeds setProgress and calls enableRetry after a failure.
 */
package com.garberen.littletouch.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garberen.littletouch.model.IAppUpdaeOncek;
import com.garberen.littletouch.model.entity.AppVersionBean;

/**
 * 版本更新对话框：显示新版本说明；"立即更新"后显示下载进度（下载、校验、安装由回调方完成）。
 * forcible 为 1 时是强制更新，取消即退出应用。
 */
public class DownloadApp extends Dialog {

    private final ProgressBar progressBar;
    private final Button update;

    public DownloadApp(Activity activity, IAppUpdaeOncek callback, int forcible, AppVersionBean bean) {
        super(activity);
        // Back press and outside taps do not close it. Neither button dismisses it here, so the
        // callback side must.
        setCancelable(false);
        int padding = DensityUtils.dpToPx(activity, 20);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        TextView message = new TextView(activity);
        message.setText("发现新版本 " + bean.getVsNumber() + "\n" + bean.getDescribe());
        layout.addView(message);
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setVisibility(View.GONE);
        layout.addView(progressBar);
        update = new Button(activity);
        update.setText("立即更新");
        update.setOnClickListener(v -> {
            // Disabling the button stops a second QD call while a download runs. In this class,
            // only enableRetry turns it back on.
            update.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
            callback.QD(forcible);
        });
        layout.addView(update);
        Button cancel = new Button(activity);
        // With forcible 1 the cancel label offers to exit; any other value offers to postpone. QX
        // receives forcible either way.
        cancel.setText(forcible == 1 ? "退出应用" : "以后再说");
        cancel.setOnClickListener(v -> callback.QX(forcible));
        layout.addView(cancel);
        setContentView(layout);
    }

    /** 下载进度 0-100 */
    public void setProgress(int percent) {
        // A horizontal ProgressBar's max defaults to 100, so percent maps straight onto it.
        progressBar.setProgress(percent);
    }

    /** 下载失败后可再次点击"立即更新"重试 */
    public void enableRetry() {
        update.setEnabled(true);
    }
}
