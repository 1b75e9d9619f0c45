/*
 * Turns raw attachment JSON of the form {"type":n,"data":{...}} into a CustomAttachment subclass,
 * and builds that same envelope when sending. parse reads the type code, creates the matching
 * subclass with its no-arg constructor, and then passes the nested data object to fromJson.
 * CustomAttachment.toJson calls the static packData to wrap each subclass's fields back into the
 * envelope.
 */
package com.netease.nim.uikit.session.extenstion;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

public class CustomAttachParser implements MsgAttachmentParser {

    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    @Override
    public MsgAttachment parse(String json) {
        CustomAttachment attachment = null;
        try {
            JSONObject object = JSON.parseObject(json);
            // A missing "type" key unboxes null and throws; the catch below turns that into a null
            // result.
            int type = object.getInteger(KEY_TYPE);
            // May be null when the key is absent; fromJson then skips parsing and leaves the new
            // object's defaults.
            JSONObject data = object.getJSONObject(KEY_DATA);
            // RTS, RedPacket, SnapChat, Guess and any unlisted code, such as OpenedRedPacket,
            // leave attachment null, so parse returns null for them.
            switch (type) {

                case CustomAttachmentType.RTS:
                    break;
                case CustomAttachmentType.RedPacket:
                    break;
                case CustomAttachmentType.SnapChat:
                    break;
                case CustomAttachmentType.Guess:
                    break;
                case CustomAttachmentType.Sticker:
                    attachment = new StickerAttachment();
                    break;
                case CustomAttachmentType.BreakOnLine:
                    attachment = new BreakOnLinAttachment();
                    break;
                case CustomAttachmentType.System_Question_List:
                    attachment = new QuesstionListAttachment();
                    break;
                case CustomAttachmentType.SystemAnswerPicture:
                    attachment = new SystemPictureAttachment();
                    break;
                case CustomAttachmentType.TrueHeartWords:
                    attachment = new TrueHeartWordsAttachment();
                    break;

                case CustomAttachmentType.PictureText:
                    attachment = new NewActivityPictureTextAttachment();
                    break;
                case CustomAttachmentType.WebText:
                    attachment = new WebTextAttachment();
                    break;
            }

            // If fromJson throws partway, the catch below discards the partly built object.
            if (attachment != null) {
                attachment.fromJson(data);
            }
        } catch (Exception e) {
            // malformed attachment json: log it and return null instead of a partial object
            Log.e("CustomAttachParser", "failed to parse attachment json", e);
            attachment = null;
        }
        return attachment;
    }

    /**
     * Puts the type code and nests data under "data". For example, 7 with
     * {"time":"30","online_type":1} gives a string holding type 7 and that object under data. A
     * null data leaves out the "data" key, so parse later sees null data.
     */
    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        if (data != null) {
            object.put(KEY_DATA, data);
        }

        return object.toJSONString();
    }
}
