// Stand-in for the NetEase IM SDK (not served): SystemMessageService.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimCore;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.model.AddFriendNotify;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

import java.util.ArrayList;
import java.util.List;

/** Keeps system messages; injectSystemMessage delivers one as if from a peer. */
public class SystemMessageService {
    private final List<SystemMessage> messages = new ArrayList<>();

    public synchronized void setSystemMessageRead(long messageId) {
        for (SystemMessage m : messages) {
            if (m.getMessageId() == messageId) {
                m.setUnread(false);
            }
        }
    }

    public synchronized void resetSystemMessageUnreadCount() {
        for (SystemMessage m : messages) {
            m.setUnread(false);
        }
    }

    public void injectSystemMessage(SystemMessage message) {
        synchronized (this) {
            message.setMessageId(messages.size() + 1);
            messages.add(message);
        }
        // As the SDK does: a peer's agreement (or direct add) puts the peer in the friend list.
        Object notify = message.getAttachObject();
        if (notify instanceof AddFriendNotify && (((AddFriendNotify) notify).getEvent() == AddFriendNotify.Event.RECV_AGREE_ADD_FRIEND
                || ((AddFriendNotify) notify).getEvent() == AddFriendNotify.Event.RECV_ADD_FRIEND_DIRECT)) {
            NIMClient.getService(FriendService.class).ackAddFriendRequest(message.getFromAccount(), true);
        }
        NimCore.fire(SystemMessageObserver.observers, message);
    }
}
