// Stand-in for the NetEase IM UI kit (not served): DefaultRecentCustomization.
package com.netease.nim.uikit.custom;

import com.netease.nim.uikit.session.RecentCustomization;
import com.netease.nimlib.sdk.msg.model.RecentContact;

/** The default digest: the text for text and tip messages, a bracketed kind otherwise. */
public class DefaultRecentCustomization extends RecentCustomization {
    @Override
    public String getDefaultDigest(RecentContact recent) {
        switch (recent.getMsgType()) {
            case text:
            case tip:
                return recent.getContent();
            case image:
                return "[图片]";
            case audio:
                return "[语音]";
            case video:
                return "[视频]";
            default:
                return "[自定义消息]";
        }
    }
}
