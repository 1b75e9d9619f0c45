/*
 * Runs a camera screen that shows a live preview on a SurfaceView, takes a photo on a short press
 * of the round progress button and records a clip of about eight seconds on a long press, then
 * shows the result in a preview pane. The SurfaceHolder callbacks drive the camera's life:
 * surfaceCreated opens the camera and builds a MakeVideo helper around it, surfaceChanged applies
 * sizes and orientation for camera id 0 or 1, and surfaceDestroyed releases it. The camera,
 * cameraPositon, optimalSize and photoMode fields are shared between the activity and MakeVideo.
 * optimalSize must be set by a parameter pass before recording starts, because it becomes the
 * video size. The index read from the launching intent decides whether video is allowed and is
 * passed on to the trimming screen.
 */
package com.garberen.littletouch.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garberen.littletouch.R;
import com.garberen.littletouch.contract.ICusCameraContract;
import com.garberen.littletouch.presenter.impl.CusCameraPresenterImpl;
import com.garberen.littletouch.ui.widget.DianVideoPlayerStandard;
import com.garberen.littletouch.ui.widget.RoundProgressBar;
import com.garberen.littletouch.util.CacheDirectoryManager;
import com.garberen.littletouch.util.CommonUtil;
import com.garberen.littletouch.util.LogUtil;
import android.os.CountDownTimer;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Owns the Camera and the view state, and serves as its own surface callback, click listener and
 * contract view, so all camera calls happen on this activity's callbacks.
 */
public class CusCameraActivity extends BasePresenterActivity<ICusCameraContract.Presenter, ICusCameraContract.View>
        implements SurfaceHolder.Callback2, View.OnClickListener, ICusCameraContract.View {
    private static final String TAG = CusCameraActivity.class.getSimpleName();
    /**
     * Intent extra key read in initVariables for the request index.
     */
    public static final String INDEX = "index";

    private SurfaceView surfaceView;
    private RoundProgressBar rpb;
    private ImageView preview_img;
    private RelativeLayout camera_preview_rl;
    private RelativeLayout preview_rl;
    private View camera_hint;
    private ImageView cancle, camera_switch;
    private Camera.Parameters cameraParameters;
    private Camera camera;
    private SurfaceHolder holder;
    /**
     * Filled from the display metrics, not from the SurfaceView's measured size, so every preview,
     * picture and video size is matched against the full screen.
     */
    private float surfaceViewWidth;
    private float surfaceViewHeight;
    /**
     * Rebuilt each time a camera is opened or switched, because it keeps its own reference to the
     * Camera it was given.
     */
    private MakeVideo makeVideo;
    /**
     * Stays -1 when the launching intent has no INDEX extra; only INDEX0 turns video off.
     */
    private int currentIndex = -1;
    /**
     * Last captured photo after rotation; previewPhoto displays it.
     */
    private Bitmap rotateBitmap;
    public static final int INDEX0 = 0;
    public static final int INDEX1 = 1;
    public static final int INDEX2 = 2;
    public static final int INDEX3 = 3;
    public static final int INDEX4 = 4;
    private boolean canMakeVedio = true;//是否被允许录像
    /**
     * Compared in takePhoto against 0, 90, 180 and 270 with a tolerance of 10 degrees to choose
     * the back-camera rotation.
     */
    private int rotation = 0;
    /**
     * Camera id passed to Camera.open; 0 selects initCameraParameters and rotation hint 90, while
     * 1 selects the front routine, hint 270 and mirrored photos.
     */
    private int cameraPositon = 0;
    /**
     * Set to true by takePhoto and to false by startVideo; the done button only proceeds when it
     * is false, that is, after a recording.
     */
    private boolean photoMode = true;//拍摄状态
    private Camera.AutoFocusCallback cameraAutoFocusCallback;//自动对焦callBack
    private DianVideoPlayerStandard preview_video;
    /**
     * Preview size picked in the last parameter pass, reused by MakeVideo as the recorder's video
     * size.
     */
    private Camera.Size optimalSize;

    @Override
    protected ICusCameraContract.Presenter createPresenter() {
        return new CusCameraPresenterImpl();
    }

    @Override
    protected void initVariables() {
        // A missing extra gives -1, which differs from INDEX0, so recording stays enabled.
        currentIndex = getIntent().getIntExtra(INDEX, -1);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_cus_camera);
        findViewById(R.id.img_back).setOnClickListener(this);
        camera_preview_rl = (RelativeLayout) findViewById(R.id.camera_preview_rl);
        surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
        rpb = (RoundProgressBar) findViewById(R.id.rpb);
        preview_rl = (RelativeLayout) findViewById(R.id.preview_rl);
        camera_hint = findViewById(R.id.camera_hint);
        preview_img = (ImageView) findViewById(R.id.preview_img);
        preview_video = (DianVideoPlayerStandard) findViewById(R.id.preview_video);
        cancle = (ImageView) findViewById(R.id.cancle);
        cancle.setOnClickListener(this);
        findViewById(R.id.done).setOnClickListener(this);
        findViewById(R.id.preview_img_back).setOnClickListener(this);
        camera_switch = (ImageView) findViewById(R.id.camera_switch);
        camera_switch.setOnClickListener(this);
        rpb.setOnTouchListener(roundProBarOnTouchListener());
        DisplayMetrics dm = getResources().getDisplayMetrics();
        surfaceViewWidth = dm.widthPixels;
        surfaceViewHeight = dm.heightPixels;
        holder = surfaceView.getHolder();
        // PUSH_BUFFERS is the surface type older Android versions need for camera preview; newer
        // versions set it on their own and ignore the call.
        holder.setFormat(PixelFormat.TRANSLUCENT);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holder.addCallback(this);
        // INDEX0 hides the hint and disables long-press recording; any other index shows the hint
        // and hides it after 2500 ms.
        if (currentIndex == INDEX0) {
            camera_hint.setVisibility(View.GONE);
            canMakeVedio = false;
        } else {
            camera_hint.setVisibility(View.VISIBLE);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    camera_hint.setVisibility(View.GONE);
                }
            },2500);
        }
        // Once focus succeeds the one-shot preview callback is cleared; the lambda's camera
        // parameter shadows the field of the same name.
        cameraAutoFocusCallback = (b, camera) -> {
            if (b) {
                camera.setOneShotPreviewCallback(null);
            }
        };
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds a result holding the path, the current index and CommonUtil's duration of that file
     * as a string, then finishes; a null intent leaves the activity open with no result set.
     */
    private void backVedio(Intent data) {
        if (data != null) {
            String path = data.getStringExtra("path");
            Intent intent = new Intent();
            intent.putExtra("path", path);
            intent.putExtra("index", currentIndex);
            intent.putExtra("ResourcesLg", CommonUtil.getAudioDuration(path) + "");
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void backImage(Intent data) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.camera_switch:
                changeCamera();
                break;
            case R.id.done:
                // After a photo, photoMode is true and done does nothing; after a recording the
                // clip at makeVideo.videoPath goes to TrimmerActivity along with the index.
                if (!photoMode) {
                    TrimmerActivity.go(CusCameraActivity.this, makeVideo.videoPath, currentIndex);
                }
                break;
            case R.id.preview_img_back:
                previewPhotoBack();
                break;
            // Returns to the live preview and stops any playing preview video.
            case R.id.cancle:
                previewPhotoBack();
                JCVideoPlayer.releaseAllVideos();
                break;
        }
    }

    /**
     * Toggles between ids 0 and 1 and reopens the camera. If anything throws, the camera is
     * released and left null, the parameter step is skipped, and MakeVideo is still rebuilt with
     * that null reference.
     */
    private void changeCamera() {
        // Any value other than 0 or 1 is left unchanged.
        if (cameraPositon == 0) cameraPositon = 1;
        else if (cameraPositon == 1) cameraPositon = 0;

        try {
            camera.stopPreview();//停掉原来摄像头的预览
            // The current camera is released before the other id is opened, so the hardware is
            // free when Camera.open runs.
            camera.release();//释放资源
            camera = null;//取消原来摄像头
            camera = Camera.open(cameraPositon);//打开当前选中的摄像头
            camera.setPreviewDisplay(holder);//通过surfaceview显示取景画面
            camera.startPreview();//开始预览
        } catch (Exception e) {
            if (camera != null) {
                camera.release();
                camera = null;
            }
        }
        // The parameter routines set sizes and orientation and restart the preview, so preview
        // runs a second time here with the final settings.
        if (camera != null) {
            if (cameraPositon == 0) {
                initCameraParameters(holder, camera);
            } else if (cameraPositon == 1) {
                initCameraParametersFront(holder, camera);
            }
        }
        makeVideo = new MakeVideo(this, camera, currentIndex, rpb);
    }

    /**
     * Swaps the live camera pane for the result pane and shows the photo instead of the video
     * player.
     */
    private void previewPhoto() {
        camera_preview_rl.setVisibility(View.GONE);
        preview_rl.setVisibility(View.VISIBLE);
        preview_img.setVisibility(View.VISIBLE);
        preview_video.setVisibility(View.GONE);
        preview_img.setImageBitmap(rotateBitmap);
    }

    /**
     * Reapplies settings with the back-camera routine whatever cameraPositon is; that routine
     * catches its own errors and already starts preview, so startPreview runs twice. The progress
     * ring is reset to 0 for the next capture.
     */
    private void previewPhotoBack() {
        try {
            initCameraParameters(holder, camera);
        } catch (Exception e) {
            e.printStackTrace();
        }
        camera.startPreview();
        preview_rl.setVisibility(View.GONE);
        camera_preview_rl.setVisibility(View.VISIBLE);
        rpb.setProgress(0);
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * 判断尺寸比例是否与屏幕比例一致
     */
    private boolean comparaScreemProportion(int width, int height) {
        // Example: a 1920x1080 size on a 1080x1920 screen gives tempScale 1.7778, equal to scale2,
        // so it returns true; 1280x960 gives 1.3333 and returns false. The tolerance of 0.0001
        // makes this close to an exact match.
        boolean isIt = false;
        float scale2 = surfaceViewHeight / surfaceViewWidth;
        float scale1 = surfaceViewWidth / surfaceViewHeight;
        float tempScale;
        if (width > height) tempScale = (float) width / (float) height;
        else tempScale = (float) height / (float) width;
        if (Math.abs(tempScale - scale1) < 0.0001 || Math.abs(tempScale - scale2) < 0.0001)
            return true;
        return isIt;
    }

    /**
     * 在与屏幕比例一致的尺寸中选出面积最大的
     */
    private Camera.Size getBestQualityPicSize(List<Camera.Size> sizes) {
        // Keeps the largest area among sizes that match the screen ratio; returns null when none
        // match. Example: 1920x1080 beats 1280x720 on a 16:9 screen, and 1600x1200 is skipped.
        int maxHeight = 0;
        int maxWidth = 0;
        Camera.Size bestSize = null;
        for (Camera.Size size : sizes) {
            if (comparaScreemProportion(size.width, size.height) && size.width * size.height > maxWidth * maxHeight) {
                maxHeight = size.height;
                maxWidth = size.width;
                bestSize = size;
            }
        }
        return bestSize;
    }

    /**
     * 逐步放宽比例误差，选出比例接近且短边最接近的尺寸；都不符合时选宽高距离最近的尺寸
     */
    private Camera.Size getOptimalPictureSize(List<Camera.Size> sizes, float width, float height) {
        // Returns null at once for a null list; an empty list also yields null, since neither loop
        // runs.
        if (sizes == null) {
            return null;
        }
        double minDiff = Double.MAX_VALUE;
        // Orientation is removed by comparing the long side over the short side; camera sizes are
        // compared as width over height, so they are taken as landscape.
        float shortSide = height > width ? width : height;
        float longSide = height > width ? height : width;
        double targetRatio = (double) longSide / shortSide;
        Camera.Size optimal = null;
        // Tolerance widens from 0.02 in steps of 0.01 and stops at the first step that yields a
        // match, so the closest ratio band wins before any size in a wider band is considered.
        for (double tolerance = 0.02; tolerance < 0.3 && optimal == null; tolerance += 0.01) {
            for (Camera.Size size : sizes) {
                if (!(Math.abs((double) size.width / size.height - targetRatio) > tolerance)) {
                    // Within an accepted band the size whose height is nearest the short side
                    // wins. Example: target 1080x1920 with 1920x1080 and 1280x720 both at ratio
                    // 1.778 picks 1920x1080, since its difference is 0.
                    if (Math.abs(size.height - shortSide) < minDiff) {
                        minDiff = Math.abs(size.height - shortSide);
                        optimal = size;
                    }
                }
            }
        }
        if (optimal == null) {
            // Fallback when no ratio is within tolerance: the size with the smallest squared
            // distance from the short and long sides wins.
            double minDistance = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                double distance = Math.pow(size.height - shortSide, 2.0) + Math.pow(size.width - longSide, 2.0);
                if (distance < minDistance) {
                    optimal = size;
                    minDistance = distance;
                }
            }
        }
        return optimal;
    }

    private boolean isAfterGingerbreadVersion() {
        // True from API 9 upward, the level where Camera.getNumberOfCameras and Camera.open(int)
        // exist.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO;
    }

    private boolean haveFrontCamera() {
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
    }

    /**
     * Opens a camera only when none is held. With front-camera support and at least two cameras it
     * opens id 0 and resets cameraPositon; otherwise Camera.open() picks the default back-facing
     * camera. Any failure becomes a new Exception saying the camera failed to open, and the
     * original cause is not attached.
     */
    private void initCamera() throws Exception {
        try {
            if (camera == null) {
                if (isAfterGingerbreadVersion()) {
                    if (haveFrontCamera() && Camera.getNumberOfCameras() >= 2) {
                        camera = Camera.open(0);
                        cameraPositon = 0;
                    } else camera = Camera.open();
                } else camera = Camera.open();
            }
        } catch (Exception e) {
            throw new Exception("相机开启失败");
        }
    }

    private void initCameraParameters(SurfaceHolder surfaceHoldert, Camera camera) {
        try {
            Camera.Parameters params = camera.getParameters();
            int orientation = getResources().getConfiguration().orientation;
            // In portrait the preview is turned 90 degrees to match the sensor's landscape output;
            // in landscape the raw orientation and rotation keys are set instead.
            if (orientation == Configuration.ORIENTATION_PORTRAIT)
                camera.setDisplayOrientation(90);
            else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                params.set("orientation", "landscape");
                params.set("rotation", 0);
            }
            params.setPictureFormat(ImageFormat.JPEG);
            params.setJpegQuality(100);
            List<Camera.Size> supportedPreviewSizes = params.getSupportedPreviewSizes();
            // Stored in the field because MakeVideo uses the same size for the recorder.
            optimalSize = getCloselyPreSize((int) surfaceViewWidth, (int) surfaceViewHeight, supportedPreviewSizes);
            List<Camera.Size> pictureSizes = params.getSupportedPictureSizes();
            Camera.Size size1 = getCloselyPreSize((int) surfaceViewWidth, (int) surfaceViewHeight, pictureSizes);
            // A null size from an empty list throws here; the catch below only prints it, and no
            // preview is started.
            params.setPreviewSize(optimalSize.width, optimalSize.height);//设置预览尺寸
            params.setPictureSize(size1.width, size1.height);//设置图片输出尺寸
            camera.setParameters(params);
            camera.setPreviewDisplay(surfaceHoldert);//通过surfaceview显示取景画面
            camera.startPreview();//开始预览
            // autoFocus comes after startPreview because focusing needs a running preview; the
            // callback clears the one-shot preview callback on success.
            camera.autoFocus(cameraAutoFocusCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initCameraParametersFront(SurfaceHolder surfaceHoldert, Camera camera) {
        try {
            Camera.Parameters params = camera.getParameters();
            // Always uses 90 degrees whatever the configuration, and unlike the back-camera
            // routine it never requests autofocus.
            camera.setDisplayOrientation(90);
            params.setPictureFormat(ImageFormat.JPEG);
            params.setJpegQuality(100);
            List<Camera.Size> supportedPreviewSizes = params.getSupportedPreviewSizes();
            Camera.Size size2 = getCloselyPreSize((int) surfaceViewWidth, (int) surfaceViewHeight, supportedPreviewSizes);
            optimalSize = size2;
            params.setPreviewSize(size2.width, size2.height);//设置预览尺寸
            List<Camera.Size> pictureSizes = params.getSupportedPictureSizes();
            Camera.Size size1 = getCloselyPreSize((int) surfaceViewWidth, (int) surfaceViewHeight, pictureSizes);
            params.setPictureSize(size1.width, size1.height);//设置图片输出尺寸
            camera.setParameters(params);
            camera.setPreviewDisplay(surfaceHoldert);//通过surfaceview显示取景画面
            camera.startPreview();//开始预览
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过对比得到与宽高比最接近的尺寸（如果有相同尺寸，优先选择）
     *
     * @param surfaceWidth  需要被进行对比的原宽
     * @param surfaceHeight 需要被进行对比的原高
     * @param previewSizes  当前设备可用的尺寸列表
     * @return 得到与原宽高比例最接近的尺寸
     */
    protected Camera.Size getCloselyPreSize(int surfaceWidth, int surfaceHeight,
                                            List<Camera.Size> previewSizes) {

        // Example: a 1080x1920 screen gives reqRatio 1.7778; a 1920x1080 size matches the swapped
        // test and is returned at once, otherwise 1280x720 at 1.7778 beats 640x480 at 1.3333. On
        // ties the earlier size wins, an empty list returns null and a null list throws.
        float reqRatio = ((float) Math.max(surfaceWidth, surfaceHeight)) / Math.min(surfaceWidth, surfaceHeight);
        float curRatio, deltaRatio;
        float deltaRatioMin = Float.MAX_VALUE;
        Camera.Size retSize = null;
        for (Camera.Size size : previewSizes) {
            // Matches width to height and height to width because camera sizes are landscape while
            // the screen is measured in portrait; on a landscape screen this test rarely matches.
            if (size.width == surfaceHeight && size.height == surfaceWidth) {
                return size;
            }
            curRatio = ((float) size.width) / size.height;
            deltaRatio = Math.abs(reqRatio - curRatio);
            if (deltaRatio < deltaRatioMin) {
                deltaRatioMin = deltaRatio;
                retSize = size;
            }
        }

        return retSize;
    }

    private void destroyCamera() {
        // Stops preview before release and nulls the field, so initCamera opens a new camera when
        // the surface returns.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A failed open is only printed and leaves camera null; the later parameter calls then hit
        // that null inside their own catch blocks.
        try {
            initCamera();
            makeVideo = new MakeVideo(CusCameraActivity.this, camera, currentIndex, rpb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The width and height passed in are ignored; sizes always come from the screen metrics.
        if (cameraPositon == 0)
            initCameraParameters(this.holder, camera);
        else if (cameraPositon == 1) {
            initCameraParametersFront(this.holder, camera);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Frees the camera whenever the surface goes away, such as when the activity leaves the
        // screen.
        destroyCamera();
    }

    @Override
    public void surfaceRedrawNeeded(SurfaceHolder holder) {

    }

    @Override
    public void showLoading(String message, boolean cancleable) {

    }

    public void showLoading(int message, boolean cancleable) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showToast(String message) {

    }

    @NonNull
    private View.OnTouchListener roundProBarOnTouchListener() {
        // The timing fields belong to this one listener instance, so press state survives between
        // the down and up events.
        return new View.OnTouchListener() {
            public boolean takePhoto = true;
            private long upTime = 0;
            public long downTime = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Cleared on press so the delayed runnable starts recording only if no
                        // short press has finished within a second.
                        takePhoto = false;
                        //开始计算按下时间
                        if (canMakeVedio) {
                            // Example: a 600 ms press sets takePhoto back to true before the
                            // runnable fires at 1000 ms, so only a photo is taken; a 1500 ms press
                            // starts recording at 1000 ms and stops it on release.
                            getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!takePhoto) {
                                        makeVideo.startVideo();
                                    }
                                }
                            }, 1000);
                        }
                        downTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                        //停止计算按下时间
                        upTime = System.currentTimeMillis();
                        long t = upTime - downTime;
                        // Under 1000 ms counts as a photo; longer presses stop recording only when
                        // video is allowed, so with INDEX0 a long press does nothing.
                        if (t < 1000) {
                            takePhoto = true;
                            takePhoto();
                        } else {
                            if (canMakeVedio)
                                makeVideo.stopVideo();
                        }
                        break;
                }
                // Consuming every event keeps the ACTION_UP coming to this listener after the
                // ACTION_DOWN.
                return true;
            }
        };
    }

    private void takePhoto() {
        photoMode = true;
        // Only the JPEG callback, the third argument, does any work; the shutter and raw callbacks
        // are empty.
        camera.takePicture(new Camera.ShutterCallback() {
            @Override
            public void onShutter() {

            }
        }, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {

            }
        }, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inTempStorage = new byte[100 * 1024];
                opts.inPreferredConfig = Bitmap.Config.ARGB_8888;//设置Bitmap内存分配形式
                opts.inPurgeable = true;//同时设置才会有效
                opts.inInputShareable = true;//当系统内存不够时候图片自动被回收

                // The first decode with inJustDecodeBounds only fills outWidth and outHeight,
                // which feed the sample size before the real decode.
                opts.inJustDecodeBounds = true;
                //获取照片文件
                File file = new File(CacheDirectoryManager.getInstance().getImagePath(), "1.jpg");//选择的文件夹
                FileOutputStream fos;
                try {
                    fos = new FileOutputStream(file);
                    Matrix matrix = new Matrix();
                    if (cameraPositon == 0) {
                        // Back camera: a rotation within 10 degrees of 0 or 360 turns the photo by
                        // 90; near 270 gives 0, near 180 gives 270, near 90 gives 180, and any
                        // other angle leaves the matrix unrotated. Example: rotation 0 fails the
                        // first test and the photo is turned 90 degrees.
                        if (rotation > 10 && Math.abs(rotation - 360) > 10) {
                            if (Math.abs(rotation - 270) <= 10) {
                                matrix.postRotate(0);
                            } else if (Math.abs(rotation - 180) <= 10) {
                                matrix.postRotate(270);
                            } else if (Math.abs(rotation - 90) <= 10) {
                                matrix.postRotate(180);
                            }
                        } else {
                            matrix.postRotate(90);
                        }
                    } else {
                        // Front camera: turned 270 degrees, then flipped horizontally so the saved
                        // photo matches the mirrored preview.
                        matrix.setRotate(270);
                        matrix.postScale(-1, 1);
                    }
                    BitmapFactory.decodeByteArray(data, 0, data.length, opts);

                    // The longer side is capped near 1200 pixels, with the factor worked out by
                    // calculateInSampleSize.
                    opts.inSampleSize = calculateInSampleSize(opts.outWidth, opts.outHeight, 1200);

                    opts.inJustDecodeBounds = false;
                    Bitmap mb = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
                    // Applies the rotation matrix with filtering while copying, so the saved JPEG
                    // and the preview both have the corrected orientation.
                    rotateBitmap = Bitmap.createBitmap(mb, 0, 0, mb.getWidth(), mb.getHeight(),
                            matrix, true);
                    rotateBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                //转为照片预览
                previewPhoto();
            }
        });
    }

    private int calculateInSampleSize(int width, int height, int InSampleSize) {
        int inSampleSize = 1;
        // Replaces height with the longer side, so one value covers both orientations.
        if (width >= height) height = width;
        if (height > InSampleSize) {
            int newH = height / 2;
            // Doubles while half the long side divided by the factor is above the limit. Example:
            // limit 1200 and a 4000-pixel side gives newH 2000; factor 1 gives 2000 > 1200, so it
            // becomes 2, and 1000 stops the loop, returning 2. A 2000-pixel side gives newH 1000
            // and stays at 1, so the result can exceed the limit by up to double.
            while (newH / inSampleSize > InSampleSize) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Records video through MediaRecorder on the camera passed in and drives the progress ring
     * from an 8-second countdown; it reads and writes the outer activity's views, photoMode,
     * holder and optimalSize.
     */
    class MakeVideo {
        private Camera mCamera;
        private MediaRecorder mediaRecorder;
        private CusCameraActivity context;
        /**
         * A fixed file name, so each recording overwrites the last one.
         */
        private String videoPath = CacheDirectoryManager.getInstance().getVideoPath() + "zzz.mp4";
        private int index;
        private CountDownTimer countDownTimer;
        private RoundProgressBar rpb;

        public MakeVideo(CusCameraActivity context, Camera mCamera, int index, RoundProgressBar rpb) {
            this.mCamera = mCamera;
            this.context = context;
            this.index = index;
            this.rpb = rpb;
            // A maximum of 8 matches the 8-second countdown, so each second moves the ring one
            // step.
            rpb.setMax(8);
        }

        public void startVideo() {
            // Hides camera switching while recording, because switching would release the camera
            // the recorder is using.
            camera_switch.setVisibility(View.GONE);
            photoMode = false;
            if (mediaRecorder == null) {
                mediaRecorder = new MediaRecorder();//创建mediaRecorder
                mediaRecorder.reset();
                // The camera has to be unlocked before MediaRecorder.setCamera so the recorder can
                // take it; this unlocks the activity's current camera while mCamera is the one
                // handed to the recorder.
                camera.unlock();
                mediaRecorder.setCamera(mCamera);
                //这两项需要放在setOutputFormat之前
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
                //设置输出格式
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                //这两项需要放在setOutputFormat之后
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                // 5 * 1024 * 1024 gives about 5.2 Mbit/s.
                mediaRecorder.setVideoEncodingBitRate(5 * 1024 * 1024);
                mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                // Uses the preview size chosen in the last parameter pass; it must already be set,
                // or this throws a NullPointerException.
                mediaRecorder.setVideoSize(optimalSize.width, optimalSize.height);
                mediaRecorder.setOutputFile(videoPath);//设置输出文件路径
                // 600000 ms is ten minutes, far past the 8-second countdown that normally stops
                // recording.
                mediaRecorder.setMaxDuration(600000);//设置最大录制的时间
                // The rotation hint follows the camera id so playback is upright: 90 for id 0 and
                // 270 for id 1.
                if (cameraPositon == 0) {
                    mediaRecorder.setOrientationHint(90);
                } else if (cameraPositon == 1) {
                    mediaRecorder.setOrientationHint(270);
                }
                mediaRecorder.setPreviewDisplay(holder.getSurface());

            }
            try {
                mediaRecorder.prepare();
                mediaRecorder.start();
            } catch (IOException e) {
                e.printStackTrace();
                // On a prepare or start IOException the recorder is dropped and the camera
                // relocked, so the app regains the camera and the next attempt builds a new
                // recorder.
                mediaRecorder.release();
                mediaRecorder = null;
                camera.lock();
                return;
            }
            // The countdown starts one second after recording, so a clip runs about nine seconds
            // before onFinish stops it.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startTimeout();
                }
            }, 1000);
        }

        private void startTimeout() {
            //8秒内
            countDownTimer = new CountDownTimer(8000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Views are touched only while the activity is alive. Otherwise the timer
                    // cancels itself and releases the recorder.
                    if (!CusCameraActivity.this.isFinishing())
                        coutDowning(millisUntilFinished / 1000);
                    else {
                        // Once the activity is finishing, the timer stops and the recorder is
                        // released without touching any views.
                        cancel();
                        releaseRecorder();
                    }
                }

                @Override
                public void onFinish() {
                    if (!CusCameraActivity.this.isFinishing())
                        stopVideo();
                    else {
                        cancel();
                        releaseRecorder();
                    }
                }
            };
            countDownTimer.start();
        }

        public void stopVideo() {
            camera_switch.setVisibility(View.VISIBLE);
            try {
                // With no active recorder, as when startVideo failed, this only restores the
                // switch button.
                if (mediaRecorder != null) {

                    if (countDownTimer != null) countDownTimer.cancel();
                    // MediaRecorder.stop throws a RuntimeException when too little data was
                    // recorded; the catch below then returns to the live preview instead of the
                    // video preview.
                    mediaRecorder.stop();//停止录制
                    mediaRecorder.release();//释放资源
                    mediaRecorder = null;
                    //预览
                    previewVideo();
                }
            } catch (Exception e) {
                previewPhotoBack();
            }
        }

        private void releaseRecorder() {
            if (mediaRecorder != null) {
                try {
                    // Errors from stop are only printed, so release still runs and the field is
                    // cleared.
                    mediaRecorder.stop();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                mediaRecorder.release();
                mediaRecorder = null;
            }
        }

        private void coutDowning(long l) {
            // Converts the seconds remaining into elapsed steps on the ring.
            rpb.setProgress((int) (rpb.getMax() - l));
            LogUtil.logDebug(TAG, "coutDowning--------====" + l);
        }


        public void play() {
            // Passes the clip path under the "vedioPath" key for PlayVedioActivity to read.
            Intent intent = new Intent(context, PlayVedioActivity.class);
            intent.putExtra("vedioPath", videoPath);
            context.startActivity(intent);
        }

        private void previewVideo() {
            camera_preview_rl.setVisibility(View.GONE);
            preview_rl.setVisibility(View.VISIBLE);
            preview_img.setVisibility(View.GONE);
            preview_video.setVisibility(View.VISIBLE);
            // Loops the clip and starts playback by clicking the player's start button after
            // setUp.
            preview_video.loop = true;
            preview_video.setUp(videoPath, 2);
            preview_video.startButton.performClick();
        }

        private void backVideo() {
            // Returns the clip path and this helper's index as a result and closes the screen.
            Intent intent = new Intent();
            intent.putExtra("path", videoPath);
            intent.putExtra("index", index);
            setResult(RESULT_OK, intent);
            context.finish();
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops every preview player when the screen goes to the background.
        JCVideoPlayer.releaseAllVideos();
    }

}
