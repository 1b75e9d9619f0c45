/*
 * Shows the settings screen. On creation it totals three cache directories into a readable size.
 * On each resume it shows the bound phone, or a not-bound label with password change hidden.
 * Clicks open other screens, ask for confirmation before clearing local files or chat history, or
 * log out. Both clears show the clear_rl overlay with a clearing text at once and finish through
 * the handler: message 1 comes from a background file-delete thread, message 2 from the
 * chat-contact query callback. While that overlay is visible, clicks on the screen's buttons are
 * ignored.
 */
package com.garberen.littletouch.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garberen.littletouch.R;
import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.contract.IMainContract;
import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.imageloader.manager.ImageLoaderManager;
import com.garberen.littletouch.manager.DdPushManager;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.entity.RegisterRequestBean;
import com.garberen.littletouch.model.entity.ResultBean;
import com.garberen.littletouch.model.impl.MainInteractor;
import com.garberen.littletouch.presenter.impl.MainPresenterImpl;
import com.garberen.littletouch.ui.im.DianHelperActivity;
import com.garberen.littletouch.ui.im.NimInitManager;
import com.garberen.littletouch.ui.im.UserPreferences;
import com.garberen.littletouch.util.CacheDirectoryManager;
import com.garberen.littletouch.util.PreferencesUtils;
import com.netease.nim.uikit.event.EventBusBean;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BasePresenterActivity<IMainContract.Presenter, IMainContract.View> implements View.OnClickListener, IMainContract.View {
    private TextView phone_bind_state_tv;
    /**
     * phone is refilled from the login object on each resume. totalChatSize only ever receives
     * null from getTotalChatSize.
     */
    private String phone, totalCacheSize, totalChatSize;
    private TextView totalSize;
    private View change_pwd;
    /**
     * Overlay shown while a clear runs; onClick checks its visibility before handling any click.
     */
    private RelativeLayout clear_rl;


    // 删除文件夹和文件夹里面的文件
    public void delFolder(String folderPath) {
        // Empties the folder through delAllFile, then deletes the folder itself, which File.delete
        // only does once it is empty. Any exception is printed and swallowed, so the caller is
        // never told whether the folder is gone.
        try {
            delAllFile(folderPath); //删除完里面所有内容
            String filePath = folderPath.toString();
            File myFilePath = new File(filePath);
            myFilePath.delete(); //删除空文件夹
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 删除指定文件夹下所有文件
    public boolean delAllFile(String path) {
        // flag turns true only when at least one subdirectory was found and removed. A missing
        // path, a plain file, or a folder holding only files returns false, even though those
        // files were deleted.
        boolean flag = false;
        File file = new File(path);
        if (!file.exists()) {
            return flag;
        }
        if (!file.isDirectory()) {
            return flag;
        }
        String[] tempList = file.list();
        File temp = null;
        for (int i = 0; i < tempList.length; i++) {
            // The separator check keeps a single slash whether or not the caller's path ends in
            // one, e.g. "/cache/" or "/cache" with "a.jpg" both give "/cache/a.jpg".
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            // Subdirectories are emptied recursively before delFolder removes them. delFolder
            // calls delAllFile again, so each subtree is walked twice, and the second pass finds
            // it already empty.
            if (temp.isDirectory()) {
                delAllFile(path + "/" + tempList[i]);//先删除文件夹里面的文件
                delFolder(path + "/" + tempList[i]);//再删除空文件夹
                flag = true;
            }
        }
        return flag;
    }


    @Override
    protected void initVariables() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected IMainContract.Presenter createPresenter() {
        // Supplies the presenter that the base activity attaches to this view.
        return new MainPresenterImpl();
    }

    @Override
    protected void initView() {
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_setting);
        //获得缓存大小
        totalCacheSize = getTotalCacheSize();
        // getTotalChatSize returns null, so this field stays null.
        totalChatSize = getTotalChatSize();
        setTitleBarVisibility(true);
        setTitleBarTitle("设置");
        clear_rl = findViewById(R.id.clear_rl);
        findViewById(R.id.clear_cache).setOnClickListener(this);
        findViewById(R.id.clear_chat_msg).setOnClickListener(this);
        findViewById(R.id.advice_feedback).setOnClickListener(this);
        findViewById(R.id.logout).setOnClickListener(this);
        findViewById(R.id.number).setOnClickListener(this);
        findViewById(R.id.receive_msg).setOnClickListener(this);
        // A missing package entry only prints the stack trace and leaves the version text at its
        // layout default.
        try {
            TextView tvVersion = findViewById(R.id.tv_version);
            tvVersion.setText("点点小触V" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        change_pwd = findViewById(R.id.change_pwd);
        totalSize = findViewById(R.id.totalSize);
        phone_bind_state_tv = findViewById(R.id.phone_bind_state);
        change_pwd.setOnClickListener(this);
        //判断是否为空
        totalSize.setText(TextUtils.isEmpty(totalCacheSize) ? null : "" +
                totalCacheSize);
    }

    /**
     * Adds up the cache, audio and download directories, skipping any with an empty path. It
     * formats the sum in the largest unit it reaches, stepping by 1024. For example, 3,145,728
     * bytes is not under 1,048,576 but is under 1,073,741,824, so it becomes 3145728 / 1048576 =
     * 3.00, shown as "3.00MB". A zero total returns null, which leaves the size label empty.
     */
    private String getTotalCacheSize() {
        String appDir_uilCache = CacheDirectoryManager.getInstance().getCachePath();
        String audioDownLoadDirectory = CacheDirectoryManager.getInstance().getAudioDir();
        String categoryDownloadDirectory = CacheDirectoryManager.getInstance().getDownloadDir();
        double dataAppDir = 0;
        double dataAudioDir = 0;
        double categoryDir = 0;
        if (!TextUtils.isEmpty(appDir_uilCache)) {
            File appDir_uilCache_file = new File(appDir_uilCache);
            dataAppDir = getFileSize(appDir_uilCache_file);
        }
        if (!TextUtils.isEmpty(audioDownLoadDirectory)) {
            File audioDownLoadDirectory_file = new File(audioDownLoadDirectory);
            dataAudioDir = getFileSize(audioDownLoadDirectory_file);
        }
        if (!TextUtils.isEmpty(categoryDownloadDirectory)) {
            File categoryDownloadDirectory_file = new File(categoryDownloadDirectory);
            categoryDir = getFileSize(categoryDownloadDirectory_file);
        }
        double totalCache = dataAppDir + dataAudioDir + categoryDir;
        // The "#.00" pattern always prints two decimals, e.g. 500 bytes gives "500.00B".
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString;
        if (totalCache == 0) {
            fileSizeString = null;
        } else if (totalCache < 1024) {
            fileSizeString = df.format((double) totalCache) + "B";
        } else if (totalCache < 1048576) {
            fileSizeString = df.format((double) totalCache / 1024) + "KB";
        } else if (totalCache < 1073741824) {
            fileSizeString = df.format((double) totalCache / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) totalCache / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    private String getTotalChatSize() {
        return null;
    }

    /**
     * 获取文件大小
     */
    private double getFileSize(File f) {
        // A plain file counts its length and a directory the recursive sum of its entries. A
        // missing path prints a notice and counts as zero.
        double size = 0;
        File flist[] = null;
        if (f.exists()) {
            if (f.isDirectory()) {
                flist = f.listFiles();
                for (File f2 : flist) {
                    size += getFileSize(f2);
                }
            } else {
                size = f.length();
            }
        } else {
            System.out.println("文件或者文件夹不存在，请检查路径是否正确！");
        }
        return size;
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so a login object changed on another screen shows when this screen
        // comes back.
        super.onResume();
        modifyPhoneUI();
    }

    //判断绑定
    private void modifyPhoneUI() {
        // With no login object, phone keeps whatever it already held: null on first display, which
        // shows the not-bound label.
        RegisterRequestBean bean = TokenManager.getInstance().getLoginObject();
        if (bean != null) {
            phone = bean.getPhone().trim();
        }
        // A phone of "0" is handled like no phone: the not-bound text shows and password change is
        // hidden.
        if (TextUtils.isEmpty(phone) || "0".equals(phone)) {
            phone_bind_state_tv.setText(getResources().getString(R.string.bindPhone_state_no));
            change_pwd.setVisibility(View.GONE);
        } else {
            phone_bind_state_tv.setText(phone);
            change_pwd.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores every click while the clearing overlay is showing. A second clear or a
        // navigation therefore cannot start until clearCacheUi hides the overlay.
        if (clear_rl.getVisibility() != View.VISIBLE) {
            switch (v.getId()) {
                case R.id.change_pwd:
                    startActivity(new Intent(this, ModifyPasswordActivity.class));
                    break;
                case R.id.number:
                    startActivity(new Intent(this, BindPhoneActivity.class));
                    break;
                case R.id.receive_msg:
                    startActivity(new Intent(this, NewMsgRemindSetting.class));
                    break;
                case R.id.clear_cache:
                    showDialogClearCache();
                    break;
                case R.id.clear_chat_msg:
                    showDialogClearChat();
                    break;
                case R.id.advice_feedback:
                    startActivity(new Intent(this, AdvicesActivity.class));
                    break;
                case R.id.logout:
                    // Logout asks the server to clear the push binding. Success and error run the
                    // same local teardown: unregister push, log out analytics, remove the launcher
                    // badge count, log out of IM, clear stored login data, open login and close
                    // the other activities, and store an empty value through saveMac.
                    new MainInteractor().clearPushBinding(new RxSubscribe<ResultBean>(MainApplication.getInstance(), false) {
                        @Override
                        protected void _onNext(ResultBean resultBean) {
                            DdPushManager.getInstance().unregisterPush();
                            SensorsDataAPI.sharedInstance().logout();
                            ShortcutBadger.removeCount(MainApplication.getInstance());
                            NimInitManager.getInstance().logout();//云信退出IM
                            PreferencesUtils.clearLoginData(MainApplication.getInstance());
                            LoginActivity.actionStart(SettingActivity.this);
                            MainApplication.getMainApplication().closeAllActivityButLoginActivity();
                            TokenManager.getInstance().saveMac("");
                        }

                        @Override
                        protected void _onError(String message) {
                            DdPushManager.getInstance().unregisterPush();
                            SensorsDataAPI.sharedInstance().logout();
                            ShortcutBadger.removeCount(MainApplication.getInstance());
                            NimInitManager.getInstance().logout();//云信退出IM
                            PreferencesUtils.clearLoginData(MainApplication.getInstance());
                            LoginActivity.actionStart(SettingActivity.this);
                            MainApplication.getMainApplication().closeAllActivityButLoginActivity();
                            TokenManager.getInstance().saveMac("");
                        }
                    });
                    break;
            }
        }
    }

    /**
     * 显示dialog
     */
    private void showDialogClearChat() {
        // The dialog is made non-cancellable right after show, so back presses and outside taps
        // cannot close it; only the no and ok buttons do.
        View view = View.inflate(this, R.layout.dialog_clear, null);
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView textView = view.findViewById(R.id.message);
        textView.setText(getResources().getString(R.string.del_all_chat_cache));
        view.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only starts an asynchronous contact query. Message 2 is posted from the
                // query callback, so the "finished" text waits for it.
                clearCurrentUserChatCache();
                dialog.dismiss();
                clearCacheUi(false);
            }
        });
    }

    private void sendChatClearFinished() {
        // Routes through the handler so the finished state is applied on the thread the handler
        // belongs to. The query callback calls this on success, failure and exception alike, so
        // each outcome ends the overlay.
        Message msg = handler.obtainMessage();
        msg.what = 2;
        msg.obj = true;
        handler.sendMessage(msg);
    }

    /**
     * 显示dialog
     */
    private void showDialogClearCache() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_clear, null);
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView textView = view.findViewById(R.id.message);
        textView.setText(getResources().getString(R.string.del_all_local_cache));
        view.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes and the overlay appears before the worker thread starts. The
                // deletes run off the main thread, and message 1 carries true back so the handler
                // switches to the finished text.
                dialog.dismiss();
                clearCacheUi(false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        clearCurrentUserCache();
                        Message msg = handler.obtainMessage();
                        msg.what = 1;
                        msg.obj = true;
                        handler.sendMessage(msg);
                    }
                }).start();
            }
        });

    }

    /**
     * Built without a Looper argument, so it binds to the thread that constructs the activity.
     * Messages 1 and 2 both carry true in obj and end in clearCacheUi(true); other what values do
     * nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                case 2:
                    boolean flag = (boolean) msg.obj;
                    clearCacheUi(flag);
                    break;
            }
        }
    };

    private void clearCacheUi(boolean clearFlag) {
        // Both cases empty the size label. With false, the overlay appears with the clearing text.
        // With true, the finished text shows and the overlay hides 1000 ms later, which lets
        // onClick handle clicks again.
        totalSize.setText(null);
        TextView tv = findViewById(R.id.clear_tv);
        if (clearFlag) {
            tv.setText(getResources().getString(R.string.clear_finish));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    clear_rl.setVisibility(View.GONE);
                }
            }, 1000);
        } else {
            clear_rl.setVisibility(View.VISIBLE);
            tv.setText(getResources().getString(R.string.clearing));
        }
    }

    /**
     * 清空当前用户所有缓存
     */

    private void clearCurrentUserCache() {
        // Runs on the worker thread. It empties the image loader's cache directory plus the three
        // directories getTotalCacheSize measures. delAllFile removes only their contents, so the
        // top-level directories themselves remain.
        String appDir_uilCache = CacheDirectoryManager.getInstance().getCachePath();
        String audioDownLoadDirectory = CacheDirectoryManager.getInstance().getAudioDir();
        String categoryDownloadDirectory = CacheDirectoryManager.getInstance().getDownloadDir();
        if (!TextUtils.isEmpty(ImageLoaderManager.getInstance().getCacheDirectory())) {
            delAllFile(ImageLoaderManager.getInstance().getCacheDirectory());
        }
        if (!TextUtils.isEmpty(appDir_uilCache)) {
            delAllFile(appDir_uilCache);
        }
        if (!TextUtils.isEmpty(audioDownLoadDirectory)) {
            delAllFile(audioDownLoadDirectory);
        }
        if (!TextUtils.isEmpty(categoryDownloadDirectory)) {
            delAllFile(categoryDownloadDirectory);
        }
    }

    /**
     * 清空当前用户所有聊天记录
     */
    private void clearCurrentUserChatCache() {
        // Clears messages through NimInitManager first, then queries recent contacts
        // asynchronously. Each non-null contact whose sender is not the system notification
        // account is removed from the recent list and has its P2P history cleared. A
        // friends-change event is then posted before the finished message.
        NimInitManager.getInstance().clearMessage();
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallback<List<RecentContact>>() {
            @Override
            public void onSuccess(List<RecentContact> recentContacts) {
                for (RecentContact recentContact : recentContacts) {
                    if (recentContact != null) {
                        if (!DianHelperActivity.SYSTEM_NOTIFICATION_ID.equals(recentContact.getFromAccount())) {
                            NIMClient.getService(MsgService.class).deleteRecentContact(recentContact);
                            NIMClient.getService(MsgService.class).clearChattingHistory(recentContact.getContactId(), SessionTypeEnum.P2P);
                        }
                    }
                }
                EventBus.getDefault().post(new EventBusBean.RefresshFriendsChange());
                sendChatClearFinished();
            }

            @Override
            public void onFailed(int i) {
                sendChatClearFinished();
            }

            @Override
            public void onException(Throwable throwable) {
                sendChatClearFinished();
            }
        });

    }


    /**
     * These view callbacks are empty, so loading and toast requests from the presenter show
     * nothing on this screen.
     */
    @Override
    public void showLoading(String msg, boolean isShowContainer) {
    }

    public void showLoading(int msg, boolean isShowContainer) {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    private void setToggleNotification(boolean checked) {
        // Saves the preference first, then toggles IM notifications. An exception from either step
        // is printed, and any step after it is skipped.
        try {
            // 保存配置
            setNotificationToggle(checked);
            // 设置消息提醒开关
            NIMClient.toggleNotification(checked);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void setNotificationToggle(boolean on) {
        // Persists the notification switch through UserPreferences; setToggleNotification calls
        // this before changing the IM setting.
        UserPreferences.setNotificationToggle(on);
    }

}
