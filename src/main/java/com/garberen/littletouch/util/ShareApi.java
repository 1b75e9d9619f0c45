/*
 * Shares a web page to WeChat. It makes sure the shared WxUtil.wx_api exists, then builds one
 * WXMediaMessage with title, description and an optional thumbnail. Finally it shows an
 * ActionSheet whose choice picks chat or Moments as the send scene.
 */
package com.garberen.littletouch.util;

import android.app.Activity;
import android.graphics.Bitmap;

import com.garberen.littletouch.ui.widget.ActionSheet;
import com.garberen.littletouch.wxapi.WxUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 网页分享到微信好友或朋友圈
 */
public class ShareApi {

    /**
     * Created eagerly. It keeps no per-share state, so one instance serves every caller.
     */
    private static final ShareApi instance = new ShareApi();

    public static ShareApi getInstance() {
        return instance;
    }

    public void share(Activity activity, Bitmap thumb, String webUrl, String imageUrl, String title, String description) {
        // The API object lives in a static field that other screens also read. It is created and
        // registered only while that field is null.
        if (WxUtil.wx_api == null) {
            WxUtil.wx_api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false);
            WxUtil.wx_api.registerApp("YOUR_WECHAT_APP_ID");
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webUrl;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = description;
        if (thumb != null) {
            // Passing false keeps the caller's bitmap usable after conversion.
            message.thumbData = FormatUtil.bitmapToBytes(thumb, false);
        }
        ActionSheet sheet = new ActionSheet(activity);
        sheet.setTitle("取消");
        sheet.setItems("微信好友", "微信朋友圈");
        // Whichever item is chosen, the same message object is sent; only the scene differs.
        sheet.setItemClickListener(which -> {
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // A millisecond timestamp gives each request its own transaction string.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = message;
            // Item 0 sends to a chat, and any other index sends to Moments.
            req.scene = which == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            WxUtil.wx_api.sendReq(req);
        });
        sheet.showSheet();
    }
}
