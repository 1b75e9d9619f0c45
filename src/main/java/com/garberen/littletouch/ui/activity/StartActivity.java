/*
 * A launch screen that routes the user into the app after checking the server for a newer version.
 * It runs only as the root of its task, then binds analytics to any stored user and posts a
 * version request. A newer server version code opens an update dialog; accepting installs a cached
 * APK whose MD5 matches, or downloads it, checks the MD5 and starts the installer. Every other
 * outcome, including a failed request or a declined update, goes through enterApp, which routes
 * after a 2-second delay. The response handler sets mURL, mPast and mResultBean, and the dialog
 * callbacks and download listener read them later.
 */
package com.garberen.littletouch.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import com.garberen.littletouch.R;
import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.http.NetHttpApi;
import com.garberen.littletouch.http.RxHelper;
import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.IAppUpdaeOncek;
import com.garberen.littletouch.model.entity.AppVersionBean;
import com.garberen.littletouch.model.entity.RegisterRequestBean;
import com.garberen.littletouch.service.AppVersionService;
import com.garberen.littletouch.util.AppUtils;
import com.garberen.littletouch.util.CacheDirectoryManager;
import com.garberen.littletouch.util.DownloadApp;
import com.garberen.littletouch.util.DownloadManagerUtils;
import com.garberen.littletouch.util.FileUtils;
import com.garberen.littletouch.util.FormatUtil;
import com.garberen.littletouch.util.NLog;
import com.garberen.littletouch.util.PreferencesUtils;
import com.garberen.littletouch.util.SensorsDataAPIUtils;
import com.garberen.littletouch.util.ToastUtils;
import com.google.gson.Gson;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.netease.nim.uikit.DateUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class StartActivity extends BaseActivity {
    /**
     * Download URL and local APK path, both set from the version response; for vsCode 42 mPast
     * becomes "<cache path>/V42diandianq.apk", so each version gets its own file name.
     */
    private String mURL, mPast;
    DownloadApp mDownloadApp;
    /**
     * Latest version response, kept so its MD5 can be checked against the cached or downloaded
     * APK.
     */
    private AppVersionBean mResultBean;
    /**
     * Holds the delayed routing runnable posted by enterApp, so onDestroy can cancel it.
     */
    private final Handler mStartHandler = new Handler();

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        // When this activity is not the task root, it finishes at once so the launch routing does
        // not run again on top of the running app.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_start);
        Log.e("downloadChannel", AppUtils.getChannel() + "+++");
        String id = TokenManager.getInstance().getUid();
        // With a stored uid, the analytics identity is bound to it and queued events are flushed.
        if (!TextUtils.isEmpty(id)) {
            SensorsDataAPI.sharedInstance(this).login(id);
            SensorsDataAPI.sharedInstance(this).flush();
        }
        if (TokenManager.getInstance().getLoginObject() != null) {
            RegisterRequestBean user = TokenManager.getInstance().getLoginObject();
            String year = DateUtils.getYearTime(user.getBirthday(), "yyyy");
            String birthday = DateUtils.getTime(user.getBirthday(), "M月d日");
            // Gender 1 selects the first label pair; any other value selects the second. The birth
            // year is parsed from the "yyyy" string.
            SensorsDataAPIUtils.trackUserProfile(this, user.getSeqid(), user.getUID(), user.getAge(), user.getGender() == 1 ? "男" : "女", Integer.parseInt(year), birthday,
                    user.getPurlieu(), user.getPhone(), user.getLabels(), user.getGender() == 1 ? "男形象1" : "女形象1",
                    user.getLikeCount(), AppUtils.getChannel(), "");
        }

        // Every path out of the version check either finishes, installs, or calls enterApp.
        getLastVersion();

    }

    @Override
    protected void onDestroy() {
        // Removing pending callbacks stops the delayed runnable from opening another screen after
        // this activity is gone.
        mStartHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void enterApp(final String file) {

        // An empty or null file clears any APK path left in the shared DownloadManagerUtils
        // instance.
        if (!TextUtils.isEmpty(file)) {
            DownloadManagerUtils.getInstance().apkPath = file;
        } else {
            DownloadManagerUtils.getInstance().apkPath = null;
        }

        int time = 2000;
        mStartHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                int CurrentVersionCode;
                try {
                    CurrentVersionCode = StartActivity.this.getPackageManager().getPackageInfo(
                            getPackageName(), 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    // A failed lookup falls back to 1, the same default the stored value uses.
                    CurrentVersionCode = 1;
                }

                int oldVersionCode = PreferencesUtils.getInt2(
                        StartActivity.this, "current_version", 1);

                // A stored "current_version" that differs from the installed code sends the user
                // to the guide; for example, stored 1 and installed 5 opens GuideActivity.
                if (oldVersionCode != CurrentVersionCode) {
                    GuideActivity.actionStart(StartActivity.this);

                } else {
                    // Both a login object and a non-empty token are required to count as logged
                    // in.
                    if (TokenManager.getInstance().getLoginObject() != null && !FormatUtil.isEmpty(TokenManager.getInstance().getToken())) {

                        // 创建缓存文件夹
                        CacheDirectoryManager.getInstance().createCacheDirectory(TokenManager.getInstance().getUid());

                        // An empty or missing phone number clears the stored login and forces a
                        // new login.
                        if ("".equals(TokenManager.getInstance().getLoginObject().getPhone())
                                || TokenManager.getInstance().getLoginObject().getPhone() == null) {
                            PreferencesUtils.clearLoginData(StartActivity.this);
                            LoginActivity.actionStart(StartActivity.this);
                        } else {
                            MainActivity.actionStart(StartActivity.this);
                        }


                    } else {
                        // 未登录，进入登录界面
                        LoginActivity.actionStart(StartActivity.this);
                    }
                }
                // Runs after every route, so Back does not return to the launch screen.
                finish();

            }

        }, time);
    }

    private void getLastVersion() {
        RxSubscribe _RXSubscribe = new RxSubscribe<AppVersionBean>(MainApplication.getContext(), false) {

            @Override
            protected void _onNext(AppVersionBean appVersionBean) {
                // With a null response these stay -1, so the check below is false and the app
                // opens. If only the package lookup fails, -1 is below any real server code and
                // the update dialog appears.
                long versionCode = -1;
                long mCurrentVersionCode = -1;
                int forcible = 0;
                if (appVersionBean != null) {
                    mResultBean = appVersionBean;
                    versionCode = appVersionBean.getVsCode();
                    mURL = appVersionBean.getVsURL();

                    forcible = appVersionBean.getIfForce();
                    try {
                        mPast = CacheDirectoryManager.getInstance().getCachePath() + "/V"
                                + appVersionBean.getVsCode() + "diandianq.apk";
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    NLog.error("打印", "file=" + mPast);
                }
                try {
                    mCurrentVersionCode = StartActivity.this.getPackageManager()
                            .getPackageInfo(
                                    StartActivity.this.getPackageName(), 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }


                // The update dialog is shown only when the server code is strictly greater; an
                // equal or older code enters the app.
                if (mCurrentVersionCode < versionCode) {
                    mDownloadApp = new DownloadApp(StartActivity.this,
                            new IAppUpdaeOncek() {

                                @Override
                                public void QX(int cmd) {
                                    // Both callbacks close the dialog themselves before acting. QX
                                    // with cmd 1 finishes without entering the app; any other cmd
                                    // continues into the app.
                                    if (mDownloadApp != null) {
                                        mDownloadApp.dismiss();
                                    }
                                    if (cmd == 1) {
                                        StartActivity.this.finish();
                                    } else {
                                        enterApp(null);
                                    }
                                }

                                @Override
                                public void QD(int cmd) {
                                    try {
                                        // A cached file is reused only if it exists and its MD5
                                        // equals the server's value, ignoring case; this avoids a
                                        // second download.
                                        if (new File(mPast).exists() && mResultBean.getMDNumber() != null
                                                && mResultBean.getMDNumber().equalsIgnoreCase(
                                                        FileUtils.md5(new File(mPast)))) {
                                            if (mDownloadApp != null) {
                                                mDownloadApp.dismiss();
                                            }
                                            install(mPast);
                                            StartActivity.this.finish();
                                        } else {
                                            if (new File(mPast).exists()) {
                                                FileUtils.deleteRecursively(mPast);
                                            }
                                            if (mURL.contains("http://") || mURL.contains("https://")) {
                                                downloadApk();
                                            } else {
                                                ToastUtils.showToast(StartActivity.this, "下载地址错误");
                                            }

                                        }
                                    } catch (NoSuchAlgorithmException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, forcible, appVersionBean);
                    mDownloadApp.show();
                } else {
                    enterApp(null);
                }
            }

            @Override
            protected void _onError(String message) {
                enterApp(null);
            }
        };

        AppVersionService service = NetHttpApi.getInstance().create(AppVersionService.class);
        HashMap<String, Object> map = new HashMap<>();
        // The body becomes JSON such as {"OS":"Android","Code":42}; if the package lookup fails,
        // "Code" is left out.
        try {
            map.put("OS", "Android");
            map.put("Code", getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Failures reach _onError, which still enters the app, so a network problem never blocks
        // startup.
        service.getAppVersion(RequestBody.create(
                        MediaType.parse("application/json"),
                        new Gson().toJson(map)))
                .compose(RxHelper.transformResponse())
                .subscribe(_RXSubscribe);

    }

    /* 下载文件，并监听下载进度 */
    private void downloadApk() {

        // Downloads mURL into mPast. Each callback checks that the task URL still equals mURL, so
        // events from another URL are ignored.
        FileDownloader.getImpl().create(mURL)
                .setPath(mPast)
                .setListener(new FileDownloadLargeFileListener() {

                    @Override
                    protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {

                        // The percentage uses long arithmetic before the cast; 3,000,000 of
                        // 12,000,000 bytes gives 25.
                        final int p = (int) (soFarBytes * 100L / totalBytes);

                        if (task.getUrl().equals(mURL) && mDownloadApp != null) {
                            // The dialog update is posted through getHandler rather than run in
                            // the listener callback.
                            getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    mDownloadApp.setProgress(p);
                                }
                            });
                        }
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // A failed download shows a toast and lets the dialog offer a retry.
                        if (task.getUrl().equals(mURL)) {
                            ToastUtils.showToast(StartActivity.this, "下载失败");
                            if (mDownloadApp != null) {
                                mDownloadApp.enableRetry();
                            }
                        }
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        if (task.getUrl().equals(mURL)) {
                            // A finished file is installed only if its MD5 matches; a mismatch
                            // deletes the file and enables retry, just like a download error.
                            if (!matchesExpectedMd5(mPast)) {
                                if (new File(mPast).exists()) {
                                    FileUtils.deleteRecursively(mPast);
                                }
                                ToastUtils.showToast(StartActivity.this, "下载失败");
                                if (mDownloadApp != null) {
                                    mDownloadApp.enableRetry();
                                }
                                return;
                            }
                            if (mDownloadApp != null) {
                                mDownloadApp.dismiss();
                            }
                            install(mPast);
                            StartActivity.this.finish();
                        }
                    }
                }).start();
    }

    /**
     * Returns false when there is no response, no expected hash or no path, or when hashing
     * throws. The comparison ignores case.
     */
    private boolean matchesExpectedMd5(String file) {
        if (mResultBean == null || mResultBean.getMDNumber() == null || file == null) {
            return false;
        }
        try {
            return mResultBean.getMDNumber().equalsIgnoreCase(FileUtils.md5(new File(file)));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /* 安装并打开软件 */
    private void install(String file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= 24) {
            // 判断版本是否在7.0以上
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(StartActivity.this, getApplicationContext().getPackageName() + ".provider", new File(file));
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            Uri uri = Uri.fromFile(new File(file));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    /**
     * 给文件设置权限
     */
    public void setPermission(String filePath) {
        // Runs chmod 777 on the path through Runtime.exec without waiting for the process; exec
        // errors are only printed.
        String command = "chmod 777 " + filePath;
        Runtime runtime = Runtime.getRuntime();
        try {
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
