/*
 * Reads and changes the current user's relationship with another user through the user-info HTTP
 * service. It views their profile, blocks and unblocks them, checks block status, pages through
 * the block list, loads report categories and files a report. Each method starts from UID and
 * Token taken from TokenManager at call time and adds its own fields. It then serializes the map
 * to a JSON body with Gson and subscribes the caller's typed subscriber to the service call after
 * RxHelper.transformResponse(). The one UserInfoService proxy is created in the constructor and
 * shared by all the methods.
 */
package com.garberen.littletouch.model.impl;

import com.garberen.littletouch.http.NetHttpApi;
import com.garberen.littletouch.http.RxHelper;
import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.IPersonalInfoInteractor;
import com.garberen.littletouch.model.entity.BlackListBean;
import com.garberen.littletouch.model.entity.BlacklistStatus;
import com.garberen.littletouch.model.entity.PageDataBean;
import com.garberen.littletouch.model.entity.ProfileBean;
import com.garberen.littletouch.model.entity.ReportTypeListBean;
import com.garberen.littletouch.model.entity.ResultBean;
import com.garberen.littletouch.service.UserInfoService;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PersonalInfoInteractor implements IPersonalInfoInteractor {
    private UserInfoService userInfoService;

    /**
     * Creates the proxy through the NetHttpApi singleton, and each instance keeps its own
     * reference.
     */
    public PersonalInfoInteractor() {
        userInfoService = null;

        // 初始化用户信息服务
        userInfoService = NetHttpApi.getInstance().createService(UserInfoService.class);
    }

    @Override
    public void getUserProfile(String dstUid, RxSubscribe<ProfileBean> subscribe) {
        // The map is raw, so Gson serializes each value by its runtime type: strings become JSON
        // strings and ints become JSON numbers.
        Map params = new HashMap();
        params.put("UID", TokenManager.getInstance().getUid());    // String 用户标识
        params.put("Token", TokenManager.getInstance().getToken());    // String 用户令牌

        // 获取用户资料参数
        params.put("DstUID", dstUid);    // String 目标用户标识

        Gson gson = new Gson();
        String value = gson.toJson(params);
        // OkHttp adds a UTF-8 charset to this JSON media type when it encodes the string.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), value);
        // Requests the profile of dstUid, delivered to the subscriber as ProfileBean.
        userInfoService.getOtherUserProfile(body)
                .compose(RxHelper.transformResponse())    // 线程切换
                .subscribe(subscribe);
    }

    @Override
    public void addToBlacklist(String dstUid, RxSubscribe<ResultBean> subscribe) {
        Map params = new HashMap();
        params.put("UID", TokenManager.getInstance().getUid());    // String 用户标识
        params.put("Token", TokenManager.getInstance().getToken());    // String 用户令牌

        // 添加黑名单参数
        params.put("DstUID", dstUid);    // String 目标用户标识

        Gson gson = new Gson();
        String value = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), value);
        userInfoService.addToBlacklist(body)
                .compose(RxHelper.transformResponse())    // 线程切换
                .subscribe(subscribe);
    }

    @Override
    public void removeFromBlacklist(String dstUid, RxSubscribe<ResultBean> subscribe) {
        Map params = new HashMap();
        params.put("UID", TokenManager.getInstance().getUid());    // String 用户标识
        params.put("Token", TokenManager.getInstance().getToken());    // String 用户令牌

        // 移出黑名单
        params.put("DstUID", dstUid);    // String 目标用户标识

        Gson gson = new Gson();
        String value = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), value);
        // Blocking and unblocking send identical bodies, and only the service call differs.
        userInfoService.removeFromBlacklist(body)
                .compose(RxHelper.transformResponse())    // 线程切换
                .subscribe(subscribe);
    }

    public void getBlacklistStatus(String dstUid, RxSubscribe<BlacklistStatus> subscribe) {
        Map params = new HashMap();
        params.put("UID", TokenManager.getInstance().getUid());    // String 用户标识
        params.put("Token", TokenManager.getInstance().getToken());    // String 用户令牌

        // 获取黑名单状态参数
        params.put("DstUID", dstUid);    // String 目标用户标识

        Gson gson = new Gson();
        String value = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), value);
        // The answer for dstUid arrives as a BlacklistStatus instead of a plain ResultBean.
        userInfoService.getBlacklistStatus(body)
                .compose(RxHelper.transformResponse())    // 线程切换
                .subscribe(subscribe);
    }

    /**
     * The parameters come in the order isOnline, pageSize, pageNum, isBondDevice, which differs
     * from the field order below, so callers must pass them positionally with care. The page comes
     * back as PageDataBean<BlackListBean>.
     */
    public void getBlackList(int isOnline, int pageSize, int pageNum, int isBondDevice, RxSubscribe<PageDataBean<BlackListBean>> subscribe) {
        Map params = new HashMap();
        params.put("UID", TokenManager.getInstance().getUid());    // String 用户标识
        params.put("Token", TokenManager.getInstance().getToken());    // String 用户令牌

        // 获取黑名单参数
        params.put("PageNum", pageNum);        // Int    页码
        // IsOnline and IsBondDevice go out as JSON numbers, not booleans. HashMap gives no key
        // order, so the JSON fields may appear in any order.
        params.put("IsOnline", isOnline);        // Int    是否在线
        params.put("PageSize", pageSize);        // Int    返还数量
        params.put("IsBondDevice", isBondDevice);        // Int    是否绑定设备

        Gson gson = new Gson();
        String value = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), value);
        userInfoService.getBlacklist(body)
                .compose(RxHelper.transformResponse())    // 线程切换
                .subscribe(subscribe);
    }

    @Override
    public void getReportTypes(RxSubscribe<List<ReportTypeListBean>> subscribe) {
        Map params = new HashMap();
        params.put("UID", TokenManager.getInstance().getUid());    // String 用户标识
        params.put("Token", TokenManager.getInstance().getToken());    // String 用户令牌

        // Sends credentials only, and the categories come back as a List<ReportTypeListBean>.
        Gson gson = new Gson();
        String value = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), value);
        userInfoService.getReportTypes(body)
                .compose(RxHelper.transformResponse())    // 线程切换
                .subscribe(subscribe);
    }

    @Override
    public void reportUser(int reportTypeId, String dstUid, String content, String reportResources, RxSubscribe<ResultBean> subscribe) {
        Map params = new HashMap();
        params.put("UID", TokenManager.getInstance().getUid());    // String 用户标识
        params.put("Token", TokenManager.getInstance().getToken());    // String 用户令牌

        // 举报参数
        params.put("RTID", reportTypeId);        // Int    举报类型标识
        params.put("DstUID", dstUid);        // String    被举报人用户标识
        params.put("Content", content);        // String    举报内容
        params.put("ReportResources", reportResources);        // String    举报资源（图片）

        Gson gson = new Gson();
        String value = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), value);
        userInfoService.submitReport(body)
                .compose(RxHelper.transformResponse())    // 线程切换
                .subscribe(subscribe);
    }
}
