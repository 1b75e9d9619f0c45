/*
 * Runs the first registration step: the user enters a phone number, a password and a verification
 * code, asks the presenter to send the code, and then asks it to check the code. A sent code
 * starts a 60-second countdown on the send button, and a confirmed code opens
 * RegisterFirstActivity with the phone and password saved at the click. The activity also finishes
 * when an EventBus event with operation type 93 arrives; it registers in initView and unregisters
 * in onDestroy.
 */
package com.garberen.littletouch.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garberen.littletouch.R;
import com.garberen.littletouch.contract.IRegisterContract;
import com.garberen.littletouch.model.entity.EventBusBean;
import com.garberen.littletouch.presenter.impl.RegisterPresenterImpl;
import com.garberen.littletouch.ui.widget.ClearEditText;
import com.garberen.littletouch.ui.widget.VisibleEditText;
import com.garberen.littletouch.util.CountDownTimerUtils;
import com.garberen.littletouch.util.EditInputUtil;
import com.garberen.littletouch.util.EventBusUtils;
import com.garberen.littletouch.util.FormatUtil;
import com.garberen.littletouch.util.NoFastClickUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 注册第一步, 获取手机验证码
 *
 */
public class RegisterActivity extends BasePresenterActivity<IRegisterContract.Presenter, IRegisterContract.View> implements View.OnClickListener, IRegisterContract.View {

    private Button mRegisterBtn;
    private ClearEditText mPhone;
    private ClearEditText mVerify;
    private VisibleEditText mPassword;
    private TextView mVerifyBtn;
    private TextView mAgreement;

    private String phone;
    private String password;
    private CountDownTimerUtils mCountDownTimer;

    public static void actionStart(Context context){
        context.startActivity(new Intent(context, RegisterActivity.class));
    }

    @Override
    protected IRegisterContract.Presenter createPresenter() {
        return new RegisterPresenterImpl();
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initView() {
        EventBusUtils.register(this);
        setTitleBarVisibility(true);
        setTitleBarTitle(R.string.register_btn);
        setContentView(R.layout.activity_register);

        mRegisterBtn = findViewById(R.id.btn_next_step);
        mPhone = findViewById(R.id.et_username);
        mVerify = findViewById(R.id.et_verify);
        mPassword = findViewById(R.id.et_register_pwd);
        mVerifyBtn = findViewById(R.id.btn_getverify);
        mAgreement = findViewById(R.id.tv_agreement);

        mAgreement.setOnClickListener(this);
        mVerifyBtn.setOnClickListener(this);
        mRegisterBtn.setOnClickListener(this);

        //设置验证码最大长度
        EditInputUtil.setMaxLengthNoSpace(mVerify, 6);
        //设置密码最大长度
        EditInputUtil.setMaxLengthNoSpace(mPassword, 16);
        //设置手机号最大长度
        EditInputUtil.setMaxLengthNoSpace(mPhone, 11);

        mPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // While the button text contains "秒", the listener leaves the button alone;
                // otherwise the button is clickable only while the phone field is non-empty.
                if (!mVerifyBtn.getText().toString().contains("秒")) {
                    if (s.toString().length() > 0) {
                        mVerifyBtn.setBackgroundResource(R.drawable.btn_login_bg_normal);
                        mVerifyBtn.setClickable(true);
                    } else {
                        mVerifyBtn.setBackgroundResource(R.drawable.btn_login_bg_pressed);
                        mVerifyBtn.setClickable(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Taps that follow a previous tap too closely are ignored for every button.
        if (NoFastClickUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.btn_getverify:
                if (FormatUtil.isPhoneNumber(mPhone.getText().toString())) {
                    // The second argument, 0, is passed as is to the presenter; its reply arrives
                    // in processGetVerify.
                    getPresenter().getVerify(mPhone.getText().toString(), 0);
                } else {
                    showToast(getResources().getString(R.string.register_error_tipe));
                }
                break;
            case R.id.btn_next_step: //点击下一步，验证验证码
                // The checks run in order (phone, password, code), and the first failure shows its
                // message and stops; the password is measured after trimming, so "  abc  " counts
                // as 3 characters and is rejected.
                if (!FormatUtil.isPhoneNumber(mPhone.getText().toString().trim())) {
                    showToast(getResources().getString(R.string.register_error_tipe));
                    return;
                }

                if (mPassword.getText().toString().trim().length() == 0) {
                    showToast(getResources().getString(R.string.password_empty_tipe));
                    return;
                } else if (mPassword.getText().toString().trim().length() < 6) {
                    showToast(getResources().getString(R.string.password_error_tipe));
                    return;
                }

                if (mVerify.getText().toString().trim().length() == 0) {
                    showToast(getResources().getString(R.string.verify_empty_tipe));
                    return;
                }

                // The raw, untrimmed text is kept for RegisterFirstActivity, because the
                // presenter's reply carries only a code.
                phone = mPhone.getText().toString();
                password = mPassword.getText().toString();
                getPresenter().validVerify(phone, mVerify.getText().toString());
                break;
            case R.id.tv_agreement:
                CommonWebViewActivity.actionStart(this, "https://share.app.example/h5/agreement.html");
                break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusBean eventBusBean) {
        switch (eventBusBean.operationType) {
            // Operation type 93 is the only one handled; any other value is ignored.
            case 93:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering matches the registration in initView; the send-button countdown, if one
        // was started, is cancelled too.
        EventBusUtils.unregister(this);
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }



    //以下为MVP模式打印加载动画
    @Override
    public void showLoading(String title, boolean show) {
        showLoadingDialog(title, show);
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showToast(String msg) {
        // Messages from the presenter and this screen, including the success message, are shown as
        // the base activity's top error tips.
        showTopErrorTips(msg);
    }

    @Override
    public void processValidVerify(int code){
        // Only code 1 counts as success; any other value shows a failure tip and keeps the user on
        // this screen.
        if (code == 1){//验证成功，跳转到下一步
            RegisterFirstActivity.actionStart(this, phone, password);
        }else{
            showToast("验证失败");
        }
    }

    public void showLoading(int code, boolean show) {

    }
    //以下为MVP模式打印加载动画 END


    @Override
    public void processGetVerify(int code) {
        // Only code 1 starts the countdown; any other code changes nothing here.
        if (code == 1){
            showToast("发送成功");
            //获取验证码成功，倒计时按钮
            mCountDownTimer = new CountDownTimerUtils(mVerifyBtn, 60000, 1000);
            mCountDownTimer.start();
        }

    }
}
