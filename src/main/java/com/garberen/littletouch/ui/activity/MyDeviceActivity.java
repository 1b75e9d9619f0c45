/*
 * Shows the device held in DeviceOrder's static state and lets the user find, disconnect, unbind,
 * rename, query battery, open product pages or start a firmware upgrade. onResume picks the layout
 * from whether a device is bound, then sends status and battery queries. Replies come back on the
 * main thread as EventBusBean events and are routed in onEvent by operationType: 42 is unbind
 * success, 43 unbind failure, 45 battery and 46 a version command. The presenter's getDv callback
 * compares the server version with the bound one and enables the upgrade row only on a mismatch.
 * EventBus registration in initView is paired with unregistration in onDestroy.
 */
package com.garberen.littletouch.ui.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garberen.littletouch.R;
import com.garberen.littletouch.contract.IMyDeviceContract;
import com.garberen.littletouch.device.ClientManager;
import com.garberen.littletouch.device.DeviceDialogUtils;
import com.garberen.littletouch.device.DeviceOrder;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.IDeviceOncek;
import com.garberen.littletouch.model.entity.DeviceBattery;
import com.garberen.littletouch.model.entity.DeviceBinding;
import com.garberen.littletouch.model.entity.DeviceCmd;
import com.garberen.littletouch.model.entity.DeviceVersion;
import com.garberen.littletouch.model.entity.EventBusBean;
import com.garberen.littletouch.presenter.impl.MyDevicePresenterImpl;
import com.garberen.littletouch.ui.widget.CustomDialog;
import com.garberen.littletouch.util.CommonDialogUtil;
import com.garberen.littletouch.util.EventBusUtils;
import com.garberen.littletouch.util.NLog;
import com.garberen.littletouch.util.SensorsDataAPIUtils;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyDeviceActivity extends BasePresenterActivity<IMyDeviceContract.Presenter, IMyDeviceContract.View> implements View.OnClickListener, IMyDeviceContract.View, IDeviceOncek {
    @Override
    public void showLoading(String s, boolean b) {

    }

    public void showLoading(int i, boolean b) {

    }

    @Override
    public void showToast(String s) {

    }

    @Override
    public void VOnClickListen(DeviceBinding mDeviceBinding, int position) {

    }

    /**
     * Presenter failure callback. It only logs the message and leaves the layout unchanged.
     */
    @Override
    public void processDeviceListFail(String s) {
        NLog.error("打印", "解绑=" + s);
    }

    @Override
    public void setDevicrReque(boolean b) {
        NLog.error("打印", "解绑=" + b);
    }

    private LinearLayout mLly_notdevice;
    private LinearLayout mLly_yesdevice;
    private RelativeLayout mRl_unbundling;
    private RelativeLayout mRl_electricity;
    private RelativeLayout mRl_bindingdevice;
    private RelativeLayout mRl_version;
    private TextView mTv_electricity;
    private TextView mTv_version;
    private RelativeLayout mRl_introduce;
    private TextView mTv_bnt;
    private ImageView mImg_ty;
    private TextView mTv_name;
    private RelativeLayout mRl_deviceName;
    private ImageView mCharging;
    /**
     * Frame animation taken from mCharging while the device charges. It is kept so it can be
     * stopped when charging ends or the activity is destroyed.
     */
    private AnimationDrawable mAnimation;
    /**
     * Created only after the user confirms an unbind, so it is null until then. For that reason
     * the 42 and 43 event branches check it before use.
     */
    DeviceDialogUtils mDeviceDialogUtils;
    /**
     * Set by getDv only when the server version differs from the bound device's version. The
     * rl_version click opens the upgrade screen only when this is non-null.
     */
    DeviceVersion mDeviceVersion;
    /**
     * Both confirm dialogs are kept in fields so their own anonymous button listeners can dismiss
     * them. customDialog is the unbind prompt and stomDialog the disconnect prompt.
     */
    CustomDialog customDialog;
    CustomDialog stomDialog;


    @Override
    protected IMyDeviceContract.Presenter createPresenter() {
        return new MyDevicePresenterImpl();
    }

    @Override
    protected void initVariables() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected void initView() {
        SensorsDataAPI.sharedInstance().trackViewScreen(this);
        SensorsDataAPIUtils.trackNewsDetail(MyDeviceActivity.this, getResources().getString(R.string.Level_two_page), getResources().getString(R.string.mydeveice));
        setContentView(R.layout.activity_mydevice);
        setTitleBarVisibility(true);
        setTitleBarTitle("我的设备");


        // A question icon is added to the right of the toolbar. Tapping it opens a help web page
        // and records a button event.
        final ImageView qusetion = new ImageView(this);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.x32), getResources().getDimensionPixelSize(R.dimen.x32));
        qusetion.setLayoutParams(iconParams);
        qusetion.setImageResource(R.mipmap.rectangle);
        getToolbar().addRightView(qusetion);
        qusetion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonWebViewActivity.actionStart(MyDeviceActivity.this, "https://share.app.example/h5/questions.html");
                SensorsDataAPIUtils.setButtonPropertiesNoView(MyDeviceActivity.this, "问答", "Level_two_page", "问答");
            }
        });
        mLly_notdevice = (LinearLayout) findViewById(R.id.lly_notdevice);
        mLly_yesdevice = (LinearLayout) findViewById(R.id.lly_yesdevice);
        mTv_name = (TextView) findViewById(R.id.tv_name);
        mTv_electricity = (TextView) findViewById(R.id.tv_electricity);
        mTv_version = (TextView) findViewById(R.id.tv_version);
        mTv_bnt = (TextView) findViewById(R.id.tv_bnt);
        mRl_unbundling = (RelativeLayout) findViewById(R.id.rl_unbundling);
        mRl_introduce = (RelativeLayout) findViewById(R.id.rl_introduce);
        mRl_bindingdevice = (RelativeLayout) findViewById(R.id.rl_bindingdevice);
        mRl_electricity = (RelativeLayout) findViewById(R.id.rl_electricity);
        mRl_version = (RelativeLayout) findViewById(R.id.rl_version);
        mImg_ty = (ImageView) findViewById(R.id.img_ty);
        mRl_deviceName = (RelativeLayout) findViewById(R.id.rl_deviceName);
        mCharging = (ImageView) findViewById(R.id.iv_charging);
        // Registered here and unregistered in onDestroy. checkDeviceOnline must run after
        // mCharging is looked up above, or it would dereference null.
        EventBusUtils.register(this);
        checkDeviceOnline();
        listener();

    }

    /**
     * rl_version is deliberately absent here: getDv attaches its listener only when a different
     * firmware version exists.
     */
    private void listener() {

        mTv_bnt.setOnClickListener(this);
        mRl_unbundling.setOnClickListener(this);
        mRl_electricity.setOnClickListener(this);
        mRl_bindingdevice.setOnClickListener(this);
        mRl_deviceName.setOnClickListener(this);
        mRl_introduce.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bnt:
                // With no bound device the button opens the device list. Otherwise it asks for
                // confirmation before disconnecting.
                if (DeviceOrder.deviceBinding == null) {
                    SensorsDataAPIUtils.setButtonPropertiesNoView(MyDeviceActivity.this, "查找设备", "Level_two_page", "查找设备");
                    startActivity(new Intent(getApplicationContext(), DeviceListActivity.class));
                } else {

                    stomDialog = CommonDialogUtil.createConfirmDialog(MyDeviceActivity.this,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //这里的具体意思是进行给SDK赋值来控制逻辑状态
                                    DeviceOrder.sendEnabled = true;
                                    // The disconnect uses the bound device's getIme value. The
                                    // layout then switches to the no-device state at once, without
                                    // waiting for a reply. DeviceOrder.deviceBinding itself is not
                                    // cleared on this path.
                                    if (DeviceOrder.deviceBinding != null) {
                                        ClientManager.getClient().disconnect(DeviceOrder.deviceBinding.getIme());
                                    }
                                    // Reports the device to the presenter with status 0 along with
                                    // id, name and product type, using the current token.
                                    getPresenter().updateMyDevice(TokenManager.getInstance().getUid(), TokenManager.getInstance().getToken()
                                            , DeviceOrder.deviceBinding.getDeviceID(), "android", DeviceOrder.deviceBinding.getDeviceName(), 0, DeviceOrder.deviceBinding.getProductType()
                                    );
                                    mLly_notdevice.setVisibility(View.VISIBLE);
                                    mLly_yesdevice.setVisibility(View.GONE);
                                    mTv_bnt.setText("查找设备");
                                    stomDialog.dismiss();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    stomDialog.dismiss();
                                }
                            }, "取消", "断开", "确定要断开当前设备连接");
                    stomDialog.show();

                }
                break;
            case R.id.rl_unbundling:
                customDialog = CommonDialogUtil.createConfirmDialog(MyDeviceActivity
                        .this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                        // The activity passes itself both as context and as the IDeviceOncek
                        // callback. The progress dialog is posted through the handler so it shows
                        // after the confirm dialog's dismissal is processed.
                        mDeviceDialogUtils = new DeviceDialogUtils(MyDeviceActivity.this, MyDeviceActivity.this);
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                mDeviceDialogUtils.showProgress("设备解绑中…", 10, 7);
                            }
                        });
                        // 告诉设备，我要解绑你
                        DeviceOrder.unbindFlag = 1;
                        // The outcome is not returned here. It arrives later in onEvent as
                        // operationType 42 (success) or 43 (failure).
                        DeviceOrder.sendUnbindCommand();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                    }
                }, "取消", "解绑", "确定要解绑当前设备");
                customDialog.show();
                break;
            case R.id.rl_electricity:
                // The reply comes back as event 45, which updates the percentage text and the
                // charging icon.
                DeviceOrder.sendBatteryQuery();
                break;
            case R.id.rl_version:
                // 电量低于35%时不允许升级
                if (DeviceOrder.batteryLevel < 35 && DeviceOrder.batteryLevel > 0) {
                    new CustomDialog.Builder(this).setSureButton("知道了", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).setDismissOnClick(true).setCancelable(true).setCanceledOnTouchOutside(true).setMessage("低电提醒").setMessageTips("当前电量低于35%，请先充电，再升级，以免因电量不足造成升级失败。").create().show();

                    return;
                }
                // Without a stored differing version this click does nothing.
                if (mDeviceVersion != null) {
                    startActivity(new Intent(getApplicationContext(), DeviceVersionUPdataActivity.class).putExtra("DeviceVersion", mDeviceVersion));
                }
                break;
            case R.id.rl_introduce:
                CommonWebViewActivity.actionStart(this, "https://share.app.example/h5/product.html", 1);
                SensorsDataAPIUtils.setButtonPropertiesNoView(this, "查看产品介绍", "Level_two_page", "查看产品介绍");
                break;
            case R.id.rl_deviceName:
                startActivity(new Intent(getApplicationContext(), DeviceSetNameActivity.class));
                break;
            case R.id.rl_bindingdevice:
                SensorsDataAPIUtils.setButtonPropertiesNoView(this, "已绑定设备", "Level_two_page", "已绑定设备");
                startActivity(new Intent(getApplicationContext(), BindingDeviceActivity.class));
                break;
        }
    }

    /**
     * Despite its name, this drives the charging icon. A missing binding or battery info, or a
     * charge status of 0, stops any running animation and shows the static icon. Any nonzero
     * charge status starts the animation.
     */
    public void checkDeviceOnline() {
        if (DeviceOrder.deviceBinding == null || DeviceOrder.batteryInfo == null) {
            if (null != mAnimation)
                mAnimation.stop();
            mCharging.setImageResource(R.mipmap.my_device_not_charging);
            return;
        }
        if (DeviceOrder.batteryInfo.getChargeStatic() != 0) {
            mCharging.setImageResource(R.drawable.mydevice_charging);
            // The cast requires R.drawable.mydevice_charging to be an AnimationDrawable. The
            // drawable is read back after setImageResource so the running instance is the one the
            // ImageView shows.
            mAnimation = (AnimationDrawable) mCharging.getDrawable();
            mAnimation.start();
        } else {
            if (null != mAnimation)
                mAnimation.stop();
            mCharging.setImageResource(R.mipmap.my_device_not_charging);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops events from reaching the finished activity. The charging animation
        // is stopped so it does not keep running.
        super.onDestroy();
        EventBusUtils.unregister(this);
        if (null != mAnimation)
            mAnimation.stop();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusBean busBean) {
        // 解绑成功通知
        // 我的设备的界面就关闭了
        if (42 == busBean.operationType) {
            if (mDeviceDialogUtils != null) mDeviceDialogUtils.showUnbindSuccess();
            // On unbind success, the version load is keyed by busBean.obj's string form. The
            // connection is dropped with sendEnabled set first, and deviceBinding is cleared so
            // other screens see no device. finish() runs last.
            getPresenter().loadMyDeviceVersion(TokenManager.getInstance().getUid(), TokenManager.getInstance().getToken(), busBean.obj.toString());
            if (DeviceOrder.deviceBinding != null) {
                DeviceOrder.sendEnabled = true;
                ClientManager.getClient().disconnect(DeviceOrder.deviceBinding.getIme());
            }
            DeviceOrder.deviceBinding = null;
            finish();
            // 解绑失败
        } else if (43 == busBean.operationType) {
            if (mDeviceDialogUtils != null) mDeviceDialogUtils.showUnbindFailure();
        } else if (46 == busBean.operationType) {
            // This branch handles a command carrying a version code. The code is copied into the
            // bound device and shown as "V" plus the code, then the presenter's unbindDevice is
            // called with the product type. A null payload is ignored.
            DeviceCmd deviceCmd = (DeviceCmd) busBean.obj;
            if (deviceCmd != null) {
                DeviceOrder.deviceBinding.setVersion(deviceCmd.getVcode());
                mTv_version.setText("V" + deviceCmd.getVcode());
                getPresenter().unbindDevice(TokenManager.getInstance().getUid(), TokenManager.getInstance().getToken(),
                        DeviceOrder.deviceBinding.getProductType()
                );
            }
        } else if (45 == busBean.operationType) {
            // The battery payload updates the percentage text, then checkDeviceOnline refreshes
            // the charging icon from DeviceOrder.batteryInfo.
            DeviceBattery deviceBattery = (DeviceBattery) busBean.obj;
            if (deviceBattery != null) {
                mTv_electricity.setText(deviceBattery.getCurrent() + "%");
                checkDeviceOnline();
            }
        }
    }

    @Override
    protected void onResume() {
        // Logs the current binding as JSON each time the screen returns to the foreground.
        NLog.error("打印", "连接成功mDeviceBinding=" + new Gson().toJson(DeviceOrder.deviceBinding));
        if (DeviceOrder.deviceBinding != null) {
            mLly_notdevice.setVisibility(View.GONE);
            mLly_yesdevice.setVisibility(View.VISIBLE);
            mTv_bnt.setText("断开当前设备");
            // Queries are resent on every resume so that events 45 and 46 refresh the battery and
            // version shown.
            DeviceOrder.sendStatusQuery();
            DeviceOrder.sendBatteryQuery();
            mTv_name.setText(DeviceOrder.deviceBinding.getDeviceName());
            // Product type "0001" picks one device image; any other value, including null, picks
            // the other.
            if ("0001".equals(DeviceOrder.deviceBinding.getProductType())) {
                mImg_ty.setImageResource(R.drawable.my_device_img_bra);
            } else {
                mImg_ty.setImageResource(R.drawable.my_device_img_kuku);
            }
        } else {
            mLly_notdevice.setVisibility(View.VISIBLE);
            mLly_yesdevice.setVisibility(View.GONE);
        }


        super.onResume();

    }


    @Override
    public void ReturnStatic() {

    }

    @Override
    public void getDv(DeviceVersion deviceVersion) {
        // A null result only logs. The upgrade row keeps whatever state a previous call left it
        // in.
        if (deviceVersion == null) {
            NLog.error("打印", "暂无版本");
            return;
        }
        // The bound version is turned into a string by appending "", so a server version "3"
        // against a bound 2 compares "3" with "2". Any inequality enables the upgrade, whether the
        // server version is higher or lower.
        if (deviceVersion.getVersion().equals(DeviceOrder.deviceBinding.getVersion() + "") == false) {
            mDeviceVersion = deviceVersion;
            NLog.error("打印", "deviceVersion=" + deviceVersion.getVersion() + "\tmDeviceBinding=" + DeviceOrder.deviceBinding.getVersion());
            mRl_version.setOnClickListener(this);
            Drawable drawable = getResources().getDrawable(R.drawable.device_view);
            // setCompoundDrawables does not size the drawable itself, so its bounds are set from
            // the drawable's minimum size first; otherwise the arrow would not be drawn.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTv_version.setCompoundDrawables(null, null, drawable, null);

        } else {
            // Removing the listener makes the row inert even if mDeviceVersion still holds an
            // earlier value.
            mRl_version.setOnClickListener(null);
            mTv_version.setCompoundDrawables(null, null, null, null);
        }
    }


}
