/*
 * Binds a list of OnlineMsgBean entries to RecyclerView rows, each with a circular avatar and an
 * emoji-capable text bubble. onCreateViewHolder inflates the row, and ViewHolder caches the root,
 * avatar and text views once. onBindViewHolder then styles each row by the message type, by
 * whether its head URL matches the logged-in user's image URL, and by the message length.
 * getItemCount and getMessages both treat a null list as empty.
 */
package com.garberen.littletouch.ui.adapter;

import android.content.Context;
import android.support.text.emoji.widget.EmojiAppCompatTextView;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garberen.littletouch.R;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.entity.OnlineMsgBean;
import com.netease.nim.uikit.OssCircleImageView;

import java.util.ArrayList;
import java.util.List;

public class OnLineMsgAdapter extends RecyclerView.Adapter<OnLineMsgAdapter.ViewHolder> {

    private Context context;

    private List<OnlineMsgBean> messages;

    public OnLineMsgAdapter(List<OnlineMsgBean> messages, Context context) {
        this.messages = messages;
        this.context = context;
    }

    /**
     * A null list is swapped for a new empty ArrayList that the adapter keeps, so items a caller
     * adds to the returned list appear after the next notify call.
     */
    public List<OnlineMsgBean> getMessages() {
        if (messages == null) {
            messages = new ArrayList<>();
        }
        return messages;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Type 1 rows use INVISIBLE rather than GONE, so the avatar and bubble keep their space in
        // the row while hidden; every other type shows both views.
        if (messages.get(position).getType() == 1) {
            holder.avatar.setVisibility(View.INVISIBLE);
            holder.contentText.setVisibility(View.INVISIBLE);
        } else {
            holder.avatar.setVisibility(View.VISIBLE);
            holder.contentText.setVisibility(View.VISIBLE);
        }
        // The avatar is loaded even for hidden rows; the x28 dimension is passed in pixels as the
        // image size.
        holder.avatar.setImageUrl(context, messages.get(position).getHeadUrl(), context.getResources().getDimensionPixelSize(R.dimen.x28));
        // A message counts as the user's own when its head URL equals the logged-in user's image
        // URL, so any sender with that same URL gets the own-message bubble; the login URL must be
        // non-null because equals is called on it.
        if (TokenManager.getInstance().getLoginObject().getImageURL().equals(messages.get(position).getHeadUrl())) {
            holder.contentText.setBackground(ContextCompat.getDrawable(context, R.drawable.online_msg_myself_bg));
        } else {
            holder.contentText.setBackground(ContextCompat.getDrawable(context, R.drawable.online_msg_other_bg));
        }
        // Length counts UTF-16 units, so a two-unit text such as one emoji is centered, while
        // "abc" is left-aligned and vertically centered.
        if (messages.get(position).getMsg().length() < 3) {
            holder.contentText.setGravity(Gravity.CENTER);
        } else {
            holder.contentText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        holder.contentText.setText(messages.get(position).getMsg());
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Intentionally empty; the click is only recorded by the analytics aspect.
            }
        });
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.online_msg_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public final View root;

        public final OssCircleImageView avatar;


        public final EmojiAppCompatTextView contentText;

        public ViewHolder(View view) {
            super(view);
            root = view;
            avatar = (OssCircleImageView) view.findViewById(R.id.civ_online_msg_item_head);
            contentText = (EmojiAppCompatTextView) view.findViewById(R.id.tv_online_msg_content);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + contentText.getText().toString() + "'";
        }
    }
}
