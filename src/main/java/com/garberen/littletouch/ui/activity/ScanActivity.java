/*
 * QR code scanner that takes a code from the live camera fragment or from a picked gallery image
 * and opens the personal info screen for the uid inside a share link. Both paths end in
 * checkScanRes, which accepts only results containing the share link prefix and pulls out the uid;
 * anything else shows the error prompt. The prompt's second text view restarts the camera preview
 * by sending restart_preview to the fragment's handler. A layout area toggles the flashlight,
 * tracked in the static isOpen flag, which each onCreate resets to false.
 */
package com.garberen.littletouch.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garberen.littletouch.R;
import com.garberen.littletouch.util.SensorsDataAPIUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nim.uikit.ImageUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.util.List;

/**
 * 扫码Activity
 */

public class ScanActivity extends AppCompatActivity implements View.OnClickListener {

    private CaptureFragment captureFragment;
    /**
     * Flashlight state; being static, it is shared across instances, which is why onCreate resets
     * it.
     */
    public static boolean isOpen = false;
    /**
     * Request code for the gallery pick, matched in onActivityResult.
     */
    private static final int REQUEST_CODE_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);

        isOpen = false;
        captureFragment = new CaptureFragment();
        // The fragment uses the my_camera layout, which holds the img_back and album views wired
        // up later.
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_camera);
        captureFragment.setAnalyzeCallback(analyzeCallback);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();

        /** Sensors Analytics SDK 事件 */
        SensorsDataAPI.sharedInstance().trackViewScreen(this);
        SensorsDataAPIUtils.trackNewsDetail(ScanActivity.this, "Level_three_page", "扫一扫");
        initView();
    }

    private void initView() {
        LinearLayout ll = findViewById(R.id.linear1);
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the light and the flag together, so they stay in step.
                if (!isOpen) {
                    CodeUtils.isLightEnable(true);
                    isOpen = true;
                } else {
                    CodeUtils.isLightEnable(false);
                    isOpen = false;
                }
            }
        });

        // The capture fragment's view is created asynchronously, so the buttons are wired up after a delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the fragment view is still null after 2000 ms, the back and album buttons
                // stay unwired.
                View view = captureFragment.getView();
                if (view != null) {
                    view.findViewById(R.id.img_back).setOnClickListener(ScanActivity.this);
                    view.findViewById(R.id.album).setOnClickListener(ScanActivity.this);
                }
            }
        }, 2000);
    }

    private void dismissPromptUI() {
        findViewById(R.id.tv1).setVisibility(View.GONE);
        findViewById(R.id.tv2).setVisibility(View.GONE);
    }

    private void showPromptUI(String promptStr) {
        TextView prompt1 = findViewById(R.id.tv1);
        TextView prompt2 = findViewById(R.id.tv2);
        // The listener is set again on every prompt; each set replaces the previous one.
        prompt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPromptUI();
                // Asks the capture fragment's handler to resume scanning after a failed or
                // rejected result.
                Message restartMsg = Message.obtain(captureFragment.getHandler(), R.id.restart_preview);
                restartMsg.sendToTarget();
            }
        });
        prompt1.setText(promptStr);
        prompt1.setVisibility(View.VISIBLE);
        prompt2.setVisibility(View.VISIBLE);
    }

    /**
     * 二维码解析回调函数
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            checkScanRes(result);
        }

        @Override
        public void onAnalyzeFailed() {
            // A camera decode failure shows the same not-found text as both a toast and a prompt.
            Toast.makeText(ScanActivity.this, getResources().getString(R.string.not_find_qr), Toast.LENGTH_SHORT).show();
            showPromptUI(getResources().getString(R.string.not_find_qr));
        }
    };

    private void getStringFromPhoto(String imagePath) {
        // An empty path only shows a toast; no analysis is attempted.
        if (TextUtils.isEmpty(imagePath)) {
            Toast.makeText(this, "图片路径为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Decoding a picked image reuses checkScanRes, so gallery and camera results follow the
        // same rules.
        CodeUtils.analyzeBitmap(imagePath, new CodeUtils.AnalyzeCallback() {
            @Override
            public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                checkScanRes(result);
            }

            @Override
            public void onAnalyzeFailed() {
                Toast.makeText(ScanActivity.this, "从图片中获取二维码信息失败", Toast.LENGTH_SHORT).show();
                showPromptUI(getResources().getString(R.string.not_find_qr));
            }
        });
    }

    private void checkScanRes(String resultStr) {
        // Stays null when the result is empty, which leads to the error prompt below.
        String uid = null;
        if (!TextUtils.isEmpty(resultStr)) {
            String head = "https://share.app.example/share.html?uid=";
            // The prefix check ignores case. The uid is then taken from the original string as the
            // text after the first '=' following the first '?', up to the next '&'. For example "…share.html?uid=123"
            // gives "uid=123" and then "123".
            if (resultStr.toLowerCase().contains(head)) {
                int index = resultStr.indexOf("?");
                String str = resultStr.substring(index + 1);
                int start = str.indexOf('=') + 1;
                int end = str.indexOf('&', start);
                uid = end < 0 ? str.substring(start) : str.substring(start, end);
            } else {
                Toast.makeText(this, "二维码信息错误", Toast.LENGTH_SHORT).show();
                showPromptUI(getResources().getString(R.string.qr_error));
                return;
            }
        }

        // Empty scan results and empty uids end here with the error
        // prompt.
        if (!TextUtils.isEmpty(uid)) {
            // The uid is forwarded without further checks on its characters.
            sendUidToPersonInfoActivity(uid);
        } else {
            Toast.makeText(this, "二维码信息错误", Toast.LENGTH_SHORT).show();
            showPromptUI(getResources().getString(R.string.qr_error));
        }
    }

    private void sendUidToPersonInfoActivity(String uid) {
        PersonalInfoActivity.actionStart(this, uid);
        // Finishing means Back from the profile does not return to the scanner.
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                this.finish();
                break;
            case R.id.album:
                // 单选图片，结果在onActivityResult中解析
                ImageUtils.imageForGalleryAndVideo(REQUEST_CODE_IMAGE, this, false, true, false, false);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first picked item is decoded, and only when it is a picture.
        if (requestCode == REQUEST_CODE_IMAGE && data != null) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0
                    && PictureMimeType.isPictureType(selectList.get(0).getPictureType()) == 1) {
                getStringFromPhoto(selectList.get(0).getPath());
            }
        }
    }
}
