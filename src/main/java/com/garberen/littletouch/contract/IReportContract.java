/*
 * Contract for reporting a user in two steps. loadReportTypes answers through
 * processGetReportTypeLiseSuccess with a list of ReportTypeListBean or through
 * processGetReportTypeLiseFail with a message. report then submits an int type, the reported user,
 * content and an extra string, and answers through processReportuccess or processReportFail, both
 * carrying a message string.
 */
package com.garberen.littletouch.contract;

import com.garberen.littletouch.model.entity.ReportTypeListBean;
import com.garberen.littletouch.presenter.IBasePresenter;
import com.garberen.littletouch.ui.viewinterface.IBaseDialogView;
import com.garberen.littletouch.ui.viewinterface.IBaseToastView;
import com.garberen.littletouch.ui.viewinterface.IBaseView;

import java.util.List;

public interface IReportContract {
    interface View extends IBaseDialogView, IBaseToastView, IBaseView {
        void processGetReportTypeLiseSuccess(List<ReportTypeListBean> dt);

        void processGetReportTypeLiseFail(String msg);

        void processReportuccess(String msg);

        void processReportFail(String msg);
    }

    interface Presenter extends IBasePresenter<View> {
        void loadReportTypes();

        /**
         * @param type
         * @param userId  //被举报用户ID
         * @param content   //被举报内容
         * @param ext
         */
        void report(int type, String userId, String content, String ext);
    }
}
