/*
 * Lists and acts on dian entries. queryDianList takes a location, filter values and paging values,
 * and its outcome arrives as a list of DianListBean, an empty signal or a failure. Like,
 * set-like-state, delete and publish calls follow, and a like result reaches the View as a
 * SetLikeResultBean.
 */
package com.garberen.littletouch.contract;

import com.garberen.littletouch.model.entity.DianListBean;
import com.garberen.littletouch.model.entity.SetLikeResultBean;
import com.garberen.littletouch.presenter.IBasePresenter;
import com.garberen.littletouch.ui.viewinterface.IBaseDialogView;
import com.garberen.littletouch.ui.viewinterface.IBaseToastView;
import com.garberen.littletouch.ui.viewinterface.IBaseView;

import java.util.List;

public interface IDianContract {

    interface View extends IBaseDialogView, IBaseToastView, IBaseView {

        //获取到动态数据
        void processDianListSuccess(List<DianListBean> dianList);

        void processDianListFail();

        void processSetLikeSuccess(SetLikeResultBean setLikeResultBean);

        void showDianEmpty();
    }

    interface Presenter extends IBasePresenter<View> {

        //获取点列表
        void queryDianList(double longitude, double latitude, int useridentity,
                           int type,int platform,int privacymodel,int pagesize,int offset,int maxcount,int vipcategory);

        //执行点
        void likeDian(final DianListBean dianListBean);

        //执行取消点赞
        void setDianLikeState(final DianListBean dianListBean, int likeState);

        /**
         * Takes the whole DianListBean rather than an id, as likeDian and setDianLikeState do.
         */
        void deleteDian(final DianListBean dianListBean);

        //发布动态
        void publishDian(double longitude, double latitude, String publishContent);

    }

}
