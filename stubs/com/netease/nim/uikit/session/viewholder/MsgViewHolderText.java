// Stand-in for the NetEase IM UI kit (not served): MsgViewHolderText.
package com.netease.nim.uikit.session.viewholder;

import android.graphics.Color;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.session.emoji.MoonUtil;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Text messages, and a text line for audio and unknown custom messages. */
public class MsgViewHolderText extends MsgViewHolderBase {
    private TextView bodyTextView;

    public MsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        // Returns no layout resource, whereas the UI kit's text holder returns one for the base
        // class to inflate; this stub builds its TextView in code in inflateContentView instead.
        return 0;
    }

    @Override
    protected void inflateContentView() {
        bodyTextView = new TextView(context);
        bodyTextView.setId(R.id.nim_message_item_text_body);
        bodyTextView.setTextSize(16);
        bodyTextView.setMaxWidth((int) (ScreenUtil.getDisplayWidth() * 0.6));
        bodyTextView.setPadding(ScreenUtil.dip2px(12), ScreenUtil.dip2px(8), ScreenUtil.dip2px(12), ScreenUtil.dip2px(8));
        contentContainer.addView(bodyTextView);
    }

    @Override
    protected void bindContentView() {
        bodyTextView.setTextColor(isReceivedMessage() ? context.getResources().getColor(R.color.color_left_text_color) : Color.WHITE);
        MoonUtil.identifyFaceExpression(context, bodyTextView, getDisplayText(), ImageSpan.ALIGN_BOTTOM);
    }

    /** A received read-after-burn text opens on a tap and hands itself to TimerService's countdown. */
    @Override
    protected void onItemClick() {
        Map<String, Object> remote = message.getRemoteExtension();
        if (isReceivedMessage() && remote != null && remote.get("texttype") != null) {
            if (message.getLocalExtension() == null) {
                message.setLocalExtension(new HashMap<String, Object>(Collections.singletonMap("type", 1)));
            }
            EventBus.getDefault().post(message);
        }
    }

    protected String getDisplayText() {
        if (message.getMsgType() == MsgTypeEnum.audio && message.getAttachment() instanceof FileAttachment) {
            return "[语音] " + ((FileAttachment) message.getAttachment()).getDuration() / 1000 + "\"";
        }
        if (message.getMsgType() == MsgTypeEnum.custom && TextUtils.isEmpty(message.getContent())) {
            return "[自定义消息]";
        }
        return message.getContent();
    }
}
