/*
 * Loads the city list for a picker and saves a chosen place to the user profile. Loading uses a
 * plain RxJava Subscriber rather than RxSubscribe, so the view hears nothing on failure. The two
 * save calls show any error as a toast on the application context. They notify the view only when
 * the reply is non-null and positive.
 */
package com.garberen.littletouch.presenter.impl;

import android.widget.Toast;

import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.contract.ISelectCityContract;
import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.model.entity.CityBean;
import com.garberen.littletouch.model.entity.ResultBean;
import com.garberen.littletouch.model.impl.CitysInterfactor;
import com.garberen.littletouch.model.impl.UserInfoInteractor;

import java.util.List;

import rx.Subscriber;

public class SelectCityPresentImpl implements ISelectCityContract.Presenter {

    private ISelectCityContract.View view;

    /**
     * 城市
     */
    private CitysInterfactor citysInteractor = null;

    /**
     * 用户信息修改
     */
    private UserInfoInteractor userInfoInteractor = null;

    public SelectCityPresentImpl() {
        citysInteractor = new CitysInterfactor();
        userInfoInteractor = new UserInfoInteractor();
    }

    @Override
    public void loadCities() {
        // The variable has the raw Subscriber type, but onNext still receives the List<CityBean>
        // declared on the anonymous class.
        Subscriber subscriber = new Subscriber<List<CityBean>>() {

            @Override
            public void onCompleted() {
                if (isUnsubscribed()){
                    unsubscribe();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors are not passed to the view; on failure the list on screen stays as it
                // was.
                if (isUnsubscribed()){
                    unsubscribe();
                }
            }

            @Override
            public void onNext(List<CityBean> list) {
                refreshCities(list);
            }

            private void refreshCities(List<CityBean> list) {
                view.refreshRecycleView(list);
            }
        };
        this.citysInteractor.requestCities(subscriber);
    }

    @Override
    public void setView(ISelectCityContract.View view) {
        this.view = view;
    }

    /**
     * 修改所在地
     *
     * @param purlieu
     */
    @Override
    public void uploadCity(final String purlieu) {
        // uploadCity sends its value through updateNeighborhood and reports it with
        // uploadPurliueSuccess. uploadPurliue below uses the opposite pairing, so callers should
        // go by the interactor call, not the method name.
        this.userInfoInteractor.updateNeighborhood(purlieu,
                new RxSubscribe<ResultBean>(MainApplication.getContext(), false) {

                    @Override
                    protected void _onError(String message) {
                        // The toast uses the application context, and the view itself is not told
                        // about the error.
                        Toast.makeText(MainApplication.getContext(), message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void _onNext(ResultBean resultBean) {
                        handleResult(resultBean);
                    }

                    private void handleResult(ResultBean resultBean) {
                        // For a null or false reply, nothing happens and the view is not called.
                        if (resultBean != null && resultBean.isResult()){
                            view.uploadPurliueSuccess(purlieu);
                        }
                    }
                });
    }

    /**
     * 修改城市
     *
     * @param city
     */
    @Override
    public void uploadPurliue(final String city) {
        this.userInfoInteractor.updateCity(city,
                new RxSubscribe<ResultBean>(MainApplication.getContext(), false) {

            @Override
            protected void _onError(String message) {
                Toast.makeText(MainApplication.getContext(), message, Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void _onNext(ResultBean resultBean) {
                handleResult(resultBean);
            }

            private void handleResult(ResultBean resultBean) {
                // Echoes the city string that was sent, not a value from the reply.
                if (resultBean != null && resultBean.isResult()){
                    view.uploadCitySuccess(city);
                }
            }
        });
    }

    @Override
    public void initialize() {

    }

    @Override
    public void detachView() {

    }
}
