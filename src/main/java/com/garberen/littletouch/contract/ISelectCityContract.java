/*
 * Contract for a city-selection screen: loadCities pairs with refreshRecycleView, which takes a
 * list of CityBean, onItemClick reports the tapped city, and uploadCity is confirmed by
 * uploadCitySuccess. uploadPurliue and uploadPurliueSuccess follow the same request-and-confirm
 * pairing for a purpose string.
 */
package com.garberen.littletouch.contract;

import com.garberen.littletouch.model.entity.CityBean;
import com.garberen.littletouch.presenter.IBasePresenter;
import com.garberen.littletouch.ui.viewinterface.IBaseDialogView;
import com.garberen.littletouch.ui.viewinterface.IBaseToastView;
import com.garberen.littletouch.ui.viewinterface.IBaseView;

import java.util.List;

public interface ISelectCityContract {
    interface View extends IBaseDialogView, IBaseToastView, IBaseView {
        void refreshRecycleView(List<CityBean> dt);

        void onItemClick(CityBean data);

        void uploadCitySuccess(String city);

        void uploadPurliueSuccess(String purpose);
    }

    interface Presenter extends IBasePresenter<View> {
        void loadCities();

        void uploadCity(String city);

        void uploadPurliue(String purpose);
    }
}
