/*
 * Shows a list of MailList contacts, each row with an avatar, nickname, phone-book name and an
 * action label picked from the contact's relation type. Rows whose type is not 1, 2 or 3 get a
 * clickable add label that passes the entry and its position to the IPhoneUserOnce callback's
 * invitation method. updateItem lets the caller redraw one row afterwards. Binding the last row
 * calls the same callback's disdshow. replaceData swaps in a new backing list and redraws every
 * row.
 */
package com.garberen.littletouch.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garberen.littletouch.R;
import com.garberen.littletouch.db.entity.MailList;
import com.garberen.littletouch.imageloader.app.ImageLoaderApi;
import com.garberen.littletouch.phone.IPhoneUserOnce;
import com.garberen.littletouch.ui.widget.CircleImageView;

import java.util.List;

public class MobilePhoneAddAdapter extends RecyclerView.Adapter
{
    class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView nameText;
        TextView phoneText;
        TextView actionText;
        CircleImageView avatarView;

        public MyViewHolder(View itemView)
        {
            super(itemView);
            this.nameText = (TextView) itemView.findViewById(R.id.tv_niName);
            this.phoneText = (TextView) itemView.findViewById(R.id.tv_phohName);
            this.actionText = (TextView) itemView.findViewById(R.id.tv_tj);
            this.avatarView = (CircleImageView) itemView.findViewById(R.id.cimgv_pic);
        }
    }

    private Context context;
    /**
     * Backing list read on every bind and count. It is the caller's object until replaceData
     * switches it.
     */
    private List<MailList> mailList;
    /**
     * Receives invitation clicks and the last-row signal from bindItem.
     */
    private IPhoneUserOnce phoneUser;

    public MobilePhoneAddAdapter(Context context, List<MailList> mailList, IPhoneUserOnce iPhoneUserOnce)
    {
        this.phoneUser = iPhoneUserOnce;
        this.context = context;
        this.mailList = mailList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent,viewType);
    }

    public MyViewHolder createHolder(ViewGroup parent, int viewType)
    {
        // Inflating against parent without attaching lets the row take the parent's layout params,
        // while RecyclerView attaches the view itself.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.mobile_phone_ktj_lient, parent, false));
    }

    /**
     * 刷新单条item
     *
     * @param nextDatas
     * @param position
     */
    public void updateItem(MailList nextDatas, int position)
    {
        // The MailList goes only as a change payload. With no payload-aware bind, RecyclerView
        // falls back to the two-argument onBindViewHolder, which redraws from mailList at
        // position, so the caller must already have updated that entry.
        notifyItemChanged(position,nextDatas);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindItem((MyViewHolder) holder, position);
    }
    /**
     * 绑定单条item
     */
    public void bindItem(MyViewHolder holder, final int position)
    {
        ImageLoaderApi.loadImage(mailList.get(position).getImageURL(), R.drawable.app2_res_tab_icon_dian_nor, R.drawable.app2_res_tab_icon_dian_nor, holder.avatarView, context);
        holder.nameText.setText(mailList.get(position).getNickName());
        // Types 1, 2 and 3 get fixed labels with the listener removed, and any other value, e.g.
        // 0, shows the add label. Removing the listener matters because a recycled holder could
        // still carry one from an earlier add row.
        if (mailList.get(position).getRelationsType() == 1)
        {
            holder.actionText.setText("已同意");
            holder.actionText.setOnClickListener(null);
        } else if (mailList.get(position).getRelationsType() == 2)
        {
            holder.actionText.setText("自己");
            holder.actionText.setOnClickListener(null);
        } else if (mailList.get(position).getRelationsType() == 3)
        {
            holder.actionText.setText("已申请");
            holder.actionText.setOnClickListener(null);
        } else
        {
            holder.actionText.setText("添加好友");
            holder.actionText.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // position is captured when the row is bound, so the callback gets the index
                    // the row had at bind time.
                    phoneUser.invitation(mailList.get(position),position);
                }
            });
        }
        holder.phoneText.setText("通讯录好友：" + mailList.get(position).getPhoneName());
        // Fires each time the last row binds, e.g. for 5 entries whenever position 4 binds,
        // including rebinds caused by scrolling or updateItem.
        if (position == mailList.size() - 1)
            phoneUser.disdshow();
    }
    /**
     * 刷新列表
     * @param contactLists
     */
    public void replaceData(List<MailList> contactLists)
    {
        // Empties the list object given earlier, unless it is contactLists itself, before switching
        // to contactLists, so the caller's old list is cleared too.
        if (this.mailList != contactLists)
            this.mailList.clear();
        this.mailList = contactLists;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        return mailList.size();
    }

}
