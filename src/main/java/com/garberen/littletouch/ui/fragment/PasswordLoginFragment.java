/*
 * Collects a phone number and password and hands them to the host activity, which must implement
 * CallBackListener because getActivity is cast to it on each login tap. Apart from length limits
 * and trimming, the fragment does no checking, and the type it sends is always TYPE_PHONE.
 */
package com.garberen.littletouch.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garberen.littletouch.R;
import com.garberen.littletouch.ui.activity.ForgetPwdActivity;
import com.garberen.littletouch.ui.widget.ClearEditText;
import com.garberen.littletouch.ui.widget.VisibleEditText;
import com.garberen.littletouch.util.EditInputUtil;
import com.garberen.littletouch.util.NoFastClickUtils;

/**
 * 手机号密码登录，由宿主 Activity（CallBackListener）完成登录
 */
public class PasswordLoginFragment extends BaseFragment {
    /** 手机号登录，对应 LoginActivity.processLoginSuccess 的默认分支 */
    private static final int TYPE_PHONE = 0;

    public interface CallBackListener {
        void pwdLogin(String phone, String password, int type);
    }

    @Override
    protected void onFragmentCreate(@Nullable Bundle savedInstanceState) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_password_login, container, false);
        ClearEditText phoneEdit = (ClearEditText) view.findViewById(R.id.et_username);
        VisibleEditText passwordEdit = (VisibleEditText) view.findViewById(R.id.et_register_pwd);
        // Phone input is capped at 11 characters. The password is capped at 16 through
        // setMaxLengthNoSpace.
        EditInputUtil.setMaxLength(phoneEdit, 11);
        EditInputUtil.setMaxLengthNoSpace(passwordEdit, 16);
        view.findViewById(R.id.btn_login).setOnClickListener(v -> {
            // Repeated quick taps are dropped so that one press does not start two logins.
            if (NoFastClickUtils.isFastClick()) {
                return;
            }
            ((CallBackListener) getActivity()).pwdLogin(phoneEdit.getText().toString().trim(),
                    passwordEdit.getText().toString().trim(), TYPE_PHONE);
        });
        view.findViewById(R.id.tv_forget_pwd).setOnClickListener(v -> ForgetPwdActivity.actionStart(getActivity()));
        return view;
    }
}
