/*
 * Shows a list of Friends entries in a RecyclerView, one row per friend with nickname and avatar,
 * and tapping a row opens PersonalInfoActivity for that friend's UID. The RecyclerView callbacks
 * hand off to the public createItemViewHolder and bindViewHolder methods, which work on the inner
 * ViewHolder. The adapter reads the list passed to its constructor directly.
 */
package com.garberen.littletouch.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garberen.littletouch.R;
import com.garberen.littletouch.imageloader.app.ImageLoaderApi;
import com.garberen.littletouch.model.entity.Friends;
import com.garberen.littletouch.ui.activity.PersonalInfoActivity;

import java.util.ArrayList;
import java.util.List;

public class AddFriendAdapter extends RecyclerView.Adapter {
    /**
     * Used both for loading avatars and as the launch context for the profile screen.
     */
    Context context;
    /**
     * The constructor replaces this empty list with the caller's list, so changes the caller makes
     * to it appear only after the adapter is told to refresh.
     */
    private List<Friends> friends = new ArrayList<>();

    public AddFriendAdapter(Context context, List<Friends> friends) {
        this.context = context;
        this.friends = friends;
    }

    @Override
    public int getItemCount() {

        return friends.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns the inner ViewHolder type.
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent for layout params but attachToRoot false, since RecyclerView
        // attaches rows itself.
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_friends, parent, false));
        return viewHolder;
    }

    public void bindViewHolder(final ViewHolder holder, int position) {
        final Friends friend = friends.get(position);
        if (friends != null) {
            // String concatenation shows a null nickname as the text "null" instead of throwing.
            holder.nameView.setText("" + friend.getNickName());
            ImageLoaderApi.loadImage(friend.getImageURL(), R.mipmap.head_portrait_default_icon,
                    R.mipmap.head_portrait_default_icon, holder.avatar,context);
        }
        // Set on every bind because rows are recycled, so each listener captures the friend for
        // the current position.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalInfoActivity.actionStart(context,friend.getUID());
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView avatar;
        private final TextView nameView;
        private View rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            // The whole row is kept as the click target.
            rootView = itemView;
            avatar = (ImageView) itemView.findViewById(R.id.iv_add_friends_avatar);
            nameView = (TextView) itemView.findViewById(R.id.tv_add_friends_name);
        }
    }
}
