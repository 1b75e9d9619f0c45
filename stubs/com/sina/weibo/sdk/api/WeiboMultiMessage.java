// Stand-in for the Sina Weibo SDK 4.x (com.sina.weibo.sdk, not served): a share message.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public ImageObject imageObject;
}
