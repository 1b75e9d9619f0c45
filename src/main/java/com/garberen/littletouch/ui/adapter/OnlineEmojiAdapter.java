/*
 * Shows a list of emoji strings in emoji-capable text views and reports taps to a
 * MyItemClickListener with the tapped position. onCreateViewHolder inflates the row and fills the
 * holder's text view. onBindViewHolder then sets the text and wires the click.
 */
package com.garberen.littletouch.ui.adapter;

import android.content.Context;
import android.support.text.emoji.widget.EmojiAppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garberen.littletouch.R;

import java.util.List;

public class OnlineEmojiAdapter extends RecyclerView.Adapter<OnlineEmojiAdapter.ViewHolder> {

    private MyItemClickListener listener;
    private LayoutInflater inflater;
    private List<String> emojis;
    private Context context;


    public OnlineEmojiAdapter(Context context, List<String> emojis, MyItemClickListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.emojis = emojis;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.emojiText.setText(emojis.get(position));
        // The position is fixed when the row is bound. A null listener makes the tap do nothing.
        holder.emojiText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // The emoji list must be non-null; an empty list gives no rows.
        return emojis.size();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_online_emoji, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The holder's text view is filled here rather than in its constructor, so a holder built
        // any other way has a null emojiText.
        viewHolder.emojiText = (EmojiAppCompatTextView) view.findViewById(R.id.tv_online_emoji_item);
        return viewHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        EmojiAppCompatTextView emojiText;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface MyItemClickListener {
        void onItemClick(View v, int position);
    }
}
