// Stand-in for the NetEase IM SDK (not served): RecentContact.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/** A session's row in the recent list (last message and unread count). */
public class RecentContact {
    private final String contactId;
    private final SessionTypeEnum sessionType;
    private IMMessage last;
    private int unreadCount;

    public RecentContact(String contactId, SessionTypeEnum sessionType) {
        this.contactId = contactId;
        this.sessionType = sessionType;
    }

    public String getContactId() {
        return contactId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public String getFromAccount() {
        String from = last == null ? null : last.getFromAccount();
        return from == null ? "" : from;
    }

    public String getContent() {
        return last == null ? "" : last.getContent();
    }

    public long getTime() {
        return last == null ? 0 : last.getTime();
    }

    public MsgTypeEnum getMsgType() {
        return last == null ? MsgTypeEnum.text : last.getMsgType();
    }

    public MsgAttachment getAttachment() {
        return last == null ? null : last.getAttachment();
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setLastMessage(IMMessage message) {
        last = message;
    }

    public void setUnreadCount(int count) {
        unreadCount = count;
    }
}
