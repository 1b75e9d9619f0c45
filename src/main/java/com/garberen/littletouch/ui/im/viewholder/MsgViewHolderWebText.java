/*
 * Binds one chat message into a text bubble. It inflates a web-text layout and picks the left or
 * right bubble background and text color by whether the message was received. It then renders the
 * message content with emoji spans and tappable links. Taps on the body go only to the analytics
 * click aspect, through a join point built once for the class.
 */
package com.garberen.littletouch.ui.im.viewholder;

import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.garberen.littletouch.R;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.session.emoji.MoonUtil;
import com.netease.nim.uikit.session.extenstion.WebTextAttachment;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 图文类型消息
 */

public class MsgViewHolderWebText extends MsgViewHolderBase {

    /**
     * The body text view is looked up in inflateContentView and again in layoutDirection on every
     * bind.
     */
    protected TextView bodyTextView;

    /**
     * 正文点击事件的埋点连接点
     */
    private static JoinPoint.StaticPart bodyClickJoinPoint = null;

    static {
        initBodyClickJoinPoint();
    }

    /**
     * Describes the anonymous listener's onClick(View) for the analytics aspect. This runs from
     * the static block, which comes after the null initializer in textual order, so the assignment
     * is not overwritten.
     */
    private static void initBodyClickJoinPoint() {
        Factory factory = new Factory("MsgViewHolderWebText.java", MsgViewHolderWebText.class);
        bodyClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.garberen.littletouch.ui.im.viewholder.MsgViewHolderWebText$1",
                "android.view.View", "v", "", "void"), 46);
    }

    public MsgViewHolderWebText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_text_web;
    }

    @Override
    protected void inflateContentView() {
        bodyTextView = (TextView) findViewById(R.id.nim_message_item_text_body);

    }

    /**
     * Received messages get the left bubble selector and sent ones get the right selector.
     */
    private void layoutDirection() {
        bodyTextView = (TextView) findViewById(R.id.nim_message_item_text_body);
        if (isReceivedMessage()) {
            bodyTextView.setBackgroundResource(R.drawable.nim_message_item_left_selector);
        } else {
            bodyTextView.setBackgroundResource(R.drawable.nim_message_item_right_selector);
        }
    }

    @Override
    protected void bindContentView() {
        layoutDirection();
         final WebTextAttachment exattachment=(WebTextAttachment) message.getAttachment();
        // Received text uses the left text color resource; sent text is always white.
        int color = isReceivedMessage() ? context.getResources().getColor(R.color.color_left_text_color):Color.WHITE;
        bodyTextView.setTextColor(color);
        bodyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a fresh join point from the shared static part and hands it to
                // the analytics aspect; the listener does nothing else.
                JoinPoint joinPoint = Factory.makeJP(bodyClickJoinPoint, this, this, v);
                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
            }
        });
        // The display text goes through MoonUtil so emoji become image spans aligned to the
        // bottom. The LinkMovementMethod set next lets clickable spans in that text respond to
        // taps.
        MoonUtil.identifyFaceExpression(NimUIKit.getContext(), bodyTextView, getDisplayText(), ImageSpan.ALIGN_BOTTOM);
        bodyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        bodyTextView.setOnLongClickListener(longClickListener);
    }

    /**
     * The bubble selector is set directly on bodyTextView in layoutDirection; this and
     * rightBackground return 0 instead of a drawable resource id.
     */
    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

    /**
     * Subclasses can override this to show something other than the raw message content.
     */
    protected String getDisplayText() {
        return message.getContent();
    }
}
