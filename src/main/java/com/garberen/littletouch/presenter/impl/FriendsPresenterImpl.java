/*
 * Presenter that loads a friend list and forwards it to the view set through setView. queryFriends
 * sends the sort order, a user id and the current token, and hands the caller's type back with
 * every result or error.
 */
package com.garberen.littletouch.presenter.impl;

import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.contract.IFriendContract;
import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.IFriendInteractor;
import com.garberen.littletouch.model.entity.MyFriendsList;
import com.garberen.littletouch.model.impl.FriendInteractor;

public class FriendsPresenterImpl implements IFriendContract.Presenter {
    private final static String TAG = FriendsPresenterImpl.class.getSimpleName();
    private final IFriendInteractor friendInteractor = new FriendInteractor();
    private IFriendContract.View view;

    @Override
    public void setView(IFriendContract.View view) {
        this.view = view;
    }

    @Override
    public void initialize() {
    }

    @Override
    public void detachView() {
    }

    @Override
    public void queryFriends(final int type , final int sort , String uid) {
        // type is never sent to the server. It only tags the callback, so the view can tell which
        // list request answered. The token is read at call time.
        friendInteractor.getFriends(sort,uid, TokenManager.getInstance().getToken(), new RxSubscribe(MainApplication.getInstance() , false) {
            @Override
            protected void _onNext(Object o) {
                onFriendList((MyFriendsList) o);
            }

            @Override
            protected void _onError(String message) {
                view.processFriendFail(type,message);
            }

            protected void onFriendList(MyFriendsList friendList) {
                view.processFriendListSuccess(type,friendList.getData());
            }
        });
    }
}
