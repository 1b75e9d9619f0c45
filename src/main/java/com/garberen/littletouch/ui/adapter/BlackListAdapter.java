/*
 * Shows blacklist entries in a RecyclerView. Each row has a name, an avatar, a background ring and
 * a delete button. The ring is chosen from the local FriendInfo record for that UID. The delete
 * button reports the row position to MyItemClickListener. setData swaps the list and redraws, and
 * getData exposes it so the listener can resolve the reported position.
 */
package com.garberen.littletouch.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garberen.littletouch.R;
import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.db.DBHelper;
import com.garberen.littletouch.db.entity.FriendInfo;
import com.garberen.littletouch.db.gen.FriendInfoDao;
import com.garberen.littletouch.model.entity.BlackListBean;
import com.netease.nim.uikit.OssCircleImageView;

import java.util.List;

public class BlackListAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    /**
     * May be null, in which case delete taps are ignored.
     */
    private MyItemClickListener itemClickListener;
    private List<BlackListBean> data;
    private Context context;

    public BlackListAdapter(Context context, List<BlackListBean> data, MyItemClickListener itemClickListener) {
        this.inflater = LayoutInflater.from(context);
        this.itemClickListener = itemClickListener;
        this.data = data;
        this.context = context;
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_black_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // Child views are looked up once per holder here rather than on every bind.
        viewHolder.nameView = (TextView) view.findViewById(R.id.tv_black_name);
        viewHolder.topLayout = (LinearLayout) view.findViewById(R.id.ll_black_item_top);
        viewHolder.headView = (OssCircleImageView) view.findViewById(R.id.cv_black_head);
        viewHolder.deleteButton = (Button) view.findViewById(R.id.btn_del);
        viewHolder.divider = view.findViewById(R.id.v_blacklist_divider);
        return viewHolder;
    }

    public List<BlackListBean> getData() {
        return data;
    }

    public void bindViewHolder(ViewHolder holder, final int position) {
        // The last row hides its divider; the explicit VISIBLE branch is needed because a recycled
        // holder may still carry GONE from an earlier last-row bind.
        if(position == data.size()-1){
            holder.divider.setVisibility(View.GONE);
        }else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // Queries the FriendInfo table by this entry's UID on every bind; unique() gives null when
        // no row matches, which falls through to clearing the background.
        FriendInfo myFriendInfo = (FriendInfo) DBHelper.getDaoSession(MainApplication.getInstance()).getFriendInfoDao().queryBuilder()
                .where(FriendInfoDao.Properties.Uid.eq(data.get(position).getUID())).unique();
        if (myFriendInfo != null) {
            // Online (1) with getDeviceN true picks a gender ring, offline (0) with getDeviceN
            // true picks the no-device ring, and anything else clears it; for example, stat 1,
            // device true and gender 2 gives the women ring.
            if (myFriendInfo.getOnLineStat() == 1 && myFriendInfo.getDeviceN()) {
                if (myFriendInfo.getGender() == 1) {//是男性
                    holder.topLayout.setBackgroundResource(R.drawable.circle_man_device_shape);
                } else {//女性
                    holder.topLayout.setBackgroundResource(R.drawable.circle_women_device_shape);
                }
            } else if (myFriendInfo.getOnLineStat() == 0 && myFriendInfo.getDeviceN()) {
                holder.topLayout.setBackgroundResource(R.drawable.circle_none_device_shape);
            } else {
                // Clearing is needed so a recycled row does not keep a previous entry's ring.
                holder.topLayout.setBackground(null);
            }
        } else {
            holder.topLayout.setBackground(null);
        }

        // An empty alias falls back to the nickname, so alias "" with nickname "Ann" shows "Ann".
        holder.nameView.setText(data.get(position).getAlias().equals("") ? data.get(position).getNickName() : data.get(position).getAlias());
        // The avatar is requested at the x36 dimension converted to pixels.
        holder.headView.setImageUrl(context, data.get(position).getImageURL(), context.getResources().getDimensionPixelSize(R.dimen.x36));
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the bound position, which the listener maps back through getData().
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setData(List<BlackListBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public interface MyItemClickListener {
        void onItemClick(View view, int postion);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        LinearLayout topLayout;
        OssCircleImageView headView;
        Button deleteButton;
        View divider;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
