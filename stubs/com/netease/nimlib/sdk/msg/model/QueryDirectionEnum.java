// Stand-in for the NetEase IM SDK (not served): QueryDirectionEnum.
package com.netease.nimlib.sdk.msg.model;

/** Direction of a history query from its anchor. */
public enum QueryDirectionEnum {
    QUERY_OLD, QUERY_NEW
}
