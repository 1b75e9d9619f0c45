/*
 * Shows phone contacts as rows with the phone-book name, the number, and an invite label that
 * hands the contact's number to sendSMS on the IPhoneUserOnce callback. RecyclerView's create and
 * bind calls go through createHolder and bindItem. Binding the last row calls the callback's
 * disdshow. replaceData swaps in a new backing list and redraws all rows.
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
import com.garberen.littletouch.phone.IPhoneUserOnce;

import java.util.List;

public class MobilePhoneInvitationAdapter extends RecyclerView.Adapter
{
    class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView nameText;
        TextView phoneText;
        TextView inviteText;

        public MyViewHolder(View itemView)
        {
            super(itemView);
            this.nameText = (TextView) itemView.findViewById(R.id.tv_phoeName);
            this.phoneText = (TextView) itemView.findViewById(R.id.tv_phoe);
            this.inviteText = (TextView) itemView.findViewById(R.id.tv_yq);

        }
    }

    private List<MailList> mailList;
    private Context context;
    /**
     * Receives the SMS request for a tapped row and the last-row signal.
     */
    private IPhoneUserOnce phoneUser;

    public MobilePhoneInvitationAdapter(Context context, List<MailList> mailList, IPhoneUserOnce iPhoneUserOnce)
    {
        this.context = context;
        this.mailList = mailList;
        this.phoneUser = iPhoneUserOnce;
    }

    public MyViewHolder createHolder(ViewGroup parent, int viewType)
    {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.mobile_phone_kyq_lient, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        return createHolder(viewGroup,i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindItem((MyViewHolder) holder, position);
    }

    public void bindItem(MyViewHolder holder, final int position)
    {
        // A null entry leaves the row untouched, so a recycled holder keeps the text and listener
        // it showed before. If the last entry is null, disdshow is not called.
        if (mailList.get(position) != null)
        {
            holder.phoneText.setText(mailList.get(position).getPhone());
            holder.nameText.setText(mailList.get(position).getPhoneName());
            holder.inviteText.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The number is looked up when the label is tapped, from the index captured
                    // when the row was bound.
                    phoneUser.sendSMS(mailList.get(position).getPhone());
                }
            });

            // Runs on each bind of the last row, e.g. position 2 of 3 entries, so it can fire
            // repeatedly while scrolling.
            if (position == mailList.size() - 1)
                phoneUser.disdshow();
        }
    }

    public void replaceData(List<MailList> contactLists)
    {
        // Empties the previously held list object, unless it is contactLists itself, before
        // replacing it with contactLists.
        if (this.mailList != contactLists)
            this.mailList.clear();
        this.mailList = contactLists;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        // Null entries still count here, so they take up rows that bindItem leaves unfilled.
        return mailList.size();
    }

}
