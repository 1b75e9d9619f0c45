/*
 * Maps a login tab position to a fresh fragment instance on every call.
 */
package com.garberen.littletouch.util;

import android.support.v4.app.Fragment;

import com.garberen.littletouch.ui.fragment.PasswordLoginFragment;
import com.garberen.littletouch.ui.fragment.VerifyLoginFragment;

public class FragmentFactory {

    /** 登录页：0 验证码登录，1 密码登录 */
    public static Fragment createLoginFragment(int position) {
        // Any position other than 0, including a negative one, gives the password fragment.
        return position == 0 ? new VerifyLoginFragment() : new PasswordLoginFragment();
    }
}
