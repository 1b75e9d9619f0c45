/*
 * Lets the user rename the bound device. A text view added to the toolbar sends the typed name to
 * the device as raw bytes through DeviceOrder and shows a progress dialog. The outcome comes back
 * as an EventBus event. On 47, the name goes to the presenter's updateDeviceName with the user id
 * and token, is stored on the local binding, and the screen closes. On 48, the dialog is dismissed
 * and a toast shown.
 */
package com.garberen.littletouch.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garberen.littletouch.R;
import com.garberen.littletouch.contract.IDeviceNameContract;
import com.garberen.littletouch.device.DeviceOrder;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.entity.EventBusBean;
import com.garberen.littletouch.presenter.impl.DeviceNamePresenterImpl;
import com.garberen.littletouch.ui.widget.CustomDialog;
import com.garberen.littletouch.util.CommonDialogUtil;
import com.garberen.littletouch.util.EventBusUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceSetNameActivity extends BasePresenterActivity<IDeviceNameContract.Presenter, IDeviceNameContract.View> implements View.OnClickListener, IDeviceNameContract.View {

    private EditText mEt_name;
    CustomDialog mCustomDialog;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_device_set_name);
        setTitleBarVisibility(true);
        setTitleBarTitle("设备名称");
        // The save text view is built in code and added as a right-side toolbar view. It is the
        // only view registered with onClick here, so onClick does not check the view id.
        TextView textView = new TextView(getApplicationContext());
        textView.setTextColor(getResources().getColor(R.color.color_ff605e));
        textView.setText("保存");
        textView.setOnClickListener(this);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.x4), 0);
        textView.setLayoutParams(layoutParams);
        getToolbar().addRightView(textView);
        EventBusUtils.register(this);
        mEt_name = findViewById(R.id.et_name);

        // With a binding, the field is filled with the device's current name and the cursor is
        // moved to its end; without one, only the hint is shown.
        String name = "请输入名称";
        if (DeviceOrder.deviceBinding != null) {
            name = DeviceOrder.deviceBinding.getDeviceName();
        }

        if (DeviceOrder.deviceBinding == null) {
            mEt_name.setHint("请输入名称");
        } else {
            mEt_name.setText(name);
            mEt_name.setSelection(mEt_name.getText().toString().length());
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected IDeviceNameContract.Presenter createPresenter() {
        return new DeviceNamePresenterImpl();
    }

    @Override
    public void onClick(View v) {
        // Appending "" turns the Editable into a String; an empty field only shows a toast and
        // sends nothing.
        String name = mEt_name.getText() + "";

        if (name.length() <= 0) {
            Toast.makeText(getApplicationContext(), "请输入名称", Toast.LENGTH_SHORT).show();
        } else {
            mCustomDialog = CommonDialogUtil.createTipDialog(this, null, "", "正在处理");
            mCustomDialog.show();
            // getBytes uses the platform default charset. The outcome arrives later as event 47 or
            // 48 in onEvent.
            DeviceOrder.sendRawPayload(name.getBytes());
        }
    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void showLoading(String message, boolean cancelable) {

    }

    public void showLoading(int messageResId, boolean cancelable) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusBean eventBusBean) {
        int operatorType = eventBusBean.operationType;
        switch (operatorType) {
            case 47:
                // This case needs DeviceOrder.deviceBinding to be set, because its device ID is
                // read here before any check.
                getPresenter().updateDeviceName(TokenManager.getInstance().getUid(), TokenManager.getInstance().getToken(), DeviceOrder.deviceBinding.getDeviceID(), "android", mEt_name.getText() + "");
                if (DeviceOrder.deviceBinding != null)
                    DeviceOrder.deviceBinding.setDeviceName(mEt_name.getText() + "");
                // The dialog exists only if onClick sent a name, so a 47 event with no send in
                // progress skips the dismiss.
                if (mCustomDialog != null)
                    mCustomDialog.dismiss();

                Toast.makeText(getApplicationContext(), "修改名称成功", Toast.LENGTH_SHORT).show();
                finish();
                break;
            case 48:
                // The screen stays open with the typed name, so the user can save again.
                if (mCustomDialog != null)
                    mCustomDialog.dismiss();

                Toast.makeText(getApplicationContext(), "修改名称失败 。", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
