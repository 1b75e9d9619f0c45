/*
 * Fetches the recent conversations, as NetEase IM SDK RecentContact objects, through
 * MsgListInteractor and forwards them to the attached view. Only a callback code of 200 reaches
 * the view. Any other code, and the exception argument, are ignored, so on failure the view hears
 * nothing.
 */
package com.garberen.littletouch.presenter.impl;

import com.garberen.littletouch.contract.IMsgListContract;
import com.garberen.littletouch.listener.IMRequestCallback;
import com.garberen.littletouch.model.IMsgListInteractor;
import com.garberen.littletouch.model.impl.MsgListInteractor;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public class MsgListPresenterImpl implements IMsgListContract.Presenter {
    private IMsgListContract.View view;
    private IMsgListInteractor msgListInteractor = new MsgListInteractor();

    @Override
    public void setView(IMsgListContract.View view) {
        this.view = view;
    }

    @Override
    public void initialize() {
    }

    @Override
    public void loadRecentContacts() {
        msgListInteractor.queryRecentContacts2(new IMRequestCallback<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                // 200 is the success code
                if(code== 200){
                    // result is passed on as given, with no null or empty check.
                    view.processRecentContacts(result);
                }
            }
        });
    }

    @Override
    public void detachView() {

    }

}
