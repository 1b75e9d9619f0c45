/*
 * Runs the device firmware upgrade screen, from getting the firmware archive to flashing it over
 * Bluetooth. Tapping the update button makes sure the zip is in the download directory,
 * downloading it if needed. It then sends a query to the device and waits for a bus event. Event
 * 49 starts a scan for a device advertising "DfuTarg", and the Nordic DFU service flashes the zip
 * to it while the progress listener drives the bar and the result dialogs. The mUpDat flag, set
 * once the query is sent, decides whether back navigation closes the screen or shows a blocking
 * notice.
 */
package com.garberen.littletouch.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.garberen.littletouch.R;
import com.garberen.littletouch.device.ClientManager;
import com.garberen.littletouch.device.DeviceDialogUtils;
import com.garberen.littletouch.device.DeviceOrder;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.IDeviceOncek;
import com.garberen.littletouch.model.entity.DeviceBinding;
import com.garberen.littletouch.model.entity.DeviceVersion;
import com.garberen.littletouch.model.entity.EventBusBean;
import com.garberen.littletouch.service.DfuService;
import com.garberen.littletouch.ui.widget.CustomDialog;
import com.garberen.littletouch.ui.widget.MyUpdateProgress;
import com.garberen.littletouch.util.CacheDirectoryManager;
import com.garberen.littletouch.util.EventBusUtils;
import com.garberen.littletouch.util.NLog;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceVersionUPdataActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTv_version;
    private TextView mTv_newversion;
    private Button mUpdateBtn;

    /**
     * Comes from the "DeviceVersion" intent extra. Its version string and the user's uid form the
     * zip path used by download and flashing alike.
     */
    private DeviceVersion mDeviceVersion;
    /**
     * Only built while an upgrade is running, so the completion and failure paths null-check it
     * before dismissing.
     */
    private CustomDialog mUpdateingDialog;
    /**
     * Becomes true in both update branches of onClick and never goes back to false, so from then
     * on back presses stay on the screen.
     */
    private boolean mUpDat = false;

    MyUpdateProgress mProgressBar;


    /**
     * Registered in onResume and unregistered in onDestroy; only progress, completion, abort and
     * error have bodies.
     */
    private final DfuProgressListener mDfuProgressListener = new DfuProgressListener() {
        @Override
        public void onDeviceConnecting(final String deviceAddress) {

        }

        @Override
        public void onDeviceConnected(final String deviceAddress) {

        }

        @Override
        public void onDfuProcessStarting(final String deviceAddress) {

        }

        @Override
        public void onDfuProcessStarted(final String deviceAddress) {

        }

        @Override
        public void onEnablingDfuMode(final String deviceAddress) {

        }

        @Override
        public void onProgressChanged(final String deviceAddress, final int percent, final float speed, final float avgSpeed, final int currentPart, final int partsTotal) {
            NLog.error("打印", "进度percent=" + percent + "deviceAddress=" + deviceAddress + "speed=" + speed + "avgSpeed=" + avgSpeed + "currentPart=" + currentPart + "partsTotal=" + partsTotal);

            // The percent value is handed to the bar unchanged, so the bar shows the DFU service's
            // own percentage.
            mProgressBar.setProgress(percent);
        }

        @Override
        public void onFirmwareValidating(final String deviceAddress) {
        }

        @Override
        public void onDeviceDisconnecting(final String deviceAddress) {

        }

        @Override
        public void onDeviceDisconnected(final String deviceAddress) {

        }

        @Override
        public void onDfuCompleted(final String deviceAddress) {
            // Both callbacks call finish(), so whatever the user picks in the success dialog
            // closes the screen.
            DeviceDialogUtils utils = new DeviceDialogUtils(DeviceVersionUPdataActivity.this, new IDeviceOncek() {
                @Override
                public void ReturnStatic() {
                    finish();
                }

                @Override
                public void VOnClickListen(DeviceBinding deviceBinding, int position) {
                    finish();
                }
            });
            // Closes any open "upgrading" notice first so it is not left stacked with the success
            // dialog.
            if (mUpdateingDialog != null) {
                if (mUpdateingDialog.isShowing()) {
                    mUpdateingDialog.dismiss();
                }
            }

            utils.showUpgradeSuccess();
        }

        @Override
        public void onDfuAborted(final String deviceAddress) {
            NLog.error("打印", "由于意外原因，升级流产，升级失败");
            showFailUpdateDialog();

        }

        @Override
        public void onError(final String deviceAddress, final int error, final int errorType, final String message) {
            NLog.error("打印", "升级失败");
            showFailUpdateDialog();
        }
    };

    /**
     * Called only from onEvent on event 49, after the device has answered the query sent by
     * onClick.
     */
    private void getDervice() {
        // Queues three LE scans of 3000 ms, then a 5000 ms classic scan, then a 2000 ms LE scan.
        SearchRequest request = new SearchRequest.Builder()
                .searchBluetoothLeDevice(3000, 3)
                .searchBluetoothClassicDevice(5000)
                .searchBluetoothLeDevice(2000)
                .build();

        ClientManager.getClient().search(request, new SearchResponse() {
            @Override
            public void onSearchStarted() {

            }

            @Override
            public void onDeviceFounded(SearchResult device) {
                // Results without a name are skipped, and only an exact "DfuTarg" name matches;
                // the address found here is the one that gets flashed.
                if (device.getName() != null) {
                    if (device.getName().equals("DfuTarg")) {
                        NLog.error("打印", "搜索到升级蓝牙IME=" + device.getAddress());
                        // The zip path must match the one written by checkDownLoad and onClick:
                        // download dir + version + uid + ".zip", so version "1.2" and uid "7" give
                        // dir + "1.27.zip". Notifications from the DFU service are turned off.
                        final DfuServiceInitiator starter = new DfuServiceInitiator(device.getAddress())
                                .setDisableNotification(true)
                                .setZip(CacheDirectoryManager.getInstance().getDownloadDir() + mDeviceVersion.getVersion() + TokenManager.getInstance().getUid() + ".zip");
                        starter.start(getBaseContext(), DfuService.class);
                        // The scan is stopped as soon as the transfer has been handed to
                        // DfuService.
                        ClientManager.getClient().stopSearch();

                    }
                }
            }

            @Override
            public void onSearchStopped() {

            }

            @Override
            public void onSearchCanceled() {

            }
        });
    }

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_device_version_updata);
        setTitleBarVisibility(true);
        setTitleBarTitle("设备升级");
        mTv_version = (TextView) findViewById(R.id.tv_version);
        mTv_newversion = (TextView) findViewById(R.id.tv_newversion);
        mUpdateBtn = (Button) findViewById(R.id.btn_update);
        mProgressBar = (MyUpdateProgress) findViewById(R.id.bar);
        mUpdateBtn.setOnClickListener(this);
        // Registration comes before the extra check, so the early finish() below still reaches the
        // unregister call in onDestroy.
        EventBusUtils.register(this);
        mDeviceVersion = (DeviceVersion) getIntent().getSerializableExtra("DeviceVersion");
        if (mDeviceVersion == null) {
            finish();
            return;
        }
        // The current version is read from the static DeviceOrder.deviceBinding, not from the
        // intent.
        mTv_version.setText("当前设备版本  " + DeviceOrder.deviceBinding.getVersion());
        mTv_newversion.setText("最新设备版本  " + mDeviceVersion.getVersion());
        // Starts a silent background download on screen open, so a later tap usually finds the
        // file already in place.
        checkDownLoad();
        // The toolbar arrow goes through the same mUpDat gate as the hardware back key.
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUpdateingDialog();
                NLog.error("打印", "返回");
            }
        });
    }

    /**
     * Downloads the firmware zip to the shared path if it is missing; no listener is attached, so
     * success or failure is not reported here.
     */
    private void checkDownLoad() {
        File file = new File(CacheDirectoryManager.getInstance().getDownloadDir() + mDeviceVersion.getVersion() + TokenManager.getInstance().getUid() + ".zip");
        if (!file.exists()) {
            FileDownloader.getImpl().create(mDeviceVersion.getDownloadUrl())
                    .setPath(CacheDirectoryManager.getInstance().getDownloadDir() + mDeviceVersion.getVersion() + TokenManager.getInstance().getUid() + ".zip")
                    .start();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_update:
                // The path is rebuilt here, and both branches end the same way: query the device,
                // swap the button for the progress bar, set mUpDat.
                File file = new File(CacheDirectoryManager.getInstance().getDownloadDir() + mDeviceVersion.getVersion() + TokenManager.getInstance().getUid() + ".zip");
                if (!file.exists()) {
                    FileDownloader.getImpl().create(mDeviceVersion.getDownloadUrl())
                            .setPath(CacheDirectoryManager.getInstance().getDownloadDir() + mDeviceVersion.getVersion() + TokenManager.getInstance().getUid() + ".zip")
                            .setListener(new FileDownloadListener() {
                                @Override
                                protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                                }

                                @Override
                                protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                                }

                                @Override
                                protected void completed(BaseDownloadTask task) {
                                    NLog.error("打印", "已下载");
                                    // Sent only after the download completes; a failed download
                                    // just shows a toast and leaves the button visible.
                                    DeviceOrder.sendImeQuery();
                                    mUpdateBtn.setVisibility(View.GONE);
                                    mProgressBar.setVisibility(View.VISIBLE);
                                    mUpDat = true;
                                }

                                @Override
                                protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                                }

                                @Override
                                protected void error(BaseDownloadTask task, Throwable e) {
                                    Toast.makeText(getApplicationContext(), "下载失败，请稍后再试", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                protected void warn(BaseDownloadTask task) {
                                    // FileDownloader calls warn when a task for the same URL and
                                    // path is already running, for example the one from
                                    // checkDownLoad. This attaches the listener to that task so
                                    // its completion still arrives.
                                    FileDownloader.getImpl().replaceListener(task.getUrl(), task.getPath(), this);
                                }
                            }).start();

                } else {
                    NLog.error("打印", "已下载");

                    // The device's answer is handled in onEvent, which starts the scan on event
                    // 49.
                    DeviceOrder.sendImeQuery();
                    mUpdateBtn.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.VISIBLE);
                    mUpDat = true;
                }
                break;

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        DfuServiceListenerHelper.unregisterProgressListener(this, mDfuProgressListener);
    }

    /**
     * Delivered on the main thread. Type 50 is ignored, 51 shows an error toast, 49 starts the DFU
     * target scan, and other types do nothing.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusBean messageEvent) {
        if (50 != messageEvent.operationType) {
            if (51 == messageEvent.operationType) {
                Toast.makeText(getApplicationContext(), "设备异常稍后再试", Toast.LENGTH_SHORT).show();
            } else if (49 == messageEvent.operationType) {
                getDervice();
            }
        }
    }




    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Registering here means a DFU run keeps updating this screen after it returns from the
        // background; the listener is only removed in onDestroy.
        DfuServiceListenerHelper.registerProgressListener(this, mDfuProgressListener);
        super.onResume();
    }

    /**
     * Before an upgrade starts this just closes the screen. Afterwards it shows a dialog that
     * cannot be cancelled and that keeps the user on the page.
     */
    private void showUpdateingDialog() {
        if (!mUpDat) {
            finish();
            return;
        }
        mUpdateingDialog = new CustomDialog.Builder(this)
                .setPositiveButton("知道了", new View.OnClickListener() {
                    // The listener body is empty, so this button runs no code of its own.
                    @Override
                    public void onClick(View v) {
                    }
                }).setShowMessage(true).setCancelable(false).setCanceledOnTouchOutside(false)
                .setTitle("升级提示")
                .setMessage("设备正在升级中，为保证升级成功，暂停\n时不能离开页面。")
                .create();
        mUpdateingDialog.show();
    }

    /**
     * Used for both abort and error. It removes the "upgrading" notice and shows a dialog whose
     * only button finishes the activity.
     */
    private void showFailUpdateDialog() {
        if (mUpdateingDialog != null) {
            if (mUpdateingDialog.isShowing()) {
                mUpdateingDialog.dismiss();
            }
        }
        new CustomDialog.Builder(this)
                .setPositiveButton("知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).setShowMessage(false).setCancelable(false).setCanceledOnTouchOutside(false)
                .setTitle("升级失败，连接设备，重新升级")
                .create()
                .show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so onBackPressed never runs; leaving is decided by
        // showUpdateingDialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showUpdateingDialog();
            //使 Activity 不调用 onBackPressed()
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
