/*
 * Loads the music list for the current user. loadMusicList reads the uid and token from
 * TokenManager, asks DecompressionInteractor for a page with the fixed arguments 1 and 50, and
 * sends the outcome to the view set by setView.
 */
package com.garberen.littletouch.presenter.impl;

import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.contract.IDecompressionContract;
import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.IDecompressionInteractor;
import com.garberen.littletouch.model.entity.MusicBean;
import com.garberen.littletouch.model.entity.PageDataBean;
import com.garberen.littletouch.model.impl.DecompressionInteractor;

public class DecompressionPresenterImpl implements IDecompressionContract.Presenter {

    private IDecompressionContract.View view;

    private IDecompressionInteractor decompressionInteractor = new DecompressionInteractor();

    public DecompressionPresenterImpl() {
    }

    @Override
    public void initialize() {
    }

    @Override
    public void detachView() {
    }

    @Override
    public void setView(IDecompressionContract.View view) {
        this.view = view;
    }

    @Override
    public void loadMusicList() {
        String uid = TokenManager.getInstance().getUid();
        String token = TokenManager.getInstance().getToken();
        decompressionInteractor.getMusicPage(uid, token, 1, 50, new RxSubscribe<PageDataBean<MusicBean>>(MainApplication.getContext(), false) {
            @Override
            protected void _onNext(PageDataBean<MusicBean> result) {

                handlePage(result);
            }

            @Override
            protected void _onError(String error) {

                // A transport error only calls processMusicListFail; no toast is shown and the
                // error text is dropped.
                view.processMusicListFail();
            }

            protected void handlePage(PageDataBean<MusicBean> result) {

                // A records total above zero hands the page's data to the view. A total of zero or
                // less shows a fixed toast instead, so the view never receives an empty list from
                // this path.
                if (result.getRecordsTotal() > 0) {
                    view.processMusicListSuccess(result.getData());
                } else {
                    view.showToast("没有数据");
                }
            }
        });
    }
}
