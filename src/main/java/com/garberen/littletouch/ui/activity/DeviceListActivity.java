/*
 * Runs the device-search screen: it scans for nearby Bluetooth devices, turns each advertisement
 * into a DeviceBinding shown in a pull-to-refresh list, and connects to the one the user taps.
 * Scan results go into mDeviceBindings, and mDString holds the IDs already added so that repeats
 * are dropped. When a scan ends empty or enabling Bluetooth is refused, a placeholder binding with
 * ID -100 is listed instead. Adapter state changes arrive through a broadcast receiver that
 * restarts the scan or clears the list. After a connect succeeds, the chosen binding and bind mode
 * are stored in DeviceOrder statics, and later EventBus events read them to report bind results,
 * broadcast the product kind and ask the presenter to bind the device.
 */
package com.garberen.littletouch.ui.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garberen.littletouch.R;
import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.contract.IDeviceContract;
import com.garberen.littletouch.device.ClientManager;
import com.garberen.littletouch.device.DeviceDialogUtils;
import com.garberen.littletouch.device.DeviceOrder;
import com.garberen.littletouch.device.DevliceListView;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.IDeviceOncek;
import com.garberen.littletouch.model.entity.DeviceBinding;
import com.garberen.littletouch.model.entity.EventBusBean;
import com.garberen.littletouch.model.entity.RegisterRequestBean;
import com.garberen.littletouch.presenter.impl.DevicePresenterImpl;
import com.garberen.littletouch.ui.adapter.DeviceListAdapter;
import com.garberen.littletouch.util.CommonDialogUtil;
import com.garberen.littletouch.util.EventBusUtils;
import com.garberen.littletouch.util.LogUtil;
import com.garberen.littletouch.util.OSUtils;
import com.garberen.littletouch.util.PreferencesUtils;
import com.garberen.littletouch.util.SensorsDataAPIUtils;
import com.garberen.littletouch.util.ToastUtils;
import com.inuker.bluetooth.library.beacon.Beacon;
import com.inuker.bluetooth.library.beacon.BeaconItem;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//绑定设备
public class DeviceListActivity extends BasePresenterActivity<IDeviceContract.Presenter, IDeviceContract.View> implements IDeviceContract.View, IDeviceOncek {

    /**
     * Values for the fromType extra, read by the toolbar setup, ReturnStatic and onBackPressed to
     * decide where the user goes next; a missing extra reads as 0 and matches neither.
     */
    public static final int FROM_REGISTER = 0x001;
    public static final int FROM_ME = 0x002;



    public static final String INTENT_FROMTYPE_TAG = "fromType";
    private final String TAG = DeviceListActivity.class.getCanonicalName();
    private LinearLayout mLl_dx;
    private ImageView mImg_dx;
    private AnimationDrawable mAnimationDrawable;
    private static final int REQUEST_ENABLE_BT =1 ;

    private SearchRequest mSearchRequest;
    private List<DeviceBinding> mDeviceBindings;
    /**
     * Comma-joined IDs of devices already listed, e.g. "a1b2c3d4e5f6,"; onDeviceFounded checks
     * each new ID against it, so repeat advertisements of one device add only one row. It is reset
     * when a search starts, when enabling Bluetooth is refused and on destroy.
     */
    private String mDString = "";
    private DeviceListAdapter mDeviceListAdapter;
    private DevliceListView mRlv_ktj;
    BluetoothAdapter mBluetoothAdapter;
    /**
     * Set only once openDevice has registered bluetoothState, so onDestroy never unregisters a
     * receiver that was not registered, which the platform rejects with an exception.
     */
    private boolean isReceiverRegister = false;
    /**
     * Set by event 41 and cleared after a handled Bluetooth shutdown; while it is false, that
     * shutdown shows the connect-failure dialog.
     */
    private boolean mDeviceConnected = false;

    /**
     * Created on each device tap in VOnClickListen and null until then, which is why every dialog
     * call checks it first.
     */
    DeviceDialogUtils mDeviceDialogUtils;


    /**
     * Stores the caller kind under INTENT_FROMTYPE_TAG; pass FROM_REGISTER or FROM_ME so the
     * close, back and finish paths route as intended.
     */
    public static void actionStart(Context context, int fromType) {
        Intent intent = new Intent(context, DeviceListActivity.class);
        intent.putExtra(INTENT_FROMTYPE_TAG, fromType);

        context.startActivity(intent);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initVariables() {

    }

    /**
     * Sets the screen up in order: the list and search request are created before the layout, the
     * first-visit tip is shown, the search animation starts, location permission is requested, the
     * adapter and listeners are wired, and openDevice runs last because it can start a scan whose
     * callbacks use the adapter and views set up here.
     */
    @Override
    protected void initView() {
        SensorsDataAPI.sharedInstance().trackViewScreen(this);
        SensorsDataAPIUtils.trackNewsDetail(this, getResources().getString(R.string.Level_three_page), getResources().getString(R.string.find_device));
        mDeviceBindings = new ArrayList<>();
        mSearchRequest = getSearchRequest();

        setContentView(R.layout.activity_device_listctivity);
        // Posted before EventBusUtils.register(this) below, so this activity's own onEvent does
        // not receive this event.
        EventBus.getDefault().post(new EventBusBean<>(108, null));

        setTitleBarVisibility(true);
        setTitleBarTitle("搜索设备");
        // Only callers from registration get a close icon that jumps to MainActivity instead of
        // the default navigation.
        if (getIntent().getIntExtra(INTENT_FROMTYPE_TAG, 0) == FROM_REGISTER) {
            getToolbar().setNavigationIcon(R.mipmap.x_icon);
            getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity.actionStart(DeviceListActivity.this );
                }
            });

        }
        ImageView imageView = new ImageView(DeviceListActivity.this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.x32), getResources().getDimensionPixelSize(R.dimen.x32));

        imageView.setLayoutParams(params);
        imageView.setImageResource(R.mipmap.rectangle);
        getToolbar().addRightView(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonWebViewActivity.actionStart(DeviceListActivity.this, "https://help.example/h5/questions.html");
                SensorsDataAPIUtils.setButtonPropertiesNoView(DeviceListActivity.this , "问答", "Level_two_page", "问答");

            }
        });


        // The preference flag defaults to true, so the charge-to-activate tip appears on the first
        // visit only and is switched off right after it is shown.
        if (PreferencesUtils.getBoolean2(this, "is_first_to_devicelist_page", true)) {
            String leftDesc = "知道了";
            String message = "首次连接设备，请先充电激活，\n否则搜索不到设备";
            CommonDialogUtil.createTipDialog(this, null, leftDesc, message).show();
            PreferencesUtils.putBoolean(this, "is_first_to_devicelist_page", false);
        }


        mImg_dx = (ImageView) findViewById(R.id.img_dx);
        mImg_dx.setImageResource(R.drawable.searchequipment);
        // The cast holds because the searchequipment resource is an animation drawable; the search
        // callbacks start and stop this same instance.
        mAnimationDrawable = (AnimationDrawable) mImg_dx.getDrawable();
        mAnimationDrawable.start();
        EventBusUtils.register(this);

        // Asks for coarse location, which Android 6.0 and later require before Bluetooth LE scans
        // return results.
        quanx();

        // The adapter shares the mDeviceBindings list; the scan callbacks add rows to this same
        // list and then pass it back through setDevices.
        mDeviceListAdapter = new DeviceListAdapter(mDeviceBindings,this,this);


        mRlv_ktj = (DevliceListView) findViewById(R.id.rlv_ktj);


        mRlv_ktj.setAdapter(mDeviceListAdapter);
        // Pull-to-refresh shows the search animation and stops any running scan. It then either
        // asks to enable Bluetooth or, after a two-second wait on a worker thread, clears the list
        // and scans again.
        mRlv_ktj.setOnRefreshListener(new DevliceListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mLl_dx.setVisibility(View.VISIBLE);
                mAnimationDrawable.start();
                ClientManager.getClient().stopSearch();
                if (!mBluetoothAdapter.isEnabled()) {
                    requestBluetoothPermission();
                } else {

                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            try {
                                Thread.sleep(2 * 1000);
                                mDeviceBindings.clear();
                                getDeviceList();

                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }

            }

        });

        mLl_dx = (LinearLayout) findViewById(R.id.ll_dx);

        // A long press offers to copy the row's device ID; the list position is shifted down by
        // one to index mDeviceBindings, so position 1 reads element 0.
        mRlv_ktj.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                CommonDialogUtil.createChoiceDialog(DeviceListActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDeviceBindings.get(position - 1) == null) {
                            return;
                        }
                        // The -100 placeholder has no real ID, so copying is skipped for it.
                        if (mDeviceBindings.get(position - 1).getID() == -100) {
                            return;
                        }
                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(mDeviceBindings.get(position - 1).getDeviceID());
                        ToastUtils.showToast(DeviceListActivity.this, "复制成功");
                    }
                }, null, "取消", "复制", "设备ID", mDeviceBindings.get(position - 1).getDeviceID()).show();
                // Returning false reports the long press as not consumed.
                return false;
            }
        });


        openDevice();

    }

    /**
     * 打开设备，配置相关信息
     */
    private void openDevice() {

        // On hardware with no Bluetooth the adapter is null: only a toast appears, the receiver
        // stays unregistered and no scan starts.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            Toast.makeText(getApplicationContext(), "设备不支持蓝牙", Toast.LENGTH_SHORT).show();
        } else {

            IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            // Registered before the enable check, so the STATE_ON broadcast that follows an
            // approved enable request is what starts the scan.
            registerReceiver(bluetoothState, filter);
            isReceiverRegister = true;
            if (!mBluetoothAdapter.isEnabled()) {
                requestBluetoothPermission();
            } else {
                getDeviceList();
            }
        }
    }


    @Override
    protected IDeviceContract.Presenter createPresenter() {
        return new DevicePresenterImpl();
    }

    @Override
    public void processDeviceListSuccess(List<DeviceBinding> userDeviceList) {

    }

    public void processDeviceListFail(String message) {

    }

    @Override
    public void showLoading(String message, boolean isShowLoading) {

    }

    public void showLoading(int message, boolean isShowLoading) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showToast(String message) {
        ToastUtils.showToast(this, message);
    }




    /**
     * The user's answer comes back in onActivityResult under REQUEST_ENABLE_BT, and an approval
     * also fires STATE_ON in bluetoothState.
     */
    private void requestBluetoothPermission() {
        Intent i = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);

        startActivityForResult(i, REQUEST_ENABLE_BT);

    }

    /**
     * Reacts to adapter state changes; a missing EXTRA_STATE reads as -1 and matches no case.
     */
    BroadcastReceiver bluetoothState = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)) {
                case BluetoothAdapter.STATE_OFF:
                    // When DeviceOrder.sendEnabled is set, this branch clears the list, drops the
                    // link and asks to re-enable Bluetooth; otherwise the shutdown is only logged.
                    if (DeviceOrder.sendEnabled) {
                        LogUtil.logError(TAG, "蓝牙已断开(用户主动断开)");
                        if (mDeviceDialogUtils != null) {
                            // The failure dialog appears only if no connection was reported
                            // through event 41.
                            if (!mDeviceConnected) {
                                mDeviceDialogUtils.showConnectFailure();
                            }
                        }
                        mDeviceBindings.clear();
                        mDeviceListAdapter.notifyDataSetChanged();

                        // clearRequest and disconnect target the MAC saved by the last successful
                        // connect.
                        ClientManager.getClient().clearRequest(TokenManager.getInstance().getMac(), 0);
                        ClientManager.getClient().disconnect(TokenManager.getInstance().getMac());

                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                        mDeviceConnected = false;
                    } else {
                        LogUtil.logError(TAG, "蓝牙已断开(异常断开)");
                    }
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    LogUtil.logError(TAG, "蓝牙关闭中...");
                    break;
                // Stops any current scan before starting a new one on a worker thread, so turning
                // Bluetooth back on refreshes the list without a pull.
                case BluetoothAdapter.STATE_ON:
                    ClientManager.getClient().stopSearch();
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            getDeviceList();
                        }
                    }.start();
                    break;
                case BluetoothAdapter.STATE_TURNING_ON:
                    mAnimationDrawable.start();
                    break;
            }
        }
    };

    /**
     * Builds a fresh request for every search; the callbacks update mDeviceBindings, the adapter
     * and the search animation.
     */
    private void getDeviceList() {

        ClientManager.getClient().search(getSearchRequest(), new SearchResponse() {
            @Override
            public void onSearchStarted() { //开始搜索
                // Clearing both the list and mDString lets devices seen in an earlier scan be
                // added again.
                mDString = "";
                mDeviceBindings.clear();
                mLl_dx.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDeviceFounded(SearchResult device) { //搜索到设备
                // The advertisement is split into typed items: a type 9 item supplies the name,
                // and a type 255 item with len 12 supplies the ID, product type and state.
                Beacon beacon = new Beacon(device.scanRecord);

                if (beacon != null && beacon.mItems != null) {
                    DeviceBinding deviceBinding = new DeviceBinding();
                    deviceBinding.setIme(device.getAddress());

                    BeaconItem beaconItem;
                    for (int i = 0; i < beacon.mItems.size(); i++) {
                        beaconItem = beacon.mItems.get(i);
                        if (beaconItem != null) {
                            // Type 9 items are turned into the name. getByteToString decodes types
                            // 8 and 9 as UTF-8 text, not hex.
                            if (beaconItem.type == 9) {
                                deviceBinding.setDeviceName(getByteToString(beaconItem.type, beaconItem.bytes));
                            }
                            if(beaconItem.type == 255) {
                                if(beaconItem.len == 12) {
                                    String manufactureData = getByteToString(beaconItem.type, beaconItem.bytes);
                                    // Example: the hex string "01DD" + "A1B2C3D4E5F6" + "0001" +
                                    // "01" (22 characters, 11 bytes) gives ID "a1b2c3d4e5f6",
                                    // product type "0001" and state 1. Any other prefix leaves the
                                    // ID unset, so the device is not listed.
                                    if ("01DD".equals(manufactureData.substring(0, 4))) {
                                        deviceBinding.setDeviceID(manufactureData.substring(4, 16).toLowerCase());
                                        deviceBinding.setProductType(manufactureData.substring(16, 20));

                                        LogUtil.logError("打印","DeviceName=" + deviceBinding.getDeviceName() + "\tDeviceID=" + deviceBinding.getDeviceID() + "\tProductType=" + deviceBinding.getProductType());
                                        // State is 1 only when a 22-character string ends in "01";
                                        // any other ending or length gives 0.
                                        if (manufactureData.length() == 22) {
                                            if ("01".equals(manufactureData.substring(20, 22))) {
                                                deviceBinding.setState(1);
                                            } else {
                                                deviceBinding.setState(0);
                                            }
                                        } else {
                                            deviceBinding.setState(0);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Only advertisements that yielded an ID are listed, and the mDString lookup
                    // keeps one row per ID. The first listed device hides the search animation and
                    // collapses the refresh header.
                    if (deviceBinding.getDeviceID() != null && deviceBinding.getDeviceID().length() > 0) {
                        int indexID = mDString.indexOf(deviceBinding.getDeviceID());
                        if (indexID < 0) {
                            mDeviceBindings.add(deviceBinding);
                            mDString = mDString + deviceBinding.getDeviceID() + ",";
                            mDeviceListAdapter.setDevices(mDeviceBindings);
                        }
                        if (mDeviceBindings.size() > 0) {
                            mLl_dx.setVisibility(View.GONE);
                            mAnimationDrawable.stop();
                            mRlv_ktj.resetHeader();
                        }
                    }
                }
            }

            @Override
            public void onSearchStopped() { //搜索停止
                // A finished scan with no results makes the -100 placeholder the single entry
                // handed to the adapter, and the animation stops.
                if (mDeviceBindings.size() == 0) {
                    mDeviceBindings.clear();
                    mDeviceBindings.add(new DeviceBinding(-100));
                    mDeviceListAdapter.setDevices(mDeviceBindings);
                    mLl_dx.setVisibility(View.GONE);
                    mAnimationDrawable.stop();
                    mRlv_ktj.resetHeader();
                }
            }

            @Override
            public void onSearchCanceled() { //搜索取消
                // A cancelled scan with no results gets the same placeholder and the animation
                // stops.
                if (mDeviceBindings.size() == 0) {
                    mDeviceBindings.add(new DeviceBinding(-100));
                    mDeviceListAdapter.setDevices(mDeviceBindings);
                    mLl_dx.setVisibility(View.GONE);
                    mAnimationDrawable.stop();
                }
            }
        });
    }

    /**
     * The builder receives a Bluetooth LE scan of 20000 ms for 3 rounds, then a classic scan of
     * 5000 ms, then an LE scan of 2000 ms.
     */
    private SearchRequest getSearchRequest() {
        return new SearchRequest.Builder()
                .searchBluetoothLeDevice(20000, 3)
                .searchBluetoothClassicDevice(5000)
                .searchBluetoothLeDevice(2000)
                .build();
    }

    /**
     * Formats each byte as "%02X" hex, or decodes types 0x08 and 0x09 as UTF-8 text. A null array
     * or a format error yields the literal four-character string "null". That string does not
     * start with "01DD", so no ID is taken from it.
     */
    private String getByteToString(int bleItem, byte[] srcByte) {
        String hexChars = "%02X";
        switch (bleItem) {
            case 0x08:
            case 0x09:
                // 设备名按 UTF-8 写入（改名页 name.getBytes()），按 UTF-8 读回
                return new String(srcByte, java.nio.charset.StandardCharsets.UTF_8);
        }


        String returnValue = "null";
        try {
            StringBuilder hex = new StringBuilder();
            for (byte value : srcByte) {
                // Masking with 0xFF keeps negative bytes to two digits: byte -35 becomes 221 and
                // prints "DD" instead of "FFFFFFDD".
                hex.append(String.format(hexChars, (value & 0xFF)));
            }
            returnValue = hex.toString();
        } catch (Exception ex) {

        }

        return returnValue;
    }

    /**
     * Called through IDeviceOncek. FROM_REGISTER callers go to MainActivity with argument 1,
     * FROM_ME callers open MyDeviceActivity, and this screen finishes in every case.
     */
    @Override
    public void ReturnStatic() {
        if (getIntent().getIntExtra(INTENT_FROMTYPE_TAG, 0) == DeviceListActivity.FROM_REGISTER) {
            MainActivity.actionStart(this, 1);
        } else if (getIntent().getIntExtra(INTENT_FROMTYPE_TAG, 0) == DeviceListActivity.FROM_ME) {
            startActivity(new Intent(this, MyDeviceActivity.class));
        }
        finish();

    }

    @Override
    public void onBackPressed() {
        // Back from the registration flow opens MainActivity instead of returning to the previous
        // screen; this activity is not finished here.
        if (getIntent().getIntExtra(INTENT_FROMTYPE_TAG, 0) == DeviceListActivity.FROM_REGISTER) {
            MainActivity.actionStart(this);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void setDevicrReque(DeviceBinding deviceBinding, int BindMode, boolean status) {
        if (status) {
            connect(deviceBinding, BindMode);
        }else{
            if(mDeviceDialogUtils != null){
                mDeviceDialogUtils.showError("当前网络异常请检查网络!");
            }
        }
    }


    @Override
    public void VOnClickListen(final DeviceBinding deviceBinding, final int BindMode) {

        // The scan is stopped before connecting. The connect call runs on a worker thread while
        // the progress dialog is created and shown on the calling thread.
        ClientManager.getClient().stopSearch();
        new Thread() {
            @Override
            public void run() {
                super.run();
                connect(deviceBinding, BindMode);
            }
        }.start();
        mDeviceDialogUtils = new DeviceDialogUtils(this, this);
        mDeviceDialogUtils.showProgress("正在连接设备…", 30, 1);
    }

    private void connect(final DeviceBinding deviceBinding, final int BindMode) {

        // The connect timeout is 10 s, and service discovery is retried twice at 5 s each; the
        // connect retry count is 0 when the OSUtils device check returns true and 2 otherwise.
        final BleConnectOptions options = new BleConnectOptions.Builder()
                .setConnectRetry(OSUtils.isMeizu() ? 0 : 2)
                .setConnectTimeout(10000)
                .setServiceDiscoverRetry(2)
                .setServiceDiscoverTimeout(5000)
                .build();
        LogUtil.logError("打印","deviceBinding.getIme=" + deviceBinding.getIme());
        ClientManager.getClient().connect(deviceBinding.getIme(), options, new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile profile) {
                // Only code 0 counts as success. The MAC is saved first, then the status listener
                // and notifications are set up, an empty frame is sent, and the binding and mode
                // are stored in DeviceOrder for the event handlers.
                if (code == 0) {
                    TokenManager.getInstance().saveMac(deviceBinding.getIme());
                    MainApplication.getMainApplication().setBleConnectStatusListener();
                    LogUtil.logInfo(TAG, "开启通知");
                    MainApplication.getMainApplication().opennotify();
                    LogUtil.logInfo(TAG, "发送认证命令");
                    DeviceOrder.sendFrame(DeviceOrder.emptyFrame());
                    DeviceOrder.bindMode = BindMode;
                    DeviceOrder.deviceBinding = deviceBinding;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A refused enable request resets mDString, leaves the -100 placeholder as the only entry
        // and stops the animation. An approval only logs, because the STATE_ON broadcast starts
        // the scan.
        if (requestCode == REQUEST_ENABLE_BT) {
            if (mBluetoothAdapter.isEnabled()) {//是否打开蓝牙
                LogUtil.logDebug(TAG, "用户同意打开蓝牙");
            } else {
                LogUtil.logDebug(TAG, "用户拒绝打开蓝牙");
                if (mDeviceBindings.size() > 0) {
                    mDeviceBindings.clear();
                }
                mDString = "";
                mDeviceBindings.add(new DeviceBinding(-100));
                mDeviceListAdapter.setDevices(mDeviceBindings);
                mLl_dx.setVisibility(View.GONE);
                mAnimationDrawable.stop();
                mRlv_ktj.resetHeader();
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus, and from the receiver only if openDevice registered it, then
        // clears the scan state and stops any running scan.
        super.onDestroy();
        EventBusUtils.unregister(this);
        if (bluetoothState != null && isReceiverRegister) {
            unregisterReceiver(bluetoothState);
        }
        mDString = "";
        mDeviceBindings.clear();
        ClientManager.getClient().stopSearch();
    }


    /**
     * Requests coarse location with request code 100, only when it is not yet granted.
     */
    private void quanx() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    100
            );

        }
        ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.READ_CONTACTS);

    }

    /**
     * Handles connection and binding results on the main thread. Type 40 is checked on its own,
     * while 44, 41 and 52 form one chain, so an event runs at most one branch of that chain.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusBean eventBean) {
        Map<String, Object> map1 = new HashMap<>();

        if (eventBean.operationType == 40) {
            SensorsDataAPI.sharedInstance(this).trackViewScreen(this);
            SensorsDataAPIUtils.trackBind(this,"是");

            // Without a chosen binding, nothing is broadcast and no success dialog is shown.
            if(DeviceOrder.deviceBinding == null ){
                return;
            }
            Intent intent = new Intent("ReactNative");
            intent.putExtra("method", "deviceConnected");
            Map<String, String> map = new HashMap<>();

            RegisterRequestBean registerRequestBean = TokenManager.getInstance().getLoginObject();
            if (registerRequestBean != null) {
                // Product type "0001" is broadcast with value "F" and recorded with one product
                // tag; every other type sends "M". When no login object is stored, the broadcast
                // goes out with no value.
                if("0001".equals(DeviceOrder.deviceBinding.getProductType())){


                    intent.putExtra("value", "F");
                    SensorsDataAPI.sharedInstance(this).trackViewScreen(this);
                    SensorsDataAPIUtils.trackNewsMatch(this, registerRequestBean.getUID(), registerRequestBean.getAge() + "",registerRequestBean.getGender() == 1? "男" : "女", registerRequestBean.getLabels(),
                            "bra");

                }else {
                    SensorsDataAPI.sharedInstance(this).trackViewScreen(this);

                    SensorsDataAPIUtils.trackNewsMatch(this, registerRequestBean.getUID(), registerRequestBean.getAge() + "",registerRequestBean.getGender() == 1? "男" : "女", registerRequestBean.getLabels(),
                            "kuku");

                    intent.putExtra("value", "M");
                }

            }
            sendBroadcast(intent);
            if (mDeviceDialogUtils != null) {
                mDeviceDialogUtils.showBindSuccess();
            }


        }
        if (eventBean.operationType == 44) {
            if (mDeviceDialogUtils != null) {
                mDeviceDialogUtils.showError("");
            }
            SensorsDataAPI.sharedInstance(this).trackViewScreen(this);
            SensorsDataAPIUtils.trackBind(this,"否");

        } else if (eventBean.operationType == 41) {
            // Marks the link as up, so a later Bluetooth shutdown skips the failure dialog, then
            // stops scanning. The broadcast and the connected dialog need a stored login object,
            // but the bind request is sent either way, using the binding stored by connect.
            mDeviceConnected = true;
            ClientManager.getClient().stopSearch();
            Intent intent = new Intent("ReactNative");
            intent.putExtra("method", "deviceConnected");
            RegisterRequestBean registerRequestBean = TokenManager.getInstance().getLoginObject();
            if (registerRequestBean != null) {
                if("0001".equals(DeviceOrder.deviceBinding.getProductType())){


                    intent.putExtra("value", "F");
                    SensorsDataAPI.sharedInstance(this).trackViewScreen(this);
                    SensorsDataAPIUtils.trackNewsMatch(this, registerRequestBean.getUID(), registerRequestBean.getAge() + "",registerRequestBean.getGender() == 1? "男" : "女", registerRequestBean.getLabels(),
                            "bra");

                }else {
                    SensorsDataAPI.sharedInstance(this).trackViewScreen(this);

                    SensorsDataAPIUtils.trackNewsMatch(this, registerRequestBean.getUID(), registerRequestBean.getAge() + "",registerRequestBean.getGender() == 1? "男" : "女", registerRequestBean.getLabels(),
                            "kuku");

                    intent.putExtra("value", "M");
                }

                sendBroadcast(intent);
                if (mDeviceDialogUtils != null) {
                    mDeviceDialogUtils.showConnected();
                }

            }
            getPresenter().bindDevice(TokenManager.getInstance().getUid(), TokenManager.getInstance().getToken(), DeviceOrder.deviceBinding.getDeviceID(), "Android", DeviceOrder.deviceBinding.getDeviceName(), 1, DeviceOrder.deviceBinding.getProductType());
        } else if (eventBean.operationType == 41) {
            if (mDeviceDialogUtils != null) {
                mDeviceDialogUtils.showConnectFailure();
            }
            showToast("设备连接失败！");
            SensorsDataAPI.sharedInstance(this).trackViewScreen(this);
            SensorsDataAPIUtils.trackBind(this,"否");
        }else if(eventBean.operationType == 52){
            LogUtil.logError("连接","无网络");
            // With a binding already chosen, the screen closes; otherwise the failure is recorded
            // and the network error is shown if a dialog exists.
            if(DeviceOrder.deviceBinding != null){
                finish();
            }else{
                SensorsDataAPI.sharedInstance(this).trackViewScreen(this);
                SensorsDataAPIUtils.trackBind(this,"否");
                if(mDeviceDialogUtils != null){
                    mDeviceDialogUtils.showError("当前网络异常请检查网络!");
                }
            }

        }
    }
}
