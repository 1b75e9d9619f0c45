// Stand-in for the NetEase IM UI kit (not served): RecentCustomization.
package com.netease.nim.uikit.session;

import com.netease.nimlib.sdk.msg.model.RecentContact;

/** The digest text of a recent-contact row. */
public abstract class RecentCustomization {
    public abstract String getDefaultDigest(RecentContact recent);
}
