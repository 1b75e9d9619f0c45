/*
 * Logs a user into the instant-messaging SDK using the account id and IM token from a registration
 * bean, then moves on to the next screen. saveLogin stores the bean in the token manager, starts
 * the asynchronous login, and sets up a per-user cache directory without waiting for the result.
 * On success the callback saves the account and token, sets the UI kit account, opens the local
 * cache and builds the data and image caches. It then picks the next activity from the calling
 * activity and whether the bean has a phone number. Failure code 408 starts the same login again.
 */
package com.garberen.littletouch.util;

import android.app.Activity;

import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.entity.RegisterRequestBean;
import com.garberen.littletouch.ui.activity.BindPhoneActivity;
import com.garberen.littletouch.ui.activity.MainActivity;
import com.garberen.littletouch.ui.activity.RegisterDataActivity;
import com.garberen.littletouch.ui.activity.RegisterSuccessActivity;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.cache.DataCacheManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class LoginUtil {

    private static final String TAG = LoginUtil.class.getSimpleName();

    public static void login(final Activity activity, final RegisterRequestBean bean){
        // The SDK account is the bean's UID, and its token is the bean's IM token.
        LoginInfo info = new LoginInfo(bean.getUID()/* account */, bean.getImToken()/* token */);
        RequestCallback<LoginInfo> callback =
                new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        PreferencesUtils.putString(MainApplication.getInstance(),"login_account",param.getAccount());
                        PreferencesUtils.putString(MainApplication.getInstance(),"im_token",param.getToken());
                        NimUIKit.setAccount(bean.getUID());
                        TokenManager.getInstance().saveImToken(param);
                        // 构建缓存
                        NIMClient.getService(AuthService.class).openLocalCache(bean.getUID());
                        DataCacheManager.buildDataCacheAsync();
                        NimUIKit.getImageLoaderKit().buildImageCache();
                        // Coming from the registration data screen, the caller always finishes;
                        // other callers finish only when they go on to the main screen.
                        if(activity instanceof RegisterDataActivity){
                            // A null phone and an empty phone both take the else branch:
                            // "".equals(null) is false, but the null check that follows then
                            // fails. With a phone, every activity but the register one is closed
                            // and the success screen opens; without one, every activity but
                            // register and login is closed and phone binding opens with 2.
                            if(!"".equals(bean.getPhone()) && bean.getPhone() != null){
                                MainApplication.getMainApplication().closeAllActivityButRegisterActivity();
                                RegisterSuccessActivity.actionStart(activity);
                            }else {
                                MainApplication.getMainApplication().closeAllActivityButRegisterAndLoginActivity();
                                BindPhoneActivity.actionStart(activity,2);
                            }
                            activity.finish();
                        }else {
                            if(!"".equals(bean.getPhone()) && bean.getPhone() != null){
                                MainActivity.actionStart(activity);
                                activity.finish();
                            }else {
                                // Phone binding opens with 3 here, and the calling activity stays
                                // open beneath it.
                                BindPhoneActivity.actionStart(activity,3);
                            }
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        // Each 408 result starts another login with the same bean, and the failure
                        // is still logged after the retry is issued.
                        if (code == 408) {
                            LoginUtil.login(activity,bean);
                        }

                        LogUtil.logDebug(TAG, "onFailed" + code);
                    }

                    @Override
                    public void onException(Throwable exception) {

                        // Exceptions are only logged; no navigation happens.
                        LogUtil.logDebug(TAG, "onException" + exception.getMessage());
                    }
                };
        NIMClient.getService(AuthService.class).login(info).setCallback(callback);
    }

    public static void saveLogin(Activity activity, RegisterRequestBean bean){
        // The bean is saved before the login request goes out.
        TokenManager.getInstance().saveLogin(bean);
        login(activity,bean);

        // Runs right after the login request is sent, before its result is known; init must come
        // before createCacheDirectory.
        CacheDirectoryManager.getInstance().init(activity, CacheDirectoryManager.AppType.PHONE);
        CacheDirectoryManager.getInstance().createCacheDirectory(bean.getUID());

    }

}
