/*
 * Renders a contact list that is already sorted by letter. Rows whose uid equals HEAD_UID are
 * fixed entries, not contacts: the one at position 0 fires onInterestedClick and any other fires
 * onDarkRoomClick. Contact rows show a letter header only on the first row of each letter group,
 * worked out from the previous row at bind time. getPositionForSection maps an index letter to a
 * row so the list can scroll to it, and setContacts swaps in a new list and rebinds every row.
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
import com.garberen.littletouch.model.entity.ContactSortModel;

import java.util.List;

/**
 * 按拼音首字母分组的好友列表；uid 为 "aa" 的占位行依次是"感兴趣的人"和"小黑屋"
 */
public class SortRvAdapter extends RecyclerView.Adapter<SortRvAdapter.Holder> {
    /**
     * Marker uid for the fixed rows. It is compared with equals, so a contact with a null uid is
     * treated as an ordinary contact.
     */
    private static final String HEAD_UID = "aa";
    private final Context context;
    private List<ContactSortModel> contacts;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onContactClick(int position, ContactSortModel item);

        void onInterestedClick();

        void onDarkRoomClick();
    }

    public SortRvAdapter(Context context, List<ContactSortModel> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    public void setContacts(List<ContactSortModel> contacts) {
        this.contacts = contacts;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** 首字母为 section 的第一行，没有则 -1 */
    public int getPositionForSection(char section) {
        // Linear scan that returns the first non-head row whose sort letters, upper-cased, start
        // with section. For example, letters "b" match section 'B'. Only the row side is
        // upper-cased, so section must be passed in upper case. Rows with null or empty letters
        // never match, and the scan needs contacts to be non-null.
        for (int i = 0; i < contacts.size(); i++) {
            String letters = contacts.get(i).getSortLetters();
            if (!HEAD_UID.equals(contacts.get(i).getUid()) && letters != null && letters.length() > 0
                    && letters.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    private boolean isHead(int position) {
        return HEAD_UID.equals(contacts.get(position).getUid());
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_sort_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ContactSortModel item = contacts.get(position);
        if (isHead(position)) {
            // Head rows are told apart only by position. A head at 0 is the interested entry and a
            // head anywhere else is the dark-room entry.
            boolean interested = position == 0;
            // Holders are recycled, so one used for a head row keeps letter and avatar hidden. For
            // that reason the contact branch below sets the avatar back to VISIBLE.
            holder.letter.setVisibility(View.GONE);
            holder.avatar.setVisibility(View.GONE);
            holder.name.setText(interested ? R.string.interestend : R.string.dark_room);
            holder.itemView.setOnClickListener(v -> {
                if (listener == null) return;
                if (interested) listener.onInterestedClick();
                else listener.onDarkRoomClick();
            });
            return;
        }
        // A row starts a group when it is the first row, follows a head row, or has letters that
        // differ from the previous row's. For example, heads at 0 and 1 followed by "A", "A", "B"
        // at 2 to 4 give headers at 2 and 4. Null letters hide the header.
        String letters = item.getSortLetters();
        // 本组第一行显示字母标题
        boolean first = letters != null && (position == 0 || isHead(position - 1)
                || !letters.equals(contacts.get(position - 1).getSortLetters()));
        holder.letter.setVisibility(first ? View.VISIBLE : View.GONE);
        // The text is set even when the header is hidden, so a recycled holder never keeps an old
        // letter.
        holder.letter.setText(letters);
        holder.name.setText(item.getName());
        holder.avatar.setVisibility(View.VISIBLE);
        ImageLoaderApi.loadImage(item.getAvatar(), holder.avatar, context);
        holder.itemView.setOnClickListener(v -> {
            // Passes the live adapter position together with the item captured when the row was
            // bound.
            if (listener != null) listener.onContactClick(holder.getAdapterPosition(), item);
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty here. The bind methods and getPositionForSection index
        // contacts directly, so they need it to be non-null.
        return contacts == null ? 0 : contacts.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView letter;
        ImageView avatar;
        TextView name;

        Holder(View itemView) {
            super(itemView);
            letter = (TextView) itemView.findViewById(R.id.tv_lv_item_tag);
            avatar = (ImageView) itemView.findViewById(R.id.iv_friends_avatar);
            name = (TextView) itemView.findViewById(R.id.tv_friends_name);
        }
    }
}
