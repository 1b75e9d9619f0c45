// Stand-in for the NetEase IM UI kit (not served): ImageLoaderKit.
package com.netease.nim.uikit;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

/** Warms Glide's cache with the known users' avatars. */
public class ImageLoaderKit {
    private final Context context;

    public ImageLoaderKit(Context context) {
        this.context = context;
    }

    public void buildImageCache() {
        for (NimUserInfo u : NIMClient.getService(UserService.class).getAllUserInfo()) {
            if (!TextUtils.isEmpty(u.getAvatar())) {
                Glide.with(context).load(u.getAvatar()).preload();
            }
        }
    }
}
