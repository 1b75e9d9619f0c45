package com.garberen.littletouch.wxapi;

import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 微信API实例, created by the screens that use them.
 */
public class WxUtil {
    /** 微信登录 (LoginActivity) */
    public static IWXAPI api;
    /** 邀请好友 (AddFriendActivity) */
    public static IWXAPI wxApi;
    /** 分享 (ShareActivity) */
    public static IWXAPI wx_api;
}
