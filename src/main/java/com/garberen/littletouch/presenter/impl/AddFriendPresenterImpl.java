/*
 * Fetches one page of friends through FriendsInteractor and reports the outcome to the bound view.
 * setView must run before queryFriendsPage, because both callbacks call the view directly.
 */
package com.garberen.littletouch.presenter.impl;

import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.contract.IAddFriendContract;
import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.model.IFriendsInteractor;
import com.garberen.littletouch.model.entity.Friends;
import com.garberen.littletouch.model.entity.PageDataBean;
import com.garberen.littletouch.model.impl.FriendsInteractor;

public class AddFriendPresenterImpl implements IAddFriendContract.Presenter {
    private IAddFriendContract.View view = null;
    private IFriendsInteractor friendsInteractor = null;

    public AddFriendPresenterImpl(){
        friendsInteractor = new FriendsInteractor();
    }

    @Override
    public void initialize() {

    }

    @Override
    public void setView(IAddFriendContract.View v) {
        // The cast is to the parameter's own type, so it changes nothing.
        view = (IAddFriendContract.View) v;
    }

    @Override
    public void detachView() {

    }

    @Override
    public void queryFriendsPage(String uid, String token, String keyword, int page, int pageSize) {
        // uid, token, keyword, page and pageSize pass straight to the interactor. The reply
        // arrives later in _onNext or _onError.
        friendsInteractor.getFriendsPage(uid, token, keyword, page, pageSize,  new RxSubscribe(MainApplication.getInstance(), false) {
            @Override
            protected void _onError(String message) {
                view.processDeviceListFail(message);
            }

            @Override
            protected void _onNext(Object obj) {
                // Assumes the interactor delivers a PageDataBean<Friends>; any other type fails at
                // this cast.
                handlePage((PageDataBean<Friends>) obj);
            }

            protected void handlePage(PageDataBean<Friends> data){
                // A null page is reported as a failure with the fixed message 暂无数据, not as an
                // empty success.
                if(data != null){
                    view.processDeviceListSuccess(data);
                }else{
                    view.processDeviceListFail("暂无数据");
                }
            }
        });
    }
}
