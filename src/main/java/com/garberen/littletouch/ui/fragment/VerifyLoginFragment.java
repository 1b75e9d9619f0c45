/*
 * Provides the phone-number and verification-code login form and hands both actions to the host
 * activity, which must implement VerifyLoginListener. The view is inflated once and reused. Its
 * controls, text watcher and EventBus registration are set up only on that first inflate. The host
 * reports progress back through EventBus: operation 102 starts a 60-second countdown on the
 * get-code button and 103 clears the code field. View creation, resume and clicks are passed to
 * analytics aspects through static join points.
 */
package com.garberen.littletouch.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garberen.littletouch.R;
import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.model.entity.EventBusBean;
import com.garberen.littletouch.ui.widget.ClearEditText;
import com.garberen.littletouch.util.CountDownTimerUtils;
import com.garberen.littletouch.util.EditInputUtil;
import com.garberen.littletouch.util.EventBusUtils;
import com.garberen.littletouch.util.NoFastClickUtils;
import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 手机验证码登陆
 */

public class VerifyLoginFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    /**
     * True only on the call that inflates rootView; later onCreateView calls set it false, so
     * initViews is skipped.
     */
    protected boolean viewCreated = true;

    private ClearEditText usernameEdit;
    private ClearEditText verifyEdit;
    private TextView getVerifyButton;
    private Button loginButton;

    CountDownTimerUtils countDownTimer;

    /**
     * The host activity, cast in createView; a host that does not implement VerifyLoginListener
     * makes that cast throw ClassCastException.
     */
    VerifyLoginListener listener;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(onCreateViewJoinPoint, this, this, new Object[]{inflater, container, savedInstanceState});
        FragmentAspectj aspectj = FragmentAspectj.aspectOf();
        Object[] args = {this, inflater, container, savedInstanceState, point};
        return (View) aspectj.fragmentOnCreateViewMethod(new VerifyLoginFragment$AjcClosure1(args)
                .linkClosureAndJoinPoint(69648));
    }

    static final View createView(VerifyLoginFragment fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState,
            JoinPoint point) {
        // Reassigned on every view creation, so it follows whichever activity is currently
        // attached.
        fragment.listener = (VerifyLoginListener) fragment.getActivity();
        // Reusing rootView keeps the same widgets, and so the typed number and code, across view
        // recreation instead of inflating a fresh form.
        if (fragment.rootView == null) {
            fragment.rootView = View.inflate(MainApplication.getContext(), R.layout.viewpager_verify_login, null);
            fragment.viewCreated = true;
        } else {
            fragment.viewCreated = false;
        }

        if (fragment.viewCreated) {
            fragment.initViews(fragment.rootView);
        }

        return fragment.rootView;
    }

    @Override
    protected void onFragmentCreate(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        JoinPoint point = Factory.makeJP(onResumeJoinPoint, this, this);
        try {
            super.onResume();
        } finally {
            FragmentAspectj.aspectOf().onResumeMethod(point);
        }
    }

    private void initViews(View rootView) {
        // Registered here rather than in onCreate and unregistered only in onDestroy; viewCreated
        // limits this to once per fragment instance.
        EventBusUtils.register(this);

        usernameEdit = (ClearEditText) rootView.findViewById(R.id.et_username);
        verifyEdit = (ClearEditText) rootView.findViewById(R.id.et_verify);
        getVerifyButton = (TextView) rootView.findViewById(R.id.btn_getverify);
        loginButton = (Button) rootView.findViewById(R.id.btn_login);

        // Caps input at 11 characters, the exact length the watcher below requires before it
        // enables the get-code button.
        EditInputUtil.setMaxLength(usernameEdit, 11);

        loginButton.setOnClickListener(this);
        getVerifyButton.setOnClickListener(this);

        usernameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // While the button text contains "秒" it is left alone, so typing cannot re-enable
                // it during the countdown. Otherwise exactly 11 characters enables it, and 10
                // characters or a cleared field disables it again.
                if (!getVerifyButton.getText().toString().contains("秒")) {
                    if (s.toString().length() == 11) {
                        getVerifyButton.setBackgroundResource(R.drawable.btn_login_bg_normal);
                        getVerifyButton.setClickable(true);
                    } else {
                        getVerifyButton.setBackgroundResource(R.drawable.btn_login_bg_pressed);
                        getVerifyButton.setClickable(false);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, v);

        try {

            // 防止快速点击
            if (NoFastClickUtils.isFastClick()) {
                return;
            }

            switch (v.getId()) {
                case R.id.btn_getverify:
                    // Both values are trimmed before reaching the host, and no length or format
                    // check is done here.
                    listener.getVerify(usernameEdit.getText().toString().trim());
                    break;
                case R.id.btn_login:
                    listener.verifyLogin(usernameEdit.getText().toString().trim(), verifyEdit.getText().toString().trim());
                    break;
                default:
                    break;
            }
        } finally {
            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
        }
    }

    /**
     * Runs on the main thread because it touches views. Type 102 starts a 60000 ms countdown that
     * ticks every 1000 ms on the get-code button, type 103 empties the code field, and other types
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusBean bean) {

        if (102 == bean.operationType) {
            countDownTimer = new CountDownTimerUtils(getVerifyButton, 60000, 1000);
            countDownTimer.start();
        } else if (103 == bean.operationType) {
            verifyEdit.setText("");
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the registration in initViews; the timer is cancelled so
        // it no longer updates the button once the fragment is gone.
        super.onDestroy();
        EventBusUtils.unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Implemented by the host activity. getVerify receives the trimmed phone number when the
     * get-code button is tapped, and verifyLogin receives the number and code when login is
     * tapped.
     */
    public interface VerifyLoginListener {
        void getVerify(String phoneNumber);

        void verifyLogin(String phoneNumber, String verify);
    }

    private static final String TAG = VerifyLoginFragment.class.getSimpleName();

    /**
     * Declared with null before the static block, so the assignments made in initJoinPoints are
     * not overwritten.
     */
    private static JoinPoint.StaticPart onResumeJoinPoint = null;
    private static JoinPoint.StaticPart onCreateViewJoinPoint = null;
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    static {
        initJoinPoints();
    }

    /**
     * Supplies the signatures that makeJP uses in onResume, onCreateView and onClick.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("VerifyLoginFragment.java", VerifyLoginFragment.class);
        onResumeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onResume", "com.garberen.littletouch.ui.fragment.VerifyLoginFragment", "", "", "", "void"), 58);
        onCreateViewJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.garberen.littletouch.ui.fragment.VerifyLoginFragment", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 65);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.garberen.littletouch.ui.fragment.VerifyLoginFragment", "android.view.View", "v", "", "void"), 122);
    }

}
