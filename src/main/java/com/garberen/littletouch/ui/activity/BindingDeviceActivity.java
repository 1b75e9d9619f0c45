/*
 * Shows the devices bound to the current account in a pull-to-refresh list and lets the user
 * unbind one. The list loads through the presenter with TokenManager's uid and token on start, on
 * pull and from setDevicrReque. Results arrive in processDeviceListSuccess, or in showToast on
 * failure; both close the refresh header. Unbinding asks for confirmation, shows progress and
 * sends the command through DeviceOrder's static state. The outcome comes back as an EventBus
 * event handled in onEvent, so the registration in initView is paired with unregistration in
 * onDestroy.
 */
package com.garberen.littletouch.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garberen.littletouch.R;
import com.garberen.littletouch.contract.IDeviceContract;
import com.garberen.littletouch.device.ClientManager;
import com.garberen.littletouch.device.DeviceDialogUtils;
import com.garberen.littletouch.device.DeviceOrder;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.IDeviceOncek;
import com.garberen.littletouch.model.entity.DeviceBinding;
import com.garberen.littletouch.model.entity.EventBusBean;
import com.garberen.littletouch.presenter.impl.DevicePresenterImpl;
import com.garberen.littletouch.ui.adapter.BundingDeviceListAdapter;
import com.garberen.littletouch.ui.widget.CustomDialog;
import com.garberen.littletouch.ui.widget.deviceview.PullRefreshListView;
import com.garberen.littletouch.ui.widget.deviceview.PullToRefreshFrameLayout;
import com.garberen.littletouch.util.CommonDialogUtil;
import com.garberen.littletouch.util.EventBusUtils;
import com.garberen.littletouch.util.NLog;
import com.garberen.littletouch.util.SensorsDataAPIUtils;
import com.garberen.littletouch.util.ToastUtils;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 说明：
 * 已绑定设备
 */
public class BindingDeviceActivity extends BasePresenterActivity<IDeviceContract.Presenter, IDeviceContract.View> implements IDeviceContract.View, IDeviceOncek {

    /**
     * 视图ll_device
     */
    private LinearLayout mLl_device;
    /**
     * 测评解说按钮
     */
    private TextView mTv_cpjs;
    /**
     * 设备列表
     */
    private PullToRefreshFrameLayout mRv_devicelist;
    /**
     * 设备列表进行数据填充
     */
    private BundingDeviceListAdapter mBundingDeviceListAdapter;
    /**
     * 已绑定的设备集合数据
     */
    private List<DeviceBinding> mDeviceBindings;

    /**
     * Inner list of the pull-to-refresh frame; its refresh listener reloads the device list.
     */
    private PullRefreshListView mListView;
    /**
     * Created each time an unbind is confirmed; onEvent checks it for null because an event can
     * arrive before any unbind was started from this screen.
     */
    DeviceDialogUtils mDeviceDialogUtils;
    /**
     * Held in a field so the dialog's own button listeners can dismiss it.
     */
    CustomDialog customDialog;



    @Override
    protected IDeviceContract.Presenter createPresenter() {
        return new DevicePresenterImpl();
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initData() {
        // First load; the same uid and token call repeats on pull-to-refresh and from
        // setDevicrReque.
        getPresenter().loadDeviceList(TokenManager.getInstance().getUid(), TokenManager.getInstance().getToken());

    }

    @Override
    protected void initView() {
        SensorsDataAPI.sharedInstance().trackViewScreen(this);
        SensorsDataAPIUtils.trackNewsDetail(this,getResources().getString(R.string.Level_three_page),getResources().getString(R.string.have_bind_device));//神策埋点
        setContentView(R.layout.activity_binding_device);
        setTitleBarVisibility(true);
        // The list must exist before the adapter is built, because it is passed to the adapter's
        // constructor.
        mDeviceBindings = new ArrayList<>();
        setTitleBarTitle("已绑定设备");
        mRv_devicelist = (PullToRefreshFrameLayout) findViewById(R.id.rv_devicelist);
        mListView = mRv_devicelist.getPullToRefreshListView();
        mBundingDeviceListAdapter = new BundingDeviceListAdapter(mDeviceBindings, this, this);
        mListView.setAdapter(mBundingDeviceListAdapter);
        mTv_cpjs = (TextView) findViewById(R.id.tv_cpjs);
        mLl_device = (LinearLayout) findViewById(R.id.ll_device);
        //点击打开产品介绍页
        mTv_cpjs.setOnClickListener(new View.OnClickListener() {
            private static JoinPoint.StaticPart ajc$tjp_0 = null;

            static {
                ajc$preClinit();
            }

            private static void ajc$preClinit() {
                Factory factory = new Factory("BindingDeviceActivity.java", BindingDeviceActivity.class);
                ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.garberen.littletouch.ui.activity.BindingDeviceActivity$1", "android.view.View", "v", "", "void"), 63);
            }

            @Override
            public void onClick(View v) {
                JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, v);
                try {
                    CommonWebViewActivity.actionStart(BindingDeviceActivity.this, "https://share.vendor.example/h5/product.html");
                } finally {
                    ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
                }
            }
        });
        //注册事件
        EventBusUtils.register(this);
        mListView.setOnRefreshListener(new PullRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPresenter().loadDeviceList(TokenManager.getInstance().getUid(), TokenManager.getInstance().getToken());

            }
        });
    }

    /**
     * Asks for confirmation before unbinding. The device and int arguments are not read here; the
     * unbind goes through DeviceOrder's static fields and sendUnbindCommand.
     */
    @Override
    public void VOnClickListen( DeviceBinding view, int Rgb) {

        customDialog = CommonDialogUtil.createDialog(this, new View.OnClickListener() {
            private static JoinPoint.StaticPart ajc$tjp_0 = null;

            static {
                ajc$preClinit();
            }

            private static void ajc$preClinit() {
                Factory factory = new Factory("BindingDeviceActivity.java", BindingDeviceActivity.class);
                ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.garberen.littletouch.ui.activity.BindingDeviceActivity$3", "android.view.View", "v", "", "void"), 173);
            }

            @Override
            public void onClick(View v) {
                JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, v);
                try {
                    // Closes the prompt, opens a progress dialog, sets DeviceOrder.deviceIdPending
                    // to 1 and sends the unbind command; the result arrives later in onEvent.
                    customDialog.dismiss();
                    mDeviceDialogUtils = new DeviceDialogUtils(BindingDeviceActivity.this, BindingDeviceActivity.this);
                    mDeviceDialogUtils.showProgress("设备解绑中…", 10, 7);
                    DeviceOrder.deviceIdPending = 1;
                    DeviceOrder.sendUnbindCommand();
                    customDialog.dismiss();
                } finally {
                    ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
                }

            }
        }, new View.OnClickListener() {
            private static JoinPoint.StaticPart ajc$tjp_0 = null;

            static {
                ajc$preClinit();
            }

            private static void ajc$preClinit() {
                Factory factory = new Factory("BindingDeviceActivity.java", BindingDeviceActivity.class);
                ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.garberen.littletouch.ui.activity.BindingDeviceActivity$4", "android.view.View", "v", "", "void"), 183);
            }

            @Override
            public void onClick(View v) {
                JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, v);
                try {
                    // Cancel only closes the dialog and records a screen view.
                    customDialog.dismiss();
                    SensorsDataAPI.sharedInstance().trackViewScreen(BindingDeviceActivity.this);
                } finally {
                    ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
                }
            }
        }, "取消", "解绑", "确定要解绑当前设备");
        customDialog.show();

    }

    @Override
    public void showLoading(String message, boolean isAutoCancel) {

    }

    public void showLoading(int resId, boolean isAutoCancel) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showToast(String message) {
        // A failed list load reaches this screen only as this toast, so the pull header closes here.
        mRv_devicelist.refreshComplete(0);
        ToastUtils.show(this, message);
    }

    @Override
    public void ReturnStatic() {

    }

    @Override
    public void processDeviceListSuccess(List<DeviceBinding> deviceList) {
        //日志输出
        NLog.error("打印接收到", "Dev="+ new Gson().toJson(deviceList));
        // Ends the pull-to-refresh animation before updating the rows, so it closes for both empty
        // and non-empty results.
        mRv_devicelist.refreshComplete(0);
        //有数据时隐藏 ll_device，否则显示
        if (deviceList != null && deviceList.size() > 0) {
            mBundingDeviceListAdapter.setDevices(deviceList);
            mLl_device.setVisibility(View.GONE);
        } else {
            mBundingDeviceListAdapter.setDevices(new ArrayList<DeviceBinding>());
            mLl_device.setVisibility(View.VISIBLE);
        }
    }

    public void processDeviceListFail(String message) {
        // Only shows the empty-state view; it does not close the refresh header.
        mLl_device.setVisibility(View.VISIBLE);
    }

    @Override

    public void setDevicrReque(DeviceBinding view, int Rgb, boolean cance) {
        // Any row-level request reloads the whole list through the presenter and ignores its
        // arguments.
        getPresenter().loadDeviceList(TokenManager.getInstance().getUid(), TokenManager.getInstance().getToken());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so the bus stops delivering to a destroyed
        // activity.
        EventBusUtils.unregister(this);
    }

    /**
     * Delivered on the main thread because the handler updates dialogs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(EventBusBean eventBusBean) {
        // Type 42 shows the success state if this screen started the unbind, passes the event's
        // obj as a string to requestDeviceBinding, and disconnects ClientManager's client from
        // DeviceOrder.deviceBinding.getIme().
        if (42 == eventBusBean.operationType) {
            if (mDeviceDialogUtils != null)
                mDeviceDialogUtils.showUnbindSuccess();
            getPresenter().requestDeviceBinding(TokenManager.getInstance().getUid(), TokenManager.getInstance().getToken(), eventBusBean.obj.toString());
            ClientManager.getClient().disconnect(DeviceOrder.deviceBinding.getIme());
        }else if (43 == eventBusBean.operationType){
            if (mDeviceDialogUtils != null)
                mDeviceDialogUtils.showUnbindFailure();
        }
    }
}
