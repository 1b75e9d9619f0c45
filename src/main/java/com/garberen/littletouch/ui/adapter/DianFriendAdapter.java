/*
 * Shows a list of chat-SDK user profiles, one row each, with name, avatar and a coloured ring
 * behind the avatar. The adapter keeps the list it was given and reads it on every bind. Each row
 * is inflated and its views looked up once in onCreateViewHolder, then filled per position in
 * onBindViewHolder. Tapping an avatar opens a chat session with that user's account.
 */
package com.garberen.littletouch.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garberen.littletouch.R;
import com.garberen.littletouch.ui.im.ChatActivity;
import com.netease.nim.uikit.OssCircleImageView;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

public class DianFriendAdapter extends RecyclerView.Adapter<DianFriendAdapter.ViewHolder> {

    private Context context;

    private LayoutInflater inflater;

    /**
     * Held by reference, so the caller's list is the data source; getItemCount and
     * onBindViewHolder both read it directly.
     */
    private List<NimUserInfo> friends;

    public DianFriendAdapter(Context context, List<NimUserInfo> friends) {
        inflater = LayoutInflater.from(context);
        this.friends = friends;
        this.context = context;
    }

    @Override
    public DianFriendAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                           int viewType) {
        View view = inflater.inflate(R.layout.item_dian_friend, parent,
                false);
        DianFriendAdapter.ViewHolder viewHolder = new ViewHolder(view);
        // The holder's view fields are assigned here rather than in its constructor, so a
        // ViewHolder is only usable after passing through this method.
        viewHolder.avatar = (OssCircleImageView) view.findViewById(R.id.civ_friend_item_head);
        viewHolder.nameView = (TextView) view.findViewById(R.id.tv_friend_item_name);
        viewHolder.topLayout = (LinearLayout) view.findViewById(R.id.ll_friend_item_top);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(DianFriendAdapter.ViewHolder holder, final int position) {
        final NimUserInfo user = friends.get(position);
        // A null entry leaves the row's views as they were set by any earlier bind.
        if (user != null) {
            holder.nameView.setText(user.getName() + "");
            holder.avatar.setImageUrl(context, user.getAvatar(), context.getResources().getDimensionPixelSize(R.dimen.y48));
            // The listener captures this row's user, so rebinding a recycled row replaces the
            // target account.
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap builds a fresh SessionCustomization with stickers enabled before
                    // handing it to ChatActivity.start.
                    SessionCustomization customization = new SessionCustomization();
                    customization.withSticker = true;
                    ChatActivity.start(context, user.getAccount() + "", customization, null);
                }
            });
            // Only an extension of exactly "1" draws a ring: the male shape when the gender is
            // MALE, the women shape for any other gender value.
            if (user.getExtension() != null && "1".equals(user.getExtension())) {
                if (user.getGenderEnum() == GenderEnum.MALE) {
                    holder.topLayout.setBackgroundResource(R.drawable.circle_man_device_shape);
                } else {
                    holder.topLayout.setBackgroundResource(R.drawable.circle_women_device_shape);
                }
            } else {
                // Cleared explicitly because recycled rows may still carry a ring from a previous
                // user.
                holder.topLayout.setBackground(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return friends.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        OssCircleImageView avatar;
        TextView nameView;
        LinearLayout topLayout;

        public ViewHolder(View view) {
            super(view);
        }

    }
}
