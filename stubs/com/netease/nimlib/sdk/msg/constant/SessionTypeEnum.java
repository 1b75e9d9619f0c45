// Stand-in for the NetEase IM SDK (not served): SessionTypeEnum.
package com.netease.nimlib.sdk.msg.constant;

/** Session types; value and typeOfValue round-trip. */
public enum SessionTypeEnum {
    None(-1), P2P(0), System(10001);

    private final int value;

    SessionTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static SessionTypeEnum typeOfValue(int value) {
        for (SessionTypeEnum e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return P2P;
    }
}
