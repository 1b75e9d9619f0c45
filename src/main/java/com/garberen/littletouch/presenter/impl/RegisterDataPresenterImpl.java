/*
 * Runs three registration requests through the register interactor: a basic or third-party
 * sign-up, a full-profile sign-up and an account sign-up with a code. Any request error goes
 * straight to processRegisterFail with the message from RxSubscribe. A reply with a non-empty
 * token is recorded with the Sensors analytics helpers as a user profile and a registration
 * profile. The reply and a JSON property bag then go to processRegisterSuccess. A reply whose
 * token is empty gets no view callback at all. setView must be called before any request.
 */
package com.garberen.littletouch.presenter.impl;

import android.util.Log;

import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.contract.IRegisterDataContract;
import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.model.IRegisterInteractor;
import com.garberen.littletouch.model.entity.RegisterRequestBean;
import com.garberen.littletouch.model.impl.RegisterInteractor;
import com.garberen.littletouch.util.AppUtils;
import com.garberen.littletouch.util.FormatUtil;
import com.garberen.littletouch.util.SensorsDataAPIUtils;
import com.netease.nim.uikit.DateUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterDataPresenterImpl implements IRegisterDataContract.Presenter {

    /**
     * Declared as the interface but set only to a RegisterInteractor built in the constructor.
     */
    private IRegisterInteractor interactor = null;
    private IRegisterDataContract.View view = null;


    public RegisterDataPresenterImpl(){
        interactor = new RegisterInteractor();
    }

    @Override
    public void setView(IRegisterDataContract.View view) {
        this.view = view;
    }


    /**
     * 基础信息注册
     * @param phone
     * @param gender
     * @param name
     * @param head
     */
    @Override
    public void registerBasic(final String phone, final int type, final String name, final String head,
                              String validcode, final int gender) {
        // The argument order differs from this method's own: head is passed before name, and
        // validcode and gender come last.
        interactor.registerByThirdParty(phone, type, head, name, validcode, gender, new RxSubscribe<RegisterRequestBean>(MainApplication.getContext(), false) {
            @Override
            protected void _onError(String message) {
                view.processRegisterFail(message);
            }

            @Override
            protected void _onNext(RegisterRequestBean loginBean) {
                handleRegister(loginBean);
            }

            private void handleRegister(RegisterRequestBean loginBean) {
                // The analytics login with the returned UID happens before the token check, so it
                // runs even for a reply that carries no token.
                SensorsDataAPI.sharedInstance(MainApplication.getInstance())
                        .login(loginBean.getUID());

                // Everything below, including the view callback, depends on this check. With an
                // empty token, nothing further happens.
                if (!FormatUtil.isEmpty(loginBean.getToken())){
                    // Year and month-day are both derived from the same birthday value.
                    // Integer.parseInt below throws NumberFormatException if the year text is not
                    // numeric.
                    String year = DateUtils.getYearTime(loginBean.getBirthday(), "yyyy");
                    String date = DateUtils.getTime(loginBean.getBirthday(), "M月d日");

                    // Gender code 1 picks the first label and every other code picks the second.
                    // The type mapping sends 1, 2 and 3 to three platform labels and any other
                    // value to the phone label, so type 0 or 7 is tracked as a phone registration.
                    SensorsDataAPIUtils.trackUserProfile(MainApplication.getInstance(), loginBean.getSeqid(), loginBean.getUID(),
                            loginBean.getAge(), loginBean.getGender() == 1 ? "男" : "女", Integer.parseInt(year),
                            date, loginBean.getPurlieu(), loginBean.getPhone(), loginBean.getLabels(),
                            loginBean.getGender() == 1 ? "男形象1" : "女形象1", loginBean.getLikeCount(), AppUtils.getChannel(),
                            type == 1 ? "微信" : (type == 2 ? "微博" : (type == 3 ? "qq" : "手机")));
                    // The registration time is the device's current time, formatted with the
                    // pattern shown, not a time taken from the reply.
                    String currentTime = DateUtils.getTime(System.currentTimeMillis(), "yyyy年M月dd");

                    // This object becomes the second argument of processRegisterSuccess. It
                    // records the platform and the registration type label.
                    JSONObject properties = new JSONObject();
                    try {
                        properties.put("register_platform_type", "Android");
                        // The switch repeats the type-to-label mapping of the ternary above. If a
                        // type is added, both places must change together so the profile and the
                        // properties agree.
                        switch (type) {
                            case 1:
                                properties.put("register_type", "微信");
                                SensorsDataAPIUtils.setRegistrationProfile(MainApplication.getInstance(), currentTime, AppUtils.getChannel(),
                                        "微信");
                                break;
                            case 2:
                                properties.put("register_type", "微博");

                                SensorsDataAPIUtils.setRegistrationProfile(MainApplication.getInstance(), currentTime, AppUtils.getChannel(),
                                        "微博");
                                break;
                            case 3:
                                properties.put("register_type", "qq");

                                SensorsDataAPIUtils.setRegistrationProfile(MainApplication.getInstance(), currentTime, AppUtils.getChannel(),
                                        "qq");
                                break;
                            default:
                                properties.put("register_type", "手机");

                                SensorsDataAPIUtils.setRegistrationProfile(MainApplication.getInstance(), currentTime, AppUtils.getChannel(),
                                        "手机");
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    view.processRegisterSuccess(loginBean, properties);
                }

        }
    });
    }

    /**
     * 全部资料信息注册
     */
    @Override
    public void registerFull(String phone, String name, String head, String code,
                             int province, int hometown, String hobby) {
        // Always recorded as a phone registration. Unlike the other two sign-ups, it makes no
        // analytics login call. province, hometown and hobby are passed only to the interactor.
        interactor.completeProfile(phone, name, head, code, province, hometown, hobby,
                new RxSubscribe<RegisterRequestBean>(MainApplication.getContext(), false) {
                    @Override
                    protected void _onError(String message) {
                        view.processRegisterFail(message);
                    }

                    @Override
                    protected void _onNext(RegisterRequestBean loginBean) {
                        handleRegister(loginBean);
                    }

                    private void handleRegister(RegisterRequestBean loginBean) {
                        if (!FormatUtil.isEmpty(loginBean.getToken())){
                            // The properties are fixed: the platform and the phone registration
                            // label.
                            JSONObject jsonProperties = new JSONObject();
                            try {
                                jsonProperties.put("register_platform_type", "Android");
                                jsonProperties.put("register_type", "手机");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // The parse of the year below can throw after the properties are built
                            // but before the view is notified.
                            String year = DateUtils.getYearTime(loginBean.getBirthday(), "yyyy");
                            String date = DateUtils.getTime(loginBean.getBirthday(), "M月d日");

                            SensorsDataAPIUtils.trackUserProfile(MainApplication.getInstance(), loginBean.getSeqid(), loginBean.getUID(),
                                    loginBean.getAge(), loginBean.getGender() == 1 ? "男" : "女", Integer.parseInt(year),
                                    date, loginBean.getPurlieu(), loginBean.getPhone(), loginBean.getLabels(),
                                    loginBean.getGender() == 1 ? "男形象1" : "女形象1", loginBean.getLikeCount(), AppUtils.getChannel(),
                                    "手机");
                            String currentTime = DateUtils.getTime(System.currentTimeMillis(), "yyyy年M月dd");

                            SensorsDataAPIUtils.setRegistrationProfile(MainApplication.getInstance(), currentTime, AppUtils.getChannel(),
                                    "手机");
                            view.processRegisterSuccess(loginBean, jsonProperties);
                        }
                    }
                });
    }

    /**
     * 包含验证码的基础信息注册
     * @param account
     * @param name
     * @param head
     * @param nickName
     * @param code
     * @param gender
     */
    @Override
    public void registerWithCode(final String account, String name, String head, String nickName, String code, int gender) {
        // nickName is passed before head, which differs from this method's parameter order.
        interactor.registerByAccount(account, name, nickName, head, code, gender,
                new RxSubscribe<RegisterRequestBean>(MainApplication.getContext(), false) {

                    @Override
                    protected void _onError(String message) {
                        view.processRegisterFail(message);
                    }

                    @Override
                    protected void _onNext(RegisterRequestBean register) {
                        handleRegister(register);
                    }

                    private void handleRegister(RegisterRequestBean loginBean) {
                        // Logs the whole reply, through its toString, at error level under the tag
                        // shown.
                        Log.e("register", "" + loginBean.toString());

                        SensorsDataAPI.sharedInstance(MainApplication.getInstance())
                                .login(loginBean.getUID());

                        // flush is called right after login and before the token check. The SDK is
                        // asked to send its queued events whatever the reply holds.
                        SensorsDataAPI.sharedInstance(MainApplication.getInstance())
                                .flush();
                        if (!FormatUtil.isEmpty(loginBean.getToken())){
                            JSONObject jsonProperties = new JSONObject();
                            try {
                                jsonProperties.put("register_platform_type", "Android");
                                jsonProperties.put("register_type", "手机");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            String year = DateUtils.getYearTime(loginBean.getBirthday(), "yyyy");
                            String date = DateUtils.getTime(loginBean.getBirthday(), "M月d日");

                            SensorsDataAPIUtils.trackUserProfile(MainApplication.getInstance(), loginBean.getSeqid(), loginBean.getUID(),
                                    loginBean.getAge(), loginBean.getGender() == 1 ? "男" : "女", Integer.parseInt(year),
                                    date, loginBean.getPurlieu(), loginBean.getPhone(), loginBean.getLabels(),
                                    loginBean.getGender() == 1 ? "男形象1" : "女形象1", loginBean.getLikeCount(), AppUtils.getChannel(),
                                    "手机");
                            String currentTime = DateUtils.getTime(System.currentTimeMillis(), "yyyy年M月dd");

                            SensorsDataAPIUtils.setRegistrationProfile(MainApplication.getInstance(), currentTime, AppUtils.getChannel(),
                                    "手机");
                            view.processRegisterSuccess(loginBean, jsonProperties);
                        }
                    }
                });
    }

    /**
     * Both lifecycle hooks are empty; the view reference is never cleared.
     */
    @Override
    public void initialize() {

    }

    @Override
    public void detachView() {

    }

}
