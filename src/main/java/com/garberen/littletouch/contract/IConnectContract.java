/*
 * Handles a per-user point setting. setPoint sends a user id and an enable string, and the result
 * comes back through processSetPointSuccess with an enable string or through processSetPointFail.
 * getPointSetting takes a user id, and PointBean results reach the View through two separate
 * callbacks.
 */
package com.garberen.littletouch.contract;

import com.garberen.littletouch.model.entity.PointBean;
import com.garberen.littletouch.presenter.IBasePresenter;
import com.garberen.littletouch.ui.viewinterface.IBaseDialogView;
import com.garberen.littletouch.ui.viewinterface.IBaseToastView;
import com.garberen.littletouch.ui.viewinterface.IBaseView;

/**
 * @Description: 连接其他人
 */
public interface IConnectContract {

    interface View extends IBaseDialogView, IBaseToastView, IBaseView {

        void processSetPointSuccess(String enable);
        void processSetPointFail();
        void processGetSettingSuccess(PointBean pointBean);
        void processOtherPointSuccess(PointBean pointBean);
    }

    interface Presenter extends IBasePresenter<View> {

        void setPoint(String userId,String enable);
        void getPointSetting(String userId);
    }

}
