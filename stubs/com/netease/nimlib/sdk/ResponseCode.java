// Stand-in for the NetEase IM SDK (not served): ResponseCode.
package com.netease.nimlib.sdk;

/** Result codes. */
public class ResponseCode {
    public static final int RES_SUCCESS = 200;
    public static final int RES_ETIMEOUT = 408;
    public static final int RES_EXCEPTION = 1000;
}
