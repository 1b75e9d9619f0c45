/*
 * Turns a message whose content is a JSON question list into a vertical list of tappable rows, one
 * per question. Parsing and view building both happen in bindContentView, because
 * inflateContentView is empty, so the rows are rebuilt from the JSON on every bind. Tapping a row
 * posts an event on the default EventBus carrying the chosen question and its position. How that
 * event is handled is left to whatever subscribes to it.
 */
package com.garberen.littletouch.ui.im.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garberen.littletouch.R;
import com.google.gson.Gson;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.event.EventBusBean;
import com.netease.nim.uikit.model.QuestionBean;
import com.netease.nim.uikit.model.SystemQuestionList;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MsgViewHolderQusetionList extends MsgViewHolderBase {

    private LinearLayout llQuestionList;

    View inflate;
    public MsgViewHolderQusetionList(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {

    }

    @Override
    protected void bindContentView() {
        llQuestionList = findViewById(R.id.nim_message_item_ll_question_list);
        // Gson maps the content onto SystemQuestionList, and a null result is skipped below.
        // Content that is not valid JSON makes fromJson throw a JsonSyntaxException, which is not
        // caught here.
        SystemQuestionList systemQuestionList = new Gson().fromJson(message.getContent(), SystemQuestionList.class);
        if (null != systemQuestionList) {

            List<QuestionBean> listsQuestionBean = systemQuestionList.getData();
            if (null != listsQuestionBean && listsQuestionBean.size() > 0) {
                // Rows from an earlier bind are removed before new ones are added, so a reused
                // holder does not pile up rows from other messages.
                llQuestionList.removeAllViews();
                for (int i = 0; i < listsQuestionBean.size(); i++) {
                    inflate = LayoutInflater.from(context).inflate(R.layout.nim_message_item_question, null);
                    TextView tvItem = inflate.findViewById(R.id.tv_item);
                    View line = inflate.findViewById(R.id.line);
                    // Only the last row hides its divider: with three questions, rows 0 and 1 show
                    // the line and row 2 does not.
                    if ((listsQuestionBean.size()-1)==i){
                        line.setVisibility(View.GONE);
                    }else{
                        line.setVisibility(View.VISIBLE);
                    }
                    tvItem.setText(listsQuestionBean.get(i).getSubject() + "");
                    // The lambda cannot capture the loop counter i because it keeps changing, so
                    // the index is copied into an effectively final local for the click handler.
                    int finalI = i;
                    tvItem.setOnClickListener(v -> {
                        EventBus.getDefault().post(new EventBusBean.RefreshSystemHelperMsgList(listsQuestionBean.get(finalI),finalI));
                    });
                    llQuestionList.addView(inflate);
                }
            }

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
        return R.layout.nim_message_item_question_list;
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }
}
