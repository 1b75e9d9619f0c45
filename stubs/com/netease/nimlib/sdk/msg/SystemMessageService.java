// Stand-in for the NetEase IM SDK (not served): SystemMessageService.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.NimCore;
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
        NimCore.fire(SystemMessageObserver.observers, message);
    }
}
