/*
 * Lets a user bind a phone number to the logged-in account, or shows the number already bound,
 * which it reads from TokenManager's login object. initView wires the views, limits input lengths
 * and asks the presenter for the bind status. The presenter answers through the View callbacks
 * here: getQueryRes, processGetVerify, verifyAccountSucess/Failed and bindPhoneSuccess/Failed.
 * Tapping get-code validates the number and calls verifyAccount. If the number already exists, a
 * confirmation dialog must be accepted before queryPhoneJurisdiction runs. The switch keeps its
 * on/off state in its view tag as "1" or "0", and the bind button stays disabled from submit until
 * a success or failure callback arrives.
 */
package com.garberen.littletouch.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garberen.littletouch.R;
import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.contract.IBindPhoneContract;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.entity.RegisterRequestBean;
import com.garberen.littletouch.phone.PhoneJurisdiction;
import com.garberen.littletouch.presenter.impl.BindPhonePresenterImpl;
import com.garberen.littletouch.util.CommonDialogUtil;
import com.garberen.littletouch.util.CountDownTimerUtils;
import com.garberen.littletouch.util.EditInputUtil;
import com.garberen.littletouch.util.FormatUtil;
import com.garberen.littletouch.util.KeyBoardUtils;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 说明：
 * 绑定手机号页面
 */

public class BindPhoneActivity extends BasePresenterActivity<IBindPhoneContract.Presenter, IBindPhoneContract.View> implements View.OnClickListener, IBindPhoneContract.View {
    /**
     * Intent extra key for the caller's page code; bindPhoneSuccess reads it again to choose the
     * next screen.
     */
    private final static String FROM_PAGE = "from_page";

    /**
     * Page code that closes the other activities and opens the registration-success screen after a
     * bind; code 3 opens the main screen instead.
     */
    private final static int FROM_REGISTER_OR_LOGIN = 2;

    /**
     * 查询手机号开关状态
     */
    private ImageView btn_switch;
    /**
     * 手机号
     */
    private EditText et_phone;
    /**
     * 注册密码
     */
    private EditText et_register_pwd;
    /**
     * 验证码
     */
    private EditText et_verify;
    private TextView btn_getverify;
    private Button btn_bind_phone;

    private RelativeLayout mBottomContainer;
    private TextView mTopTips;
    /**
     * Trimmed number from the login object; when it is null or empty, initView picks the unbound
     * layout.
     */
    private String phone;
    /**
     * Set only when processGetVerify receives status 1; onDestroy cancels it so the countdown
     * stops touching btn_getverify once the screen is gone.
     */
    private CountDownTimerUtils mCountDownTimer;

    /**
     * fromPage decides where a successful bind goes; any code other than 2 or 3 only closes this
     * screen.
     */
    public static void actionStart(Context context, int fromPage) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        intent.putExtra(FROM_PAGE, fromPage);
        context.startActivity(intent);
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected IBindPhoneContract.Presenter createPresenter() {
        return new BindPhonePresenterImpl();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_bind_phone);
        setTitleBarVisibility(true);
        setTitleBarTitle("绑定手机号码");

        btn_switch = (ImageView) findViewById(R.id.btn_switch);
        et_phone = (EditText) findViewById(R.id.et_phone);
        btn_getverify = (TextView) findViewById(R.id.btn_getverify);
        et_verify = (EditText) findViewById(R.id.et_verify);
        et_register_pwd = (EditText) findViewById(R.id.et_register_pwd);

        mTopTips = (TextView) findViewById(R.id.hint);
        mBottomContainer = (RelativeLayout) findViewById(R.id.find_rl);

        // Caps the code at 6 characters, the password at 16 and the phone number at 11.
        EditInputUtil.setMaxLengthNoSpace(et_verify, 6);
        EditInputUtil.setMaxLengthNoSpace(et_register_pwd, 16);
        EditInputUtil.setMaxLengthNoSpace(et_phone, 11);

        //监听事件
        btn_switch.setOnClickListener(this);
        btn_getverify.setOnClickListener(this);

        btn_bind_phone = (Button) findViewById(R.id.btn_bind_phone);
        btn_bind_phone.setOnClickListener(this);

        // Every edit re-checks whether the get-code button may be enabled, so clearing the field
        // disables it unless a countdown is showing.
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkGetVerifyCodeBtnState(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // A null login object leaves phone null, which TextUtils.isEmpty treats the same as an
        // empty string.
        RegisterRequestBean registerRequestBean = TokenManager.getInstance().getLoginObject();
        if (registerRequestBean != null) {
            phone = registerRequestBean.getPhone().trim();
        }

        //已绑定手机号码 {
        View noHasPhoneView = findViewById(R.id.no_phone_num);
        View hasPhoneView = findViewById(R.id.has_phone_num);

        if (TextUtils.isEmpty(phone)) {
            //没有绑定手机号
            noHasPhoneView.setVisibility(View.VISIBLE);
            hasPhoneView.setVisibility(View.GONE);

            // The keyboard listener is installed only in the unbound layout: it hides the top hint
            // and bottom container while the keyboard is up and restores them when it closes.
            KeyBoardUtils.bindSoftKeyBoardListener(this, new KeyBoardUtils.OnSoftKeyBoardChangeListener() {
                @Override
                public void keyBoardShow(int height) {
                    mTopTips.setVisibility(View.GONE);
                    mBottomContainer.setVisibility(View.GONE);
                }

                @Override
                public void keyBoardHide(int height) {
                    mTopTips.setVisibility(View.VISIBLE);
                    mBottomContainer.setVisibility(View.VISIBLE);
                }
            });
        } else {
            noHasPhoneView.setVisibility(View.GONE);
            hasPhoneView.setVisibility(View.VISIBLE);

            TextView phoneTv = (TextView) findViewById(R.id.phone_tv);
            // Fills the binded_phone string resource with the stored number.
            phoneTv.setText(getString(R.string.binded_phone, phone));
        }

        //已绑定手机号码 }

        getPresenter().queryBindStatus();
    }


    /**
     * Flips the tag between "1" and "0" and sends the new value to requestVerifyCode. If the tag
     * is still null because getQueryRes has not run yet, neither branch matches and a tap does
     * nothing.
     */
    private void changeSwithButtonState() {
        //1:已开启 0：关闭
        String swithState = (String) btn_switch.getTag();
        if ("1".equals(swithState)) {
            btn_switch.setImageResource(R.mipmap.btn_switch_off);
            btn_switch.setTag("0");
            //更新接口切换按钮状态 0 关闭
            getPresenter().requestVerifyCode(0);
        } else if ("0".equals(swithState)) {
            btn_switch.setImageResource(R.mipmap.btn_switch_on);
            btn_switch.setTag("1");
            //更新接口切换按钮状态 1 开启
            getPresenter().requestVerifyCode(1);
        }
    }

    /**
     * Any status other than 1 leaves the button unchanged. For example, 60 * 1000 ms in total with
     * 1000 ms ticks gives 60 one-second updates on btn_getverify.
     */
    @Override
    public void processGetVerify(int status) {
        //status 为 1 时开始 60 秒倒计时
        if (status == 1) {
            mCountDownTimer = new CountDownTimerUtils(btn_getverify, 60 * 1000, 1000);
            mCountDownTimer.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    @Override
    public void bindPhoneSuccess() {
        // Re-enables the submit button that onClick disabled, before navigating away.
        btn_bind_phone.setEnabled(true);
        //跳转到注册成功界面，根据是注册还是登录跳转到不同页面
        if (getIntent().getIntExtra(FROM_PAGE, 0) == FROM_REGISTER_OR_LOGIN) {
            //关闭除 BindPhoneActivity 外的所有 activity
            MainApplication.getMainApplication().closeAllActivityButBindPhoneActivity();
            RegisterSuccessActivity.actionStart(this);
        } else if (getIntent().getIntExtra(FROM_PAGE, 0) == 3) {
            MainActivity.actionStart(this);
        }

        // finish runs after every successful bind whatever the route, so this screen leaves the
        // back stack.
        finish();
    }

    @Override
    public void bindPhoneFailed() {
        // A failure only makes the button usable again.
        btn_bind_phone.setEnabled(true);
    }

    @Override
    public void showLoading(String message, boolean isAuto) {
        showLoadingDialog(message, isAuto);
    }

    public void showLoading(int resId, boolean isAuto) {

    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showToast(String message) {
        // Presenter messages are shown as the top error banner.
        showTopErrorTips(message);
    }

    @Override
    public void getQueryRes(PhoneJurisdiction phoneJurisdiction) {
        // A null result counts as flag 0, so the switch shows off.
        initSwitchButonState(phoneJurisdiction != null ? phoneJurisdiction.getIsQuery() : 0);
    }

    /**
     * 开通服务按钮状态初始化
     */
    private void initSwitchButonState(int flag) {
        //1:已开启 0：关闭
        if ("1".equals("" + flag)) {
            // The int is compared through its string form, so only 1 and 0 change the image and
            // tag; any other value leaves both as they are.
            btn_switch.setImageResource(R.mipmap.btn_switch_on);
            btn_switch.setTag("1");
        } else if ("0".equals("" + flag)) {
            btn_switch.setImageResource(R.mipmap.btn_switch_off);
            btn_switch.setTag("0");
        }
    }

    /**
     * 手机号为空则按钮不可用
     * 倒计时中则不切换按钮状态
     */
    private void checkGetVerifyCodeBtnState(CharSequence s) {
        // Button text containing 秒 is taken to mean a countdown is showing, so typing does not
        // re-enable the button mid-countdown. Otherwise an empty field disables the button and any
        // text enables it.
        if (!btn_getverify.getText().toString().contains("秒")) {
            btn_getverify.setEnabled(!TextUtils.isEmpty(s));
        }
    }

    /**
     * Static join-point descriptor for onClick, built once in the class initializer and handed to
     * the analytics click aspect.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    static {
        ajc$preClinit();
    }
    private static void ajc$preClinit() {
        Factory factory = new Factory("BindPhoneActivity.java", BindPhoneActivity.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.garberen.littletouch.ui.activity.BindPhoneActivity", "android.view.View", "view", "", "void"), 134);
    }

    @Override
    public void onClick(View view) {
        // The join point is built before dispatch, and the finally block reports it to the
        // analytics aspect even when a validation branch returns early.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
        try {
            switch (view.getId()) {
                case R.id.img_back:
                    //返回键
                    finish();
                    break;
                case R.id.btn_getverify:
                    //获取验证码
                    String phoneNum = et_phone.getText().toString().trim();
                    // Validation runs the empty check first, then FormatUtil's format check;
                    // either failure shows a banner and stops before any request is sent.
                    if (TextUtils.isEmpty(phoneNum)) {
                        showTopErrorTips("请您输入手机号");
                        return;
                    }
                    if (!FormatUtil.isPhoneNumber(phoneNum)) {
                        showTopErrorTips("请您输入正确手机号");
                        return;
                    }
                    phoneNum.replaceAll(" ", "");

                    //如果能走到这里说明输入是正确的手机号
                    //验证该手机号是否可以使用
                    getPresenter().verifyAccount(phoneNum);
                    break;
                case R.id.btn_bind_phone:
                    //获取页面输入的手机号 验证码 密码 并校验
                    String inputPhone = et_phone.getText().toString().trim();
                    String verifyCode = et_verify.getText().toString().trim();
                    String pn = et_register_pwd.getText().toString().trim();
                    // Checks run in the order phone, code, password and stop at the first failure.
                    // A trimmed password of 1 to 5 characters shows forget_pwd_hint; for example
                    // "abc12" has length 5 and is rejected.
                    if (TextUtils.isEmpty(inputPhone)) {
                        showTopErrorTips(getResources().getString(R.string.phone_empty_tipe));
                        return;
                    }
                    if (TextUtils.isEmpty(verifyCode)) {
                        showTopErrorTips(getResources().getString(R.string.verify_empty_tipe));
                        return;
                    }
                    if (TextUtils.isEmpty(pn)) {
                        showTopErrorTips(getResources().getString(R.string.password_empty_tipe));
                        return;
                    } else if (pn.length() < 6) {
                        showTopErrorTips(getResources().getString(R.string.forget_pwd_hint));
                        return;
                    }

                    getPresenter().bindPhone(inputPhone, verifyCode, pn);
                    // Disabled after sending so repeated taps cannot submit twice;
                    // bindPhoneSuccess or bindPhoneFailed enables it again.
                    btn_bind_phone.setEnabled(false);
                    break;
                case R.id.btn_switch:
                    //售后开关按钮
                    changeSwithButtonState();
                    break;
                default:
                    break;
            }
        } finally {
            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
        }
    }

    @Override
    public void verifyAccountSucess(String exiestPhone) {
        // A non-empty returned phone means the number already has an account, so the user must
        // confirm in a dialog first. Otherwise queryPhoneJurisdiction runs directly.
        if (!TextUtils.isEmpty(exiestPhone)) {
            showBindPhoneDialog();
        } else {
            getPresenter().queryPhoneJurisdiction(et_phone.getText().toString().trim());
        }
    }

    @Override
    public void verifyAccountFailed(String message) {
        showTopErrorTips(message);
    }

    /**
     * 显示绑定手机号提示框
     */
    private void showBindPhoneDialog() {
        // Only one listener is supplied (the next argument is null). It repeats the direct path's
        // queryPhoneJurisdiction call, reading et_phone at tap time.
        CommonDialogUtil.createDialog(this, new View.OnClickListener() {
            private static JoinPoint.StaticPart ajc$tjp_0 = null;

            static {
                ajc$preClinit();
            }

            private static void ajc$preClinit() {
                Factory factory = new Factory("BindPhoneActivity.java", BindPhoneActivity.class);
                ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.garberen.littletouch.ui.activity.BindPhoneActivity$3", "android.view.View", "view", "", "void"), 261);
            }

            @Override
            public void onClick(View view) {
                // Uses the same join-point wrapping as the activity's onClick, so confirmations
                // are also reported to the analytics aspect.
                JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
                try {
                    getPresenter().queryPhoneJurisdiction(et_phone.getText().toString().trim());
                } finally {
                    ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
                }
            }
        }, null, "取消", "确定", "当前绑定的手机号已经注册过示例应用，确认绑定后原账号将被注销。是否继续绑定？").show();
    }

}
