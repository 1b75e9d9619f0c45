/*
 * Lets the logged-in user set a new password, confirmed by a verification code. The get-code
 * button checks the password length and then asks the presenter for a code with the user's UID,
 * token and new password. The presenter reports back through processGetVerify, where result 1
 * starts a 60-second countdown on the button. The finish button checks the same inputs plus the
 * code and calls modifyPassword. Success signs the user out everywhere and returns to login;
 * failure shows the message under the code field.
 */
package com.garberen.littletouch.ui.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garberen.littletouch.R;
import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.contract.IModifyPasswordContract;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.entity.RegisterRequestBean;
import com.garberen.littletouch.presenter.impl.ModifyPasswordPresenterImpl;
import com.garberen.littletouch.ui.im.NimInitManager;
import com.garberen.littletouch.ui.widget.ClearEditText;
import com.garberen.littletouch.ui.widget.VisibleEditText;
import com.garberen.littletouch.util.CountDownTimerUtils;
import com.garberen.littletouch.util.EditInputUtil;
import com.garberen.littletouch.util.PreferencesUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

public class ModifyPasswordActivity extends BasePresenterActivity<IModifyPasswordContract.Presenter,IModifyPasswordContract.View>
        implements View.OnClickListener, IModifyPasswordContract.View {
    private TextView finish;
    private VisibleEditText new_password;
    private TextView btn_getverify;
    private ClearEditText et_verify;
    private TextView verify_code_error_tv;
    private CountDownTimerUtils mCountDownTimer;

    /**
     * Enables finish only when the trimmed password is 6 to 16 characters and the code is
     * non-empty; for example, a 5-character password keeps it disabled.
     */
    private void checkFinishBtnState(){
        String mPhone = new_password.getText().toString().trim();
        String mVerify = et_verify.getText().toString().trim();

        if (TextUtils.isEmpty(mPhone) || TextUtils.isEmpty(mVerify) || mPhone.length() <6||mPhone.length() >16) {
            finish.setEnabled(false);
        } else {
            finish.setEnabled(true);
        }

    }

    /**
     * Same length rule as checkFinishBtnState, but it looks only at the password, since no code
     * exists yet when requesting one.
     */
    private void checkGetVerifyBtnState(){
        String mPhone = new_password.getText().toString().trim();

        if ( TextUtils.isEmpty(mPhone) || mPhone.length() <6||mPhone.length() >16) {
            btn_getverify.setEnabled(false);
        } else {
            btn_getverify.setEnabled(true);
        }

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_modify_password);

        setTitleBarVisibility(true);
        setTitleBarTitle("设置密码");

        finish = (TextView) findViewById(R.id.finish);
        finish.setOnClickListener(this);

        new_password = (VisibleEditText) findViewById(R.id.new_password);
        btn_getverify = (TextView) findViewById(R.id.btn_getverify);
        et_verify = (ClearEditText) findViewById(R.id.et_verify);
        // The code field accepts at most 6 characters.
        EditInputUtil.setMaxLength(et_verify,6);
        btn_getverify.setOnClickListener(this);
        verify_code_error_tv=(TextView)findViewById(R.id.verify_code_error_tv);
        // Stays hidden until modifyPasswordFailed shows it with the failure text.
        verify_code_error_tv.setVisibility(View.GONE);

    }

    @Override
    protected void initData() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.finish:
                // Checks run on trimmed text in this order: an empty password first, then one of 1
                // to 5 characters, then an empty code; only when all pass is the presenter called.
                if(new_password.getText().toString().trim().length()==0){
                    showTopErrorTips("您还没输入新密码");
                }else if(new_password.getText().toString().trim().length()<6){
                    showTopErrorTips("请您输入6-16位密码");
                }else{
                    if(et_verify.getText().toString().trim().length()==0){
                        showTopErrorTips("您还没输入验证码");
                    }else{
                        getPresenter().modifyPassword(new_password.getText().toString().trim(),et_verify.getText().toString().trim());
                    }

                }
                break;

            case R.id.btn_getverify:

                if(new_password.getText().toString().trim().length()==0){
                    showTopErrorTips("您还没输入新密码");
                }else if(new_password.getText().toString().trim().length()<6){
                    showTopErrorTips("请您输入6-16位密码");
                }else {
                    // With no stored login object there is no UID or token to send, so a toast is
                    // shown instead of a request.
                    RegisterRequestBean bean = TokenManager.getInstance().getLoginObject();
                    if (bean!=null){
                        getPresenter().modifyPasswordWithVerify(bean.getUID(),bean.getToken(),new_password.getText().toString().trim());
                    }else{
                        Toast.makeText(ModifyPasswordActivity.this,"获取当前登陆用户失败",Toast.LENGTH_SHORT).show();
                    }
                }

                break;

        }
    }

    @Override
    protected IModifyPasswordContract.Presenter createPresenter() {
        return new ModifyPasswordPresenterImpl();
    }

    @Override
    public void processGetVerify(int result) {
        // Any result other than 1 leaves the button as it is; result 1 counts down 60000 ms in
        // 1000 ms ticks on the button.
        if (result==1){
            mCountDownTimer = new CountDownTimerUtils(btn_getverify, 60000, 1000);
            mCountDownTimer.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no code was ever requested; cancelling stops the timer from updating the
        // button after the screen is gone.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    @Override
    public void modifyPasswordSuccess() {
        Log.d(ModifyPasswordActivity.class.getSimpleName(),"修改密码成功");
        // Order matters: IM logout, clear stored login data, open LoginActivity, close every other
        // activity, then analytics logout. Starting login before closing the rest keeps one screen
        // alive.
        NimInitManager.getInstance().logout();
        PreferencesUtils.clearLoginData(this);
        LoginActivity.actionStart(this);// 跳转到登录界面
        MainApplication.getMainApplication().closeAllActivityButLoginActivity();// 关闭其余的activity
        SensorsDataAPI.sharedInstance().logout();
    }

    @Override
    public void modifyPasswordFailed( String message) {
        // A null or empty message is replaced by the default failure text in both the log and the
        // visible label.
        Log.d(ModifyPasswordActivity.class.getSimpleName(), TextUtils.isEmpty(message)?"修改密码失败":message);
        verify_code_error_tv.setVisibility(View.VISIBLE);
        verify_code_error_tv.setText(TextUtils.isEmpty(message)?"修改密码失败":message);
    }

    public void showLoading(int requestId, boolean cancelable) {

    }

    @Override
    public void showLoading(String message, boolean cancelable) {
        // Both overrides forward to the base activity's shared loading dialog, so the presenter
        // can show and hide it without touching views.
        showLoadingDialog(message,cancelable);
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showToast(String content) {
        showTopErrorTips(content);
    }

}
