/*
 * Runs a feedback screen where the user enters advice text, an optional contact and up to six
 * photos taken from the gallery or the camera. Picked or captured paths go into the PhotoAdapter
 * grid, and every edit re-enables the send view. On send, each grid photo is uploaded through
 * Oss.upload with its own random key. The code waits until every upload callback, success or
 * failure, has come back, then joins the keys that succeeded with commas and passes contact, text
 * and keys to the presenter. sendRes shows the outcome and closes the screen on success.
 */
package com.garberen.littletouch.ui.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.garberen.littletouch.R;
import com.garberen.littletouch.contract.IdvicesContract;
import com.garberen.littletouch.oss.Oss;
import com.garberen.littletouch.oss.OssUpLoadCallback;
import com.garberen.littletouch.presenter.impl.AdvicesPresenterImpl;
import com.garberen.littletouch.ui.adapter.PhotoAdapter;
import com.garberen.littletouch.ui.widget.CenterTitleToolbar;
import com.garberen.littletouch.util.FileUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nim.uikit.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class AdvicesActivity extends BasePresenterActivity<IdvicesContract.Presenter, IdvicesContract.View> implements View.OnClickListener, IdvicesContract.View {

    private CenterTitleToolbar toolbar;
    private EditText advice_et;
    private TextView limit_tv;
    private EditText email_et;
    private RecyclerView recyclerView;
    private PhotoAdapter photoAdapter;
    private TextView send;

    /**
     * Paths from the most recent gallery result only. It is replaced on every CHOOSE_REQUEST, and
     * the grid's remove callback deletes from it by position.
     */
    private ArrayList<String> photoPaths;
    private final int REQUEST_CODE_IMAGE = 1;
    /**
     * Object keys of the photos that uploaded successfully in the current send. Being a HashSet,
     * it does not keep grid order, so the comma list built in uploadImagesFinished may list keys
     * in any order.
     */
    private HashSet<String> photoPathsAliyun = new HashSet<>();
    /**
     * Local paths whose upload succeeded, filled in the same callback as photoPathsAliyun and
     * cleared at the start of each send.
     */
    private ArrayList<String> photoPaths_sucess = new ArrayList<>();

    @Override
    protected IdvicesContract.Presenter createPresenter() {
        return new AdvicesPresenterImpl();
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_advices);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setTitle(getResources().getString(R.string.advice));
        send = new TextView(this);
        send.setTextColor(Color.parseColor("#ff6d6d"));
        send.setText(getResources().getString(R.string.send));
        toolbar.addRightView(send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendOnClick();
            }
        });
        advice_et = findViewById(R.id.advice_et);
        limit_tv = findViewById(R.id.limit_tv);
        email_et = findViewById(R.id.email_et);
        email_et.setHintTextColor(getResources().getColor(R.color.color_7d7d7d));
        advice_et.setHintTextColor(getResources().getColor(R.color.color_cfcfcf));
        advice_et.addTextChangedListener(getWatcher());

        recyclerView = findViewById(R.id.rc);
        photoAdapter = new PhotoAdapter(this, new ArrayList<String>());
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(photoAdapter);
        photoAdapter.setOnItemClickListener(new PhotoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // View type 1 is the add tile. The total is capped at six photos: with 4 in the
                // grid the gallery is opened for at most 2 more; with 6 a toast is shown instead.
                if (photoAdapter.getItemViewType(position) == 1) {
                    //添加图片
                    sendTvState(true);
                    int maxPhotoNum = 6 - photoAdapter.getPhotoCount();
                    if(maxPhotoNum>0) {
                        ImageUtils.imageForGallery(AdvicesActivity.this, maxPhotoNum);
                    }else {
                        Toast.makeText(AdvicesActivity.this, "达到了可选上限", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void remove(int position) {
                // The bounds check only deletes when the position falls inside the last gallery
                // selection. Camera photos never enter photoPaths.
                if (photoPaths != null && position < photoPaths.size()) {
                    photoPaths.remove(position);
                    sendTvState(true);
                }
            }
        });

        email_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                sendTvState(true);
            }
        });

        advice_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                sendTvState(true);
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Counts the trimmed text, so "  hi  " shows "2/100字" and whitespace-only input shows
     * "0/100字".
     */
    private void dealAfterTextChanged(Editable s) {
        String advice = s.toString().trim();
        if (!TextUtils.isEmpty(advice)) {
            int i = advice.length();
            limit_tv.setText(i + "/100字");
        } else {
            limit_tv.setText("0/100字");
        }
    }

    @NonNull
    private TextWatcher getWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                dealAfterTextChanged(s);
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // mPicPath was set by takePic just before the camera opened. The file exists only if
            // the camera wrote it, so a cancelled capture adds nothing to the grid.
            case TAKE_PICTURE:
                if (FileUtils.fileExists(mPicPath)) {
                    ArrayList<String> list = new ArrayList<String>();
                    list.add(mPicPath);
                    photoAdapter.addPhotos(list);
                    sendTvState(true);
                }
                break;
            case PictureConfig.CHOOSE_REQUEST:
                photoPaths = new ArrayList<>();
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // Each picked item yields one path, preferring the compressed file, then the
                // cropped one, then the original. A null entry ends the loop, so any items after
                // it are dropped.
                for (LocalMedia localMedia : selectList) {
                    File originFile;
                    if (localMedia == null) {
                        break;
                    } else {
                        if (localMedia.isCompressed()) {  //是否是压缩图
                            originFile = new File(localMedia.getCompressPath());
                        } else {
                            if (localMedia.isCut()) { //是否是裁剪图
                                originFile = new File(localMedia.getCutPath());
                            } else {  //原图
                                originFile = new File(localMedia.getPath());
                            }
                        }
                        String imgPath = originFile.getAbsolutePath();
                        if (!TextUtils.isEmpty(imgPath)) {//如果图片的路径不为空
                            photoPaths.add(imgPath);
                        }
                    }
                }
                // photoPaths was assigned a few lines above, so this branch always runs, even when
                // the selection added nothing.
                if (photoPaths != null) {
                    photoAdapter.addPhotos(photoPaths);
                    sendTvState(true);
                }
                break;
        }
    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void showLoading(String message, boolean isCancelable) {

    }


    public void showLoading(int resId, boolean isCancelable) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back: {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                finish();
                break;
            }
        }
    }


    /**
     * Mirrors the flag onto the send view's enabled state. send() disables it while a submission
     * runs, and failure or any edit enables it again.
     */
    private void sendTvState(boolean isEnabled) {
        if (isEnabled) {
            send.setEnabled(true);
        } else {
            send.setEnabled(false);
        }
    }

    @Override
    public void sendRes(boolean isSuccess) {
        // On both outcomes the tip is shown. On success the screen closes after 1500 ms; on
        // failure, send is re-enabled and the screen stays open.
        dismissLoadingDialog();
        if (isSuccess) {
            showTopErrorTips(getResources().getString(R.string.thanks_for_advices));
        } else {
            showTopErrorTips(getResources().getString(R.string.send_failed));
            sendTvState(true);
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                finish();
            }
        }, 1500);
    }



    /**
     * Starts the system camera, which writes the full image to a JPEG named by the current time in
     * milliseconds in the public Pictures directory. The path is stored in mPicPath before launch
     * so that the TAKE_PICTURE result can find the file. Without mounted external storage only a
     * toast is shown.
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public void takePic() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Intent openCameraIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            File pictureFileDir = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!pictureFileDir.exists()) {
                pictureFileDir.mkdirs();
            }
            File pictureFile = new File(pictureFileDir,
                    System.currentTimeMillis() + ".jpg");
            mPicPath = pictureFile.getAbsolutePath();
            Uri imageFileUri = Uri.fromFile(pictureFile);
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
            openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(openCameraIntent, TAKE_PICTURE);
        } else {
            Toast.makeText(this, "请确认已经插入SD卡", Toast.LENGTH_SHORT).show();
        }
    }


    private String mPicPath;
    private static final int TAKE_PICTURE = 102;
    private static final int REQUEST_CODE_CUSCAMERA = 34;

    /**
     * Shows the loading dialog, locks the send view and starts one upload per grid photo.
     * uploadImagesFinished runs once, when the last callback arrives, or directly when the grid is
     * empty.
     */
    private void send() {
        showLoadingDialog("", false);
        sendTvState(false);
        if (photoPaths_sucess != null) {
            photoPaths_sucess.clear();
        }
        if (photoPathsAliyun != null) {
            photoPathsAliyun.clear();
        }
        // The counter is reset before any upload starts because each callback compares it with the
        // photo count to detect the last one.
        tmpSize = 0;
        if (photoAdapter.getPhotos() != null && photoAdapter.getPhotos().size() > 0) {
            for (int tempI = 0; tempI < photoAdapter.getPhotos().size(); tempI++) {
                // A fresh random UUID under the ddq-feedback/ prefix gives each upload its own
                // object key.
                final String tmp = "ddq-feedback/" + UUID.randomUUID() + ".jpg";
                // Copying the loop index into a final local lets the callback read this
                // iteration's photo path.
                final int finalTempI = tempI;
                Oss.upload(tmp, photoAdapter.getPhotos().get(tempI), new OssUpLoadCallback() {
                    @Override
                    public void onProgress(double progress) {

                    }

                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        // Work is posted to the UI thread, so the counter updates and the
                        // completion check run one at a time there.
                        runOnUiThread(() -> {
                            photoPathsAliyun.add(tmp);
                            photoPaths_sucess.add(photoAdapter.getPhotos().get(finalTempI));
                            tmpSize = tmpSize + 1;
                            if (tmpSize == photoAdapter.getPhotos().size()) {
                                uploadImagesFinished();
                            }
                        });
                    }

                    @Override
                    public void onFailure(String msg) {
                        runOnUiThread(() -> {
                            // A failure still counts toward completion but adds no key, so the
                            // feedback goes out with only the photos that succeeded. For example,
                            // with 3 photos and 1 failure, tmpSize reaches 3 and two keys are
                            // sent.
                            tmpSize = tmpSize + 1;
                            if (tmpSize == photoAdapter.getPhotos().size()) {
                                uploadImagesFinished();
                            }
                        });
                    }
                });
            }
        } else {
            // With no photos the text is submitted at once, and photoStr stays null.
            uploadImagesFinished();
        }

    }

    /**
     * Number of upload callbacks, success or failure, finished in the current send.
     */
    private int tmpSize = 0;


    /**
     * Every key is prefixed with a comma and the first character is then cut off. Keys a and b
     * give ",a,b" and then "a,b". photoStr stays null when no upload succeeded.
     */
    public void uploadImagesFinished() {
        String contact = email_et.getText().toString().trim();
        String content = advice_et.getText().toString().trim();
        StringBuffer stringBuffer = new StringBuffer();
        String photoStr = null;
        if (photoPathsAliyun != null && photoPathsAliyun.size() > 0) {
            Iterator<String> iterator = photoPathsAliyun.iterator();
            while (iterator.hasNext()) {
                stringBuffer.append(",").append(iterator.next());
            }
            photoStr = stringBuffer.toString();
            if (!TextUtils.isEmpty(photoStr)) {
                photoStr = photoStr.substring(1);
            }
        }
        getPresenter().sendAdvice(contact, content, photoStr);
    }

    private void sendOnClick() {
        // Sending is refused only when the advice is blank and the grid holds no photo. The contact
        // field is optional.
        boolean b = TextUtils.isEmpty(advice_et.getText().toString().trim()) && photoAdapter.getPhotoCount() <= 0;
        if (!b) {
            send();
        } else {
            Toast.makeText(this, "您还没有提供意见", Toast.LENGTH_SHORT).show();
        }
    }
}
