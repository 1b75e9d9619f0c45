/*
 * Renders a connection-event message as one text bubble whose text colour, icon side, background
 * selector and padding depend on the message direction. On each bind, bindContentView first
 * restyles the view through layoutDirection. It then asks the BreakOnLinAttachment for the display
 * string, built from the session id, online type and duration.
 */
package com.netease.nim.uikit.session.viewholder;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.session.extenstion.BreakOnLinAttachment;

/**
 * 链接操作消息展示
 */
public class MsgViewHolderBreak extends MsgViewHolderBase {
    TextView ivReadDestory;
    protected TextView bodyTextView;

    public MsgViewHolderBreak(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }


    /**
     * Mirrors the bubble by direction: received messages get the left icon at the start, the left
     * selector and 15dp start padding. Sent messages get white text, the icon at the end, the
     * right selector and 15dp end padding. Each property is set in both branches, so no style from
     * an earlier bind carries over.
     */
    private void layoutDirection() {
        ivReadDestory = findViewById(R.id.iv_read_destory);
        bodyTextView = findViewById(R.id.nim_message_item_text_body);
        bodyTextView.setTextColor(isReceivedMessage() ? context.getResources().getColor(R.color.color_left_text_color) : Color.WHITE);
        if (isReceivedMessage()) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.profile_tool_icon_connection_left);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            bodyTextView.setCompoundDrawables(drawable, null, null, null);
            bodyTextView.setBackgroundResource(R.drawable.nim_message_item_left_selector);
            bodyTextView.setPadding(ScreenUtil.dip2px(15), ScreenUtil.dip2px(8), ScreenUtil.dip2px(10), ScreenUtil.dip2px(8));
        } else {
            Drawable drawable = context.getResources().getDrawable(R.drawable.nim_message_profile_tool_icon_connection);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            bodyTextView.setCompoundDrawables(null, null, drawable, null);
            bodyTextView.setBackgroundResource(R.drawable.nim_message_item_right_selector);
            bodyTextView.setPadding(ScreenUtil.dip2px(10), ScreenUtil.dip2px(8), ScreenUtil.dip2px(15), ScreenUtil.dip2px(8));
        }
    }

    @Override
    protected void bindContentView() {
        layoutDirection();
        // The cast requires a BreakOnLinAttachment; any other attachment type throws
        // ClassCastException.
        BreakOnLinAttachment attachment = (BreakOnLinAttachment) message.getAttachment();
        bodyTextView.setText(attachment.getLastMsg(message.getSessionId(), attachment.getOnLineType(), attachment.getDuration()));
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_connect_cmdorder;
    }

    @Override
    protected void inflateContentView() {
        bodyTextView = findViewById(R.id.nim_message_item_text_body);
    }

    /**
     * Both background hooks return 0; the visible bubble comes from the selector set on
     * bodyTextView in layoutDirection.
     */
    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

    protected String getDisplayText() {
        return message.getContent();
    }

}
