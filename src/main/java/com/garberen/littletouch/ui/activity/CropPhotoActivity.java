/*
 * Lets the user crop an image named by a Uri in the launching intent, writes the crop as JPEG to
 * the intent's output Uri, then either returns that Uri at once or hands the saved file to the
 * presenter for upload, choosing by the intent's index extra. initView configures the crop widgets
 * and then reads the intent through setImageData, which stores mOutputUri and currentIndex for the
 * save click and the final result. The image listener fades the crop view in once the image has
 * loaded. The presenter reports back through uploadMediaProgress, the two success callbacks (which
 * set RESULT_OK and finish) and processUploadFail (which re-enables saving).
 */
package com.garberen.littletouch.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garberen.littletouch.R;
import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.contract.ICropPhotoContract;
import com.garberen.littletouch.presenter.impl.CropPhotoPresenterImpl;
import com.yalantis.ucrop.util.BitmapLoadUtils;
import com.garberen.littletouch.ui.widget.crop.GestureCropImageView;
import com.garberen.littletouch.ui.widget.crop.OverlayView;
import com.garberen.littletouch.ui.widget.crop.TransformImageView;
import com.garberen.littletouch.ui.widget.crop.UCropView;
import com.garberen.littletouch.util.CacheDirectoryManager;

import java.io.OutputStream;

public class CropPhotoActivity extends BasePresenterActivity<ICropPhotoContract.Presenter, ICropPhotoContract.View> implements View.OnClickListener, ICropPhotoContract.View {

    private GestureCropImageView mGestureCropImageView;
    private OverlayView mOverlayView;
    private UCropView mUCropView;
    private Uri mOutputUri;
    private ProgressBar pb;
    private TextView saveTv;
    private GestureCropImageView image_view_crop;
    private OverlayView view_overlay;
    /**
     * Stays -1 when the intent lacks the extra. onClick acts only on values 0 through 5, so any
     * other value matches no branch there.
     */
    private int currentIndex = -1;

    /**
     * Only the load callbacks act; rotate and scale events are ignored.
     */
    private TransformImageView.TransformImageListener mImageListener = new TransformImageView.TransformImageListener() {
        @Override
        public void onRotate(float currentAngle) {
        }

        @Override
        public void onScale(float currentScale) {
        }

        @Override
        public void onLoadComplete() {
            Animation fadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.ucrop_fade_in);
            fadeIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The container is made visible as the fade starts, and the image is fitted to
                    // the crop bounds in the same step.
                    mUCropView.setVisibility(View.VISIBLE);
                    mGestureCropImageView.setImageToWrapCropBounds();
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            mUCropView.startAnimation(fadeIn);
        }

        @Override
        public void onLoadFailure(Exception e) {
            // A load error ends the activity with result code 96 carrying the exception.
            setResultException(e);
            finish();
        }
    };

    @Override
    protected void initData() {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_crop_photo);
        findViewById(R.id.img_back).setOnClickListener(this);
        image_view_crop = findViewById(R.id.image_view_crop);
        view_overlay = findViewById(R.id.view_overlay);
        image_view_crop.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        mUCropView = findViewById(R.id.weixin_act_ucrop);
        saveTv = findViewById(R.id.crop_tv_save);
        // The image view and overlay configured below come from the UCropView container, not from
        // the separately looked-up image_view_crop and view_overlay.
        mGestureCropImageView = mUCropView.getCropImageView();
        mOverlayView = mUCropView.getOverlayView();
        pb = findViewById(R.id.pb);
        mGestureCropImageView.setScaleEnabled(true);
        mGestureCropImageView.setRotateEnabled(false);
        // ARGB colour: alpha 0x96 (150 of 255) over black, giving a semi-transparent shade outside
        // the crop frame.
        mOverlayView.setDimmedColor(Color.parseColor("#96000000"));
        mOverlayView.setOvalDimmedLayer(false);
        mOverlayView.setShowCropGrid(false);
        mGestureCropImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        // The listener and a launcher-icon placeholder are set before setImageData, so the
        // intent's image replaces the placeholder once it loads.
        mGestureCropImageView.setTransformImageListener(mImageListener);
        saveTv.setOnClickListener(this);
        setImageData(getIntent());
    }

    private void setImageData(Intent intent) {
        Uri inputUri = intent.getParcelableExtra("android.support.compat.InputUri");
        currentIndex = intent.getIntExtra("currentIndex", -1);
        mOutputUri = intent.getParcelableExtra("android.support.compat.OutputUri");

        // Both Uris are required; without either, error code 96 is set and finish is requested.
        // finish does not return from this method, so the extras below are still read.
        if (inputUri != null && mOutputUri != null) {
            try {
                mGestureCropImageView.setImageUri(inputUri);
            } catch (Exception e) {
                setResultException(e);
                finish();
            }
        } else {
            setResultException(new NullPointerException("Both input and output Uri must be specified"));
            finish();
        }


        boolean isAspectRatio = intent.getBooleanExtra("android.support.compat.AspectRatioSet", false);
        if (isAspectRatio) {
            float aspectRatioX = intent.getFloatExtra("android.support.compat.AspectRatioX", 0);
            float aspectRatioY = intent.getFloatExtra("android.support.compat.AspectRatioY", 0);
            // Both parts must be positive; for example 4 and 3 give a target ratio of about 1.333.
            if (aspectRatioX > 0 && aspectRatioY > 0) {
                mGestureCropImageView.setTargetAspectRatio(aspectRatioX / aspectRatioY);
            } else {
                // 0 keeps the source image's aspect ratio
                mGestureCropImageView.setTargetAspectRatio(0.0F);
            }
        }

        boolean isMaxSize = intent.getBooleanExtra("android.support.compat.MaxSizeSet", false);
        if (isMaxSize) {
            int maxSizeX = intent.getIntExtra("android.support.compat.MaxSizeX", 0);
            int maxSizeY = intent.getIntExtra("android.support.compat.MaxSizeY", 0);

            // Limits apply only when both sizes are positive; otherwise the view keeps its own
            // limits.
            if (maxSizeX > 0 && maxSizeY > 0) {
                mGestureCropImageView.setMaxResultImageSizeX(maxSizeX);
                mGestureCropImageView.setMaxResultImageSizeY(maxSizeY);
            }
        }
    }

    private void setResultException(Throwable throwable) {
        // 96 is this activity's error result code; the Throwable travels as a Serializable extra.
        setResult(96, new Intent().putExtra("android.support.compat.Error", throwable));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.crop_tv_save:
                // Saving is disabled to block repeat taps; only processUploadFail re-enables it.
                setBtnEnable(false);
                final String errorMessage = cropAndSaveImage();
                // An empty or null message means the JPEG was written.
                if (TextUtils.isEmpty(errorMessage)) {
                    showLoadingDialog("", false);
                    if (currentIndex == 0) {
                        // The local path is the cache directory path joined with the output Uri's
                        // last segment, e.g. a cache path ending in "/cache/" plus "crop.jpg".
                        getPresenter().uploadMediaFile(CacheDirectoryManager.getInstance().getCachePath() + mOutputUri.getLastPathSegment());
                    } else if (currentIndex == 5) {
                        // Index 5 returns the cropped file's Uri without uploading.
                        setResult(RESULT_OK, new Intent().putExtra("android.support.compat.OutputUri", mOutputUri));
                        finish();
                    } else if (currentIndex == 1 || currentIndex == 2 || currentIndex == 3 || currentIndex == 4) {
                        // Indices 1 to 4 go to the head-image upload with the index passed
                        // through; the -1 and null arguments are handed on unchanged.
                        getPresenter().uploadCroppedHeadImage(CacheDirectoryManager.getInstance().getCachePath() + mOutputUri.getLastPathSegment(), currentIndex, -1, null);
                    }
                } else {
                    // Crop or write errors are wrapped as a NullPointerException and returned with
                    // code 96.
                    setResultException(new NullPointerException(errorMessage));
                    finish();
                }
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }

    public void setBtnEnable(boolean flag) {
        saveTv.setEnabled(flag);
    }

    @Override
    public void processUploadFail(String errorInfo) {
        // The presenter may call this off the main thread, so the UI work is posted to it.
        runOnUiThread(() -> {
            setBtnEnable(true);
            hideLoading();
            Toast.makeText(MainApplication.getInstance(), "网络异常请稍后重试!", Toast.LENGTH_LONG).show();
        });


    }

    /**
     * Writes the cropped bitmap to the output Uri as JPEG.
     *
     * @return null on success, otherwise an error message
     */
    private String cropAndSaveImage() {
        // Gets the crop from the view, compresses it as JPEG at quality 85 into the output Uri,
        // then recycles the bitmap. The finally block closes the stream on every path.
        String errorMessage = null;
        OutputStream outputStream = null;
        try {
            Bitmap croppedBitmap = mGestureCropImageView.getCroppedBitmap();
            if (croppedBitmap != null) {
                outputStream = getContentResolver().openOutputStream(mOutputUri);
                croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 85, outputStream);
                croppedBitmap.recycle();
            } else {
                errorMessage = "CropImageView.cropImage() returned null.";
            }
        } catch (Exception e) {
            errorMessage = e.getMessage();
            // An exception also ends the activity here, and the caller still reports the message.
            finish();
        } finally {
            BitmapLoadUtils.close(outputStream);
        }
        return errorMessage;
    }

    @Override
    protected ICropPhotoContract.Presenter createPresenter() {
        return new CropPhotoPresenterImpl();
    }

    @Override
    public void showToast(String message) {
    }

    public void showLoading(int resId, boolean isShowBg) {

    }

    @Override
    public void showLoading(String message, boolean isShowMark) {
        showLoadingDialog("", false);
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    private void setDataForFinish(String netPath) {
        // The success result carries the output Uri, the uploaded path under "retomePath", the
        // crop view's target aspect ratio, the index, and uploadRes set to 1.
        setResult(RESULT_OK, new Intent().putExtra("android.support.compat.OutputUri", mOutputUri).putExtra("retomePath", netPath).putExtra("android.support.compat.CropAspectRatio", mGestureCropImageView.getTargetAspectRatio()).putExtra("currentIndex", currentIndex).putExtra("uploadRes", 1));
        finish();
    }

    @Override
    public void uploadNewHeadImageSuccess(String path) {
        setDataForFinish(path);
        // The loading dialog is dismissed after the result is set and finish is requested.
        hideLoading();
    }

    @Override
    public void uploadMediaProgress(double progress) {
        // Progress arrives as a fraction scaled to 0–100; the cast truncates, so 0.999 shows as
        // 99.
        pb.setProgress((int) (progress * 100));
    }

    @Override
    public void uploadMediaSuccess(String url, int requestTag) {
        setDataForFinish(url);
        hideLoading();
    }
}
