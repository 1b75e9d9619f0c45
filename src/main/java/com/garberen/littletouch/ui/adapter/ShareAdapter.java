/*
 * Shows each share target as an icon and a name. A tap hands the bean itself, not a position, to
 * the listener given at construction. The listener is fixed for the adapter's lifetime and cannot
 * be replaced later.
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
import com.garberen.littletouch.model.entity.ShareBean;

import java.util.List;

/**
 * 分享平台横向列表：图标加名称，点击回调 ShareBean
 */
public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.Holder> {
    private final Context context;
    private final List<ShareBean> list;
    /**
     * Called on every tap with no null check, so the constructor needs a non-null listener.
     */
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(ShareBean bean);
    }

    public ShareAdapter(Context context, List<ShareBean> list, OnItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_share, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The bean is captured at bind time. If the list changes and this row is not rebound, a
        // tap still reports the bean the row was last bound to.
        ShareBean bean = list.get(position);
        // getRes is used as a drawable resource id.
        holder.icon.setImageResource(bean.getRes());
        holder.name.setText(bean.getName());
        holder.itemView.setOnClickListener(v -> listener.onItemClick(bean));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        Holder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
