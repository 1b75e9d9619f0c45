package com.garberen.littletouch.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garberen.littletouch.R;
import com.garberen.littletouch.ui.im.DianHelperActivity;
import com.netease.nim.uikit.DateUtils;
import com.netease.nim.uikit.ImageUtils;
import com.netease.nim.uikit.OssCircleImageView;
import com.netease.nim.uikit.custom.DefaultRecentCustomization;
import com.netease.nim.uikit.session.emoji.MoonUtil;
import com.netease.nim.uikit.session.extenstion.BreakOnLinAttachment;
import com.netease.nim.uikit.session.extenstion.NewActivityPictureTextAttachment;
import com.netease.nim.uikit.session.extenstion.StickerAttachment;
import com.netease.nim.uikit.session.extenstion.TrueHeartWordsAttachment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

/**
 * Recent-conversation list. Two system accounts get a fixed avatar and name and no delete button.
 * Other rows look up the profile through the NIM UserService and the alias through FriendService
 * at bind time.
 */
public class MsgListAdapter extends RecyclerView.Adapter
{

    public class MyViewHolder extends RecyclerView.ViewHolder
    {

        public RelativeLayout rootLayout;
        public TextView deleteView;
        public LinearLayout itemLayout;
        public OssCircleImageView avatarView;
        public TextView nameText;
        public TextView contentText;
        public TextView dateText;
        public TextView unreadText;
        public LinearLayout topLayout;


        public MyViewHolder(View itemView)
        {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.rlRoot);
            deleteView = itemView.findViewById(R.id.item_delete);
            itemLayout = itemView.findViewById(R.id.item_layout);
            avatarView = itemView.findViewById(R.id.cv_msg_head);
            nameText = itemView.findViewById(R.id.tv_msg_friend_name);
            contentText = itemView.findViewById(R.id.tv_msg_content);
            dateText = itemView.findViewById(R.id.tv_msg_date);
            unreadText = itemView.findViewById(R.id.tv_msg_unread_count);
            topLayout = itemView.findViewById(R.id.ll_friend_item_top);
        }
    }

    private List<RecentContact> contacts;
    private Context context;

    public MsgListAdapter(Context context, List<RecentContact> contacts)
    {
        this.contacts = contacts;
        this.context = context;
    }

    /**
     * Delete reports onDeleteItem and a tap on the root reports onTopItem. Both receive the
     * position captured at bind time.
     */
    public interface onSwipeListener
    {
        void onDeleteItem(int position);

        void onTopItem(int position);
    }

    /**
     * 设置消息摘要
     */
    private void setDigest(RecentContact mRecentContact, TextView textView)
    {
        String content;
        if (mRecentContact.getAttachment() instanceof StickerAttachment)
        {
            content = "[触语]";
            textView.setText(content);
        } else if (mRecentContact.getAttachment() instanceof BreakOnLinAttachment)
        {
            BreakOnLinAttachment breakOnLinAttachment = (BreakOnLinAttachment) mRecentContact.getAttachment();
            content = breakOnLinAttachment.getLastMsg(mRecentContact.getContactId(), breakOnLinAttachment.getOnLineType(), breakOnLinAttachment.getDuration());
            textView.setText(content);
        } else if (mRecentContact.getAttachment() instanceof TrueHeartWordsAttachment)
        {
            TrueHeartWordsAttachment trueHeartWordsAttachment = (TrueHeartWordsAttachment) mRecentContact.getAttachment();
            content = trueHeartWordsAttachment.getQuestion();
            // Concatenating with "" turns a null question into the text "null" instead of passing
            // null.
            textView.setText(content + "");
        } else if (mRecentContact.getAttachment() instanceof NewActivityPictureTextAttachment)
        {
            NewActivityPictureTextAttachment newActivityAttachment = (NewActivityPictureTextAttachment) mRecentContact.getAttachment();
            content = newActivityAttachment.getTitle();
            textView.setText(content + "");
        } else
        {
            // The "" prefix always yields a non-null String for MoonUtil; a null digest becomes
            // "null".
            content = "" + new DefaultRecentCustomization().getDefaultDigest(mRecentContact);
            textView.setText(content);
            MoonUtil.identifyFaceExpression(context, textView, content, ImageSpan.ALIGN_BOTTOM, 0.38f);
        }
    }

    /**
     * 设置用户自定义信息
     */
    private void bindUserInfo(NimUserInfo nimUserInfo, MyViewHolder holder, RecentContact mRecentContact)
    {
        if (nimUserInfo != null)
        {
            String extension = nimUserInfo.getExtension();
            // Clears the recycled holder's old avatar before setting the new URL.
            holder.avatarView.setImageDrawable(null);
            holder.avatarView.setImageUrl(context, nimUserInfo.getAvatar(), context.getResources().getDimensionPixelSize(R.dimen.y48));
            FriendService friendService = NIMClient.getService(FriendService.class);
            Friend friend = friendService.getFriendByAccount(nimUserInfo.getAccount());
            // A non-empty friend alias takes priority over the profile name.
            if (friend != null && !TextUtils.isEmpty(friend.getAlias()))
            {
                holder.nameText.setText(friend.getAlias() + "");
            } else
            {
                holder.nameText.setText(nimUserInfo.getName() + "");

            }
            GenderEnum genderEnum = nimUserInfo.getGenderEnum();
            // Extension "2" picks a shape by gender, and anything not MALE, including unknown,
            // gets the women shape. "1" gets the neutral shape. Anything else, including null,
            // clears the background so recycled rows lose a stale one.
            if ("2".equals(extension))
            {
                if (genderEnum == GenderEnum.MALE)
                {
                    holder.topLayout.setBackgroundResource(R.drawable.circle_man_device_shape);
                } else
                {
                    holder.topLayout.setBackgroundResource(R.drawable.circle_women_device_shape);
                }
            } else if ("1".equals(extension))
            {
                holder.topLayout.setBackgroundResource(R.drawable.circle_none_device_shape);
            } else
            {
                holder.topLayout.setBackground(null);
            }
        } else
        {
            holder.topLayout.setBackground(null);
            Drawable drawable = context.getResources().getDrawable(R.drawable.nim_avatar_default);
            holder.avatarView.setImageDrawable(drawable);
            holder.nameText.setText(" ");
        }
        setDigest(mRecentContact, holder.contentText);
        String time = DateUtils.getNewChatTime(mRecentContact.getTime());
        holder.dateText.setText("" + time);
        // A count of 0 hides the badge with INVISIBLE, which keeps its layout space. Counts above
        // 99 show "99+": 150 gives "99+", 99 gives "99".
        if (mRecentContact.getUnreadCount() == 0)
        {
            holder.unreadText.setVisibility(View.INVISIBLE);
        } else
        {
            holder.unreadText.setVisibility(View.VISIBLE);
            String unread = mRecentContact.getUnreadCount() > 99 ? "99+" : mRecentContact.getUnreadCount() + "";
            holder.unreadText.setText(unread);
        }
    }

    public MyViewHolder createHolder(ViewGroup parent, int viewType)
    {
        // Inflates with the parent's context, not the context stored in the adapter.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conversation_layout, parent, false));
    }

    private onSwipeListener swipeListener;

    public void bindItem(MyViewHolder holder, final int position)
    {
        final RecentContact mRecentContact = contacts.get(position);

        if (mRecentContact != null)
        {
            // getFromAccount() must be non-null or equals throws. System rows match on the sender
            // account, while ordinary rows are looked up by getContactId().
            if (mRecentContact.getFromAccount().equals(DianHelperActivity.SYSTEM_NOTIFICATION_ID))
            {
                ImageUtils.showNormalImage(context, holder.avatarView, "", R.drawable.icon_diandian_helper);
                // The helper row shows the raw content; the activity row below goes through
                // setDigest instead.
                holder.contentText.setText(mRecentContact.getContent() + "");
                holder.nameText.setText("点点助理");
                String needTime = DateUtils.getNewChatTime(mRecentContact.getTime());
                holder.dateText.setText(needTime);
                if (mRecentContact.getUnreadCount() == 0)
                {
                    holder.unreadText.setVisibility(View.INVISIBLE);
                } else
                {
                    holder.unreadText.setVisibility(View.VISIBLE);
                    String unread = mRecentContact.getUnreadCount() > 99 ? "99+" : mRecentContact.getUnreadCount() + "";
                    holder.unreadText.setText(unread);
                }
                holder.topLayout.setBackground(null);
                // System rows hide delete. The ordinary branch sets it VISIBLE again because
                // holders are recycled.
                holder.deleteView.setVisibility(View.GONE);
            } else if (mRecentContact.getFromAccount().equals(DianHelperActivity.SYSTEM_NEW_ACTIVITY_ID))
            {
                ImageUtils.showNormalImage(context, holder.avatarView, "", R.drawable.icon_diandian_new_activity);
                holder.nameText.setText("最新活动");
                String needTime = DateUtils.getNewChatTime(mRecentContact.getTime());
                holder.dateText.setText(needTime);
                if (mRecentContact.getUnreadCount() == 0)
                {
                    holder.unreadText.setVisibility(View.INVISIBLE);
                } else
                {
                    holder.unreadText.setVisibility(View.VISIBLE);
                    String unread = mRecentContact.getUnreadCount() > 99 ? "99+" : mRecentContact.getUnreadCount() + "";
                    holder.unreadText.setText(unread);
                }
                holder.topLayout.setBackground(null);
                holder.deleteView.setVisibility(View.GONE);
                setDigest(mRecentContact, holder.contentText);
            } else
            {
                String id = mRecentContact.getContactId();
                holder.deleteView.setVisibility(View.VISIBLE);
                UserService userService = NIMClient.getService(UserService.class);
                NimUserInfo nimUserInfo = userService.getUserInfo(id);
                bindUserInfo(nimUserInfo, holder, mRecentContact);
            }
        } else
        {
            // A null entry blanks every text and the background, and hides the avatar.
            holder.avatarView.setImageDrawable(null);
            holder.topLayout.setBackground(null);
            holder.contentText.setText("");
            holder.nameText.setText("");
            holder.dateText.setText("");
            holder.unreadText.setText("");
            holder.avatarView.setVisibility(View.GONE);
        }
        // Listeners are replaced on every bind so they carry the current position. swipeListener
        // is read at click time, so setting it after binding still takes effect; while it is null,
        // clicks are ignored.
        holder.deleteView.setOnClickListener(v ->
        {
            if (swipeListener != null)
            {
                swipeListener.onDeleteItem(position);
            }
        });

        holder.rootLayout.setOnClickListener(v ->
        {
            if (swipeListener != null)
            {
                swipeListener.onTopItem(position);
            }
        });
    }

    public void setSwipeListener(onSwipeListener swipeListener)
    {
        this.swipeListener = swipeListener;
    }


    @Override
    public int getItemCount()
    {
        return contacts.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindItem((MyViewHolder) holder, position);
    }
}
