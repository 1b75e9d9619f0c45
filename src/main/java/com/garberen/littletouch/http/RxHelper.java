/*
 * Unwraps server envelopes for Retrofit streams. transformResponse turns a stream of BaseBean<T>
 * into a stream of its data: code 0 passes the data through, and any other code becomes an error.
 * Codes 99 and 1125 also disconnect the bound device, reset the NIM EXTEND user field to "0", send
 * the user to LoginActivity and close the other activities. The composed stream subscribes and
 * unsubscribes on io and delivers on the main thread. createObservable wraps a single value as a
 * one-item stream.
 */
package com.garberen.littletouch.http;

import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.device.ClientManager;
import com.garberen.littletouch.device.DeviceOrder;
import com.garberen.littletouch.model.entity.BaseBean;
import com.garberen.littletouch.model.entity.EventBusBean;
import com.garberen.littletouch.ui.activity.LoginActivity;
import com.garberen.littletouch.util.AppUtils;
import com.garberen.littletouch.util.LogUtil;
import com.garberen.littletouch.util.PreferencesUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RxHelper {

    public static <T> Observable.Transformer<BaseBean<T>, T> transformResponse() {

        return (Observable.Transformer<BaseBean<T>, T>) new Observable.Transformer<BaseBean<T>, T>() {
            @Override
            public Observable<T> call(Observable<BaseBean<T>> httpResponseObservable) {
                // flatMap turns each envelope into either a one-item stream of its data or an
                // error stream, so subscribers see only T or a failure.
                return httpResponseObservable.flatMap(new Func1<BaseBean<T>, Observable<T>>() {
                    @Override
                    public Observable<T> call(BaseBean<T> response) {//0:返回数据 99:被顶掉 其他操作有误
                        if (response.getCode() == 0) {
                            return createObservable(response.getData());
                        } else {
                            //被顶掉了
                            if (response.getCode() == 99 || response.getCode()==1125) {
                                // Cleared first for both codes. Code 99 later sets it to true, but
                                // code 1125 returns before that, so for 1125 it stays false.
                                PreferencesUtils.putBoolean(MainApplication.getInstance(), "login_out", false);
                                //被顶号之后 将自身所有解除绑定同时将已解绑的绑定关系修改过来
                                if (DeviceOrder.deviceBinding != null) {
                                    //移除已登陆client
                                    DeviceOrder.sendEnabled = true;
                                    // Before going to login, the bound device is disconnected
                                    // and the EXTEND user field is reset to "0".
                                    ClientManager.getClient().disconnect(DeviceOrder.deviceBinding.getIme());
                                    // Declared final so the callback can reuse the same map for
                                    // its retry.
                                    final Map<UserInfoFieldEnum, Object> fields = new HashMap<>();
                                    fields.put(UserInfoFieldEnum.EXTEND, "0");
                                    NIMClient.getService(UserService.class).updateUserInfo(fields).setCallback(new RequestCallbackWrapper() {
                                        @Override
                                        public void onResult(int code, Object result, Throwable exception) {
                                            LogUtil.logDebug("DeviceOrder", "updateUserInfo======" + code);
                                            // Any result other than 200 triggers one more update
                                            // with no callback, so a second failure is not
                                            // reported.
                                            if (code != 200) {
                                                NIMClient.getService(UserService.class).updateUserInfo(fields);
                                            }
                                        }
                                    });
                                }
                                // If the login screen is already on top, it only gets EventBus
                                // code 98 with the server message. Otherwise a login screen is
                                // started carrying that message.
                                if(response.getCode()==1125){
                                    //其他地方登录
                                    if(AppUtils.getTopActivity2() instanceof LoginActivity){

                                        EventBus.getDefault().post(new EventBusBean(98,response.getMessage()));
                                    }else {
                                        LoginActivity.actionStart(AppUtils.getTopActivity2(),response.getMessage());
                                    }
                                    MainApplication.getMainApplication().closeAllActivityButLoginActivity();
                                    // The error has an empty message, so RxSubscribe.onError calls
                                    // no _onError for it when the network is up.
                                    return Observable.error(new Exception(""));
                                }
                                // Only code 99 reaches here. It marks the logout and opens the
                                // login screen without a message, then falls through to the error
                                // below.
                                PreferencesUtils.putBoolean(MainApplication.getInstance(), "login_out", true);
                                LoginActivity.actionStart(AppUtils.getTopActivity2());
                                MainApplication.getMainApplication().closeAllActivityButLoginActivity();
                            }
                            // Every non-zero code except 1125, including 99, ends here and passes
                            // the server message on to the subscriber.
                            return Observable.error(new Exception(response.getMessage()));
                        }
                    }
                }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 生成Observable
     */
    private static <T> Observable<T> createObservable(final T results) {
        // Each subscriber gets the value and then completion. If onNext throws, the exception goes
        // to onError instead.
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                try {
                    subscriber.onNext(results);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }
}
