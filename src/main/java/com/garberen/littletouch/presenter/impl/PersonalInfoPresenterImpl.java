/*
 * Each public method sends one request through one of three interactors and turns the answer into
 * view callbacks. The view field is read only when the answer arrives, so setView must be called
 * first. A new RxSubscribe is built per call on the application context, and no state is kept
 * between calls besides the view and the interactors. addFriend is the only method that reads the
 * signed-in uid and token from TokenManager itself. The others pass only the other user's uid.
 */
package com.garberen.littletouch.presenter.impl;

import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.contract.IPersonalInfoContract;
import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.IInterestedInteractor;
import com.garberen.littletouch.model.IPersonalInfoInteractor;
import com.garberen.littletouch.model.IPhoneAddressBookInteractor;
import com.garberen.littletouch.model.entity.AddFriendResultBean;
import com.garberen.littletouch.model.entity.ProfileBean;
import com.garberen.littletouch.model.entity.ResultBean;
import com.garberen.littletouch.model.impl.InterestedInteractor;
import com.garberen.littletouch.model.impl.PersonalInfoInteractor;
import com.garberen.littletouch.model.impl.PhoneAddressBookInteractor;

/**
 * Presenter for another user's profile: profile lookup, adding, accepting and deleting friends,
 * and blacklist changes. The view field has package access so BlacklistStatusSubscriber can call
 * it.
 */
public class PersonalInfoPresenterImpl implements IPersonalInfoContract.Presenter {
    IPersonalInfoContract.View view;
    private IPersonalInfoInteractor personalInfoInteractor = new PersonalInfoInteractor();
    private IPhoneAddressBookInteractor phoneAddressBookInteractor = new PhoneAddressBookInteractor();
    private IInterestedInteractor interestedInteractor = new InterestedInteractor();

    @Override
    public void setView(IPersonalInfoContract.View view) {
        this.view = view;
    }

    @Override
    public void initialize() {

    }

    @Override
    public void loadOtherProfile(String otherUid) {
        // The profile request carries only the other user's uid.
        personalInfoInteractor.getUserProfile(otherUid, new RxSubscribe<ProfileBean>(MainApplication.getContext(), false) {
            @Override
            protected void _onNext(ProfileBean bean) {
                handleProfile(bean);
            }

            @Override
            protected void _onError(String message) {
                // Errors show a fixed failure text and discard the server's message.
                view.showToast("查询失败");
            }

            protected void handleProfile(ProfileBean bean) {
                // A null profile is dropped silently, so the view only hears about a profile that
                // actually arrived.
                if (bean != null) {
                    view.processGetOtherInfoSuccess(bean);
                }
            }
        });
    }

    @Override
    public void deleteFriend(String otherUid) {
        interestedInteractor.cancelInterest(otherUid, new RxSubscribe<ResultBean>(MainApplication.getContext(), false) {
            @Override
            protected void _onNext(ResultBean bean) {
                handleResult(bean);
            }

            @Override
            protected void _onError(String message) {
                view.processDeletedFriendFail(message);
            }

            protected void handleResult(ResultBean bean){
                    // Success is reported for any delivered bean without reading its result flag,
                    // so a false flag also counts as deleted. otherUid is passed back so the view
                    // knows which user the answer is for. It is effectively final, which lets the
                    // anonymous class read it.
                    view.processDeletedFriendSuccess(otherUid);
            }
        });
    }

    @Override
    public void addToBlacklist(String otherUid) {
        personalInfoInteractor.addToBlacklist(otherUid, new RxSubscribe<ResultBean>(MainApplication.getContext(), false) {
            @Override
            protected void _onNext(ResultBean bean) {
                handleResult(bean);
            }

            @Override
            protected void _onError(String message) {
                // A request error is reported the same way as a false flag:
                // processAddBlacklist(false).
                view.processAddBlacklist(false);
            }

            protected void handleResult(ResultBean bean) {
                // The flag goes to the view unchanged, so true means added and false means not
                // added.
                view.processAddBlacklist(bean.isResult());
            }
        });
    }

    @Override
    public void removeFromBlacklist(String otherUid) {

        personalInfoInteractor.removeFromBlacklist(otherUid, new RxSubscribe<ResultBean>(MainApplication.getContext(), false) {
            @Override
            protected void _onNext(ResultBean bean) {
                handleResult(bean);
            }

            @Override
            protected void _onError(String message) {
                // Mirrors addToBlacklist: a request error and a false flag both give
                // processDelBlacklist(false).
                view.processDelBlacklist(false);
            }

            protected void handleResult(ResultBean bean){
                    view.processDelBlacklist(bean.isResult());
            }
        });
    }

    @Override
    public void addFriend(String otherUid) {
        // Passes the signed-in uid and token explicitly, then the target uid and the subscriber.
        phoneAddressBookInteractor.addFriend(TokenManager.getInstance().getUid(),
                TokenManager.getInstance().getToken(),
                otherUid,
                new RxSubscribe<AddFriendResultBean>(MainApplication.getContext(), false) {
            @Override
            protected void _onNext(AddFriendResultBean bean) {
                handleResult(bean);
            }
            @Override
            protected void _onError(String message) {
                view.processAddFriendFail();
            }

            protected void handleResult(AddFriendResultBean bean){
                // On success the friendship type from the response goes to the view. A false flag
                // and a request error both call the fail callback.
                if (bean.isResult()) {
                    view.processAddFriendSuccess(bean.getFtype());
                } else {
                    view.processAddFriendFail();
                }
            }
        });
    }

    @Override
    public void agreeFriend(String otherUid) {
        // Accepting is done by following the other user through followUser. A true flag reports
        // success with otherUid, and a false flag or a request error reports failure.
        interestedInteractor.followUser(otherUid, new RxSubscribe<ResultBean>(MainApplication.getContext(), false) {
            @Override
            protected void _onNext(ResultBean bean) {
                handleResult(bean);
            }

            @Override
            protected void _onError(String message) {
                view.processAgreefriendFail();
            }

            protected void handleResult(ResultBean bean) {
                if (bean.isResult()) {
                    view.processAgreefriendSuccess(otherUid);
                } else {
                    view.processAgreefriendFail();
                }
            }
        });
    }

    @Override
    public void detachView() {

    }
}
