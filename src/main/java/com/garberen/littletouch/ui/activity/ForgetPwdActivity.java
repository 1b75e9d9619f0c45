/*
 * Password reset screen in which the user enters a phone number, a code and a new password, and
 * the presenter does the network work. The code button asks the presenter for a code of type 1,
 * and processGetVerify starts a 60 second countdown on that button when the answer is 1. The
 * next-step button checks the inputs locally and then calls the presenter's register with phone,
 * code and password; processValidVerify closes the screen on 1 and shows a failure toast
 * otherwise. A text watcher on the phone field enables the code button only while no countdown is
 * running.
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
import com.garberen.littletouch.presenter.impl.RegisterPresenterImpl;
import com.garberen.littletouch.ui.widget.ClearEditText;
import com.garberen.littletouch.ui.widget.VisibleEditText;
import com.garberen.littletouch.util.CountDownTimerUtils;
import com.garberen.littletouch.util.EditInputUtil;
import com.garberen.littletouch.util.FormatUtil;
import com.garberen.littletouch.util.NoFastClickUtils;

public class ForgetPwdActivity extends BasePresenterActivity<IRegisterContract.Presenter, IRegisterContract.View> implements View.OnClickListener, IRegisterContract.View {
    private ClearEditText mPhone;
    private Button mRegisterBtn;//下一步
    private ClearEditText mVerify;
    private VisibleEditText mPassword;
    private TextView mVerifyBtn;
    private TextView mAgreement;
    private String password;
    private String phone;
    /**
     * Created on each successful code request and cancelled in onDestroy, so it stays null until
     * the first code is sent.
     */
    private CountDownTimerUtils mCountDownTimer;
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, ForgetPwdActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected IRegisterContract.Presenter createPresenter() {
        return new RegisterPresenterImpl();
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        setTitleBarVisibility(true);
        setTitleBarTitle(R.string.forget_pwd_title);
        setContentView(R.layout.activity_forget);
        mPhone = (ClearEditText) findViewById(R.id.et_username);
        mRegisterBtn = (Button) findViewById(R.id.btn_next_step);
        mVerify = (ClearEditText) findViewById(R.id.et_verify);
        mPassword = (VisibleEditText) findViewById(R.id.et_register_pwd);
        mVerifyBtn = (TextView) findViewById(R.id.btn_getverify);
        // Input caps: code 6, phone 11 and password 16 characters, with spaces rejected.
        EditInputUtil.setMaxLengthNoSpace(mVerify, 6);
        EditInputUtil.setMaxLengthNoSpace(mPhone, 11);
        EditInputUtil.setMaxLengthNoSpace(mPassword, 16);
        mVerifyBtn.setOnClickListener(this);
        mRegisterBtn.setOnClickListener(this);
        mPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // While the button's label contains "秒", the watcher treats the countdown as
                // running and leaves the button's state alone, so editing the phone cannot
                // re-enable it early.
                if (!mVerifyBtn.getText().toString().contains("秒")) {
                    // An empty phone field disables the code button, and any text enables it; the
                    // number format itself is only checked on click.
                    if (charSequence.toString().length() > 0) {
                        mVerifyBtn.setBackgroundResource(R.drawable.btn_login_bg_normal);
                        mVerifyBtn.setClickable(true);
                    } else {
                        mVerifyBtn.setBackgroundResource(R.drawable.btn_login_bg_pressed);
                        mVerifyBtn.setClickable(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void showLoading(String reason, boolean cancel) {

    }

    public void showLoading(int reason, boolean cancel) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showToast(String message) {
        // Every message, the success message included, is shown through the top error tips bar.
        showTopErrorTips(message);
    }

    @Override
    public void onClick(View view) {
        // Taps that follow each other too closely are dropped before any check, so a double tap
        // cannot send two requests.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_getverify:
                if (FormatUtil.isPhoneNumber(mPhone.getText().toString())) {
                    // The second argument 1 selects the code request for this screen; the
                    // countdown starts only when processGetVerify receives code 1.
                    getPresenter().getVerify(mPhone.getText().toString(), 1);
                } else {
                    showToast(getResources().getString(R.string.register_error_tipe));
                }
                break;
            case R.id.btn_next_step:
                // Checks run in this order and stop at the first failure, so only one message is
                // shown, for example a valid phone with a five-character password shows the
                // password-length message.
                if (!FormatUtil.isPhoneNumber(mPhone.getText().toString().trim())) {
                    showToast(getResources().getString(R.string.register_error_tipe));
                    return;
                } else if (mPassword.getText().toString().trim().length() == 0) {
                    showToast(getResources().getString(R.string.password_empty_tipe));
                    return;
                } else if (mPassword.getText().toString().trim().length() < 6) {
                    showToast(getResources().getString(R.string.password_error_tipe));
                    return;
                } else if (mVerify.getText().toString().trim().length() == 0) {
                    showToast(getResources().getString(R.string.verify_empty_tipe));
                    return;
                }
                phone = mPhone.getText().toString();
                password = mPassword.getText().toString();
                getPresenter().register(phone, mVerify.getText().toString(), password);
                break;
            case R.id.tv_agreement:
                CommonWebViewActivity.actionStart(ForgetPwdActivity.this,"https://share.app.example/h5/agreement.html");
                break;
            default:
                break;
        }
    }

    @Override
    public void processGetVerify(int code) {
        // Any code other than 1 leaves the button clickable and starts no countdown.
        if (code == 1) {
            // 60000 ms total with a 1000 ms tick, that is 60 one-second updates of the code
            // button.
            mCountDownTimer = new CountDownTimerUtils(mVerifyBtn, 60000, 1000);
            mCountDownTimer.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the timer from updating the button after the activity is gone.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    @Override
    public void processValidVerify(int code) {
        // Code 1 means the reset succeeded and the screen closes; any other code keeps the user on
        // the form to retry.
        if (code == 1) {
            showToast("修改成功");
            finish();
        } else {
            showToast("验证失败");
        }
    }
}
