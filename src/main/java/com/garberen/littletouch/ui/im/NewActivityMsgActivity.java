/*
 * Shows the latest-activity system notifications. initView hosts a DianSystemNotificationFragment
 * for the system session DianHelperActivity.SYSTEM_NEW_ACTIVITY_ID, and onPause clears that
 * session's unread count and the app's status-bar notifications.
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
import com.netease.nim.uikit.model.SystemQuestionList;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * The sticker, question, loading and toast callbacks below are all empty, so results from
 * ChatPresenterImpl have no visible effect on this screen.
 */
public class NewActivityMsgActivity extends BasePresenterActivity<IChatContract.Presenter,IChatContract.View> implements IChatContract.View{
    @Override
    protected IChatContract.Presenter createPresenter() {
        return new ChatPresenterImpl();
    }

    public void showLoading(int res,boolean show) {

    }

    @Override
    public void showLoading(String res,boolean show) {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void processAddStickerFail(String error) {

    }

    @Override
    public void processAddStickerSuccess() {

    }

    @Override
    public void processDeletedStickerFail(String msg) {

    }

    @Override
    public void processDeletedStickerSuccess() {

    }

    @Override
    public void processGetStickerFail(String error) {

    }

    @Override
    public void processGetStickerSuccess(EmoticonsList emoticonsLists) {

    }

    @Override
    public void processGetSystenQuestionSuccess(SystemQuestionList systemQuestionList) {

    }

    @Override
    public void processSystenQuestionFail(String msg) {

    }

    @Override
    protected void initView() {
        // The window background is set before setContentView, so the chat backdrop shows behind
        // the layout.
        getWindow().setBackgroundDrawableResource(R.drawable.nim_chat_backage);
        setContentView(R.layout.activity_diandian_helper);
        setTitleBarVisibility(true);
        setTitleBarTitle("最新活动");
        FragmentTransaction fragmentTransaction=getSupportFragmentManager().beginTransaction();
        DianSystemNotificationFragment dianHelperFragment=new DianSystemNotificationFragment();
        fragmentTransaction.replace(R.id.fragment,dianHelperFragment);
        Bundle bundle=new Bundle();
        // The arguments are attached before commit, so the fragment is created with the
        // system-activity account and the System session type.
        bundle.putString("account", DianHelperActivity.SYSTEM_NEW_ACTIVITY_ID);
        bundle.putSerializable("type", SessionTypeEnum.System);
        dianHelperFragment.setArguments(bundle);
        // commitAllowingStateLoss avoids an IllegalStateException if the activity state has
        // already been saved, but the transaction can then be lost when the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This runs on every pause, so leaving the screen marks the activity session as read.
        NIMClient.getService(MsgService.class).clearUnreadCount(DianHelperActivity.SYSTEM_NEW_ACTIVITY_ID, SessionTypeEnum.System);
        NotificationManager notificationManager = (NotificationManager) MainApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app has posted, not only those for this
        // session.
        notificationManager.cancelAll();
    }
}
