/*
 * A screen that trims one video to a maximum duration of 8 and uploads the result. go starts it
 * for a result with a file path and an index. VideoTrimmerView reports start, finish and cancel
 * back to this activity, and a finished trim is passed to the presenter's uploadMedia with the
 * index. The presenter reports progress, success or failure. Success returns the upload details
 * with RESULT_OK; failure is routed through a handler message that resets the screen for another
 * try.
 */
package com.garberen.littletouch.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ProgressBar;

import com.garberen.littletouch.R;
import com.garberen.littletouch.contract.ITrimmerContract;
import com.garberen.littletouch.presenter.impl.TrimmerPersenterImpl;
import com.garberen.littletouch.util.ToastUtils;
import com.iknow.android.ZApplication;
import com.iknow.android.interfaces.OnTrimVideoListener;
import com.iknow.android.view.VideoTrimmerView;

public class TrimmerActivity extends BasePresenterActivity<ITrimmerContract.Presenter, ITrimmerContract.View>
        implements DialogInterface.OnClickListener, ITrimmerContract.View, OnTrimVideoListener {

    private static final String STATE_IS_PAUSED = "isPaused";
    private static final String TAG = "trimmer_dev";
    private VideoTrimmerView trimmer_view;
    private ProgressBar pb;

    public static final int VIDEO_TRIM_REQUEST_CODE = 1;

    /**
     * Stays -1 when no index is passed. It is echoed back in the result intent.
     */
    private int currentIndex = -1;

    public static void go(Activity context, String path, int currentIndex) {
        // An empty or null path starts nothing. The result comes back under request code 1.
        if (!TextUtils.isEmpty(path)) {
            Bundle extras = new Bundle();
            extras.putString("path", path);
            extras.putInt("currentIndex", currentIndex);
            Intent intent = new Intent(context, TrimmerActivity.class);
            intent.putExtras(extras);
            context.startActivityForResult(intent, VIDEO_TRIM_REQUEST_CODE);
        }

    }

    @Override
    protected void initVariables() {
        // Builds a ZApplication by hand, gives it this activity as its context and runs its
        // onCreate.
        ZApplication mZApplication = new ZApplication();
        mZApplication.setContext(this);
        mZApplication.onCreate();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_trimmer);
        pb = findViewById(R.id.pb);
        Bundle extras = getIntent().getExtras();
        // Without extras the path stays "", so an empty URI is given to the trimmer.
        String path = "";
        if (extras != null) {
            path = extras.getString("path");
            currentIndex = extras.getInt("currentIndex", -1);
        }
        trimmer_view = findViewById(R.id.trimmer_view);
        trimmer_view.setMaxDuration(8);
        trimmer_view.setOnTrimVideoListener(this);
        trimmer_view.setVideoURI(Uri.parse(path));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected ITrimmerContract.Presenter createPresenter() {
        return new TrimmerPersenterImpl();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view is destroyed and set to null; setFinishBtnEnable checks for null, so later
        // calls do nothing.
        if (trimmer_view != null) {
            trimmer_view.destroy();
            trimmer_view = null;
        }
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }

    @Override
    public void onCancel() {
        dismissLoadingDialog();
        finish();
    }

    @Override
    public void onFinishTrim(String in) {
        // The trimmed file and the index from the intent go to the presenter for upload.
        getPresenter().uploadMedia(in, currentIndex);
    }

    public void setFinishBtnEnable(boolean finishBtnEnable) {
        if (trimmer_view != null) {
            trimmer_view.setFinishBtnEnable(finishBtnEnable);

        }
    }

    @Override
    public void onFail() {
        dismissLoadingDialog();
        // Re-enables the finish button so the user can trim again after a failure.
        trimmer_view.setFinishBtnEnable(true);
    }

    @Override
    public void onStartTrim() {
        showLoadingDialog("", false);
    }

    @Override
    public void processUploadFail(String message) {
        // Failure text travels as message 1, so the UI reset runs in handleMessage and not on the
        // presenter's calling thread.
        Message msg = new Message();
        msg.obj = message;
        msg.what = 1;
        getHandler().sendMessage(msg);
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showToast(this, message);

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 1 hides loading, shows the error, re-enables finish and resets progress to 0.
        // Every message also goes to the base handler.
        if (msg.what == 1) {
            hideLoading();
            showToast(msg.obj.toString());
            setFinishBtnEnable(true);
            uploadMediaProgress(0.0);
        }
        return super.handleMessage(msg);
    }

    @Override
    public void showLoading(String text, boolean cancelable) {

    }

    public void showLoading(int resid, boolean cancelable) {

    }

    @Override
    public void uploadMediaProgress(double progress) {
        // Progress is a fraction scaled to percent; 0.37 becomes 37.
        pb.setProgress((int) (progress * 100));
    }

    @Override
    public void uploadMediaSuccess(String path, int currentIndex, int command, String size, String streamURL) {
        Intent intent = new Intent();
        intent.putExtra("path", path);
        // The index returned is this activity's field, not the callback parameter. uploadRes is
        // fixed at 1, and the size goes under "ResourcesLg".
        intent.putExtra("currentIndex", this.currentIndex);
        intent.putExtra("uploadRes", 1);
        intent.putExtra("ResourcesLg",size);
        intent.putExtra("streamURL", streamURL);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }
}
