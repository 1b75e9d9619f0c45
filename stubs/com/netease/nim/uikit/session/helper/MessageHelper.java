// Stand-in for the NetEase IM UI kit (not served): MessageHelper.
package com.netease.nim.uikit.session.helper;

import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimCore;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/** Replaces a revoked message with a tip saying who revoked it. */
public class MessageHelper {
    private static final MessageHelper instance = new MessageHelper();

    public static MessageHelper getInstance() {
        return instance;
    }

    public void onRevokeMessage(IMMessage item) {
        if (item == null) {
            return;
        }
        String who = NimCore.isSelf(item.getFromAccount()) ? "你" : UserInfoHelper.getUserTitleName(item.getFromAccount(), item.getSessionType());
        IMMessage tip = MessageBuilder.createTipMessage(item.getSessionId(), item.getSessionType());
        tip.setContent(who + "撤回了一条消息");
        tip.setStatus(MsgStatusEnum.success);
        tip.setTime(item.getTime());
        NIMClient.getService(MsgService.class).deleteChattingHistory(item);
        NIMClient.getService(MsgService.class).saveMessageToLocal(tip, true);
    }
}
