/*
 * Runs the phone address-book friend flow through PhoneAddressBookInteractor and reports each
 * answer to the attached view. queryAddressBook reduces a PhoneJurisdiction to a boolean.
 * setContactQuery uploads a contact string and receives a list of MailList entries.
 * queryAddressBookPage updates one list position, and addFriendFromContact sends a friend request
 * for one entry. Position-based calls pass the caller's position back unchanged, so the view can
 * update that row. Errors from the last three requests go to processDeviceListFail with the server
 * message.
 */
package com.garberen.littletouch.presenter.impl;

import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.contract.IPhoneAddressBookContract;
import com.garberen.littletouch.db.entity.MailList;
import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.model.IPhoneAddressBookInteractor;
import com.garberen.littletouch.model.entity.AddFriendResultBean;
import com.garberen.littletouch.model.entity.ResultBean;
import com.garberen.littletouch.model.impl.PhoneAddressBookInteractor;
import com.garberen.littletouch.phone.PhoneJurisdiction;

import java.util.List;

public class PhoneAddressBookPresenterImpl implements IPhoneAddressBookContract.Presenter {
    /**
     * Starts as null and every callback dereferences it, so setView must run before any answer
     * arrives.
     */
    private IPhoneAddressBookContract.View view = null;
    private IPhoneAddressBookInteractor phoneAddressBookInteractor = new PhoneAddressBookInteractor();

    @Override
    public void setView(IPhoneAddressBookContract.View view) {
        this.view = view;
    }

    @Override
    public void initialize() {

    }

    @Override
    public void queryAddressBook(String uid, String token) {
        phoneAddressBookInteractor.getPhoneJurisdiction(uid, token, new RxSubscribe<PhoneJurisdiction>(MainApplication.getContext(), false) {
            @Override
            protected void _onNext(PhoneJurisdiction jurisdiction) {
                handleJurisdiction(jurisdiction);
            }

            @Override
            protected void _onError(String message) {
                view.getquery(false);
            }

            protected void handleJurisdiction(PhoneJurisdiction jurisdiction){
                // isQuery 0 maps to false, and any other value, for example 1, maps to true. A
                // request error also gives false, so the view sees one boolean either way.
                if (jurisdiction.getIsQuery()==0){
                    view.getquery(false);
                }else {
                    view.getquery(true);
                }
            }
        });
    }

    @Override
    public void queryAddressBookPage(String phone, String cookieToken, final int position) {
        phoneAddressBookInteractor.updateContactQuery(phone, cookieToken, position, new RxSubscribe<ResultBean>(MainApplication.getContext(), false) {

            @Override
            protected void _onNext(ResultBean bean) {
                handleResult(bean);
            }

            @Override
            protected void _onError(String message) {
                view.processDeviceListFail(message);
                // After the message callback, the row at position also gets false, so that row
                // still receives an answer on error.
                view.setquery(false, position);
            }
            protected void handleResult(ResultBean bean){
                // Both flag values go to setquery with the same position that was sent.
                view.setquery(bean.isResult(), position);
            }
        });
    }

    @Override
    public void addFriendFromContact(String uid, String cookieToken, final MailList contact, final  int position) {
        // contact must not be null, because its UID is read before the request. Errors go to
        // the view as a message.
        phoneAddressBookInteractor.addFriend(uid, cookieToken, contact.getUID(), new RxSubscribe<AddFriendResultBean>(MainApplication.getContext(), false) {
            @Override
            protected void _onNext(AddFriendResultBean bean) {
                handleResult(bean);
            }
            @Override
            protected void _onError(String message) {
                view.processDeviceListFail(message);
            }

            protected void handleResult(AddFriendResultBean bean){
                // The flag, the contact object, its position and the friendship type all go to one
                // callback. Success and a false flag share this path, and only request errors go
                // to processDeviceListFail.
                view.addFried(bean.isResult(), contact, position, bean.getFtype());
            }

        });
    }

    @Override
    public void setContactQuery(String uid, String token, String contact) {
        phoneAddressBookInteractor.uploadPhoneContacts(uid, token, contact, new RxSubscribe<List<MailList>>(MainApplication.getContext(), false) {

            @Override
            protected void _onNext(List<MailList> mailLists) {
                handleContacts(mailLists);
            }

            @Override
            protected void _onError(String message) {
                view.processDeviceListFail(message);
            }
            protected void handleContacts(List<MailList> mailLists){
                // The list is forwarded as delivered, with no filtering or null check.
                view.processDeviceListSuccess(mailLists);
            }
        });
    }

    @Override
    public void detachView() {

    }
}
