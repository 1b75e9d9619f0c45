/*
 * Binds a list of AddStickerPower entries into rows of a list-type view, showing for each a state
 * icon, a side label and, when selected, a highlighted background with a delete icon. While fewer
 * than eight entries exist, getCount adds one extra trailing cell that getItemViewType reports as
 * CURSOR and getView draws as an empty highlighted block. Taps on a row's delete icon are
 * forwarded by position to the listener registered through setOnItemClickListener. The list is
 * kept by reference and read on every bind, so changes to it show after the next redraw.
 */
package com.garberen.littletouch.ui.im;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garberen.littletouch.R;
import com.garberen.littletouch.model.entity.AddStickerPower;

import java.util.List;

public class CustomizePowerAdapter extends BaseAdapter {
    private Context context;
    /**
     * View-type codes returned by getItemViewType; the trailing empty cell uses CURSOR, every
     * entry row uses DEFAULT.
     */
    public static int DEFAULT = 1;
    public static int CURSOR = 2;
    private OnItemClickListener mItemClickListener;
    List<AddStickerPower> powers;

    public CustomizePowerAdapter(Context context, List<AddStickerPower> powers) {
        this.context = context;
        this.powers = powers;
    }

    @Override
    public int getCount() {
        // At most eight cells are shown: with 3 powers the count is 4 (3 rows plus the cursor),
        // while with 8 or more the count equals the list size and no cursor cell exists.
        if (powers.size() < 8) {
            return powers.size() + 1;
        } else {
            return powers.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {

        // The size is below the count only when getCount added the cursor cell, so only then is
        // the last position (e.g. 3 of 4) the CURSOR type.
        if (powers.size() < getCount()) {
            return position == getCount() - 1 ? CURSOR : DEFAULT;
        } else {
            return DEFAULT;
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_customize_power, parent, false);
            holder.tvPower = (TextView) convertView.findViewById(R.id.tv_power);
            holder.ivState = (ImageView) convertView.findViewById(R.id.iv_state);
            holder.line = convertView.findViewById(R.id.line);
            holder.ivDeted = (ImageView) convertView.findViewById(R.id.iv_deted);
            holder.llBg = (LinearLayout) convertView.findViewById(R.id.ll_bg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The listener is reattached on every bind so a recycled view reports its current position
        // rather than the one it was first bound to.
        holder.ivDeted.setOnClickListener((v) -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(position);
            }
        });

        // The cursor cell hides all of its child views and keeps only the highlight color; it has
        // no entry behind it and never reads from powers.
        if (getItemViewType(position) == CURSOR) {
            holder.line.setVisibility(View.GONE);
            holder.llBg.setBackgroundColor(Color.parseColor("#79A5E8"));

            holder.ivState.setVisibility(View.GONE);
            holder.tvPower.setText("");
            holder.ivDeted.setVisibility(View.GONE);
            holder.tvPower.setVisibility(View.GONE);
        } else {
            // The divider is hidden under the last entry row only; every other row shows it, and
            // it must be set both ways because views are recycled.
            if (position == powers.size() - 1) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }

            holder.ivState.setVisibility(View.VISIBLE);
            holder.tvPower.setVisibility(View.VISIBLE);
            // Visibility and background are reset before binding because a recycled view may come
            // from the cursor cell or from a selected row.
            holder.llBg.setBackgroundColor(0);
            AddStickerPower power = powers.get(position);
            if (power != null) {
                if (power.isSelect) {
                    holder.ivDeted.setVisibility(View.VISIBLE);
                    holder.llBg.setBackgroundColor(Color.parseColor("#79A5E8"));
                } else {
                    holder.ivDeted.setVisibility(View.GONE);
                    holder.llBg.setBackgroundColor(0);
                }

                // States 1 to 3 each pick their own icon; any other state leaves the drawable the
                // recycled view already showed.
                if (power.getState() == 1) {
                    holder.ivState.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_dob1_black));
                } else if (power.getState() == 2) {
                    holder.ivState.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_dob2_black));
                } else if (power.getState() == 3) {
                    holder.ivState.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_dob3_black));
                }

                // Position values 1 to 6 map to the labels L3, L2, L1, R1, R2, R3 in that order,
                // so 1 is the outermost left and 6 the outermost right; other values keep the
                // previous text.
                switch (power.getPosition()) {
                    case 1:
                        holder.tvPower.setText("L3");
                        break;
                    case 2:
                        holder.tvPower.setText("L2");
                        break;
                    case 3:
                        holder.tvPower.setText("L1");
                        break;
                    case 4:
                        holder.tvPower.setText("R1");
                        break;
                    case 5:
                        holder.tvPower.setText("R2");
                        break;
                    case 6:
                        holder.tvPower.setText("R3");
                        break;
                }
            }
        }
        return convertView;
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    class ViewHolder {
        private ImageView ivState;
        private TextView tvPower;
        private View line;
        private ImageView ivDeted;
        private LinearLayout llBg;
    }
}
