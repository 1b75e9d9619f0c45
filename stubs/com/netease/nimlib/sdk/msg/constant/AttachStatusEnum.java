// Stand-in for the NetEase IM SDK (not served): AttachStatusEnum.
package com.netease.nimlib.sdk.msg.constant;

/** Attachment transfer status. */
public enum AttachStatusEnum {
    def, transferring, transferred, fail
}
