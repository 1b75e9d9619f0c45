/*
 * Runs the assistant screen for the system sessions. On creation it clears the helper session's
 * local history and every notification, then asks the presenter for the system question list. On
 * success it writes a greeting and a question-list message into the helper session as incoming
 * local messages. On success or failure it then installs DianMainHelperFragment, whose pages show
 * those sessions. Pausing resets the notification session's unread count and cancels notifications
 * again, and the other chat-contract view callbacks do nothing here.
 */
package com.garberen.littletouch.ui.im;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.garberen.littletouch.R;
import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.contract.IChatContract;
import com.garberen.littletouch.model.entity.EmoticonsList;
import com.garberen.littletouch.presenter.impl.ChatPresenterImpl;
import com.garberen.littletouch.ui.activity.BasePresenterActivity;
import com.google.gson.Gson;
import com.netease.nim.uikit.model.SystemQuestionList;
import com.netease.nim.uikit.session.extenstion.QuesstionListAttachment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class DianHelperActivity extends BasePresenterActivity<IChatContract.Presenter, IChatContract.View> implements IChatContract.View{
    /**
     * Fixed account ids of the system sessions, shared with the fragments in this package as their
     * "account" argument.
     */
    public static String SYSTEM_HELPER_ID = "10000";
    public static String SYSTEM_NOTIFICATION_ID = "10001";
    public static String SYSTEM_NEW_ACTIVITY_ID = "10002";

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initView() {
        getWindow().setBackgroundDrawableResource(R.drawable.nim_chat_backage);
        setContentView(R.layout.activity_diandian_helper);
        setTitleBarVisibility(true);
        setTitleBarTitle("点点助理");
        // Because history is cleared before the question list loads, the helper session afterwards
        // holds only what processGetSystenQuestionSuccess writes for this visit.
        NIMClient.getService(MsgService.class).clearChattingHistory(SYSTEM_HELPER_ID, SessionTypeEnum.System);
        NotificationManager mNotificationManager = (NotificationManager)MainApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancel all notifications.
        mNotificationManager.cancelAll();
    }

    @Override
    protected void initData() {
        getPresenter().loadSystemQuestions();
    }

    @Override
    protected IChatContract.Presenter createPresenter() {
        return new ChatPresenterImpl();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the notification session's unread count is reset on pause; the helper session's
        // messages are saved with unread counting off.
        NIMClient.getService(MsgService.class).clearUnreadCount(SYSTEM_NOTIFICATION_ID, SessionTypeEnum.System);
        NotificationManager mNotificationManager = (NotificationManager)MainApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancel all notifications.
        mNotificationManager.cancelAll();
    }

    @Override
    public void showLoading(String message, boolean canBackPress) {

    }

    public void showLoading(int messageId, boolean canBackPress) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void processAddStickerSuccess() {

    }

    @Override
    public void processAddStickerFail(String errorLog) {

    }

    @Override
    public void processDeletedStickerFail(String errorLog) {

    }

    @Override
    public void processDeletedStickerSuccess() {

    }

    @Override
    public void processGetStickerFail(String errorLog) {

    }

    @Override
    public void processGetStickerSuccess(EmoticonsList data) {

    }

    @Override
    public void processSystenQuestionFail(String errorLog) {
        // Failure still shows the helper pages, just without a newly written greeting and question
        // list.
        FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
        trx.replace(R.id.fragment, new DianMainHelperFragment());
        trx.commitAllowingStateLoss();
    }

    @Override
    public void processGetSystenQuestionSuccess(SystemQuestionList data) {
        // A null or empty list writes nothing, but the pages are still installed below; when data
        // is non-null, getData() must not be null.
        if (data != null && data.getData().size() > 0) {
            // The greeting is marked incoming from the helper account with success status, so it
            // appears as a received message. Unread counting is switched off, so saving it locally
            // does not add to the unread count.
            IMMessage message = MessageBuilder.createTextMessage(SYSTEM_HELPER_ID, SessionTypeEnum.System, "");
            String content = "如果你在使用点点小触过程中有疑问，点击相应问题，查看解答。";
            message.setContent("" + content);
            message.setFromAccount(SYSTEM_HELPER_ID);
            message.setDirect(MsgDirectionEnum.In);
            message.setStatus(MsgStatusEnum.success);
            CustomMessageConfig config = new CustomMessageConfig();
            config.enableUnreadCount = false;
            message.setConfig(config);
            NIMClient.getService(MsgService.class).saveMessageToLocal(message, true);

            Gson gson = new Gson();
            // The list is stored twice: serialized to JSON as the message content, and as the
            // object held by the QuesstionListAttachment.
            String result = gson.toJson(data);
            message = MessageBuilder.createCustomMessage(SYSTEM_HELPER_ID, SessionTypeEnum.System, new QuesstionListAttachment(data));
            message.setContent("" + result);
            message.setFromAccount(SYSTEM_HELPER_ID);
            message.setDirect(MsgDirectionEnum.In);
            message.setStatus(MsgStatusEnum.success);
            CustomMessageConfig config2 = new CustomMessageConfig();
            config2.enableUnreadCount = false;
            message.setConfig(config2);
            NIMClient.getService(MsgService.class).saveMessageToLocal(message, true);
        }

        // Replacing the fragment only after both saves means the pages are built once the messages
        // are stored. commitAllowingStateLoss lets the commit go through even if the activity
        // state was already saved.
        FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
        trx.replace(R.id.fragment, new DianMainHelperFragment());
        trx.commitAllowingStateLoss();
    }
}
