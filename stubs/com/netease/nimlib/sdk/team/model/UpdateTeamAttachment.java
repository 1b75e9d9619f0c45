// Stand-in for the NetEase IM SDK (not served): UpdateTeamAttachment.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;

import java.util.Map;

/** A team-update notice (the app has no teams, so none arrive). */
public abstract class UpdateTeamAttachment implements MsgAttachment {
    public abstract Map<TeamFieldEnum, Object> getUpdatedFields();
}
