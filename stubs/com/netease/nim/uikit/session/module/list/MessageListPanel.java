// Stand-in for the NetEase IM UI kit (not served): MessageListPanel.
package com.netease.nim.uikit.session.module.list;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

/** The message list of a session. */
public class MessageListPanel {
    private final RecyclerView listView;
    private final BaseMultiItemFetchLoadAdapter adapter;

    public MessageListPanel(Context context) {
        adapter = new BaseMultiItemFetchLoadAdapter(context);
        listView = new RecyclerView(context);
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(adapter);
    }

    public RecyclerView getListView() {
        return listView;
    }

    public List<IMMessage> getMessages() {
        return adapter.getData();
    }

    public void clearAllMessageList() {
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
    }

    public void doScrollToTop() {
        listView.scrollToPosition(0);
    }

    public void doScrollToBottom() {
        if (adapter.getItemCount() > 0) {
            listView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /** Adds messages not shown yet (same uuid = same message) and scrolls to the newest. */
    public void addMessages(List<IMMessage> messages) {
        for (IMMessage m : messages) {
            if (indexOf(m) < 0) {
                adapter.getData().add(m);
            }
        }
        adapter.notifyDataSetChanged();
        doScrollToBottom();
    }

    public void deleteItem(IMMessage message) {
        int pos = indexOf(message);
        if (pos >= 0) {
            adapter.getData().remove(pos);
            adapter.notifyItemRemoved(pos);
        }
    }

    public void refreshItem(IMMessage message) {
        int pos = indexOf(message);
        if (pos >= 0) {
            adapter.getData().set(pos, message);
            adapter.notifyItemChanged(pos);
        }
    }

    private int indexOf(IMMessage message) {
        List<IMMessage> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getUuid().equals(message.getUuid())) {
                return i;
            }
        }
        return -1;
    }
}
