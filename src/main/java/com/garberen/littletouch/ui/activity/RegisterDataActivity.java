/*
 * Lets a new user pick a profile picture, crop it square and upload it, then completes
 * registration using the uploaded object key. Tapping the avatar asks for missing permissions,
 * prepares the cache directory and opens a two-item sheet for album or camera. Both results return
 * through onActivityResult, which sends the image to the crop screen and, after cropping, shows it
 * and stores its path in mPicPath. The confirm button uploads the file at mPicPath through Oss,
 * and onSuccess then picks one of three presenter register calls from the income type extra. The
 * presenter reports back through processRegisterSuccess or processRegisterFail, and mPicPath is
 * the state every step shares, so whichever image was set last is the one uploaded.
 */
package com.garberen.littletouch.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.garberen.littletouch.R;
import com.garberen.littletouch.contract.IRegisterDataContract;
import com.garberen.littletouch.imageloader.app.ImageLoaderApi;
import com.garberen.littletouch.model.entity.RegisterRequestBean;
import com.garberen.littletouch.oss.Oss;
import com.garberen.littletouch.oss.OssUpLoadCallback;
import com.garberen.littletouch.presenter.impl.RegisterDataPresenterImpl;
import com.garberen.littletouch.ui.widget.ActionSheet;
import com.garberen.littletouch.ui.widget.CircleImageView;
import com.garberen.littletouch.ui.widget.crop.UCrop;
import com.garberen.littletouch.util.CacheDirectoryManager;
import com.garberen.littletouch.util.CheckPermissionUtils;
import com.garberen.littletouch.util.CommonUtil;
import com.garberen.littletouch.util.FileUtils;
import com.garberen.littletouch.util.LoginUtil;
import com.garberen.littletouch.util.MainAppFileProvider;
import com.garberen.littletouch.util.MiPictureHelper;
import com.garberen.littletouch.util.ToastUtils;
import com.netease.nim.uikit.permission.MPermission;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.io.File;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Serves as the view for the register-data presenter and as the listener for clicks, sheet items
 * and upload callbacks, so all of these flows report back to this one instance.
 */
public class RegisterDataActivity extends BasePresenterActivity<IRegisterDataContract.Presenter, IRegisterDataContract.View>
        implements View.OnClickListener, IRegisterDataContract.View, OssUpLoadCallback, ActionSheet.MenuItemClickListener {

    /**
     * Extra keys shared by the launch overloads; each overload stores a different subset, and
     * onSuccess reads back only the keys its chosen branch needs.
     */
    private static final String INTENT_OPENID_KEY = "openid";
    private static final String INTENT_ACCOUNTTYPE_KEY = "account_type";
    private static final String INTENT_INCOME_TYPE_KEY = "income_type";
    private static final String INTENT_PHONE_KEY = "phoneNum";
    private static final String INTENT_PASSWORD_KEY = "password";
    private static final String INTENT_NICKNAME = "nickName";
    private static final String INTENT_BIRTHDAY = "birthday";
    private static final String INTENT_GENDER = "gender";
    private static final String INTENT_SEQID = "seqid";
    private static final String INTENT_UID = "uid";
    private static final String TAG = RegisterDataActivity.class.getSimpleName();
    /**
     * The first two are request codes for album and camera results; UPLOAD_FAIL is a handler
     * message id, kept distinct from them.
     */
    private static final int CHOOSE_PICTURE = 0x65;
    private static final int TAKE_PICTURE = 0x66;
    private static final int UPLOAD_FAIL = 0x67;
    private CircleImageView mImageView;
    private ActionSheet menuView;
    /**
     * Path of the current image: set to the camera target before capture, to the album file after
     * picking, and to the cropped file after a successful crop; if a crop is cancelled it still
     * points at the uncropped image.
     */
    private String mPicPath;
    private Button mIntoDiandian;
    /**
     * Object key of the last successful upload, passed as the icon to the register call.
     */
    private String testIcon = "";

    /**
     * Launch for the path that carries an openid and account type, read back by the 'other' branch
     * of onSuccess.
     */
    public static void actionStart(Context context, String openid, int account_type, String income_type, String nickName, String birthday, int gender) {
        Intent intent = new Intent(context, RegisterDataActivity.class);
        intent.putExtra(INTENT_OPENID_KEY, openid);
        intent.putExtra(INTENT_ACCOUNTTYPE_KEY, account_type);
        intent.putExtra(INTENT_INCOME_TYPE_KEY, income_type);
        intent.putExtra(INTENT_NICKNAME, nickName);
        intent.putExtra(INTENT_BIRTHDAY, birthday);
        intent.putExtra(INTENT_GENDER, gender);
        context.startActivity(intent);
    }


    /**
     * Launch for phone and password sign-up, read back by the final branch of onSuccess.
     */
    public static void actionStart(Context context, String phoneNum, String password, String income_type, String nickName, String birthday, int gender) {
        Intent intent = new Intent(context, RegisterDataActivity.class);
        intent.putExtra(INTENT_PHONE_KEY, phoneNum);
        intent.putExtra(INTENT_PASSWORD_KEY, password);
        intent.putExtra(INTENT_INCOME_TYPE_KEY, income_type);
        intent.putExtra(INTENT_NICKNAME, nickName);
        intent.putExtra(INTENT_BIRTHDAY, birthday);
        intent.putExtra(INTENT_GENDER, gender);
        context.startActivity(intent);
    }


    /**
     * Launch for the verify-login path; account_type is stored under the seqid key and uid under
     * the uid key, and the registerFull branch reads both.
     */
    public static void actionStart(Context context, String phoneNum, String income_type, String nickName, String birthday, int gender, int account_type, String uid) {
        Intent intent = new Intent(context, RegisterDataActivity.class);
        intent.putExtra(INTENT_PHONE_KEY, phoneNum);
        intent.putExtra(INTENT_INCOME_TYPE_KEY, income_type);
        intent.putExtra(INTENT_NICKNAME, nickName);
        intent.putExtra(INTENT_BIRTHDAY, birthday);
        intent.putExtra(INTENT_GENDER, gender);
        intent.putExtra(INTENT_SEQID, account_type);
        intent.putExtra(INTENT_UID, uid);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initView() {
        setTitleBarVisibility(true);
        setTitleBarTitle(R.string.upload_head_img);
        setContentView(R.layout.activity_register_data);
        mImageView = (CircleImageView) findViewById(R.id.iv_icon);
        mIntoDiandian = (Button) findViewById(R.id.btn_into_diandian);
        mImageView.setOnClickListener(this);
        mIntoDiandian.setOnClickListener(this);
    }

    @Override
    protected IRegisterDataContract.Presenter createPresenter() {
        return new RegisterDataPresenterImpl();
    }

    /**
     * Opens the square crop screen for the image at path. On SDK 23 and above, if write storage
     * access is not granted, nothing happens and no message is shown. From SDK 24 both source and
     * destination are content URIs from the app file provider under the package name plus
     * '.provider'; older versions use plain file URIs. The destination is a new file in the image
     * cache directory named with a random UUID, so repeated crops get separate files.
     */
    private void cropPhoto(String path, int type) {
        if (Build.VERSION.SDK_INT < 23 || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Uri dest;
            Uri source;
            if (Build.VERSION.SDK_INT >= 24) {
                dest = MainAppFileProvider.getUriForFile(this,
                        this.getApplicationContext().getPackageName() + ".provider",
                        new File(CacheDirectoryManager.getInstance().getImageCacheDir(), UUID.randomUUID().toString() + "cropImage.jpeg"));
                source = MainAppFileProvider.getUriForFile(this,
                        this.getApplicationContext().getPackageName() + ".provider",
                        new File(path));
            } else {
                dest = Uri.fromFile(new File(CacheDirectoryManager.getInstance().getImageCacheDir(), UUID.randomUUID().toString() + "cropImage.jpeg"));
                source = Uri.fromFile(new File(path));
            }
            UCrop.of(source, dest, type)
                    .withActivityClass(CropPhotoActivity.class)
                    .withAspectRatio(1.0F, 1.0F)
                    .start(this);
        }
    }

    //请求权限
    private void initPermission() {
        // Requests permissions only when some are still missing, but sets up the cache directory
        // and shows the sheet at once without waiting for the grant result; cropPhoto and the crop
        // result both depend on getImageCacheDir, so the init must come first.
        String[] permissions = CheckPermissionUtils.getNeededPermissions(this);
        if (permissions.length != 0) {
            ActivityCompat.requestPermissions(this, permissions, 100);
        }
        //初始化缓存路径
        CacheDirectoryManager.getInstance().init(this, CacheDirectoryManager.AppType.PHONE);
        showActionSheet();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For an album pick, the returned content URI is turned into a file path before cropping;
        // a cancelled pick returns no data and is ignored.
        if (requestCode == CHOOSE_PICTURE) {
            if (data != null && data.getData() != null) {
                mPicPath = MiPictureHelper.getPath(this, data.getData());
                cropPhoto(mPicPath, 5);
            }
        } else if (requestCode == TAKE_PICTURE) {
            // The camera wrote to the mPicPath set in takePic, so the image is cropped only if
            // that file now exists; a cancelled capture leaves no file.
            if (FileUtils.fileExists(mPicPath)) {
                cropPhoto(mPicPath, 5);
            }
        } else if (requestCode == UCrop.REQUEST_CROP) {
            // 裁剪页面返回
            if (resultCode == RESULT_OK) {
                //拿到的图片路径
                final Uri resultUri = UCrop.getOutput(data);
                if (resultUri == null) {
                    showTopErrorTips("裁剪失败");
                } else {
                    // The crop output is found again in the image cache directory by its last path
                    // segment, appended directly to the directory string.
                    mPicPath = CacheDirectoryManager.getInstance().getImageCacheDir() + resultUri.getLastPathSegment();
                    // Shows the cropped image in the avatar view.
                    ImageLoaderApi.loadImage(mPicPath, mImageView, this);
                }
            } else if (resultCode == 96) {
                // 裁剪出错
                showTopErrorTips("裁剪失败");
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Posted by onFailure; closes the loading dialog and shows the upload error tip.
        if (msg.what == UPLOAD_FAIL) {
            dismissLoadingDialog();
            showTopErrorTips("头像上传失败");
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_icon:
                initPermission();
                break;
            case R.id.btn_into_diandian:
                // Checks run in order: no path chosen, then file missing on disk, then no network;
                // the loading dialog opens and the upload starts only when all three pass.
                if (mPicPath == null || "".equals(mPicPath))
                    showTopErrorTips("您还没有选择照片");
                else if (FileUtils.fileExists(mPicPath)) {
                    if (CommonUtil.isNetworkAvailable(this)) {
                        showLoadingDialog("", false);
                        // The object key is the album prefix plus a random UUID and 'head.jpg', so
                        // each upload gets its own key; onSuccess or onFailure continues the flow.
                        Oss.upload("ddq-headportrait-album/" + UUID.randomUUID() + "head.jpg", mPicPath, this);
                    } else {
                        showTopErrorTips("网络异常");
                    }
                } else
                    showTopErrorTips("图片格式错误");
                break;
        }
    }


    /**
     * Opens an app that can pick an image; the result arrives in onActivityResult under
     * CHOOSE_PICTURE.
     */
    public void choosePic() {
        Intent albumIntent = new Intent(Intent.ACTION_PICK);
        albumIntent.setType("image/*");
        startActivityForResult(albumIntent, CHOOSE_PICTURE);
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    public void takePic() {
        // The photo file is named with the current milliseconds in the public Pictures directory
        // and is registered with MediaStore, which returns the URI the camera app writes to.
        try {
            String state = Environment.getExternalStorageState();
            // Without mounted external storage, only a toast is shown and mPicPath is left
            // unchanged.
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                Intent takeIntent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);

                File pictureDir = Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                if (!pictureDir.exists()) {
                    pictureDir.mkdirs();
                }

                File file = new File(pictureDir, String.valueOf(System
                        .currentTimeMillis()) + ".jpg");

                // Set before launching so that onActivityResult can find the photo, since the
                // camera writes to the EXTRA_OUTPUT URI instead of returning the image.
                mPicPath = file.getAbsolutePath();
                ContentValues values = new ContentValues(1);
                values.put(MediaStore.Images.Media.DATA, mPicPath);
                Uri imageUri = getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                takeIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                startActivityForResult(takeIntent, TAKE_PICTURE);
            } else {
                Toast.makeText(this, "请确认已经插入SD卡", Toast.LENGTH_SHORT).show();
            }
        } catch (SecurityException e) {
            // A refused camera or storage permission lands here as a SecurityException and
            // produces a toast.
            Toast.makeText(this, "请设置权限", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a new sheet on every tap; item 0 is the album and item 1 the camera, as mapped in
     * onItemClick.
     */
    public void showActionSheet() {
        menuView = new ActionSheet(this);
        menuView.setTitle("取消");
        menuView.setItems(new String[]{"相册", "拍照"});
        menuView.setItemClickListener(this);
        menuView.setMaskCancelable(true);
        menuView.showSheet();
    }

    @Override
    public void onItemClick(int all) {
        // Sheet indexes start at 0, so they are shifted by one: 0 becomes 1 for the album, 1
        // becomes 2 for the camera, and any other index does nothing.
        all += 1;
        switch (all) {
            case 1:
                choosePic();
                break;
            case 2:
                takePic();
                break;
        }
    }

    @Override
    public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
        // The uploaded object key, not a URL, becomes the icon sent to registration.
        testIcon = putObjectRequest.getObjectKey();//objectkey
        // 'other' uses openid and account type, 'verifyLogin' uses phone, seqid and uid, and any
        // other value uses phone and password; missing ints fall back to account type 1, gender 2
        // and seqid 2.
        if (getIntent().getStringExtra(INTENT_INCOME_TYPE_KEY).equals("other")) {
            getPresenter().registerBasic(
                    getIntent().getStringExtra(INTENT_OPENID_KEY),
                    getIntent().getIntExtra(INTENT_ACCOUNTTYPE_KEY, 1),
                    testIcon,
                    getIntent().getStringExtra(INTENT_NICKNAME),
                    getIntent().getStringExtra(INTENT_BIRTHDAY),
                    getIntent().getIntExtra(INTENT_GENDER, 2));
        } else if (getIntent().getStringExtra(INTENT_INCOME_TYPE_KEY).equals("verifyLogin")) {
            getPresenter().registerFull(
                    getIntent().getStringExtra(INTENT_PHONE_KEY),
                    testIcon,
                    getIntent().getStringExtra(INTENT_NICKNAME),
                    getIntent().getStringExtra(INTENT_BIRTHDAY),
                    getIntent().getIntExtra(INTENT_GENDER, 2),
                    getIntent().getIntExtra(INTENT_SEQID, 2),
                    getIntent().getStringExtra(INTENT_UID));
        } else {
            getPresenter().registerWithCode(getIntent().getStringExtra(INTENT_PHONE_KEY),
                    getIntent().getStringExtra(INTENT_PASSWORD_KEY),
                    testIcon,
                    getIntent().getStringExtra(INTENT_NICKNAME),
                    getIntent().getStringExtra(INTENT_BIRTHDAY),
                    getIntent().getIntExtra(INTENT_GENDER, 2));
        }

    }

    @Override
    public void onProgress(double progress) {

    }

    @Override
    public void onFailure(String msg) {
        // Upload failure goes through the handler, so the dialog and error tip are handled in
        // handleMessage.
        getHandler().sendEmptyMessage(UPLOAD_FAIL);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results are forwarded to MPermission and not handled here.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    public void showLoading(int msgid, boolean fromOptButton) {

    }

    @Override
    public void showLoading(String message, boolean fromOptButton) {
        showLoadingDialog(message, false);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(this, msg);
    }

    /**
     * Called by the presenter after registration succeeds: records a screen view and a signUp
     * event with the presenter's JSON, then saves the login from the returned bean.
     */
    @Override
    public void processRegisterSuccess(RegisterRequestBean bean, JSONObject object) {
        //发送通知给神策数据SDK
        SensorsDataAPI.sharedInstance(this).trackViewScreen(this);
        //注册用户
        SensorsDataAPI.sharedInstance(this).track("signUp", object);
        LoginUtil.saveLogin(this, bean);
    }

    @Override
    public void processRegisterFail(String msg) {
        // Closes the dialog opened by the confirm button before showing the failure message.
        dismissLoadingDialog();
        showToast(msg);
    }




}
