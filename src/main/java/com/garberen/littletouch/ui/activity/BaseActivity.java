/*
 * Base screen for the app's activities: onCreate installs a shared layout with a toolbar, a device
 * icon, a top tips bar, a loading overlay and a content frame, then hands off to onActivityCreate,
 * and every setContentView override puts the subclass layout inside that frame. Back, key and
 * touch events go first to the fragment in the content frame when it implements the matching
 * listener interface. On each resume the activity records itself as the top activity, refreshes
 * the device icon on two screens and ends an active call connection on any screen other than
 * OnlineActivity. It stays registered with the event bus from creation until destruction.
 */
package com.garberen.littletouch.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.garberen.littletouch.R;
import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.device.DeviceOrder;
import com.garberen.littletouch.listener.ActivityCallback;
import com.garberen.littletouch.listener.FragmentActivityCallback;
import com.garberen.littletouch.listener.FragmentBackPressed;
import com.garberen.littletouch.listener.FragmentDispatchKeyEvent;
import com.garberen.littletouch.listener.FragmentInstallable;
import com.garberen.littletouch.listener.FragmentTouchEvent;
import com.garberen.littletouch.listener.WeakHandlerCallback;
import com.garberen.littletouch.manager.CallManager;
import com.garberen.littletouch.model.entity.EventBusBean;
import com.garberen.littletouch.ui.widget.CenterTitleToolbar;
import com.garberen.littletouch.ui.widget.LoadingView;
import com.garberen.littletouch.util.AppUtils;
import com.garberen.littletouch.util.ConnectCmdorder;
import com.garberen.littletouch.util.DeviceIconUtil;
import com.garberen.littletouch.util.EventBusUtils;
import com.netease.nimlib.sdk.avchat.AVChatManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings("WeakerAccess")
public abstract class BaseActivity extends AppCompatActivity implements ActivityCallback, FragmentInstallable, WeakHandlerCallback {

    private static final String TAG = BaseActivity.class.getSimpleName();
    private ImageView               mBattery;
    private View                    mVLine;
    private CenterTitleToolbar      mToolbar;
    private TextView                mTopTips;
    /**
     * Receives every layout passed to setContentView; it stays null until onCreate looks it up, so
     * calling setContentView any earlier would fail.
     */
    private ViewGroup               mContentContainer;
    protected LoadingView mLoadView;
    private RelativeLayout mLoadingContainer;
    /**
     * Looks its views up in the base layout, so it must run after that layout is set; the tips bar
     * starts hidden and only showTopErrorTips shows it again.
     */
    private void initToolbar() {
        mToolbar = (CenterTitleToolbar) findViewById(R.id.toolbar);
        mTopTips = (TextView) findViewById(R.id.tv_base_top_tips);
        mBattery = (ImageView) findViewById(R.id.iv_base_battery);
        mVLine = findViewById(R.id.v_line);
        mTopTips.setVisibility(View.GONE);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.mipmap.back_black);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        // A bound device (DeviceOrder.deviceBinding not null) opens MyDeviceActivity; otherwise
        // the device list opens so one can be chosen.
        mBattery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DeviceOrder.deviceBinding != null) {
                    Intent intent_bundled = new Intent(BaseActivity.this, MyDeviceActivity.class);
                    startActivity(intent_bundled);
                } else {
                    startActivity(new Intent(BaseActivity.this, DeviceListActivity.class));
                }
            }
        });
    }

    private void processBattery() {
        // Only MainActivity and OnlineActivity refresh the icon; other screens keep whatever it
        // last showed.
        if ((this instanceof MainActivity) || (this instanceof OnlineActivity)) {
            DeviceIconUtil.updateDeviceIcon(mBattery);
        }
    }

    private void processOnline() {
        // Leaving the online screen while the connection flag is still set tears the session down:
        // hang up if a chat is running, clear the flag, then notify the peer account.
        if (!(this instanceof OnlineActivity) && ConnectCmdorder.connected) {
            long currentChatId = AVChatManager.getInstance().getCurrentChatId();
            // A current chat id of 0 means no chat is running, so there is nothing to hang up.
            if (currentChatId != 0) {
                CallManager.getInstance().hangUp();
            }
            ConnectCmdorder.connected = false;
            ConnectCmdorder.sendNotification(ConnectCmdorder.peerAccount, 12, null);
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if (mLoadingContainer.getVisibility()!=View.GONE){
            mLoadingContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // When the fragment takes key events, the activity's normal dispatch still runs first, but
        // only the fragment's return value is reported.
        Fragment fragment = getSupportFragmentManager().findFragmentById(getContentId());
        if ((fragment != null) && (fragment instanceof FragmentDispatchKeyEvent)) {
            super.dispatchKeyEvent(event);
            return ((FragmentDispatchKeyEvent) fragment).dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }


    @Override
    public void finish() {
        // Removes this activity from the application's activity list before the framework finishes
        // it.
        MainApplication.getMainApplication().removeActivity(this);
        super.finish();
    }

    /**
     * Subclasses may override this to point the fragment lookups at another container;
     * setContentView still uses frame_container.
     */
    protected int getContentId() {
        return R.id.frame_container;
    }

    @Override
    public ImageView getDeviceBattery() {
        return mBattery;
    }

    /**
     * Must be declared before mHandler, because field initializers run in order and the Handler
     * would otherwise be built with a null callback; messages are routed to handleMessage below.
     */
    private Handler.Callback mCallback = new Handler.Callback() {
        public boolean handleMessage(Message message) {
            return BaseActivity.this.handleMessage(message);
        }
    };
    private Handler mHandler = new Handler(mCallback);
    public Handler getHandler(){
        return mHandler;
    }

    @Override
    public CenterTitleToolbar getToolbar() {
        return mToolbar;
    }

    @Override
    public void goBack() {
        // With no fragment transactions on the back stack the screen closes; otherwise only the
        // top transaction is undone.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            finish();
            return;
        }
        getSupportFragmentManager().popBackStack();
    }

    /**
     * Default ignores every message; subclasses override it to handle what they post to
     * getHandler().
     */
    public boolean handleMessage(Message message) {
        return false;
    }

    /**
     * Subclass entry point, called at the end of onCreate once the base layout, toolbar and event
     * bus registration are ready.
     */
    protected abstract void onActivityCreate(@Nullable Bundle savedInstanceState);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from another activity makes this one visible again, so it is recorded as the
        // top activity once more.
        AppUtils.setTopActivity2(this);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(getContentId());
        // The fragment consumes back only by returning true from its onBackPressed; in every other
        // case the default back handling runs.
        if ((fragment == null) || !(fragment instanceof FragmentBackPressed) || !((FragmentBackPressed) fragment).onBackPressed())
            super.onBackPressed();
    }

    /**
     * Empty subscriber on the main thread, giving the event bus a handler for EventBusBean on
     * every subclass; subclasses override it to react.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusBean eventBusBean) {

    }

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setTopActivity2(this);
        // Asks for a window without the platform title bar; the toolbar set later serves as the
        // action bar instead.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        // On Marshmallow and later this overrides the transparent status bar set just above with a
        // white one and dark status bar icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(android.R.color.white));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        AppUtils.setMiuiStatusBarDarkMode(this, true);
        AppUtils.setMeizuStatusBarDarkMode(this, true);

        // Calls the superclass directly, because this class's own setContentView overrides put
        // views into mContentContainer, which does not exist yet.
        super.setContentView(R.layout.activity_base_layout);
        EventBusUtils.register(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mContentContainer = (ViewGroup) findViewById(R.id.frame_container);
        mLoadingContainer = (RelativeLayout) findViewById(R.id.rl_loading);
        initToolbar();
        // Runs last, so a subclass can already call setContentView, the toolbar and the loading
        // overlay.
        onActivityCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in onCreate.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onInstallFragment(Fragment fragment) {
        // Hands the fragment this activity as its callback; onUninstallFragment clears it again
        // with null.
        if ((fragment != null) && (fragment instanceof FragmentActivityCallback)) {
            ((FragmentActivityCallback) fragment).setActivityCallback(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        // Runs on every return to the foreground, so the top activity record, the device icon and
        // the connection check are redone each time.
        super.onResume();
        AppUtils.setTopActivity2(this);
        processBattery();
        processOnline();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(getContentId());
        // A fragment implementing FragmentTouchEvent fully replaces the activity's touch handling.
        if ((fragment != null) && (fragment instanceof FragmentTouchEvent)) {
            return ((FragmentTouchEvent) fragment).onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onUninstallFragment(Fragment fragment) {
        if ((fragment != null) && (fragment instanceof FragmentActivityCallback)) {
            ((FragmentActivityCallback) fragment).setActivityCallback(null);
        }
    }

    @Override
    public void setContentView(int resLayoutId) {
        // Inflating with a null parent drops the root's XML layout params, so the view is always
        // given MATCH_PARENT in both directions; any earlier content in the frame is removed.
        View view = LayoutInflater.from(this).inflate(resLayoutId, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mContentContainer.removeAllViews();
        mContentContainer.addView(view, lp);
    }

    @Override
    public void setContentView(View view) {

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mContentContainer.removeAllViews();
        mContentContainer.addView(view, lp);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams lp) {
        mContentContainer.removeAllViews();
        mContentContainer.addView(view, lp);
    }

    @Override
    public void setDeviceVisibility(boolean visible) {
        mBattery.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitleBarLineVisibility(boolean visible) {
        mVLine.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void setTitleBarTitle(int resId) {
        mToolbar.setTitle(resId);
    }

    protected void setTitleBarTitle(CharSequence title) {
        mToolbar.setTitle(title);
    }

    @Override
    public void setTitleBarVisibility(boolean visible) {
        mToolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Hides the divider line together with the toolbar.
        mVLine.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void showKeyboard(boolean showKeyboard) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (showKeyboard) {
            // With no focused view there is nothing to show the keyboard for, so the soft input is
            // toggled instead; hiding does nothing when no view has focus.
            if (getCurrentFocus() == null) {
                imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
            } else {
                imm.showSoftInput(getCurrentFocus(), 0);
            }
        } else if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void showLoadingDialog(int showStatus, boolean cancelable) {
       mLoadView.setStatue(0);
        

    }

    @Override
    public void showLoadingDialog(String showStatus, boolean cancelable) {
        // Shows the loading overlay and plays the loading GIF in it without caching it on disk;
        // dismissLoadingDialog hides the overlay again.
        mLoadingContainer.setVisibility(View.VISIBLE);
        RequestOptions requestOptions = new RequestOptions()
                .priority(Priority.HIGH)
                .error(R.drawable.nim_default_img_failed)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(this)
                .asGif()
                .load(R.mipmap.loading)
                .apply(requestOptions)
                .into((ImageView) findViewById(R.id.iv_loading));
    }

    public void showTopErrorTips(int tipsResId) {
        mTopTips.setVisibility(View.VISIBLE);
        mTopTips.setText(tipsResId);
        // Hides the tips bar 1500 ms after this call; each call posts its own hide, so an earlier
        // call's pending hide still fires on its own schedule.
        getHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                mTopTips.setVisibility(View.GONE);
            }
        }, 1500);
    }

    public void showTopErrorTips(CharSequence text) {
        mTopTips.setVisibility(View.VISIBLE);
        mTopTips.setText(text);
        getHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                mTopTips.setVisibility(View.GONE);
            }
        }, 1500);
    }
}
