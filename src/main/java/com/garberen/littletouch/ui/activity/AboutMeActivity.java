/*
 * Shows the about screen, checks on opening whether the server offers a newer build, and lets the
 * user download and install it. getLastVersion posts the installed version code and stores the
 * server's answer in fields that the click handler reads later. showNewVersion then either
 * installs a cached APK whose MD5 matches the server's checksum or starts downloadApk. That
 * method's listener drives the progress dialog and checks the checksum again before installing.
 * mURL, mPast, mResultBean and hasNewVersion are shared across these steps, so the update flow
 * works only after the version response has arrived.
 */
package com.garberen.littletouch.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.garberen.littletouch.R;
import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.http.NetHttpApi;
import com.garberen.littletouch.http.RxHelper;
import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.model.entity.AppVersionBean;
import com.garberen.littletouch.service.AppVersionService;
import com.garberen.littletouch.ui.widget.CustomDialog;
import com.garberen.littletouch.ui.widget.UpdateAppDialog;
import com.garberen.littletouch.util.CacheDirectoryManager;
import com.garberen.littletouch.util.CommonDialogUtil;
import com.garberen.littletouch.util.FileUtils;
import com.garberen.littletouch.util.NLog;
import com.garberen.littletouch.util.ToastUtils;
import com.google.gson.Gson;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class AboutMeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Download address taken from the latest version response; the download listener also compares
     * each task's URL with it, so callbacks from other tasks are ignored.
     */
    private String mURL;
    /**
     * Local APK path built from the server's version code; both the cached-file check and the
     * download target use it, so a file already saved for the same code can be reused.
     */
    private String mPast;
    private boolean hasNewVersion = false;
    /**
     * Last version response, or null until it arrives; the check-update click does nothing while
     * this is null.
     */
    private AppVersionBean mResultBean;
    private UpdateAppDialog mUpdateAppDailog;
    private TextView mVersion;
    /**
     * Id returned by FileDownloader for the running APK download; it stays 0, the field default,
     * until downloadApk runs.
     */
    private int mDownloadId;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, AboutMeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_about_me);


        setTitleBarVisibility(true);
        setTitleBarLineVisibility(true);

        setTitleBarTitle("关于我们");

        findViewById(R.id.ll_system_notification).setOnClickListener(this);
        findViewById(R.id.ll_app_introduce).setOnClickListener(this);
        findViewById(R.id.ll_check_update).setOnClickListener(this);
        findViewById(R.id.ll_common_problem).setOnClickListener(this);

        mVersion = (TextView) findViewById(R.id.tv_about_version);
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

            mVersion.setText("示例应用V" + packageInfo.versionName);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        getLastVersion();
    }

    private void getLastVersion() {
        RxSubscribe<AppVersionBean> rxSubscribe = new RxSubscribe<AppVersionBean>(MainApplication.getContext(), false) {
            @Override
            protected void _onNext(AppVersionBean resultBean) {
                mResultBean = resultBean;
                // Both codes start at -1, so a missing response never reports an update:
                // newVersionCode stays -1 and no real installed code is below it. If the package
                // lookup also fails, -1 < -1 is false.
                long versionCode = -1;
                long newVersionCode = -1;
                if (resultBean != null) {
                    newVersionCode = resultBean.getVsCode();
                    mURL = resultBean.getVsURL();

                    try {
                        // For a response with version code 13 this yields the cache path followed
                        // by /V13release.apk; if the cache path cannot be obtained, the exception
                        // is printed and mPast keeps its previous value.
                        mPast = CacheDirectoryManager.getInstance().getCachePath() + "/"
                                + "V" + resultBean.getVsCode() + "release" + ".apk";
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    NLog.error("打印", "file=" + mPast);
                }


                try {
                    PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    versionCode = packageInfo.versionCode;


                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                // Example: installed code 12 and server code 13 set hasNewVersion and show the red
                // dot; equal codes clear the flag and hide the dot.
                if (versionCode < newVersionCode) {
                    hasNewVersion = true;
                    findViewById(R.id.iv_update_red_dot).setVisibility(View.VISIBLE);
                } else {
                    hasNewVersion = false;
                    findViewById(R.id.iv_update_red_dot).setVisibility(View.GONE);
                }
            }

            @Override
            protected void _onError(String message) {

            }
        };

        AppVersionService service = NetHttpApi.getInstance().create(AppVersionService.class);
        HashMap<String, Object> params = new HashMap<>();
        // The body is JSON with OS set to Android and Code set to the installed version code, for
        // example {"OS":"Android","Code":12}; if the package lookup fails, Code is left out of the
        // map.
        try {
            params.put("OS", "Android");
            params.put("Code", getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String json = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        service.getAppVersion(body)
                .compose(RxHelper.transformResponse())
                .subscribe(rxSubscribe);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ll_app_introduce:
                startActivity(new Intent(this, AppFeatureActivity.class));

                break;

            case R.id.ll_check_update:
                // Before the version response arrives, a tap here shows nothing; showNewVersion
                // reads mResultBean directly, and this check keeps it from being null there.
                if (mResultBean != null) {
                    if (hasNewVersion)
                        showNewVersion();
                    else
                        showNoNewVersion();
                }

                break;

            case R.id.ll_common_problem:

                CommonWebViewActivity.actionStart(this,"https://help.example/h5/questions.html");
                break;


            default:
                break;
        }
    }


    private void showNewVersion() {


        new CustomDialog.Builder(AboutMeActivity.this)
                .setCancelButton("下次再说", null)
                .setPositiveButton("马上更新", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // FileUtils.md5 declares NoSuchAlgorithmException and IOException, and
                        // either one is only printed; in that case no install or download starts
                        // and no message is shown.
                        try {
                            // Reuse an already downloaded APK only if its checksum matches the server's
                            if (new File(mPast).exists() && mResultBean.getMDNumber() != null && mResultBean.getMDNumber().equalsIgnoreCase(FileUtils.md5(new File(mPast)))) {
                                install(mPast);
                            } else {
                                // A file at mPast whose checksum differs, or any file when the
                                // server sent no checksum, is deleted so the new download starts
                                // at an empty path.
                                if (new File(mPast).exists())
                                    FileUtils.deleteRecursively(mPast);

                                if (!(mURL.contains("http://") || mURL.contains("https://"))) {

                                    ToastUtils.showToast(AboutMeActivity.this, "下载地址错误");
                                } else {
                                    downloadApk();

                                    mUpdateAppDailog = new UpdateAppDialog();
                                    mUpdateAppDailog.show(getFragmentManager(), "updateApp");
                                }
                            }

                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }


                    }


                }).setVertical(true).setMessageTipsGravity(Gravity.LEFT).setMessage("软件更新")
                .setMessageTips("更新内容\n" + mResultBean.getDescribe())
                .setMessageTipsColor(ContextCompat.getColor(this, R.color.color_969696))
                .buildButtons()
                .show();


    }


    private void showNoNewVersion() {


        CommonDialogUtil.createTipDialog(this,
                null, "知道了", "已是最新版本").show();


    }

    @Override
    protected void onDestroy() {
        // Pauses the APK download this screen started so it does not keep running after the screen
        // is destroyed; an id of 0 means downloadApk never ran.
        if (mDownloadId != 0)
            FileDownloader.getImpl().pause(mDownloadId);
        super.onDestroy();
    }


    private void downloadApk() {
        // Downloads mURL to mPast through FileDownloader's large-file listener, whose byte counts
        // are long, and keeps the returned id for onDestroy.
        mDownloadId = FileDownloader.getImpl().create(mURL).setPath(mPast)

                .setListener(new FileDownloadLargeFileListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {

                    }

                    @Override
                    protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {

                        // Multiplying by 100L first keeps the arithmetic in long and avoids
                        // truncation: 5,000,000 of 20,000,000 bytes gives 500,000,000 / 20,000,000
                        // = 25, whereas dividing first would give 0 until the download ends.
                        int percent = (int) (100L * soFarBytes / totalBytes);
                        // Only the current download URL updates the dialog, and only while the
                        // dialog exists and is showing.
                        if (task.getUrl().equals(mURL)) {
                            if (mUpdateAppDailog != null &&
                                    mUpdateAppDailog.getDialog() != null &&
                                    mUpdateAppDailog.getDialog().isShowing())
                                mUpdateAppDailog.setProgress(percent);

                        }


                    }

                    @Override
                    protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {

                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        if (task.getUrl().equals(mURL)) {
                            // The finished file is checked against the server's MD5 before
                            // install; on a mismatch, or when no checksum was sent, it is deleted
                            // so the next attempt downloads it again.
                            try {
                                // Install the downloaded APK only if its checksum matches the server's
                                if (mResultBean.getMDNumber() != null && mResultBean.getMDNumber().equalsIgnoreCase(FileUtils.md5(new File(mPast)))) {
                                    install(mPast);
                                } else {
                                    FileUtils.deleteRecursively(mPast);
                                    ToastUtils.showToast(AboutMeActivity.this, "安装包校验失败");
                                }
                            } catch (NoSuchAlgorithmException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (mUpdateAppDailog != null &&
                                    mUpdateAppDailog.getDialog() != null &&
                                    mUpdateAppDailog.getDialog().isShowing())
                                mUpdateAppDailog.dismiss();
                        }

                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        if (task.getUrl().equals(mURL)) {
                            ToastUtils.showToast(AboutMeActivity.this, "下载失败");
                            if (mUpdateAppDailog != null &&
                                    mUpdateAppDailog.getDialog() != null &&
                                    mUpdateAppDailog.getDialog().isShowing())
                                mUpdateAppDailog.dismiss();
                        }
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }
                }).start();
    }

    private void install(String file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri2 = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", new File(file));
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri2,
                    "application/vnd.android.package-archive");
        } else {
            Uri uri = Uri.fromFile(new File(file));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri,
                    "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }
}
