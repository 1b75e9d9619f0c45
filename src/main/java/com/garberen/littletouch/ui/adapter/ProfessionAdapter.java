/*
 * Lists profession names with single-choice selection, reusing TagsViewPageAdapter's industry item
 * holder. A tap clears every selection flag, marks the tapped index and redraws all rows. It then
 * passes the chosen name to the hosting context, which must implement IProfessionContract.View.
 */
package com.garberen.littletouch.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.garberen.littletouch.R;
import com.garberen.littletouch.contract.IProfessionContract;

public class ProfessionAdapter extends RecyclerView.Adapter<TagsViewPageAdapter.IndustryItemHolder> {

    private Context context;

    private String[] professions;

    private boolean[] selected;

    public ProfessionAdapter(Context context, String[] professions) {
        this.context = context;
        this.professions = professions;
        // There are eleven flags, all false, so nothing starts selected. The professions array
        // must have no more than eleven entries for every bound position to have a flag.
        selected = new boolean[]{false, false, false, false, false, false, false, false, false, false, false};
    }

    @Override
    public void onBindViewHolder(TagsViewPageAdapter.IndustryItemHolder holder, final int position) {
        holder.labelView.setText(professions[position]);
        // Selected rows get the normal button drawable and unselected rows the pressed one.
        if (selected[position]) {
            holder.selectedView.setImageResource(R.drawable.btn_login_bg_normal);
        } else {
            holder.selectedView.setImageResource(R.drawable.btn_login_bg_pressed);
        }
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing every flag before marking one keeps at most one row selected, and the
                // full redraw updates both the old and the new row.
                for (int index = 0; index < selected.length; index++) {
                    selected[index] = false;
                }
                selected[position] = true;
                notifyDataSetChanged();
                ((IProfessionContract.View) context).onItemClick(professions[position]);
            }
        });
    }

    @Override
    public int getItemCount() {
        return professions != null ? professions.length : 0;
    }

    @Override
    public TagsViewPageAdapter.IndustryItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating without a parent means the item root's layout_ attributes are not turned into
        // layout params, so RecyclerView supplies its default ones.
        TagsViewPageAdapter.IndustryItemHolder holder = new TagsViewPageAdapter.IndustryItemHolder(View.inflate(context, R.layout.item_industry, null));
        return holder;
    }
}
