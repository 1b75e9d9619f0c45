/*
 * Shows a friend list with two fixed rows above the friends: a header row with interest and
 * blacklist entries, then a tag row naming the current sort. Adapter positions 0 and 1 are those
 * rows, and friend i sits at position i + 2, so getItemCount, getItemViewType, onCreateViewHolder
 * and onBindViewHolder must agree on that offset. setData replaces the copied list and the sort
 * type together and refreshes the whole view. When sorting by letter (sortType 4), each friend row
 * asks findLetterPosition whether it is the first of its letter, to decide whether to show a
 * letter header.
 */
package com.garberen.littletouch.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garberen.littletouch.R;
import com.garberen.littletouch.db.entity.FriendInfo;
import com.garberen.littletouch.db.manager.SystemInterestedMessageManager;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.ui.activity.BlackListActivity;
import com.garberen.littletouch.ui.activity.InterestedActivity;
import com.garberen.littletouch.ui.activity.PersonalInfoActivity;
import com.garberen.littletouch.util.SensorsDataAPIUtils;
import com.netease.nim.uikit.OssCircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 好友列表适配器
 */
public class FriendsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    /**
     * Sort mode from setData: 1 to 4 pick the tag text, and 4 alone switches item rows to
     * letter-header mode.
     */
    private int sortType;

    /**
     * Owned by the adapter; setData copies into it rather than keeping the caller's list.
     */
    List<FriendInfo> friends = new ArrayList<FriendInfo>();

    /**
     * Always two decimals, so 1500 becomes "1.50".
     */
    DecimalFormat distanceFormat = new DecimalFormat("0.00");

    public FriendsListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Treats time as whole minutes: 0 gives "刚刚", 45 gives "45分钟前", 150 gives 150 / 60 = 2 hours,
     * 3000 gives 3000 / 1440 = 2 days; integer division drops the remainder.
     */
    private String getPastTimeAgo(int time) {
        if (time == 0) {
            return "刚刚";
        } else if (time < 60) {
            return time + "分钟前";
        } else if (time < 60 * 24) {
            return time / 60 + "小时前";
        } else if (time < 60 * 24 * 365) {
            return time / (60 * 24) + "天前";
        } else {
            return time / (60 * 24 * 365) + "年前";
        }
    }

    /**
     * Scans friends from the start and returns the first list index (not adapter position) whose
     * first letter matches c, or -1; "【" counts as "#". Each friend must have a non-empty first
     * letter, and the scan is linear for every call.
     */
    public int findLetterPosition(int c) {
        for (int i = 0; i < friends.size(); i++) {
            String firstLetter = friends.get(i).getFirstLetter();
            firstLetter = "【".equals(firstLetter) ? "#" : firstLetter;
            if (firstLetter.toUpperCase().charAt(0) == c) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the internal list itself, so changes made through it bypass notifyDataSetChanged.
     */
    public List<FriendInfo> getFriends() {
        return friends;
    }

    public void setData(List<FriendInfo> friends, int sortType) {
        this.sortType = sortType;
        this.friends.clear();
        // A null or empty input leaves the list cleared, leaving only the header and tag rows.
        if (friends != null && friends.size() > 0) {
            this.friends.addAll(friends);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Plus two for the header row at position 0 and the tag row at position 1, so an empty
        // list still shows two rows.
        return friends.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type codes 0 (header), 2 (tag) and 1 (friend) must match the branches in
        // onCreateViewHolder.
        if (position == 0) {
            //头部item
            return 0;
        } else if (position == 1) {
            //tag item
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeadViewHolder) {
            ((HeadViewHolder) holder).bindData();
        }
        if (holder instanceof TagViewHolder) {
            ((TagViewHolder) holder).bindData();
        }
        if (holder instanceof ItemViewHolder) {
            // Subtracts the two fixed rows to reach the friend index: position 2 maps to
            // friends[0].
            final FriendInfo friendInfo = friends.get(position - 2);
            ((ItemViewHolder) holder).bindData(position, friendInfo);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 0) {
            holder = new HeadViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_head_friend, parent, false));
        } else if (viewType == 2) {
            holder = new TagViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag_friend, parent, false));
        } else {
            holder = new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friends_list, parent, false));
        }
        return holder;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private final OssCircleImageView avatarView;
        private final TextView nameView;
        private final TextView letterView;
        private final LinearLayout rootLayout;
        private final TextView timeView;
        private final RelativeLayout topLayout;
        private final View bottomLine;
        private final View itemBottomLine;

        public ItemViewHolder(View itemView) {
            super(itemView);
            avatarView = (OssCircleImageView) itemView.findViewById(R.id.iv_friends_avatar);
            nameView = (TextView) itemView.findViewById(R.id.tv_friends_name);
            letterView = (TextView) itemView.findViewById(R.id.tv_lv_item_tag);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_root);
            timeView = (TextView) itemView.findViewById(R.id.time);
            topLayout = (RelativeLayout) itemView.findViewById(R.id.ll_friend_item_top);
            bottomLine = (View) itemView.findViewById(R.id.line_bottom);
            itemBottomLine = (View) itemView.findViewById(R.id.line_item_bottom);
        }

        public void bindData(int position, final FriendInfo friendInfo) {
            if (friendInfo != null) {
                // A non-empty alias takes precedence over the nickname.
                if (!TextUtils.isEmpty(friendInfo.getAlias())) {
                    nameView.setText(friendInfo.getAlias());
                } else {
                    nameView.setText(friendInfo.getNickName());
                }
                // Online state "2" draws a gender-coloured ring (gender 1 gets the man shape,
                // anything else the women shape), "1" draws the neutral ring, and any other value
                // clears it so recycled rows lose old rings.
                if ("2".equals(friendInfo.getOnLineState())) {
                    //在线
                    if (friendInfo.getGender() == 1) {
                        //男
                        topLayout.setBackgroundResource(R.drawable.circle_man_device_shape);
                    } else {
                        topLayout.setBackgroundResource(R.drawable.circle_women_device_shape);
                    }
                } else if ("1".equals(friendInfo.getOnLineState())) {
                    topLayout.setBackgroundResource(R.drawable.circle_none_device_shape);
                } else {
                    topLayout.setBackground(null);
                }
                avatarView.setImageUrl(context, friendInfo.getImageURL(), context.getResources().getDimensionPixelSize(R.dimen.y48));
                long space = friendInfo.getDistance();
                String formatSpace;
                // Distances up to 10 are shown as the floor "0.01km"; up to 100000 they get two
                // decimals (1500 → "1.50km"); beyond that integer division drops the fraction
                // (123456 → "123km").
                if (space <= 10) {
                    formatSpace = "0.01km";
                } else if (space <= 100000) {
                    double distance = Double.parseDouble("" + space);
                    formatSpace = distanceFormat.format(distance / 1000) + "km";
                } else {
                    formatSpace = space / 1000 + "km";
                }
                // Combines the elapsed-time text and distance, e.g. "2小时前·1.50km".
                timeView.setText(getPastTimeAgo((int) friendInfo.getSpacing()) + "·" + formatSpace);
                if (sortType == 4) {
                    String firstLetter = friendInfo.getFirstLetter();
                    firstLetter = "【".equals(firstLetter) ? "#" : firstLetter;
                    char c = firstLetter.toUpperCase().charAt(0);
                    // Shows the letter header only on the first friend of each letter: with
                    // letters [A, A, B], index 0 and index 2 show headers and index 1 does not.
                    if (position - 2 == findLetterPosition(c)) {
                        letterView.setVisibility(View.VISIBLE);
                        bottomLine.setVisibility(View.VISIBLE);
                        itemBottomLine.setVisibility(View.VISIBLE);
                        letterView.setText("【".equals(friendInfo.getFirstLetter()) ? "#" : friendInfo.getFirstLetter());
                    } else {
                        letterView.setVisibility(View.GONE);
                        bottomLine.setVisibility(View.GONE);
                        itemBottomLine.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Outside letter mode the letter header and item line are hidden, leaving only
                    // the bottom line.
                    itemBottomLine.setVisibility(View.GONE);
                    if (position == 1){
                        //是tag
                        bottomLine.setVisibility(View.GONE);
                    }else{
                        bottomLine.setVisibility(View.VISIBLE);
                    }
                    letterView.setVisibility(View.GONE);
                }
            }
            // Set on every bind so the click always opens the profile of the friend now in this
            // row.
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonalInfoActivity.actionStart(context, friendInfo.getUID(), "好友列表个人详情");
                }
            });
        }
    }

    /**
     * 标题表
     */
    class TagViewHolder extends RecyclerView.ViewHolder {

        private final TextView tagView;

        public TagViewHolder(View itemView) {
            super(itemView);
            tagView = (TextView) itemView.findViewById(R.id.tv_tag_select);
        }

        /**
         * Sort types outside 1 to 4 leave whatever text the recycled view last held.
         */
        public void bindData() {
            if (sortType == 1) {
                tagView.setText(context.getResources().getString(R.string.friends_select_devic));
            } else if (sortType == 2) {
                tagView.setText(context.getResources().getString(R.string.friends_select_time));
            } else if (sortType == 3) {
                tagView.setText(context.getResources().getString(R.string.friends_select_distance));
            } else if (sortType == 4) {
                tagView.setText(context.getResources().getString(R.string.friends_select_letter));
            }
        }
    }

    class HeadViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout blackListLayout;
        private final LinearLayout interestLayout;
        private final ImageView redDot;

        public HeadViewHolder(View view) {
            super(view);
            blackListLayout = (LinearLayout) view.findViewById(R.id.ll_black_list);
            interestLayout = (LinearLayout) view.findViewById(R.id.ll_interest_list);
            redDot = (ImageView) view.findViewById(R.id.iv_system_red);
        }

        public void bindData() {
            // The red dot appears when the manager reports any unread interest messages for the
            // current time.
            long count = SystemInterestedMessageManager.countUnreadSince(System.currentTimeMillis());
            redDot.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
            interestLayout.setOnClickListener(v -> {
                SensorsDataAPIUtils.setButtonPropertiesNoView(context, "对你感兴趣", "Level_one_page", "对你感兴趣");
                InterestedActivity.actionStart(context);
            });
            // Users whose login gender is 1 do not see the blacklist entry; all others do.
            if (TokenManager.getInstance().getLoginObject().getGender() == 1) {
                blackListLayout.setVisibility(View.GONE);
            } else {
                blackListLayout.setVisibility(View.VISIBLE);
            }
            blackListLayout.setOnClickListener(v -> BlackListActivity.actionStart(context));
        }
    }
}
