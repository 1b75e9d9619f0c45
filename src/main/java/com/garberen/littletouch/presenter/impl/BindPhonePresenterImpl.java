/*
 * Drives phone binding through three interactors. RegisterInteractor checks an account and sends a
 * security code. PhoneAddressBookInteractor reads and updates the contact query setting.
 * UserInfoInteractor changes the bound phone. The token and uid are read from TokenManager at each
 * call, and a successful bind writes the new phone back into TokenManager's login object. Replies
 * arrive asynchronously and most go to the view, so setView must run before any request.
 */
package com.garberen.littletouch.presenter.impl;

import android.widget.Toast;

import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.contract.IBindPhoneContract;
import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.entity.ChangePhoneResBean;
import com.garberen.littletouch.model.entity.RegisterRequestBean;
import com.garberen.littletouch.model.entity.ResultBean;
import com.garberen.littletouch.model.entity.VerifyBean;
import com.garberen.littletouch.model.impl.PhoneAddressBookInteractor;
import com.garberen.littletouch.model.impl.RegisterInteractor;
import com.garberen.littletouch.model.impl.UserInfoInteractor;
import com.garberen.littletouch.phone.PhoneJurisdiction;

public class BindPhonePresenterImpl implements IBindPhoneContract.Presenter {
    private IBindPhoneContract.View view;
    private RegisterInteractor registerInteractor;
    private UserInfoInteractor userInfoInteractor;
    private PhoneAddressBookInteractor phoneAddressBookInteractor;

    public BindPhonePresenterImpl(){
        registerInteractor = new RegisterInteractor();
        userInfoInteractor = new UserInfoInteractor();
        phoneAddressBookInteractor = new PhoneAddressBookInteractor();
    }

    @Override
    public void initialize() {

    }

    @Override
    public void setView(IBindPhoneContract.View v) {
        view = v;
    }

    @Override
    public void detachView() {

    }

    @Override
    public void verifyAccount(String account){
        // The country code is fixed as "+86"; account is passed without it.
        registerInteractor.checkAccountAvailable("+86", account, new RxSubscribe(MainApplication.getContext(), false) {
            @Override
            protected void _onError(String message) {
                // An error reaches the view twice: once as a toast and once through
                // verifyAccountFailed.
                view.showToast(message);
                view.verifyAccountFailed(message);
            }

            @Override
            protected void _onNext(Object obj) {
                handleResult((ResultBean)obj);
            }

            protected void handleResult( ResultBean re){
                // A false or null result is still reported through verifyAccountSucess, but with
                // null in place of the account. The view tells the two cases apart by checking for
                // null.
                if(re != null && re.isResult()){
                    view.verifyAccountSucess(account);
                }else{
                    view.verifyAccountSucess(null);
                }
            }
        });
    }

    /**
     * 异步 获取绑定手机查询状态
     */
    @Override
    public void queryBindStatus() {
        final String authToken = TokenManager.getInstance().getToken();
        final String uid = TokenManager.getInstance().getUid();
        phoneAddressBookInteractor.getPhoneJurisdiction(uid, authToken, new RxSubscribe(MainApplication.getContext(), false) {

            @Override
            protected void _onError(String message) {
                // On error the view still receives a PhoneJurisdiction, with IsQuery set to 0, so
                // getQueryRes is called whether or not the request succeeds.
                PhoneJurisdiction phone = new PhoneJurisdiction();
                phone.setIsQuery(0);
                view.getQueryRes(phone);
            }

            @Override
            protected void _onNext(Object obj) {
                handleJurisdiction((PhoneJurisdiction) obj);
            }

            protected void handleJurisdiction( PhoneJurisdiction phone){
                // The reply is forwarded as it is, including null.
                view.getQueryRes(phone);
            }
        });
    }

    @Override
    public void requestVerifyCode(final int type) {
        final String authToken = TokenManager.getInstance().getToken();
        final String uid = TokenManager.getInstance().getUid();
        // type is passed unchanged to updateContactQuery. The outcome is shown only as a toast,
        // and the view is not called.
        phoneAddressBookInteractor.updateContactQuery(uid, authToken, type, new RxSubscribe(MainApplication.getContext(), false) {
            // success starts false and stays false when the reply is null, so a null reply shows
            // 设置失败.
            private boolean success;
            @Override
            protected void _onError(String message) {
                Toast.makeText(MainApplication.getContext(), "设置失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void _onNext(Object obj) {
                handleResult((ResultBean)obj);
            }

            protected void handleResult(ResultBean re){
                if(re != null){
                    success = re.isResult();
                }

                Toast.makeText(MainApplication.getContext(), success? "设置成功":"设置失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void bindPhone( final String phone, String securityCode, String gender) {
        String authToken = TokenManager.getInstance().getToken();
        String uid = TokenManager.getInstance().getUid();

        // phone, securityCode and gender go to changePhone together with the stored uid and token.
        userInfoInteractor.changePhone(phone,securityCode,gender, uid, authToken, new RxSubscribe(MainApplication.getContext(), false) {
            @Override
            protected void _onError(String message) {
                view.showToast(message);
                view.bindPhoneFailed();
            }

            @Override
            protected void _onNext(Object obj) {
                handleChangePhone((ChangePhoneResBean)obj);
            }
            protected void handleChangePhone( ChangePhoneResBean re){
                // Any reply counts as success, and the content of the ChangePhoneResBean is not
                // inspected.
                Toast.makeText(MainApplication.getContext(), "绑定成功", Toast.LENGTH_SHORT).show();
                // Updates the cached login object before the view is told, so later reads of the
                // phone from TokenManager see the new number.
                RegisterRequestBean obj = TokenManager.getInstance().getLoginObject();
                obj.setPhone(phone);
                TokenManager.getInstance().setLoginObject(obj);
                view.bindPhoneSuccess();
            }
        });
    }

    @Override
    public void queryPhoneJurisdiction(String phone) {
        // hideLoading is called after a reply is handled and in _onError.
        view.showLoading("", false);
        // Sends a security code to "+86" plus phone, with the fixed argument 2.
        registerInteractor.sendSecurityCode("+86", phone, 2, new RxSubscribe(MainApplication.getContext(), false) {
            @Override
            protected void _onError(String message) {
                view.hideLoading();
                view.showToast(message);
            }

            @Override
            protected void _onNext(Object obj) {
                handleVerify((VerifyBean)obj);
            }

            protected void handleVerify( VerifyBean verify){
                // Only the exact string "true" counts. processGetVerify gets 1 in that case and 0
                // otherwise, including when the result string is null.
                if ("true".equals(verify.getResult())) {
                    view.processGetVerify(1);
                } else {
                    view.processGetVerify(0);
                }
               view.hideLoading();
            }
        });
    }
}
