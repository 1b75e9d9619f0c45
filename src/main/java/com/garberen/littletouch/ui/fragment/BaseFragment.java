/*
 * Base fragment that hands UI requests (toolbar, battery icon, loading dialog, title bar and
 * device visibility, going back) to an ActivityCallback, and registers itself with a hosting
 * FragmentInstallable activity from onCreate until onDestroy. onCreate is final: it calls super,
 * registers with the host, runs the subclass hook onFragmentCreate, and then refreshes the battery
 * icon for three named subclasses. Messages sent through getHandler are routed to the overridable
 * handleMessage. onResume, setUserVisibleHint and onHiddenChanged each wrap the framework call and
 * report it to FragmentAspectj in a finally block.
 */
package com.garberen.littletouch.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.garberen.littletouch.listener.ActivityCallback;
import com.garberen.littletouch.listener.FragmentActivityCallback;
import com.garberen.littletouch.listener.FragmentBackPressed;
import com.garberen.littletouch.listener.FragmentDispatchKeyEvent;
import com.garberen.littletouch.listener.FragmentInstallable;
import com.garberen.littletouch.listener.FragmentTouchEvent;
import com.garberen.littletouch.listener.WeakHandlerCallback;
import com.garberen.littletouch.ui.widget.CenterTitleToolbar;
import com.garberen.littletouch.util.DeviceIconUtil;
import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.sensorsdata.analytics.android.sdk.SensorsDataTrackFragmentAppViewScreen;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

@SensorsDataTrackFragmentAppViewScreen//神策添加
public abstract class BaseFragment
        extends Fragment
        implements ActivityCallback
        , FragmentActivityCallback
        , FragmentBackPressed, FragmentDispatchKeyEvent
        , FragmentTouchEvent
        , WeakHandlerCallback {

    // 神策埋点切点
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;
    private static JoinPoint.StaticPart ajc$tjp_2 = null;

    /**
     * Starts as EMPTY and is replaced through setActivityCallback; every delegating method below
     * reads it via getActivityCallback, so calls made before a callback is set go to EMPTY.
     */
    private ActivityCallback activityCallback = EMPTY;

    /**
     * Routes every message of mHandler to handleMessage, so subclasses override one method instead
     * of subclassing Handler.
     */
    private Handler.Callback mCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return BaseFragment.this.handleMessage(msg);
        }
    };
    /**
     * Created without a Looper argument, so it binds to the looper of the thread that constructs
     * the fragment.
     */
    private Handler mHandler = new Handler(mCallback);

    static {
        ajc$preClinit();
    }

    /**
     * Builds the three static parts once per class load; the lifecycle overrides below pair them
     * with the current instance and arguments through Factory.makeJP.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("BaseFragment.java", BaseFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume", "com.garberen.littletouch.ui.fragment.BaseFragment", "", "", "", "void"),
                196);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setUserVisibleHint", "com.garberen.littletouch.ui.fragment.BaseFragment", "boolean",
                        "isVisibleToUser", "", "void"), 201);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onHiddenChanged", "com.garberen.littletouch.ui.fragment.BaseFragment", "boolean",
                        "hidden", "", "void"), 206);
    }

    /**
     * Only a host that implements FragmentInstallable is told; with no activity or any other host
     * this does nothing.
     */
    private void installCallback() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof FragmentInstallable) {
            ((FragmentInstallable) activity).onInstallFragment(this);
        }
    }

    /**
     * Mirror of installCallback, reached from onDestroy after the framework teardown.
     */
    private void unInstallCallback() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof FragmentInstallable) {
            ((FragmentInstallable) activity).onUninstallFragment(this);
        }
    }

    @Override
    public void dismissLoadingDialog() {
        // Only delegates while the fragment is attached to an activity.
        if (getActivity() != null) {
            getActivityCallback().dismissLoadingDialog();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returns false so the key event counts as unhandled; subclasses override to consume keys.
        return false;
    }

    public ActivityCallback getActivityCallback() {
        return activityCallback;
    }

    @Override
    public ImageView getDeviceBattery() {
        return getActivityCallback().getDeviceBattery();
    }

    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public CenterTitleToolbar getToolbar() {
        return getActivityCallback().getToolbar();
    }

    @Override
    public void goBack() {
        getActivityCallback().goBack();
    }

    /**
     * Default leaves the message unhandled: returning false lets the Handler fall back to its own
     * handleMessage.
     */
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;// 返回值表示是否已处理返回事件
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        installCallback();
        onFragmentCreate(savedInstanceState);
        // The battery icon is only refreshed for these three fragment types, using the ImageView
        // that the activity callback returns.
        if(this instanceof com.garberen.littletouch.ui.fragment.DianFragment ||
                this instanceof EvenSmallFragment ||
                this instanceof MsmFragment){
            DeviceIconUtil.updateDeviceIcon(getDeviceBattery());//更新设备电量
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unInstallCallback();
    }

    protected abstract void onFragmentCreate(@Nullable Bundle savedInstanceState);

    @Override
    public void onHiddenChanged(boolean hidden) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_2, this, this, Conversions.booleanObject(hidden));
        // The finally block reports to FragmentAspectj even when super.onHiddenChanged throws.
        try {
            super.onHiddenChanged(hidden);
        } finally {
            FragmentAspectj.aspectOf().onHiddenChangedMethod(joinPoint);
        }
    }

    @Override
    public void onResume() {
        // Same pattern as onHiddenChanged: the join point is built before super runs and reported
        // afterwards, whatever super does.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this);
        try {
            super.onResume();
        } finally {
            FragmentAspectj.aspectOf().onResumeMethod(joinPoint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;// 不处理任何相关事件
    }

    @Override
    public void setActivityCallback(ActivityCallback callback) {
        // A null callback is replaced with EMPTY rather than stored.
        this.activityCallback = (callback == null ? EMPTY : callback);
    }

    @Override
    public void setDeviceVisibility(boolean visibility) {
        getActivityCallback().setDeviceVisibility(visibility);
    }

    @Override
    public void setTitleBarVisibility(boolean visibility) {
        getActivityCallback().setTitleBarVisibility(visibility);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this, Conversions.booleanObject(isVisibleToUser));
        try {
            super.setUserVisibleHint(isVisibleToUser);
        } finally {
            FragmentAspectj.aspectOf().setUserVisibleHintMethod(joinPoint);
        }
    }

    @Override
    public void showLoadingDialog(String msg, boolean cancelable) {
        getActivityCallback().showLoadingDialog(msg, cancelable);
    }

    @Override
    public void showLoadingDialog(int resId, boolean cancelable) {
        getActivityCallback().showLoadingDialog(resId, cancelable);
    }
}
