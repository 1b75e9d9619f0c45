/*
 * Lists "interested in you" system messages, each with avatar, sender name, time and either
 * agree/refuse buttons or a status label. The adapter reads the list passed to its constructor and
 * forwards row, agree and refuse taps to an optional SystemListener with the row's message. The
 * visible controls come from the message's agree and dead flags, so the list owner updates those
 * flags and rebinds to change a row's state.
 */
package com.garberen.littletouch.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garberen.littletouch.R;
import com.garberen.littletouch.db.entity.SystemInterestedMessage;
import com.netease.nim.uikit.DateUtils;
import com.netease.nim.uikit.OssCircleImageView;

import java.util.List;

/**
 * 系统消息页面适配器
 */
public class InterestedAdapter extends RecyclerView.Adapter<InterestedAdapter.MyViewHolder> {
    private static final String TAG = InterestedAdapter.class.getSimpleName();

    private Context context;

    private LayoutInflater inflater;

    /**
     * Optional; while null, taps on rows and buttons do nothing.
     */
    private SystemListener listener;

    /**
     * Kept by reference from the constructor; getItemCount and onBindViewHolder read it on each
     * call.
     */
    List<SystemInterestedMessage> messages = null;


    public InterestedAdapter(Context context,
                             List<SystemInterestedMessage> list) {
        inflater = LayoutInflater.from(context);
        this.messages = list;
        this.context = context;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                                            int viewType) {
        View view = inflater.inflate(R.layout.item_interested_layout, parent,
                false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        final SystemInterestedMessage entity = messages.get(position);


        // Listeners are reassigned on every bind so a recycled row reports the message it now
        // shows.
        holder.rootView.setOnClickListener(v -> {
            if (listener != null) {
                listener.OnItemClick(entity);
            }
        });

        holder.avatarView.setImageUrl(context, entity.getAvatar(), context.getResources().getDimensionPixelSize(R.dimen.y54));
        // A null or empty sender name shows as blank text.
        holder.friendNameView.setText(TextUtils.isEmpty(entity.getFromName())?"":entity.getFromName());
        holder.timeView.setText(DateUtils.getDxTime(entity.getTime(),"HH"));
        holder.agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.AgreeFriendClick(v, entity);
                }
            }
        });
        holder.refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnRefused(v, entity);
                }
            }
        });

        // An agreed message shows "已添加" with both buttons hidden, whatever its dead flag.
        if (entity.getIsAgree()) {
            holder.agreeButton.setVisibility(View.GONE);
            holder.statusView.setVisibility(View.VISIBLE);
            holder.refuseButton.setVisibility(View.GONE);
            holder.statusView.setText("已添加");
        } else {
            // Not agreed and dead flag 1 shows "已拒绝"; any other flag value shows both buttons and
            // hides the label.
            if (entity.getIsDead() == 1) {
                holder.agreeButton.setVisibility(View.GONE);
                holder.refuseButton.setVisibility(View.GONE);
                holder.statusView.setVisibility(View.VISIBLE);
                holder.statusView.setText("已拒绝");
            } else {
                holder.agreeButton.setVisibility(View.VISIBLE);
                holder.refuseButton.setVisibility(View.VISIBLE);
                holder.statusView.setVisibility(View.GONE);
                // Clears the label so a recycled row does not keep an earlier status text behind
                // the hidden view.
                holder.statusView.setText("");
            }
        }

    }


    public void setListener(SystemListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks receive the bound message, and for button taps the tapped view as well.
     */
    public interface SystemListener {

        void OnItemClick(SystemInterestedMessage dxMessage);

        void AgreeFriendClick(View view, SystemInterestedMessage dxMessage);

        void OnRefused(View view, SystemInterestedMessage dxMessage);
    }


    @Override
    public int getItemCount() {
        return messages.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView friendNameView;
        public TextView timeView;
        public TextView contentView;
        public Button refuseButton;
        public Button agreeButton;
        public TextView statusView;
        public OssCircleImageView avatarView;
        public LinearLayout itemLayout;
        public View rootView;


        /**
         * Looks up every row view once, so onBindViewHolder only sets values.
         */
        public MyViewHolder(View view) {
            super(view);
            this.rootView = view;
            timeView = (TextView) view.findViewById(R.id.tv_time);
            refuseButton = (Button) view.findViewById(R.id.btn_refused);
            agreeButton = (Button) view.findViewById(R.id.btn_agree);
            itemLayout = (LinearLayout) view.findViewById(R.id.item_layout);
            avatarView = (OssCircleImageView) view.findViewById(R.id.cv_msg_head);
            friendNameView = (TextView) view.findViewById(R.id.tv_msg_friend_name);
            contentView = (TextView) view.findViewById(R.id.tv_msg_content);
            statusView = (TextView)view.findViewById(R.id.tv_friends);
        }
    }
}
