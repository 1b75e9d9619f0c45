/*
 * Runs a full-screen, portrait camera screen on JCameraView that takes a photo or records a video
 * and hands a file path back to the caller. The OPEN_TYPE extra chooses photo, video or both, and
 * ENABLE_CROP decides the path after capture. Without crop, the result returns at once with code
 * 101. With crop, a photo goes to startCrop and a video goes to TrimmerActivity. Their results
 * come back through onActivityResult, which returns the cropped image path or the trimmed video
 * path as RESULT_OK, echoing INDEX. A camera error ends the screen with code 103. onPause and
 * onResume pass the lifecycle on to the camera view.
 */
package com.garberen.littletouch.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.cjt2325.cameralibrary.JCameraView;
import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;
import com.cjt2325.cameralibrary.util.DeviceUtil;
import com.cjt2325.cameralibrary.util.FileUtil;
import com.garberen.littletouch.R;
import com.garberen.littletouch.util.AppUtils;
import com.garberen.littletouch.util.CacheDirectoryManager;
import com.garberen.littletouch.util.CommonUtil;
import com.luck.picture.lib.PictureBaseActivity;
import com.yalantis.ucrop.UCrop;

public class CameraActivity extends PictureBaseActivity {

    /**
     * The value is passed straight to setFeatures and also picks the hint text. It defaults to
     * BOTH when absent.
     */
    public static final String OPEN_TYPE = "open_type";
    /**
     * These three mode values are what OPEN_TYPE carries. Any other value gets the combined hint
     * but is still passed to setFeatures.
     */
    public final static int ONLY_CAPTURE = 257;
    public final static int ONLY_RECORDER = 258;
    public final static int BOTH = 259;
    /**
     * When false or missing, results come back with code 101 and no crop or trim step.
     */
    public static final String ENABLE_CROP = "enable_crop";
    public static final int INDEX0 = 0;
    public static final int INDEX1 = 1;
    public static final int INDEX2 = 2;
    public static final int INDEX3 = 3;
    public static final int INDEX4 = 4;

    private JCameraView jCameraView;
    /**
     * -1 means the caller sent no INDEX. Only values other than -1 are echoed back in the
     * RESULT_OK intent.
     */
    private int currentIndex = -1;
    public static final String INDEX = "index"; //是拍摄哪个


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setTopActivity2(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_camera);
        currentIndex = getIntent().getIntExtra(INDEX, -1);
        jCameraView = (JCameraView) findViewById(R.id.jcameraview);
        //设置视频保存路径
        jCameraView.setSaveVideoPath(CacheDirectoryManager.getInstance().getVideoPath());
        // OPEN_TYPE is read again with the same default for each check, so all the checks see the
        // same value.
        jCameraView.setFeatures(getIntent().getIntExtra(OPEN_TYPE, BOTH));
        if (getIntent().getIntExtra(OPEN_TYPE, BOTH) == ONLY_CAPTURE) {
            jCameraView.setTip("单点拍照");
        } else if (getIntent().getIntExtra(OPEN_TYPE, BOTH) == ONLY_RECORDER) {
            jCameraView.setTip("长按视频");
        } else {
            jCameraView.setTip("单点拍照，长按视频");
        }
        jCameraView.setMediaQuality(1600000);
        jCameraView.setErrorLisenter(new ErrorListener() {
            @Override
            public void onError() {
                //错误监听
                Log.i("CJT", "camera error");
                Intent intent = new Intent();
                // Code 103 lets the caller tell a camera failure apart from 101 (direct result)
                // and RESULT_OK (cropped or trimmed result).
                setResult(103, intent);
                finish();
            }

            @Override
            public void AudioPermissionError() {
                Toast.makeText(CameraActivity.this, "给点录音权限可以?", Toast.LENGTH_SHORT).show();
            }
        });
        //JCameraView监听
        jCameraView.setJCameraLisenter(new JCameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
                //获取图片bitmap
                String path = FileUtil.saveBitmap("JCamera", bitmap);
                // The no-crop photo result uses code 101 and carries only "path", without INDEX.
                if (!getIntent().getBooleanExtra(ENABLE_CROP, false)) {
                    Intent intent = new Intent();
                    intent.putExtra("path", path);
                    setResult(101, intent);
                    finish();
                } else {
                    Log.d("Liu", "kkkk " + CacheDirectoryManager.getInstance().getImagePath());
                    // The crop result comes back to onActivityResult under UCrop.REQUEST_CROP and
                    // is handled by backImage.
                    startCrop(path);
                }
            }

            @Override
            public void recordSuccess(String url, Bitmap firstFrame) {
                // Without crop, the recorded video is not returned. Only the first frame is saved
                // as an image, and that image's path is sent back, while the video url is only
                // logged.
                if (!getIntent().getBooleanExtra(ENABLE_CROP, false)) {
                    String path = FileUtil.saveBitmap("JCamera", firstFrame);
                    Log.i("CJT", "url = " + url + ", Bitmap = " + path);
                    Intent intent = new Intent();
                    intent.putExtra("path", path);
                    setResult(101, intent);
                    finish();
                } else {
                    // onActivityResult treats request code 1 as the video result and passes it to
                    // backVedio.
                    TrimmerActivity.go(CameraActivity.this, url, currentIndex);
                }
            }
        });
        //左边按钮点击事件
        jCameraView.setLeftClickListener(new ClickListener() {
            @Override
            public void onClick() {
                // Finishes without setting a result, so the caller gets the default cancelled
                // result.
                CameraActivity.this.finish();
            }
        });
        //右边按钮点击事件
        jCameraView.setRightClickListener(new ClickListener() {
            @Override
            public void onClick() {
                Toast.makeText(CameraActivity.this, "Right", Toast.LENGTH_SHORT).show();
            }
        });
        Log.i("CJT", DeviceUtil.getDeviceModel());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are acted on. A cancelled crop or trim leaves this screen open on
        // the camera.
        if (resultCode == RESULT_OK) {
            if (requestCode == UCrop.REQUEST_CROP) {
                backImage(data);
            } else if (requestCode == 1) {
                backVedio(data);
            }
        }
    }
    private void backImage(Intent result) {
        // A null result intent is ignored and the activity stays open.
        if (result != null) {
            Uri resultUri = UCrop.getOutput(result);
            String cameraPath = resultUri.getPath();
            Intent intent = new Intent();
            intent.putExtra("path", cameraPath);

            if (currentIndex != -1){
                intent.putExtra(INDEX,currentIndex);
            }
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    private void backVedio(Intent result) {
        if (result != null) {
            String path = result.getStringExtra("path");
            Intent intent = new Intent();
            intent.putExtra("path", path);

            if (currentIndex != -1){
                intent.putExtra(INDEX,currentIndex);
            }
            // The duration is stored as a String, made by appending it to an empty string, under
            // "ResourcesLg".
            intent.putExtra("ResourcesLg", CommonUtil.getAudioDuration(path) + "");
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        // From KitKat onward, immersive sticky mode hides both the status and navigation bars.
        // Older versions only get fullscreen. Running this in onStart applies it again each time
        // the screen returns.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION); //防止虚拟按键出现
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the pause to the camera view.
        jCameraView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        jCameraView.onResume();
        // Registers this activity with AppUtils again on every resume, the same call made in
        // onCreate.
        AppUtils.setTopActivity2(this);
    }
}
