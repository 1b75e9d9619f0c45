/*
 * Shows invitation records as rows of nickname, ID and creation date. The list passed to the
 * constructor replaces the initial empty list and is read by reference for both the count and each
 * row. The creation date is converted to a long and formatted as a year-month-day string.
 */
package com.garberen.littletouch.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garberen.littletouch.R;
import com.garberen.littletouch.model.entity.RecommendBean;
import com.garberen.littletouch.util.DateFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class InvitingRecordAdapter extends RecyclerView.Adapter<InvitingRecordAdapter.ViewHolder> {
    private List<RecommendBean> records = new ArrayList<>();
    Context context;

    public InvitingRecordAdapter(Context context, List<RecommendBean> list ) {
        this.context = context;
        // Replaces the empty list from the field initialiser, so the caller's list is the data
        // source.
        this.records = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                                           int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_inviting_record, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final RecommendBean recommand = records.get(position);
        if (records != null) {
            holder.nameView.setText(recommand.getNickName()+"");
            // The sequence ID is prefixed with "ID:" and three spaces.
            holder.idView.setText("ID:   "+recommand.getSeqID());

            // Long.valueOf turns the creation date into the long DateFormatUtils.formatDate takes,
            // rendered with the yyyy-MM-dd pattern.
            String date  = DateFormatUtils.formatDate(Long.valueOf(recommand.getCreateDate()),"yyyy-MM-dd");
            holder.timeView.setText(date);

        }
    }


    @Override
    public int getItemCount() {
        return records.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private View root;
        private final TextView nameView;
        private final TextView timeView;
        private final TextView idView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            timeView = (TextView) itemView.findViewById(R.id.tv_inviting_time);
            idView = (TextView) itemView.findViewById(R.id.tv_inviting_id);
        }

    }
}
