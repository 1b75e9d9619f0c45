/*
 * Presenter for a location-based list of entries (DianListBean) and the actions on them: loading a
 * page by position and filters, posting a word with a position, liking, changing state and
 * removing an entry. Each action calls DianInteractor with an RxSubscribe callback that casts the
 * emitted object; only list loads and likes report back to the view. A like that the server
 * answers with ftype 2 or 1 goes on into the NIM friend service, either accepting the other user's
 * request and sending opening messages, or sending a new friend request. The view must be set
 * before any call whose callback uses it.
 */
package com.garberen.littletouch.presenter.impl;

import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.contract.IDianContract;
import com.garberen.littletouch.db.entity.SystemInterestedMessage;
import com.garberen.littletouch.db.manager.SystemInterestedMessageManager;
import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.IDianInteractor;
import com.garberen.littletouch.model.IInterestedInteractor;
import com.garberen.littletouch.model.entity.DianListBean;
import com.garberen.littletouch.model.entity.MessageNameAndAvatar;
import com.garberen.littletouch.model.entity.PageDataBean;
import com.garberen.littletouch.model.entity.ResultBean;
import com.garberen.littletouch.model.entity.SetLikeResultBean;
import com.garberen.littletouch.model.impl.DianInteractor;
import com.garberen.littletouch.model.impl.InterestedInteractor;
import com.garberen.littletouch.util.CommonUtil;
import com.garberen.littletouch.util.LogUtil;
import com.garberen.littletouch.util.SensorsDataAPIUtils;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class DianPresenterImpl implements IDianContract.Presenter {

    /**
     * Null until setView. Every callback that reports to the view dereferences it, so setView must
     * run before queryDianList or likeDian.
     */
    private IDianContract.View view = null;
    /**
     * Keeps at most one list request in flight. It is set just before the request and cleared on
     * both the error path and the page-data path.
     */
    private boolean isRequestIng=false;
    private IDianInteractor dianInteractor = new DianInteractor();
    private IInterestedInteractor interestedInteractor = new InterestedInteractor();

    @Override
    public void initialize() {

    }

    @Override
    public void detachView() {

    }

    @Override
    public void queryDianList(double lon, double lat, int pageIndex, int pageSize, int ctype, int mysex, int fromAage, int toAge, int near,int forage) {
        // Offline is reported as a list failure at once, without touching the in-flight flag, so a
        // later call can still start a request.
        if (!CommonUtil.isNetworkAvailable(MainApplication.getContext())) {
            view.processDianListFail();
            return;
        }
        // A call that arrives while a request is pending is dropped silently, and the view gets
        // neither a success nor a fail callback for it.
        if(isRequestIng){
            return;
        }
        isRequestIng = true;
        dianInteractor.getDianList(lon, lat, pageIndex, pageSize, ctype, mysex, fromAage, toAge, near, forage, new RxSubscribe(MainApplication.getContext(), false) {
            @Override
            protected void _onNext(Object o) {
                // The interactor is expected to emit a PageDataBean here; any other type would
                // throw ClassCastException at this cast.
                onPageData((PageDataBean<DianListBean>) o);
            }

            @Override
            protected void _onError(String message) {
                LogUtil.logDebug("NetworkUtil", "=====message" + message);
                // On error the view is told of the failure, and the flag is released so that the
                // next page can be requested.
                view.processDianListFail();
                isRequestIng = false;
            }

            protected void onPageData(PageDataBean<DianListBean> pa) {
                view.hideLoading();
                LogUtil.debug("NetworkUtil", pa.getData() == null ? 0 : pa.getData().size());
                // Success and empty are separate checks, so both, one or neither can fire. An
                // empty data list with isstate false only hides loading; a non-empty list with
                // isstate true delivers the items and then shows the empty state.
                if (pa.getData()!=null&&pa.getData().size()>0){
                    view.processDianListSuccess(pa.getData());
                }
                if (pa.isIsstate()) {
                    view.showDianEmpty();
                }
                isRequestIng = false;
            }
        });
    }

    @Override
    public void publishDian(double lon, double lat, String word) {
        // Sends the coordinates and the word through getDianByCity. The result and any error are
        // only logged, and the view is never told.
        dianInteractor.getDianByCity(lon, lat, word, new RxSubscribe(MainApplication.getContext(), false) {
            @Override
            protected void _onNext(Object o) {
                onResult((ResultBean) o);
            }

            @Override
            protected void _onError(String message) {
                LogUtil.logDebug("NetworkUtil", "=====message" + message);
            }

            protected void onResult(ResultBean rb) {
                LogUtil.logDebug("NetworkUtil", "=====ResultBean" + rb.isResult());
            }
        });
    }

    @Override
    public void setView(IDianContract.View view) {
        this.view = view;
    }

    @Override
    public void likeDian(final DianListBean dian) {
        // Only the entry's UID goes to the server. The entry is final so that the callbacks below
        // can read its media fields and UID.
        dianInteractor.likeUser(dian.getUID(), new RxSubscribe(MainApplication.getContext(), false) {
            @Override
            protected void _onNext(Object o) {
                onSetLikeResult((SetLikeResultBean) o);
            }

            @Override
            protected void _onError(String message) {

            }

            protected void onSetLikeResult(SetLikeResultBean bean) {
                // A null result or a false result flag ends the flow here, with no tracking and no
                // view callback.
                if (bean != null && bean.isResult()) {
                    // The tracking label is picked by priority: a positive voice length wins, then
                    // a non-empty media list, else the picture label. An entry with voiceLg 3 and
                    // two media items is tracked as voice.
                    String messageYpe = "";
                    if (dian.getVoiceLg() > 0) {
                        messageYpe = "语音";
                    } else if (dian.getMediaList() != null && dian.getMediaList().size() > 0) {
                        messageYpe = "短视频";
                    } else {
                        messageYpe = "图片";
                    }
                    // Tracking runs for every successful like before the ftype branch, so it fires
                    // even when ftype is neither 1 nor 2.
                    SensorsDataAPIUtils.trackNewsSlip(MainApplication.getInstance(), messageYpe, dian.getAge(), dian.getNickName() + "", false, true, false);
                    // For ftype 2 the view is told first. The greeting messages and the cleanup
                    // run only after the SDK confirms the accept call.
                    if (bean.getFtype() == 2) {
                        view.processSetLikeSuccess(bean);
                        NIMClient.getService(FriendService.class).ackAddFriendRequest(dian.getUID(), true) // 同意对方的好友申请
                                .setCallback(new RequestCallback<Void>() {
                                    @Override
                                    public void onSuccess(Void param) {
                                        SessionTypeEnum sessionTypeEnum = SessionTypeEnum.P2P; // 会话类型，P2P(点对点)，Team(群组)，若为群组，sessionId为群组的id
                                        IMMessage message = MessageBuilder.createTextMessage(dian.getUID(), sessionTypeEnum, "我们已经是好友了,现在可以聊天了"); // 创建一条文本（TEXT）类型的消息
                                        NIMClient.getService(MsgService.class).sendMessage(message, false); // 发送消息到服务器，并保存到本地数据库

                                        // A tip message with the safety notice follows the text
                                        // message. Its config turns off the unread count, so the
                                        // notice does not add to the conversation's unread total.
                                        IMMessage message2 = MessageBuilder.createTipMessage(dian.getUID(), SessionTypeEnum.P2P);
                                        message2.setContent("安全提示：如果聊天中有涉及加微信、QQ，支付宝及银行金钱转账的操作，请提高警惕谨防诈骗。如遇不法人员请及时举报");
                                        CustomMessageConfig config = new CustomMessageConfig();
                                        config.enableUnreadCount = false;
                                        message2.setConfig(config);
                                        NIMClient.getService(MsgService.class).sendMessage(message2, false); // 发送消息到服务器，并保存到本地数据库

                                        // The stored system message from this user, if there is
                                        // one, is marked read in the SDK and then deleted from the
                                        // local table. With no stored message this step is
                                        // skipped.
                                        SystemInterestedMessage friendMessage = SystemInterestedMessageManager.findByFromAccount(dian.getUID());
                                        if (friendMessage != null) {
                                            NIMClient.getService(SystemMessageService.class).setSystemMessageRead(friendMessage.getMessageId());
                                            SystemInterestedMessageManager.deleteMessage(friendMessage);
                                        }
                                    }

                                    @Override
                                    public void onFailed(int code) {
                                        // A failed accept call is only logged, because the view
                                        // already received processSetLikeSuccess before the call.
                                        LogUtil.logDebug("NetworkUtil", "onFailed" + code);
                                    }

                                    @Override
                                    public void onException(Throwable exception) {
                                        LogUtil.logDebug("NetworkUtil", "onException" + exception.getMessage());
                                    }
                                });
                    } else if (bean.getFtype() == 1) {
                        String valString = "";
                        valString = new Gson().toJson(new MessageNameAndAvatar(TokenManager.getInstance().getLoginObject().getNickname(), TokenManager.getInstance().getLoginObject().getImageURL(), TokenManager.getInstance().getLoginObject().getGender()));
                        VerifyType verifyType = VerifyType.VERIFY_REQUEST;
                        String msg = valString;
                        NIMClient.getService(FriendService.class).addFriend(new AddFriendData(dian.getUID(), verifyType, msg))
                                .setCallback(new RequestCallback<Void>() {
                                    @Override
                                    public void onSuccess(Void param) {
                                        LogUtil.logDebug("NetworkUtil", "onSuccess");
                                    }

                                    @Override
                                    public void onFailed(int code) {
                                        LogUtil.logDebug("NetworkUtil", "onFailed" + code);
                                    }

                                    @Override
                                    public void onException(Throwable exception) {
                                        LogUtil.logDebug("NetworkUtil", "onException" + exception.getMessage());
                                    }
                                });
                    }
                }
            }
        });
    }

    @Override
    public void setDianLikeState(DianListBean dian, int state) {
        // Passes the UID and the state to removeDian. The response and any error are ignored, so
        // the view hears nothing either way.
        dianInteractor.removeDian(dian.getUID(), state, new RxSubscribe(MainApplication.getContext(), false) {
            @Override
            protected void _onNext(Object o) {
                onResult((ResultBean) o);
            }

            @Override
            protected void _onError(String message) {
            }

            protected void onResult(ResultBean rb) {

            }
        });
    }

    @Override
    public void deleteDian(DianListBean dian) {
        // Calls unlikeUser with the entry's UID. As with setDianLikeState, the outcome is never
        // reported.
        dianInteractor.unlikeUser(dian.getUID(), new RxSubscribe(MainApplication.getContext(), false) {
            @Override
            protected void _onNext(Object o) {
                onResult((ResultBean) o);
            }

            @Override
            protected void _onError(String message) {
            }

            protected void onResult(ResultBean rb) {

            }
        });
    }
}
