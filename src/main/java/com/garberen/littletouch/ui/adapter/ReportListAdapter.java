/*
 * Binds report-type beans to rows that show only their title, and reports taps by row position to
 * one optional listener. The caller owns the list and the adapter reads it on every bind and
 * count, so the caller must notify the adapter before list changes appear.
 */
package com.garberen.littletouch.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garberen.littletouch.R;
import com.garberen.littletouch.model.entity.ReportTypeListBean;

import java.util.List;

/**
 * 举报类型列表，点击回调行号
 */
public class ReportListAdapter extends RecyclerView.Adapter<ReportListAdapter.Holder> {
    private final Context context;
    private final List<ReportTypeListBean> list;
    /**
     * Optional and null until setOnItemClickListener is called. Taps are ignored while it is null.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public ReportListAdapter(Context context, List<ReportTypeListBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_report_type, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.title.setText(list.get(position).getTitle());
        // The listener is read when the tap happens, not at bind time, so a listener set after
        // binding still receives taps.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // getAdapterPosition gives the row's current position, which can differ from the
                // bound position after items move. It can also be NO_POSITION (-1) while a layout
                // is pending.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView title;

        Holder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
