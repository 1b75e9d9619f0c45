/*
 * Groups the payload classes posted on EventBus. Subscribers pick an event by its nested class,
 * and each payload's public fields are set once in its constructor. RefresshFriendsChange and
 * LoadTrueHeartList have no fields, so their type alone is the signal.
 */
package com.netease.nim.uikit.event;

import com.netease.nim.uikit.model.QuestionBean;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class EventBusBean {

    /**
     * msgId and progress are both strings here, unlike RefreshMessage, whose progress TimerService
     * fills with a count of seconds.
     */
    public static class RefreshTime {
        public String msgId;
        public String progress;

        public RefreshTime(String msgId, String progress) {
            this.msgId = msgId;
            this.progress = progress;
        }
    }

    /**
     * TimerService posts this on each countdown tick with the seconds left, after each state
     * change, and after a cancel; on a cancel, isCancle is copied from the RefresshCancleTimer
     * that caused it.
     */
    public static class RefreshMessage {
        public IMMessage imMessage;
        public long progress;
        public boolean isCancle;

        public RefreshMessage(IMMessage imMessage, long progress,boolean isCancle) {
            this.imMessage = imMessage;
            this.progress = progress;
            this.isCancle = isCancle;
        }
    }

    public static class RefreshUnReadNum {
        public int unRead;

        public RefreshUnReadNum() {
            this.unRead = unRead;
        }
    }

    public static class RefreshUnReadNumSystem {
        public int unReadSystem;

        public RefreshUnReadNumSystem(int unRead) {
            this.unReadSystem = unRead;
        }
    }

    public static class RefreshOnLine {
        public int unRead;

        public RefreshOnLine(int unRead) {
            this.unRead = unRead;
        }
    }

    public static class RefreshMsgList {
        public String uid;

        public RefreshMsgList(String uid) {
            this.uid = uid;
        }
    }

    public static class RefreshMsgFragmentList {
        public String uid;

        public RefreshMsgFragmentList(String uid) {
            this.uid = uid;
        }
    }

    /**
     * Carries one QuestionBean with an index chosen by the poster; nothing here checks that index
     * against any list.
     */
    public static class RefreshSystemHelperMsgList {
        public QuestionBean msg;
        public int index;

        public RefreshSystemHelperMsgList(QuestionBean msg, int index) {
            this.msg = msg;
            this.index = index;
        }
    }

    public static class RefresshFriendsChange {
    }


    /**
     * TimerService cancels every running timer whose message uuid equals imMessage's uuid and sets
     * the message's local "type" back to 1. It then forwards isCancle in the RefreshMessage it
     * posts.
     */
    public static class RefresshCancleTimer {
        public IMMessage imMessage;
        public boolean isCancle;

        public RefresshCancleTimer(IMMessage imMessage, boolean isCancle) {
            this.imMessage = imMessage;
            this.isCancle = isCancle;
        }
    }

    public static class GetFriendList {
        public int index;

        public GetFriendList(int index) {
            this.index = index;
        }
    }

    public static class LoadTrueHeartList {
    }
}
