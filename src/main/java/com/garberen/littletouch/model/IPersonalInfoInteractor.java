/*
 * Contract for actions on another user by dstUid: loading the profile, adding to or removing from
 * the blacklist and checking that status, and reporting with a report type. It also pages the
 * blacklist and lists report types. Every call answers through RxSubscribe.
 */
package com.garberen.littletouch.model;

import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.model.entity.BlackListBean;
import com.garberen.littletouch.model.entity.BlacklistStatus;
import com.garberen.littletouch.model.entity.PageDataBean;
import com.garberen.littletouch.model.entity.ProfileBean;
import com.garberen.littletouch.model.entity.ReportTypeListBean;
import com.garberen.littletouch.model.entity.ResultBean;
import java.util.List;

public interface IPersonalInfoInteractor {
    void getUserProfile(String dstUid, RxSubscribe<ProfileBean> subscribe);

    void addToBlacklist(String dstUid, RxSubscribe<ResultBean> subscribe);

    void removeFromBlacklist(String dstUid, RxSubscribe<ResultBean> subscribe);

    void getBlacklistStatus(String dstUid, RxSubscribe<BlacklistStatus> subscribe);

    /**
     * Here pageSize comes before pageNum, the reverse of the other paged calls in these contracts,
     * so arguments must be passed in this order.
     */
    void getBlackList(int isOnline, int pageSize, int pageNum, int isBondDevice, RxSubscribe<PageDataBean<BlackListBean>> subscribe);

    void getReportTypes(RxSubscribe<List<ReportTypeListBean>> subscribe);

    void reportUser(int reportTypeId, String dstUid, String content, String reportResources, RxSubscribe<ResultBean> subscribe);
}
