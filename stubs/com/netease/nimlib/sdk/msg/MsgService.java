// Stand-in for the NetEase IM SDK's message service (not served): MsgService.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimCore;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps every session's messages and the recent contacts with unread counts in this process. Sent
 * messages are stored as delivered; injectMessage / injectCustomNotification deliver ones from a peer.
 */
public class MsgService {
    public static final String MSG_CHATTING_ACCOUNT_NONE = "";

    private static final Map<String, Map<String, List<IMMessage>>> sessionsByAccount = new HashMap<>();
    private static final Map<String, Map<String, RecentContact>> recentsByAccount = new HashMap<>();
    private static MsgAttachmentParser parser;
    private static IMMessageFilter filter;
    private static String chattingKey;

    /** The signed-in account's messages and recent contacts; each account keeps its own. */
    private static Map<String, List<IMMessage>> sessions() {
        return ofAccount(sessionsByAccount);
    }

    private static Map<String, RecentContact> recents() {
        return ofAccount(recentsByAccount);
    }

    private static <V> Map<String, V> ofAccount(Map<String, Map<String, V>> byAccount) {
        String account = NimCore.getAccount() == null ? "" : NimCore.getAccount().toLowerCase();
        Map<String, V> map = byAccount.get(account);
        if (map == null) {
            byAccount.put(account, map = new HashMap<>());
        }
        return map;
    }

    private static String key(String account, SessionTypeEnum type) {
        return type + "/" + account;
    }

    public static MsgAttachment parseAttachment(String json) {
        return parser == null ? null : parser.parse(json);
    }

    public void registerCustomAttachmentParser(MsgAttachmentParser attachmentParser) {
        parser = attachmentParser;
    }

    public void registerIMMessageFilter(IMMessageFilter messageFilter) {
        filter = messageFilter;
    }

    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        if (message.getFromAccount() == null) {
            message.setFromAccount(NimCore.getAccount());
        }
        message.setDirect(MsgDirectionEnum.Out);
        message.setStatus(MsgStatusEnum.success);
        message.setTime(System.currentTimeMillis());
        store(message);
        return InvocationFuture.success(null);
    }

    public void saveMessageToLocal(IMMessage message, boolean notify) {
        saveMessageToLocalEx(message, notify, message.getTime() == 0 ? System.currentTimeMillis() : message.getTime());
    }

    public void saveMessageToLocalEx(IMMessage message, boolean notify, long time) {
        message.setTime(time);
        store(message);
        if (notify) {
            NimCore.fire(MsgServiceObserve.receive, Collections.singletonList(message));
        }
    }

    /** Stand-in entry: delivers a message as if its peer (the session id, unless set) had sent it. */
    public void injectMessage(IMMessage message) {
        if (message.getFromAccount() == null || NimCore.isSelf(message.getFromAccount())) {
            message.setFromAccount(message.getSessionId());
        }
        message.setDirect(MsgDirectionEnum.In);
        message.setStatus(MsgStatusEnum.unread);
        message.setTime(System.currentTimeMillis());
        message.dropAttachmentObject();
        if (filter != null && filter.shouldIgnore(message)) {
            return;
        }
        store(message);
        NimCore.fire(MsgServiceObserve.receive, Collections.singletonList(message));
    }

    /** Stand-in entry: delivers a custom notification as if its peer (the session id, unless set) had sent it. */
    public void injectCustomNotification(CustomNotification notification) {
        if (notification.getFromAccount() == null) {
            notification.setFromAccount(notification.getSessionId());
        }
        NimCore.fire(MsgServiceObserve.notifications, notification);
    }

    public InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
        notification.setFromAccount(NimCore.getAccount());
        return InvocationFuture.success(null);
    }

    private void store(IMMessage message) {
        RecentContact recent;
        synchronized (MsgService.class) {
            String k = key(message.getSessionId(), message.getSessionType());
            List<IMMessage> list = sessions().get(k);
            if (list == null) {
                sessions().put(k, list = new ArrayList<>());
            }
            remove(list, message.getUuid());
            list.add(message);
            recent = recents().get(k);
            if (recent == null) {
                recents().put(k, recent = new RecentContact(message.getSessionId(), message.getSessionType()));
            }
            recent.setLastMessage(message);
            boolean counts = message.getDirect() == MsgDirectionEnum.In
                    && (message.getConfig() == null || message.getConfig().enableUnreadCount);
            if (counts && !k.equals(chattingKey)) {
                recent.setUnreadCount(recent.getUnreadCount() + 1);
            }
        }
        NimCore.fire(MsgServiceObserve.recents, Collections.singletonList(recent));
    }

    private static boolean remove(List<IMMessage> list, String uuid) {
        for (Iterator<IMMessage> it = list.iterator(); it.hasNext(); ) {
            if (it.next().getUuid().equals(uuid)) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    public void updateIMMessage(IMMessage message) {
        synchronized (MsgService.class) {
            List<IMMessage> list = sessions().get(key(message.getSessionId(), message.getSessionType()));
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getUuid().equals(message.getUuid())) {
                        list.set(i, message);
                    }
                }
            }
        }
    }

    public void deleteChattingHistory(IMMessage message) {
        synchronized (MsgService.class) {
            List<IMMessage> list = sessions().get(key(message.getSessionId(), message.getSessionType()));
            if (list != null) {
                remove(list, message.getUuid());
            }
        }
    }

    public void clearChattingHistory(String account, SessionTypeEnum type) {
        synchronized (MsgService.class) {
            sessions().remove(key(account, type));
        }
    }

    public void clearMsgDatabase(boolean clearRecent) {
        synchronized (MsgService.class) {
            sessions().clear();
            if (clearRecent) {
                recents().clear();
            }
        }
    }

    public void clearUnreadCount(String account, SessionTypeEnum type) {
        RecentContact recent;
        synchronized (MsgService.class) {
            recent = recents().get(key(account, type));
            if (recent == null || recent.getUnreadCount() == 0) {
                return;
            }
            recent.setUnreadCount(0);
        }
        NimCore.fire(MsgServiceObserve.recents, Collections.singletonList(recent));
    }

    public void clearAllUnreadCount() {
        synchronized (MsgService.class) {
            for (RecentContact r : recents().values()) {
                r.setUnreadCount(0);
            }
        }
    }

    public int getTotalUnreadCount() {
        int total = 0;
        synchronized (MsgService.class) {
            for (RecentContact r : recents().values()) {
                total += r.getUnreadCount();
            }
        }
        return total;
    }

    public void setChattingAccount(String account, SessionTypeEnum type) {
        synchronized (MsgService.class) {
            chattingKey = key(account, type);
        }
        clearUnreadCount(account, type);
    }

    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        List<RecentContact> list;
        synchronized (MsgService.class) {
            list = new ArrayList<>(recents().values());
        }
        Collections.sort(list, new Comparator<RecentContact>() {
            @Override
            public int compare(RecentContact a, RecentContact b) {
                return Long.compare(b.getTime(), a.getTime());
            }
        });
        return InvocationFuture.success(list);
    }

    public void deleteRecentContact(RecentContact recent) {
        deleteRecentContact2(recent.getContactId(), recent.getSessionType());
    }

    public void deleteRecentContact2(String account, SessionTypeEnum type) {
        synchronized (MsgService.class) {
            recents().remove(key(account, type));
        }
    }

    public InvocationFuture<Void> deleteRoamingRecentContact(String account, SessionTypeEnum type) {
        deleteRecentContact2(account, type);
        return InvocationFuture.success(null);
    }

    public InvocationFuture<List<IMMessage>> queryMessageListByUuid(List<String> uuids) {
        List<IMMessage> found = new ArrayList<>();
        synchronized (MsgService.class) {
            for (List<IMMessage> list : sessions().values()) {
                for (IMMessage m : list) {
                    if (uuids.contains(m.getUuid())) {
                        found.add(m);
                    }
                }
            }
        }
        return InvocationFuture.success(found);
    }

    /** Up to limit messages of the anchor's session before (QUERY_OLD) or after the anchor's time; time 0 = from the newest. */
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        List<IMMessage> hits = new ArrayList<>();
        long t = anchor.getTime() == 0 ? Long.MAX_VALUE : anchor.getTime();
        synchronized (MsgService.class) {
            List<IMMessage> list = sessions().get(key(anchor.getSessionId(), anchor.getSessionType()));
            if (list != null) {
                for (IMMessage m : list) {
                    boolean side = direction == QueryDirectionEnum.QUERY_OLD ? m.getTime() <= t : m.getTime() >= t;
                    if (side && !m.getUuid().equals(anchor.getUuid())) {
                        hits.add(m);
                    }
                }
            }
        }
        Collections.sort(hits, new Comparator<IMMessage>() {
            @Override
            public int compare(IMMessage a, IMMessage b) {
                return Long.compare(a.getTime(), b.getTime());
            }
        });
        if (hits.size() > limit) {
            hits = direction == QueryDirectionEnum.QUERY_OLD ? hits.subList(hits.size() - limit, hits.size()) : hits.subList(0, limit);
        }
        hits = new ArrayList<>(hits);
        if (!asc) {
            Collections.reverse(hits);
        }
        return InvocationFuture.success(hits);
    }
}
