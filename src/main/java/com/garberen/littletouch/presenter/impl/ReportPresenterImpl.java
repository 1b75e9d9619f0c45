/*
 * Fetches the list of report reasons and submits a report against a user, both through the
 * personal-info interactor. Outcomes reach the view as paired success and fail callbacks. The type
 * list passes through unchanged, and report results carry fixed messages. setView must be called
 * before either request.
 */
package com.garberen.littletouch.presenter.impl;

import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.contract.IReportContract;
import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.model.IInterestedInteractor;
import com.garberen.littletouch.model.IPersonalInfoInteractor;
import com.garberen.littletouch.model.IPhoneAddressBookInteractor;
import com.garberen.littletouch.model.entity.ReportTypeListBean;
import com.garberen.littletouch.model.entity.ResultBean;
import com.garberen.littletouch.model.impl.InterestedInteractor;
import com.garberen.littletouch.model.impl.PersonalInfoInteractor;
import com.garberen.littletouch.model.impl.PhoneAddressBookInteractor;

import java.util.List;

public class ReportPresenterImpl implements IReportContract.Presenter {

    private IReportContract.View view;
    private IPersonalInfoInteractor personalInfoInteractor = null;
    private IPhoneAddressBookInteractor  phoneAddressBookInteractor = null;
    private IInterestedInteractor interestedInteractor = null;


    public ReportPresenterImpl(){
        this.personalInfoInteractor = new PersonalInfoInteractor();
        this.phoneAddressBookInteractor = new PhoneAddressBookInteractor();
        this.interestedInteractor = new InterestedInteractor();
    }

    /**
     * 获取举报类型
     */
    @Override
    public void loadReportTypes() {
        // The list goes to the view as the interactor delivered it, with no filtering or sorting.
        this.personalInfoInteractor.getReportTypes(new RxSubscribe<List<ReportTypeListBean>>(MainApplication.getContext(), false) {
            @Override
            protected void _onError(String message) {
                // Only here does the server or transport message reach the view. Report failures
                // use a fixed text instead.
                view.processGetReportTypeLiseFail(message);
            }

            @Override
            protected void _onNext(List<ReportTypeListBean> list) {
                handleReportTypes(list);
            }

            private void handleReportTypes(List<ReportTypeListBean> list){
                view.processGetReportTypeLiseSuccess(list);
            }
        });
    }

    /**
     * 根据举报类型获取不同举报请求
     * @param type
     * @param uid
     * @param bombId
     * @param imid
     */
    @Override
    public void report(int type, String uid, String bombId, String imid) {

        // type, uid, bombId and imid are forwarded unchanged and in the same order.
        this.personalInfoInteractor.reportUser(type,uid,bombId,imid,new RxSubscribe<ResultBean>(MainApplication.getContext(),false) {
            @Override
            protected void _onError(String message) {
                // A request error and a false result produce the same fixed message, so the view
                // cannot tell a transport failure from a rejected report.
                view.processReportFail("举报失败");
            }

            @Override
            protected void _onNext(ResultBean resultBean) {
                handleReport(resultBean);
            }


            private void handleReport(ResultBean resultBean){
                // resultBean is used without a null check, unlike the other presenters' result
                // handlers.
                if (resultBean.isResult()){
                    view.processReportuccess("举报成功");
                }else{
                    view.processReportFail("举报失败");
                }
            }

        });
    }

    /**
     * 设置View
     * @param view
     */
    @Override
    public void setView(IReportContract.View view) {
        this.view = view;
    }

    @Override
    public void initialize() {

    }

    @Override
    public void detachView() {

    }
}
