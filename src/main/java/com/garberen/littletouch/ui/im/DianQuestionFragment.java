/*
 * Shows the helper session as a list with no input area and records each question the user picks.
 * On a RefreshSystemHelperMsgList event it saves the chosen question as an outgoing message from
 * the current user. It then saves the answer as an incoming message from the helper account: plain
 * text for answer type 1, or a picture attachment for type 2. The EventBus registration lasts from
 * onActivityCreated until onDestroy.
 */
package com.garberen.littletouch.ui.im;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.garberen.littletouch.R;
import com.garberen.littletouch.util.EventBusUtils;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.event.EventBusBean;
import com.netease.nim.uikit.session.extenstion.SystemPictureAttachment;
import com.netease.nim.uikit.session.fragment.MessageFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DianQuestionFragment extends MessageFragment {
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The isRegistered check keeps a repeated onActivityCreated from registering twice, which
        // EventBus rejects with an exception.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBusUtils.register(this);
        }

        // Hiding the bottom layout removes any way to type into the helper session.
        LinearLayout bottomLayout = (LinearLayout) rootView.findViewById(R.id.messageActivityBottomLayout);
        bottomLayout.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list panel is set up by super.onViewCreated, so scrolling to the top has to come
        // after that call.
        messageListPanel.doScrollToTop();
    }

    /*
    * 保存所选问题及其解答（1：文字，2：图片）到本地消息
    */
    @Subscribe
    public void refreshSystemHelperMsgListEvent(final EventBusBean.RefreshSystemHelperMsgList evnet){
        // With no threadMode given, EventBus calls this on the posting thread. The question is
        // saved before its answer, and both have unread counting off.
        IMMessage message = MessageBuilder.createTextMessage(DianHelperActivity.SYSTEM_HELPER_ID, SessionTypeEnum.System, "");
        message.setContent("" + evnet.msg.getSubject());
        message.setFromAccount(NimUIKit.getAccount());
        message.setDirect(MsgDirectionEnum.Out);
        message.setStatus(MsgStatusEnum.success);
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableUnreadCount = false;
        message.setConfig(config);
        NIMClient.getService(MsgService.class).saveMessageToLocal(message, true);
        // Any answer type other than 1 or 2 saves only the question.
        if(evnet.msg.getAnswerType() == 1){
            message = MessageBuilder.createTextMessage(DianHelperActivity.SYSTEM_HELPER_ID, SessionTypeEnum.System, "");
            message.setContent("" + evnet.msg.getAnswerContent());
            message.setFromAccount(DianHelperActivity.SYSTEM_HELPER_ID);
            message.setDirect(MsgDirectionEnum.In);
            message.setStatus(MsgStatusEnum.success);
            CustomMessageConfig config2 = new CustomMessageConfig();
            config2.enableUnreadCount = false;
            message.setConfig(config2);
            NIMClient.getService(MsgService.class).saveMessageToLocal(message, true);
        }
        else if(evnet.msg.getAnswerType() == 2){
            // "" + value turns a null field into the text "null" rather than null, while
            // getAnswerContent is passed through unchanged.
            message = MessageBuilder.createCustomMessage(DianHelperActivity.SYSTEM_HELPER_ID, SessionTypeEnum.System, new SystemPictureAttachment("" + evnet.msg.getAnswerTitle(), evnet.msg.getAnswerContent(), "" + evnet.msg.getAnswerUrl(), 0, "" + evnet.msg.getResourcesUrl()));
            message.setContent("");
            message.setFromAccount(DianHelperActivity.SYSTEM_HELPER_ID);
            message.setDirect(MsgDirectionEnum.In);
            message.setStatus(MsgStatusEnum.success);
            CustomMessageConfig config2 = new CustomMessageConfig();
            config2.enableUnreadCount = false;
            message.setConfig(config2);
            NIMClient.getService(MsgService.class).saveMessageToLocal(message, true);
        }

    }
}
