// Stand-in for the NetEase IM UI kit (not served): MsgViewHolderFactory.
package com.netease.nim.uikit.session.viewholder;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

/** Which view holder shows which message (the kit's own plus those the app registers). */
public class MsgViewHolderFactory {
    private static final Map<Class<?>, Class<? extends MsgViewHolderBase>> holders = new HashMap<>();

    static {
        // The kit's own holders for stickers and connect records, named so that this registry
        // does not depend on them at build time.
        byName("com.netease.nim.uikit.session.extenstion.StickerAttachment", "com.netease.nim.uikit.session.viewholder.MsgViewHolderSticker");
        byName("com.netease.nim.uikit.session.extenstion.BreakOnLinAttachment", "com.netease.nim.uikit.session.viewholder.MsgViewHolderBreak");
    }

    @SuppressWarnings("unchecked")
    private static void byName(String attach, String viewHolder) {
        try {
            holders.put(Class.forName(attach), (Class<? extends MsgViewHolderBase>) Class.forName(viewHolder));
        } catch (ClassNotFoundException e) {
            // not built: such messages fall back to the text holder
        }
    }

    public static void register(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        holders.put(attach, viewHolder);
    }

    public static Class<? extends MsgViewHolderBase> getViewHolderClass(IMMessage message) {
        switch (message.getMsgType()) {
            case tip:
                return MsgViewHolderTip.class;
            case image:
            case video:
                return MsgViewHolderThumbBase.class;
            case custom:
                MsgAttachment attachment = message.getAttachment();
                for (Class<?> c = attachment == null ? null : attachment.getClass(); c != null; c = c.getSuperclass()) {
                    if (holders.containsKey(c)) {
                        return holders.get(c);
                    }
                }
                return MsgViewHolderText.class;
            default:
                return MsgViewHolderText.class;
        }
    }
}
