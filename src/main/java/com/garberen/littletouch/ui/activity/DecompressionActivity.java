/*
 * Drives a music screen. The presenter loads a track list, and each track is marked as cached when
 * its mp3 already exists under the cache path. The user then downloads a track with
 * FileDownloader, and plays, pauses or switches tracks. Playback runs in MusicService, and this
 * activity talks to it only through broadcasts: it sends integer commands with the selected index
 * and file path on one action, and receives state and progress on another through
 * MusicBoxReceiver. showBtnWithType shows one of four buttons at a time (play, pause, download,
 * loading). mCurrentMusic and currentSelected form the shared selection state that every handler
 * reads, and setCurrentStyle moves them together.
 */
package com.garberen.littletouch.ui.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garberen.littletouch.R;
import com.garberen.littletouch.contract.IDecompressionContract;
import com.garberen.littletouch.model.entity.EventBusBean;
import com.garberen.littletouch.model.entity.MusicBean;
import com.garberen.littletouch.presenter.impl.DecompressionPresenterImpl;
import com.garberen.littletouch.service.MusicService;
import com.garberen.littletouch.ui.adapter.MusicListAdapter;
import com.garberen.littletouch.util.CacheDirectoryManager;
import com.garberen.littletouch.util.DecomThread;
import com.garberen.littletouch.util.EventBusUtils;
import com.garberen.littletouch.util.NLog;
import com.garberen.littletouch.util.SensorsDataAPIUtils;
import com.garberen.littletouch.util.ToastUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import io.feeeei.circleseekbar.CircleSeekBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DecompressionActivity extends BasePresenterActivity<IDecompressionContract.Presenter, IDecompressionContract.View>
        implements View.OnClickListener, IDecompressionContract.View, MusicListAdapter.OnItemRecyclerClickListener {

    private static final String TAG = DecompressionActivity.class.getSimpleName();

    /**
     * Tokens for showBtnWithType; any string other than PLAY, DOWNLOAD or PAUSE falls into the
     * loading branch, so LOADING is matched only by that fallback.
     */
    private static final String PLAY = "play";
    private static final String LOADING = "loading";
    private static final String DOWNLOAD = "download";
    private static final String PAUSE = "pause";

    /**
     * Backing list handed to the adapter at construction; tracks arrive later through
     * adapter.appendMusic and are read back through adapter.getMusicList.
     */
    private List<MusicBean> musicList = new ArrayList<>();

    private CircleSeekBar mSeekbar;
    private RecyclerView mRecyclerView;
    private MusicListAdapter adapter;
    private FrameLayout mMusicBg;
    private TextView mMusicName;
    private ImageView mPlay, mDownload, mPause, mLoading;
    /**
     * Index of the selected track in the adapter list; -1 until the first list arrives, and sent
     * to the service as currentIndex with every command.
     */
    private int currentSelected = -1;
    private MusicBoxReceiver mReceiver;
    /**
     * Character label that selects which of two labels the analytics event in onItemClick carries;
     * initView overwrites this default from the SNAME extra.
     */
    private String mShowName = "boy1";

    /**
     * Starts this screen with the given character label under the SNAME extra, which initView
     * reads back into mShowName.
     */
    public static void actionStart(Context context, String name) {
        Intent intent = new Intent(context, DecompressionActivity.class);
        intent.putExtra("SNAME", name);
        context.startActivity(intent);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_decompress);
        // Registered here and unregistered in onDestroy, so onEvent receives events only while
        // this screen exists.
        EventBusUtils.register(this);
        setTitleBarVisibility(true);
        setTitleBarLineVisibility(false);
        setTitleBarTitle("减压");
        // Listens on MUSICBOX_ACTION for service state and progress; stays registered until
        // onDestroy.
        mReceiver = new MusicBoxReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.garberen.littletouch.MUSICBOX_ACTION");
        this.registerReceiver(mReceiver, filter);
        // The service is started before any command is broadcast; startService on an already
        // running service delivers a new start intent rather than creating a second instance.
        startService(new Intent(DecompressionActivity.this, MusicService.class));
        // A missing extra leaves null here, which onItemClick treats like any label other than
        // "boy1".
        mShowName = getIntent().getStringExtra("SNAME");
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                NLog.error("打印", "返回");
            }
        });
        mSeekbar = findViewById(R.id.circle_seekbar);
        mRecyclerView = findViewById(R.id.rv_decom_recyclerview);
        mMusicBg = findViewById(R.id.fl_music_container);
        mMusicName = findViewById(R.id.tv_decom_music_name);
        mPlay = findViewById(R.id.iv_decom_play);
        mDownload = findViewById(R.id.iv_decom_download);
        mPause = findViewById(R.id.iv_decom_pause);
        mLoading = findViewById(R.id.iv_decom_loading);
        mLoading.setOnClickListener(this);
        mPause.setOnClickListener(this);
        mDownload.setOnClickListener(this);
        mPlay.setOnClickListener(this);
        // The adapter shares musicList and reports row taps back through onItemClick.
        adapter = new MusicListAdapter(this, musicList, this, mRecyclerView);
        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        // The result arrives later in processMusicListSuccess or processMusicListFail.
        getPresenter().loadMusicList();
        // The download button is shown until a loaded track decides otherwise through
        // setCurrentStyle.
        showBtnWithType(DOWNLOAD);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected IDecompressionContract.Presenter createPresenter() {
        return new DecompressionPresenterImpl();
    }

    @Override
    public void showToast(String message) {
        ToastUtils.show(this, message);
    }

    @Override
    public void showLoading(String message, boolean cancelable) {

    }

    public void showLoading(int messageResId, boolean cancelable) {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Marks each track whose cache file exists with status 1, then selects the first track and
     * shows the list. The file path is the cache path plus ID plus name plus ".mp3". For example,
     * ID 3 and name rain give <cache>3rain.mp3, which is the same path downloadMusic writes and
     * play sends to the service. The list must hold at least one track, since list.get(0) is read
     * unconditionally.
     */
    @Override
    public void processMusicListSuccess(List<MusicBean> list) {
        for (int i = 0; i < list.size(); i++) {
            File file = new File(CacheDirectoryManager.getInstance().getCachePath() + list.get(i).getID() + list.get(i).getName() + ".mp3");
            if (file.exists()) {
                list.get(i).setStatus(1);
            }
        }
        // Selection is set before appendMusic, so currentSelected is already 0 when the rows
        // appear.
        mCurrentMusic = list.get(0);
        setCurrentStyle(mCurrentMusic, 0);
        adapter.appendMusic(list);
    }

    @Override
    public void processMusicListFail() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_decom_play:
                // askPermission returns true when it has issued a request; playback then starts
                // from onRequestPermissionsResult instead of here.
                boolean opened = askPermission();
                if (!opened) {
                    showBtnWithType(PAUSE);
                    play();
                }
                break;

            case R.id.iv_decom_pause:
                showBtnWithType(PLAY);
                // Command 292 goes with an empty path and the current index.
                sendBroadcastToService(292, "");
                break;

            case R.id.iv_decom_download:
                // mCurrentMusic stays null until a list or a tap sets it. Resetting the maximum to
                // 100 makes the ring show percent during the download, and the receiver's 297 case
                // checks for exactly 100 to know it must still load the playback length.
                if (mCurrentMusic != null) {
                    mSeekbar.setMaxProcess(100);
                    showBtnWithType(LOADING);
                    downloadMusic();
                }
                break;

            default:
                break;
        }
    }

    /**
     * On API 23 and above, adds RECORD_AUDIO to the permissions field when it is not granted, then
     * requests everything the field holds with request code 1 and returns true. Below API 23 it
     * returns false, so play runs directly.
     */
    private boolean askPermission() {
        boolean opened = false;
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
                permissions.add(Manifest.permission.RECORD_AUDIO);
            if (!permissions.isEmpty()) {
                String[] arr = new String[permissions.size()];
                permissions.toArray(arr);
                requestPermissions(arr, 1);
                opened = true;
            }
        }
        return opened;
    }

    /**
     * Permission names collected by askPermission and passed to requestPermissions.
     */
    List<String> permissions = new ArrayList<>();

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1, issued by askPermission, is handled; success repeats the play
        // branch of onClick.
        if (requestCode == 1) {
            // Starts true and is ANDed with each result, so one denial makes it false; an empty
            // result array leaves it true and playback starts.
            boolean bb = true;
            for (int i = 0; i < permissions.length; ++i) {
                bb = bb && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
            if (!bb) {
                Toast.makeText(this, "录音权限没有开启", Toast.LENGTH_LONG).show();
            } else {
                showBtnWithType(PAUSE);
                play();
            }
        }
        // Other request codes still reach the superclass, as does code 1.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void dismissDownLoading() {
        // Stops the spinner so the next button chosen by showBtnWithType does not keep rotating.
        mLoading.clearAnimation();
    }

    /**
     * Downloads the current track's URL to the same cache path that processMusicListSuccess
     * checks. Each callback compares the task URL with mCurrentMusic's URL, so after the user
     * switches tracks mid-download, the old task's progress, completion and error no longer touch
     * the ring or the buttons.
     */
    private void downloadMusic() {
        FileDownloader.getImpl().create(mCurrentMusic.getURL())
                .setPath(CacheDirectoryManager.getInstance().getCachePath() + mCurrentMusic.getID() + mCurrentMusic.getName() + ".mp3")
                .setListener(new FileDownloadLargeFileListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {

                    }

                    @Override
                    protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                        // Percent of bytes received, computed in long arithmetic before the cast.
                        // For example, 2,500,000 of 10,000,000 bytes gives 250,000,000 /
                        // 10,000,000 = 25.
                        int percent = (int) ((soFarBytes * 100) / totalBytes);
                        if (task.getUrl().equals(mCurrentMusic.getURL())) {
                            mSeekbar.setCurProcess(percent);
                        }
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        if (task.getUrl().equals(mCurrentMusic.getURL())) {
                            // Status 1 marks the track as cached, the same flag setCurrentStyle
                            // checks, so selecting it again shows play instead of download.
                            mCurrentMusic.setStatus(1);
                            // Uses the icon for the selected index, as setCurrentStyle does for
                            // cached tracks.
                            mMusicBg.setBackgroundResource(DecomThread.getMusicIcon(currentSelected));
                            adapter.notifyItemChanged(currentSelected);
                            mSeekbar.setCurProcess(100);
                            showBtnWithType(PLAY);
                        }
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {

                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        if (task.getUrl().equals(mCurrentMusic.getURL())) {
                            // Returns the ring and button to their state before the click, so the
                            // user can tap download again.
                            mSeekbar.setCurProcess(0);
                            showBtnWithType(DOWNLOAD);
                            showToast("下载失败");
                        }
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }
                }).start();
    }

    /**
     * Marks the selected row as playing and sends command 291 with the cached file path of
     * mCurrentMusic. currentSelected must be a valid index into the adapter list; setCurrentStyle
     * provides one once a track is selected.
     */
    private void play() {
        if (adapter.getMusicList() != null && adapter.getMusicList().size() > 0) {
            adapter.getMusicList().get(currentSelected).setPlaying(true);
            adapter.notifyItemChanged(currentSelected);
            sendBroadcastToService(291,
                    CacheDirectoryManager.getInstance().getCachePath() + mCurrentMusic.getID() + mCurrentMusic.getName() + ".mp3");
        }
    }

    private void stopMusic() {

    }

    @Override
    public void onItemClick(View view, int position) {
        // Sent before the selection changes, so command 293 carries the previous index, because
        // sendBroadcastToService reads currentSelected.
        sendBroadcastToService(293, "");
        mCurrentMusic = adapter.getMusicList().get(position);
        setCurrentStyle(mCurrentMusic, position);
        // A null or any other label takes the else branch. Both branches record a screen view and
        // a track event, and they differ only in the character label.
        if ("boy1".equals(mShowName)) {
            SensorsDataAPI.sharedInstance().trackViewScreen(this);
            SensorsDataAPIUtils.trackLoveDotPlump(this,"减压", "威廉", 0, mCurrentMusic.getName());
        } else {
            SensorsDataAPI.sharedInstance().trackViewScreen(this);
            SensorsDataAPIUtils.trackLoveDotPlump(this,"减压", "爱丽丝", 0, mCurrentMusic.getName());
        }
    }

    /**
     * The single place where the selection moves. It stores the index, shows the name and resets
     * the ring to 0. For a cached track (status 1) it shows the track icon and the play button;
     * otherwise it shows the plain circle and the download button. Callers set mCurrentMusic
     * themselves before calling.
     */
    private void setCurrentStyle(MusicBean bean, int position) {
        currentSelected = position;
        mMusicName.setText(bean.getName());
        mSeekbar.setCurProcess(0);
        if (bean.getStatus() == 1) {
            mMusicBg.setBackgroundResource(DecomThread.getMusicIcon(position));
            showBtnWithType(PLAY);
        } else {
            showBtnWithType(DOWNLOAD);
            mMusicBg.setBackgroundResource(R.drawable.circle_decom_music_shape);
        }
    }

    private void showBtnWithType(String type) {
        // Everything is hidden and the spinner stopped first, so exactly one button is visible
        // afterwards.
        dismissDownLoading();
        mPlay.setVisibility(View.GONE);
        mLoading.setVisibility(View.GONE);
        mDownload.setVisibility(View.GONE);
        mPause.setVisibility(View.GONE);
        if (type.equals(PLAY)) {
            mPlay.setVisibility(View.VISIBLE);
        } else if (type.equals(DOWNLOAD)) {
            mDownload.setVisibility(View.VISIBLE);
        } else if (type.equals(PAUSE)) {
            mPause.setVisibility(View.VISIBLE);
        } else {
            mLoading.setVisibility(View.VISIBLE);
            showCenterLoading();
        }
    }

    private void showCenterLoading() {
        // Spins about the view's centre (0.5 of its own width and height). It runs endlessly at
        // 500 ms per turn, because -1 is Animation.INFINITE, and the linear interpolator keeps the
        // speed even across repeats.
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(500);
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        mLoading.startAnimation(rotateAnimation);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Static, so the selected track is shared by every instance of this activity and outlives the
     * one that set it; the download callbacks read it when they fire.
     */
    private static MusicBean mCurrentMusic;
    private LinearLayoutManager layoutManager;

    /**
     * service 向ui传递进度
     */
    class MusicBoxReceiver extends BroadcastReceiver {
        /**
         * Reads the control command and currentIndex from the service broadcast. When the index is
         * valid and differs from the selection, the selection follows the service's index, so the
         * row, title and button match what it reports. The command then sets the button and ring.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            int CMD = intent.getIntExtra("control", -1);
            int index = intent.getIntExtra("currentIndex", -1);
            // -1 means the extra was absent, and the size check keeps get(index) within the list.
            if (index != -1 && index < adapter.getMusicList().size() && currentSelected != index) {
                adapter.getMusicList().get(index).setPlaying(true);
                adapter.notifyItemChanged(index);
                currentSelected = index;
                mCurrentMusic = adapter.getMusicList().get(index);
                adapter.setSelectedPosition(currentSelected);
                setCurrentStyle(mCurrentMusic, index);
            }
            switch (CMD) {
                // 播放模式
                case 296:
                    // The fallback of 101 applies only when the maxProcess extra is absent.
                    mSeekbar.setMaxProcess(intent.getIntExtra("maxProcess", 101));
                    showBtnWithType(PAUSE);
                    break;
                // 播放 ui 更新
                case 297:
                    showBtnWithType(PAUSE);
                    // A maximum of exactly 100 means the ring still holds the percent scale from
                    // the download click, so the playback length is loaded from the broadcast; any
                    // other maximum, such as one set by 296, is kept.
                    if (mSeekbar.getMaxProcess() == 100) {
                        mSeekbar.setMaxProcess(intent.getIntExtra("maxProcess", 101));
                    }
                    mSeekbar.setCurProcess(intent.getIntExtra("process", 101));
                    break;
                // 停止模式
                case 304:
                    // Returns to the play button and empties the ring.
                    showBtnWithType(PLAY);
                    mSeekbar.setCurProcess(0);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in initView, then drops the EventBus subscription.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        EventBusUtils.unregister(this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusBean eventBusBean) {
        // Operation type 91 closes the screen; every other type is ignored.
        int operatorType = eventBusBean.operationType;
        switch (operatorType) {
            case 91:
                finish();
                break;
        }
    }

    /**
     * Every command carries the current selection index and a path, which is empty when the
     * command needs none, on the MUSICSERVICE_ACTION broadcast. State comes back on
     * MUSICBOX_ACTION to MusicBoxReceiver.
     */
    protected void sendBroadcastToService(int cmd, String path) {
        Intent intent = new Intent();
        intent.setAction("com.garberen.littletouch.MUSICSERVICE_ACTION");
        intent.putExtra("control", cmd);
        intent.putExtra("currentIndex", currentSelected);
        intent.putExtra("path", path);
        sendBroadcast(intent);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Releasing the back key closes the screen, the same as the toolbar navigation button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            NLog.error("打印", "返回");
        }
        return false;
    }
}
