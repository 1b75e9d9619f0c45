/*
 * LoginActivity runs the login screen: a pager of login fragments with a tab indicator, WeChat,
 * Weibo and QQ login buttons, and a link to registration. Phone logins reach the activity through
 * the fragment callbacks (pwdLogin, verifyLogin, getVerify). Third-party logins end in otherLogin,
 * which passes an openid or uid and a numeric login type to the presenter. The presenter answers
 * through the ILoginContract.View methods, such as processLoginSuccess, writeInfo and
 * processThirdLoginFirst. EventBus events delivered to onEvent carry the WeChat result, close the
 * screen, or report a failure through the base handler. On entry, initView may first show a
 * forced-logout warning and an error dialog passed in the launch intent.
 */
package com.garberen.littletouch.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garberen.littletouch.R;
import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.contract.ILoginContract;
import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.entity.EventBusBean;
import com.garberen.littletouch.model.entity.RegisterRequestBean;
import com.garberen.littletouch.model.entity.ResultBean;
import com.garberen.littletouch.model.impl.MainInteractor;
import com.garberen.littletouch.presenter.impl.LoginPresenterImpl;
import com.garberen.littletouch.ui.fragment.PasswordLoginFragment;
import com.garberen.littletouch.ui.fragment.VerifyLoginFragment;
import com.garberen.littletouch.ui.im.NimInitManager;
import com.garberen.littletouch.ui.widget.NoScrollViewPager;
import com.garberen.littletouch.ui.widget.ViewPagerIndicator;
import com.garberen.littletouch.util.AppUtils;
import com.garberen.littletouch.util.CheckPermissionUtils;
import com.garberen.littletouch.util.CommonDialogUtil;
import com.garberen.littletouch.util.EventBusUtils;
import com.garberen.littletouch.util.FragmentFactory;
import com.garberen.littletouch.util.KeyBoardUtils;
import com.garberen.littletouch.util.LocationUtil;
import com.garberen.littletouch.util.LogUtil;
import com.garberen.littletouch.util.LoginUtil;
import com.garberen.littletouch.util.PreferencesUtils;
import com.garberen.littletouch.util.SensorsDataAPIUtils;
import com.garberen.littletouch.util.ToastUtils;
import com.garberen.littletouch.wxapi.WxUtil;
import com.netease.nim.uikit.DateUtils;
import com.netease.nim.uikit.permission.MPermission;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BasePresenterActivity<ILoginContract.Presenter, ILoginContract.View> implements
        View.OnClickListener, ILoginContract.View, PasswordLoginFragment.CallBackListener,
        VerifyLoginFragment.VerifyLoginListener, KeyBoardUtils.OnSoftKeyBoardChangeListener,
        IUiListener {

    /**
     * Tab strip for viewPager, bound in initView with page 0 selected.
     */
    private ViewPagerIndicator indicator;
    private NoScrollViewPager viewPager;
    /**
     * Set to true or false only by the anonymous keyboard listener in initView.
     */
    private boolean keyBoardShown = false;
    /**
     * Container whose bottom margin drops by R.dimen.x90 while the soft keyboard is shown.
     */
    private LinearLayout mEditContain;
    private TextView mRegisterBtn;
    private ImageView mWechatBtn;
    private ImageView mQQbtn;
    private ImageView mSinaBtn;

    //新浪
    private SsoHandler mSsoHandler;
    /**
     * Latest Weibo token, assigned on the UI thread in SelfWbAuthListener.onSuccess.
     */
    private Oauth2AccessToken mAccessToken;
    /**
     * 错误信息
     */
    private static final String ERROR_MESSAGE = "error_message";
    private final static String TAG = LoginActivity.class.getSimpleName();

    //跳转到登录Activity
    public static void actionStart(Context context) {
        // Starts the screen only from an Activity context; any other context, or null, makes this
        // a silent no-op. The extra is set to "null" so that initView skips the error dialog.
        if (context != null && context instanceof Activity) {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra(ERROR_MESSAGE, "null");
            context.startActivity(intent);
        }
    }

    /**
     * Any value other than the string "null", including a null reference, makes initView show it
     * in a tip dialog.
     */
    public static void actionStart(Context context, String errorContent) {
        if (context != null && context instanceof Activity) {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra(ERROR_MESSAGE, errorContent);
            context.startActivity(intent);
        }
    }

    /**
     * 初始化腾讯登录
     */
    private void initTencentLogin() {
        // A new instance is created on each QQ button click, using the application context.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", MainApplication.getContext());
    }

    /**
     * 初始化微信登录
     */
    private void initWechatLogin() {
        // WxUtil.api is a static field, so this click replaces the instance any other code reads
        // from WxUtil.
        WxUtil.api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        WxUtil.api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * 初始化新浪微博登录
     */
    private void initWeibo() {
        // Installs the Weibo SDK and creates a fresh SsoHandler on each click; onActivityResult
        // forwards results to the latest handler.
        WbSdk.install(this, new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.sharesdk.cn",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"));
        mSsoHandler = new SsoHandler(LoginActivity.this);
    }

    /**
     * The login types used here are 1 for WeChat (onEvent), 2 for Weibo and 3 for QQ, matching the
     * cases in processLoginSuccess.
     */
    private void otherLogin(String openid, int loginType) {
        getPresenter().thirdPartyLogin(openid, loginType);
    }

    /**
     * Stays null until the QQ button is first clicked.
     */
    private Tencent mTencent;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Saves the login locally, logs the UID into Sensors analytics and flushes, then records a
     * user profile and a "login" event. A gender of 1 maps to "男" and "男形象1"; any other value maps
     * to the female labels. Example: loginType 2 sets log_in_way to "微博" and sends "微博" as the
     * last profile argument, while 4 and any unknown type send an empty string.
     */
    @Override
    public void processLoginSuccess(RegisterRequestBean registerBean, int loginType) {
        Log.e("uid", registerBean.getUID());

        //保存登录状态
        LoginUtil.saveLogin(this, registerBean);
        SensorsDataAPI.sharedInstance(this).login(registerBean.getUID());
        SensorsDataAPI.sharedInstance(this).flush();

        //设置当前用户属性
        String birthdayYear = DateUtils.getYearTime(registerBean.getBirthday(), "yyyy");
        // The birthday is split into a "yyyy" year, which is parsed to int for the profile, and a
        // month-day string in the "M月d日" form.
        String birthdayMonthDay = DateUtils.getTime(registerBean.getBirthday(), "M月d日");
        // Collects the event properties that are sent with the "login" event after the switch.
        JSONObject properties = new JSONObject();
        try {
            properties.put("log_in_platform_type", "Android");
            switch (loginType) {
                case 1://微信
                    properties.put("log_in_way", "微信");
                    SensorsDataAPIUtils.trackUserProfile(this, registerBean.getSeqid(),
                            registerBean.getUID(), registerBean.getAge(),
                            registerBean.getGender() == 1 ? "男" : "女", Integer.parseInt(birthdayYear),
                            birthdayMonthDay, registerBean.getPurlieu(), registerBean.getPhone(), registerBean.getLabels(),
                            registerBean.getGender() == 1 ? "男形象1" : "女形象1",
                            registerBean.getLikeCount(), AppUtils.getChannel(), "微信");
                    break;
                case 2://微博
                    properties.put("log_in_way", "微博");
                    SensorsDataAPIUtils.trackUserProfile(this, registerBean.getSeqid(),
                            registerBean.getUID(), registerBean.getAge(),
                            registerBean.getGender() == 1 ? "男" : "女", Integer.parseInt(birthdayYear),
                            birthdayMonthDay, registerBean.getPurlieu(), registerBean.getPhone(), registerBean.getLabels(),
                            registerBean.getGender() == 1 ? "男形象1" : "女形象1",
                            registerBean.getLikeCount(), AppUtils.getChannel(), "微博");
                    break;
                case 3://QQ
                    properties.put("log_in_way", "qq");
                    SensorsDataAPIUtils.trackUserProfile(this, registerBean.getSeqid(),
                            registerBean.getUID(), registerBean.getAge(),
                            registerBean.getGender() == 1 ? "男" : "女", Integer.parseInt(birthdayYear),
                            birthdayMonthDay, registerBean.getPurlieu(), registerBean.getPhone(), registerBean.getLabels(),
                            registerBean.getGender() == 1 ? "男形象1" : "女形象1",
                            registerBean.getLikeCount(), AppUtils.getChannel(), "qq");
                    break;
                case 4://短信
                    properties.put("log_in_way", "短信");
                    SensorsDataAPIUtils.trackUserProfile(this, registerBean.getSeqid(),
                            registerBean.getUID(), registerBean.getAge(),
                            registerBean.getGender() == 1 ? "男" : "女", Integer.parseInt(birthdayYear),
                            birthdayMonthDay, registerBean.getPurlieu(), registerBean.getPhone(), registerBean.getLabels(),
                            registerBean.getGender() == 1 ? "男形象1" : "女形象1",
                            registerBean.getLikeCount(), AppUtils.getChannel(), "");
                    break;
                default:
                    properties.put("log_in_way", "手机");
                    SensorsDataAPIUtils.trackUserProfile(this, registerBean.getSeqid(),
                            registerBean.getUID(), registerBean.getAge(),
                            registerBean.getGender() == 1 ? "男" : "女", Integer.parseInt(birthdayYear),
                            birthdayMonthDay, registerBean.getPurlieu(), registerBean.getPhone(), registerBean.getLabels(),
                            registerBean.getGender() == 1 ? "男形象1" : "女形象1",
                            registerBean.getLikeCount(), AppUtils.getChannel(), "");
                    break;
            }
            //记录login页面Viewscreen
            SensorsDataAPI.sharedInstance(this).trackViewScreen(this);
            // Sent after the screen view, carrying the platform and log_in_way chosen above.
            SensorsDataAPI.sharedInstance(this).track("login", properties);
        } catch (JSONException e) {
            // Only JSONObject.put failures land here; any error in the profile calls is not caught
            // by this block.
            e.printStackTrace();
        }
    }

    /**
     * Does nothing, so a failure that reaches this method gives the user no feedback.
     */
    public void processLoginFail(String loginFrom) {

    }

    /**
     * Receives Weibo authorization results; onClick creates a new instance for each authorize
     * call.
     */
    private class SelfWbAuthListener implements WbAuthListener {
        @Override
        public void onSuccess(final Oauth2AccessToken token) {
            // Stores the token and starts the presenter request on the main thread.
            LoginActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAccessToken = token;
                    // An invalid session is ignored with no message, and no login request is made.
                    if (mAccessToken.isSessionValid()) {
                        // The token is persisted through the SDK keeper before the uid is sent as
                        // login type 2.
                        AccessTokenKeeper.writeAccessToken(LoginActivity.this, mAccessToken);
                        otherLogin(mAccessToken.getUid(), 2);
                        LogUtil.logDebug(TAG, "mAccessToken.getUid()===" + mAccessToken.getUid());

                    }
                }
            });
        }

        @Override
        public void cancel() {
            // Shown when the user cancels Weibo authorization ("取消授权").
            Toast.makeText(LoginActivity.this, "取消授权", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            // Shows the SDK's error text as a long toast.
            Toast.makeText(LoginActivity.this, errorMessage.getErrorMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Both dialogs are created before the layout is set: first the forced-logout check, then the
     * launch error message.
     */
    @Override
    protected void initView() {
        //退出账号提示
        showLoginOutDialog();
        //错误信息提示
        if (!"null".equals(getIntent().getStringExtra(ERROR_MESSAGE))) {
            // Shows the launch error text with a single "知道了" button.
            CommonDialogUtil.createTipDialog(this, null, "知道了", getIntent().getStringExtra(ERROR_MESSAGE)).show();
        }
        setContentView(R.layout.activity_login);
        indicator = (ViewPagerIndicator) findViewById(R.id.indicator_msg);
        viewPager = (NoScrollViewPager) findViewById(R.id.vp_msg);

        //初始化ViewPager以及Indicator
        BasePagerAdapter basePagerAdapter = new BasePagerAdapter(getSupportFragmentManager());
        // The adapter takes its page count and titles from R.array.login_titles.
        viewPager.setAdapter(basePagerAdapter);
        // Binds the indicator with page 0 selected; setItemClickEvent then lets tab taps switch
        // pages.
        indicator.setViewPager(viewPager, 0);
        indicator.setItemClickEvent();

        // Every page selection posts an EventBusBean of type 103 with a null payload on the
        // default bus.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                EventBus.getDefault().post(new EventBusBean<>(103, null));
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // Needed for onEvent to receive events; paired with EventBusUtils.unregister in onDestroy.
        EventBusUtils.register(this);

        mEditContain = (LinearLayout) findViewById(R.id.ll_login_edit_contain);
        mRegisterBtn = (TextView) findViewById(R.id.tv_register_btn);
        mWechatBtn = (ImageView) findViewById(R.id.iv_wechat_btn);
        mQQbtn = (ImageView) findViewById(R.id.iv_qq_btn);
        mSinaBtn = (ImageView) findViewById(R.id.iv_sina_btn);
        mWechatBtn.setOnClickListener(this);
        mSinaBtn.setOnClickListener(this);
        mQQbtn.setOnClickListener(this);
        mRegisterBtn.setOnClickListener(this);

        // An anonymous listener is bound here, so the activity's own keyBoardShow and
        // keyBoardHide, which are empty, are not the ones that move the layout.
        KeyBoardUtils.bindSoftKeyBoardListener(this, new KeyBoardUtils.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                RelativeLayout.LayoutParams editContainParams =
                        (RelativeLayout.LayoutParams) mEditContain.getLayoutParams();
                // A negative bottom margin of x90 pixels pulls the edit container down by that
                // amount while the keyboard is open.
                editContainParams.setMargins(0, 0, 0,
                        -getResources().getDimensionPixelSize(R.dimen.x90));
                mEditContain.setLayoutParams(editContainParams);
                keyBoardShown = true;
            }

            @Override
            public void keyBoardHide(int height) {
                RelativeLayout.LayoutParams editContainParams =
                        (RelativeLayout.LayoutParams) mEditContain.getLayoutParams();
                editContainParams.setMargins(0, 0, 0, 0);
                mEditContain.setLayoutParams(editContainParams);
                keyBoardShown = false;
            }
        });
        // Permission check with request code 1; the results come back through
        // onRequestPermissionsResult to MPermission.
        CheckPermissionUtils.checkPermission(this, 1);

    }

    /**
     * Builds the login pages; getItem and getPageTitle expect positions below titles.length.
     */
    class BasePagerAdapter extends FragmentPagerAdapter {
        String[] titles;

        public BasePagerAdapter(FragmentManager fm) {
            super(fm);
            // Titles are read once, when the adapter is constructed.
            titles = getResources().getStringArray(R.array.login_titles);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment is kept for the position.
            return FragmentFactory.createLoginFragment(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    /**
     * 退出dialog提示
     */
    private void showLoginOutDialog() {
        // The login_out flag defaults to false and stays true until the user confirms the warning
        // dialog.
        boolean loginOut = PreferencesUtils.getBoolean2(MainApplication.getInstance(),
                "login_out", false);
        //退出云信
        NimInitManager.getInstance().logout();
        // The NIM logout above runs on every entry; the rest of this block runs only when the flag
        // is set.
        if (loginOut) {
            MainInteractor mainInteractor = new MainInteractor();
            // Both the success and the error path clear local login data and set the token to "",
            // so local state is cleared even if the server call fails.
            mainInteractor.clearPushBinding(new RxSubscribe<ResultBean>(MainApplication.getInstance(), false) {
                @Override
                protected void _onNext(ResultBean resultBean) {
                    PreferencesUtils.clearLoginData(MainApplication.getInstance());
                    TokenManager.getInstance().setToken("");
                }

                @Override
                protected void _onError(String message) {
                    //服务器接口错误
                    TokenManager.getInstance().setToken("");
                    PreferencesUtils.clearLoginData(MainApplication.getInstance());

                }
            });
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("警告:");
            builder.setMessage("你的账号已在另一台设备登录，\n如非本人操作，则密码可\n能已泄露，请及时修改密码");
            // Only this button clears the flag; because the dialog cannot be cancelled, the
            // warning appears again on each entry until the user taps it.
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    PreferencesUtils.putBoolean(MainApplication.getInstance(),
                            "login_out", false);
                }
            });
            builder.setCancelable(false);
            builder.create().show();
        }
    }

    @Override
    public void onClick(View v) {
        // Each third-party button initialises its SDK lazily, on click, just before it is used.
        switch (v.getId()) {
            case R.id.iv_wechat_btn:
                initWechatLogin();
                // If WeChat is not installed, only a toast is shown; otherwise the result comes
                // back later as an EventBus event of type 11.
                boolean isInstall = WxUtil.api.isWXAppInstalled();
                if (isInstall) {
                SendAuth.Req req = new SendAuth.Req();
                // Requests the snsapi_userinfo scope with a fixed state value.
                req.scope = "snsapi_userinfo";
                req.state = "123";
                WxUtil.api.sendReq(req);
                } else {
                    showToast("请先安装微信");
                }
                break;
            case R.id.iv_sina_btn:
                initWeibo();
                // The result returns through onActivityResult, then authorizeCallBack, then
                // SelfWbAuthListener.
                mSsoHandler.authorize(new SelfWbAuthListener());
                break;
            case R.id.iv_qq_btn:

                initTencentLogin();
                // Login starts only when there is no valid session; with a valid session this
                // click does nothing more.
                if (!mTencent.isSessionValid()) {
                    mTencent.login(this, "get_user_info", this);
                }
                break;
            case R.id.tv_register_btn:
                // Opens the registration screen without finishing this one.
                RegisterActivity.actionStart(this);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes first to Tencent, which reports to this activity's IUiListener
        // methods, and then to the Weibo handler if a Weibo login has created one.
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
        // SSO 授权回调
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location updates on destroy, next to the EventBus unregistration.
        LocationUtil.getInstance(this).stop();
        EventBusUtils.unregister(this);
    }

    /**
     * 密码登录
     *
     * @param phone
     * @param password
     */
    @Override
    public void pwdLogin(String phone, String password, int type) {
        getPresenter().loginWithVerifyCode(phone, password, type);
    }

    /**
     * 验证码登录
     *
     * @param phone
     * @param verifyCode
     */
    @Override
    public void verifyLogin(String phone, String verifyCode) {
        getPresenter().loginWithPassword(phone, verifyCode);
    }

    /**
     * 跳转到完善信息界面
     */
    @Override
    public void writeInfo(String phone, int type, String code) {
        // Opens the profile form with the phone, type and code received from the verify-login
        // fragment.
        RegisterFirstActivity.actionStartForVerifyLogin(this, phone, type, code);
    }

    /**
     * 三方登录尚无账号：先完善信息注册
     */
    @Override
    public void processThirdLoginFirst(String unionId, int type) {
        // Third-party login with no existing account: the unionId and type are passed to the first
        // registration step.
        RegisterFirstActivity.actionStart(this, unionId, type);
    }

    /**
     * Message code that onEvent uses for type-98 failures; handleMessage shows the text it
     * carries.
     */
    private static final int LOGIN_FAILED = 1;

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case LOGIN_FAILED:
                // msg.obj holds the failure text as a String, shown in a tip dialog; every message
                // is still passed to super.
                CommonDialogUtil.createTipDialog(this, null, "知道了", msg.obj.toString()).show();
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    protected ILoginContract.Presenter createPresenter() {
        return new LoginPresenterImpl();
    }

    @Override
    public void showToast(String text) {
        // Short toast through ToastUtils, also used for the WeChat-not-installed and QQ error
        // messages.
        ToastUtils.show(this, text);
    }

    @Override
    public void showToperrorTips(String text) {
        // Forwards to the base class's top error banner.
        showTopErrorTips(text);
    }

    @Override
    public void showLoading(String msg, boolean cancelable) {
        showLoadingDialog(msg, false);
    }

    public void showLoading(int id, boolean cancelable) {
        showLoadingDialog(id, false);
    }

    @Override
    public void hideLoading() {
        // Closes the dialog opened by either showLoading overload.
        dismissLoadingDialog();
    }

    /**
     * Empty: keyboard layout changes are handled by the anonymous listener bound in initView.
     */
    @Override
    public void keyBoardShow(int height) {

    }

    @Override
    public void keyBoardHide(int height) {

    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        //通知RN退出
        Intent intent = new Intent("ReactNative");
        // Broadcasts an intent with action "ReactNative" and method "exit" before the default back
        // handling finishes the screen.
        intent.putExtra("method", "exit");
        sendBroadcast(intent);
        super.onBackPressed();
    }

    @Override
    public void onComplete(Object o) {
        try {
            // The QQ response is read as JSON text; if there is no "openid" field, getString
            // throws, the exception is printed and no login request is sent.
            JSONObject getOpenid = new JSONObject(o.toString());
            String openid = getOpenid.getString("openid");
            otherLogin(openid, 3);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onError(UiError uiError) {
        // Shows the QQ SDK's error text as a toast.
        showToast(uiError.errorMessage);
    }

    /**
     * Cancelling QQ login does nothing.
     */
    @Override
    public void onCancel() {

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusBean eventBusBean) {
        // For type 11, obj.toString() is used as the openid and sent as login type 1.
        if (11 == eventBusBean.operationType) {//微信登录回调
            LogUtil.logDebug(TAG, "openid" + eventBusBean.obj.toString());
            otherLogin(eventBusBean.obj.toString(), 1);
        } else if (21 == eventBusBean.operationType || 21 == eventBusBean.operationType) {
            // 此事件不做处理
        } else if (93 == eventBusBean.operationType) {
            // Type 93 closes the login screen.
            finish();
        } else if (98 == eventBusBean.operationType) {
            // Type 98 goes through the handler, so handleMessage shows the failure dialog; obj is
            // turned into a String first.
            Message msg = new Message();
            msg.what = LOGIN_FAILED;
            msg.obj = eventBusBean.obj.toString();
            getHandler().sendMessage(msg);
        }
    }

    @Override
    public void getVerify(String phone) {
        // Asks the presenter for a login verification code, with 1 as the second argument.
        getPresenter().requestLoginVerifyCode(phone, 1);
    }

    @Override
    public void getVerifySuccess() {
        // On success, shows "发送成功" and posts a type-102 event with a null payload.
        showTopErrorTips("发送成功");
        EventBus.getDefault().post(new EventBusBean<>(102, null));
    }

    @Override
    public void getVerifyError() {
        // On failure, only the top banner "发送失败" is shown.
        showTopErrorTips("发送失败");
    }

    /**
     * 权限请求结果交给 MPermission 处理
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results, including those from the code-1 check in initView, are handled by
        // MPermission.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

}
