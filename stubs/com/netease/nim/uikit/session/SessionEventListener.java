// Stand-in for the NetEase IM UI kit (not served): SessionEventListener.
package com.netease.nim.uikit.session;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

import com.netease.nim.uikit.session.emoji.StickerItem;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/** What the chat screen is told about taps in the message list and the input panel. */
public interface SessionEventListener {
    boolean onVoideClicked(Context context);

    void onAvatarLongClicked(Context context, IMMessage message);

    void onAvatarClicked(Context context, IMMessage message);

    boolean onMoreFuntionListener(View view);

    boolean onEmojiListener(View view);

    void onOnLineClicked(boolean isClicked, View view);

    boolean onSelectCustominzeStickerListener(View view);

    void onOfficialStickerItemClicked(IMMessage message);

    void onCustominzeStickerItemClicked(String opern);

    void onOnTrueHeartWordsClicked();

    void onReadDestoryItemClicked();

    void onSendTrueHeartWordsClicked(String text);

    void onStickerClickListener(int type, StickerItem sticker);

    void onAddCustomizeStickerListener();

    void on3DTouchListener(GridView emoticonsView);
}
