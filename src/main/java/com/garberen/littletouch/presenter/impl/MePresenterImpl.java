/*
 * Loads the banner list for the signed-in user and passes it to the attached view. The uid and
 * token are read from the TokenManager singleton each time loadMeBanners runs. setView must have
 * been called before the answer arrives, because the callback reads view. Errors are ignored, and
 * initialize and detachView do nothing.
 */
package com.garberen.littletouch.presenter.impl;

import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.contract.IMeContract;
import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.entity.MeBannerBean;
import com.garberen.littletouch.model.entity.PageDataBean;
import com.garberen.littletouch.model.impl.UserInfoInteractor;

public class MePresenterImpl implements IMeContract.Presenter {
    private IMeContract.View view;
    private UserInfoInteractor userInfoInteractor= new UserInfoInteractor();

    @Override
    public void loadMeBanners() {
        userInfoInteractor.getBannerPage(
                TokenManager.getInstance().getUid(),
                TokenManager.getInstance().getToken(),
                1,
                new RxSubscribe<PageDataBean<MeBannerBean>>(MainApplication.getContext(), false){

                    @Override
                    protected void _onNext(PageDataBean<MeBannerBean> bean) {
                        handleBanners(bean);
                    }

                    @Override
                    protected void _onError(String message) {

                    }

                    protected void handleBanners(PageDataBean<MeBannerBean> bean){
                        // Only a non-null bean whose recordsTotal is above zero reaches the view.
                        // An empty page, with recordsTotal 0, never calls the view, so the view
                        // keeps whatever it showed before.
                        if (bean != null && bean.getRecordsTotal()>0){
                            view.processMeBannersSuccess(bean.getData());
                        }
                    }
                }
        );
    }

    @Override
    public void setView(IMeContract.View view) {
        this.view = view;
    }

    @Override
    public void initialize() {

    }

    @Override
    public void detachView() {

    }
}
