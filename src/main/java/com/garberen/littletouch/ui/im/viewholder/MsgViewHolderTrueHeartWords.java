/*
 * Renders a question message followed by a list of suggested answers. Its text colour and
 * background depend on whether the message was received or sent. bindContentView looks up its
 * views on every bind, calls layoutDirection, which needs those views, then fills the question and
 * rebuilds the answer rows from the attachment. Tapping an answer hands that answer's text to the
 * registered session listener. Long presses on the question or the answer container go to the
 * inherited longClickListener.
 */
package com.garberen.littletouch.ui.im.viewholder;

import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garberen.littletouch.R;
import com.garberen.littletouch.db.entity.Answer;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.core.NimUIKitImpl;
import com.netease.nim.uikit.model.NimAnswer;
import com.netease.nim.uikit.session.emoji.MoonUtil;
import com.netease.nim.uikit.session.extenstion.TrueHeartWordsAttachment;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;

import java.util.List;

public class MsgViewHolderTrueHeartWords extends MsgViewHolderBase {


    View inflate;


    private TextView textQuestion;
    public Answer answer;
    private LinearLayout llAnswer;
    private LinearLayout llRoot;

    public MsgViewHolderTrueHeartWords(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {

    }

    @Override
    protected void bindContentView() {
        textQuestion = (TextView) findViewById(R.id.nim_message_item_text_body);
        llAnswer = (LinearLayout) findViewById(R.id.ll_answer);
        llRoot = (LinearLayout) findViewById(R.id.ll_root);
        // This call has to follow the view lookups above, because it sets the text colour on
        // textQuestion and the background on llRoot.
        layoutDirection();


        TrueHeartWordsAttachment trueHeartWordsAttachment = (TrueHeartWordsAttachment) message.getAttachment();
        // Appending an empty string turns a null question into the text "null" instead of handing
        // null to identifyFaceExpression.
        MoonUtil.identifyFaceExpression(NimUIKit.getContext(), textQuestion, trueHeartWordsAttachment.getQuestion() + "", 0);
        // LinkMovementMethod lets clickable spans in the question text react to taps.
        textQuestion.setMovementMethod(LinkMovementMethod.getInstance());
        List<NimAnswer> listsAnswer = trueHeartWordsAttachment.getListAnswers();

        if (null != listsAnswer && listsAnswer.size() > 0) {
            llAnswer.removeAllViews();
            llAnswer.removeAllViewsInLayout();
            for (int i = 0; i < listsAnswer.size(); i++) {
                inflate = LayoutInflater.from(context).inflate(R.layout.nim_answer_item, null);
                TextView tvItem = inflate.findViewById(R.id.tv_item);
                tvItem.setText(listsAnswer.get(i).getText() + "");
                tvItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NimUIKitImpl.getSessionListener() != null) {
                            // The row's displayed text is read when it is tapped. If no session
                            // listener is registered, the tap does nothing.
                            NimUIKitImpl.getSessionListener().onSendTrueHeartWordsClicked(tvItem.getText().toString() + "");
                        }
                    }
                });
                llAnswer.addView(inflate);
            }
        } else {
            // With no answers, the container is still cleared, so a reused holder shows no answer
            // rows left from a previous message.
            llAnswer.removeAllViews();
            llAnswer.removeAllViewsInLayout();
        }

        llAnswer.setOnLongClickListener(longClickListener);
        textQuestion.setOnLongClickListener(longClickListener);
    }

    /**
     * Received messages get the left text colour resource and left selector, and sent ones get
     * white text and the right selector. The background is set on llRoot here, while
     * leftBackground and rightBackground return 0.
     */
    private void layoutDirection() {
        textQuestion.setTextColor(isReceivedMessage() ? context.getResources().getColor(R.color.color_left_text_color) : Color.WHITE);
        if (isReceivedMessage()) {
            llRoot.setBackgroundResource(R.drawable.nim_message_item_left_selector);

        } else {
            llRoot.setBackgroundResource(R.drawable.nim_message_item_right_selector);

        }

    }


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

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_heart_words;
    }

    @Override
    protected boolean isMiddleItem() {
        return false;
    }
}
