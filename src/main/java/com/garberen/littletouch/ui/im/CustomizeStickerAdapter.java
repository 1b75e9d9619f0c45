/*
 * RecyclerView adapter that draws each EmoticonsBean as a square cell with its image and name, in
 * one of two modes fixed at construction. In normal mode it appends one extra ADD cell after the
 * beans; in delete mode (isMdeleted) it shows only the beans, each with a visible delete badge.
 * Cell clicks and badge clicks go by position to the two listeners set from outside, the badge
 * listener also receiving the bean at that position.
 */
package com.garberen.littletouch.ui.im;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.garberen.littletouch.R;
import com.garberen.littletouch.db.entity.EmoticonsBean;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.session.emoji.StickerManager;

import java.util.List;

public class CustomizeStickerAdapter extends RecyclerView.Adapter<CustomizeStickerAdapter.CustomizeViewHolder> {
    /**
     * View-type codes; ADD marks the trailing add cell, DEFULT every bean cell.
     */
    public static int ADD = 2;
    public static int DEFULT = 1;
    private Context mContext;
    private List<EmoticonsBean> beanList;
    public boolean isMdeleted;
    private OnItemClickListener mItemClickListener;
    private OnItemDeletedClickListener mItemDeletedClickListener;

    int displayWidth = ScreenUtil.getDisplayWidth();

    public CustomizeStickerAdapter(List<EmoticonsBean> beanList, Context context, boolean isDeleted) {
        this.beanList = beanList;
        this.mContext = context;
        this.isMdeleted = isDeleted;
    }

    @Override
    public int getItemCount() {
        // With 5 beans normal mode shows 6 cells and delete mode shows 5.
        return isMdeleted ? beanList.size() : beanList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // In normal mode only the last position is ADD, e.g. position 5 of 6; delete mode has no
        // add cell, so every position is DEFULT.
        return isMdeleted ? DEFULT : position == getItemCount() - 1 ? ADD : DEFULT;
    }

    @Override
    public void onBindViewHolder(CustomizeViewHolder holder, int position) {
        // Both listeners capture the bound position; the badge listener reads beanList at it,
        // which holds because the badge is visible only on bean cells.
        holder.view.setOnClickListener((v) -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(position);
            }
        });
        holder.ivDeted.setOnClickListener((vvv) -> {
            if (mItemDeletedClickListener != null) {
                mItemDeletedClickListener.onItemDeletedClick(position, beanList.get(position));
            }
        });
        // Each cell is a quarter of the display width on both sides, matching four columns across
        // the screen.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(displayWidth / 4, displayWidth / 4);
        holder.view.setLayoutParams(layoutParams);
        // The add cell shows a fixed icon and hides the name and the badge.
        if (getItemViewType(position) == ADD) {
            holder.imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_add_sticker_setting));
            holder.tvName.setVisibility(View.GONE);
            holder.ivDeted.setVisibility(View.GONE);
        } else {
            if (isMdeleted) {
                holder.ivDeted.setVisibility(View.VISIBLE);
            } else {
                holder.ivDeted.setVisibility(View.GONE);
            }
            EmoticonsBean bean = beanList.get(position);
            if (bean != null) {
                // Images come from the sticker manager's "it" category by the bean's icon name,
                // with no disk cache and a fallback image on error.
                Glide.with(mContext)
                        .load(StickerManager.getInstance().getStickerUri("it", bean.getIco()))
                        .apply(new RequestOptions()
                                .error(R.drawable.nim_default_img_failed)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .dontAnimate())
                        .into(holder.imageView);
                holder.tvName.setText("" + bean.getName());
            }
        }
    }

    @Override
    public CustomizeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with no parent leaves sizing to the layout params set in onBindViewHolder.
        return new CustomizeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_customize_sticker, null));
    }

    /**
     * The list is cleared and refilled in place, so an owner holding the same list instance sees
     * the new contents too; null or empty data leaves it empty.
     */
    public void setData(List<EmoticonsBean> data) {
        beanList.clear();
        if (data != null && data.size() > 0) {
            beanList.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }


    public void setOnItemDeletedClickListener(OnItemDeletedClickListener mItemDeletedClickListener) {
        this.mItemDeletedClickListener = mItemDeletedClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemDeletedClickListener {
        void onItemDeletedClick(int position, EmoticonsBean bean);
    }


    class CustomizeViewHolder extends RecyclerView.ViewHolder {
        private View view;

        private final ImageView imageView;
        private final TextView tvName;
        private final ImageView ivDeted;

        public CustomizeViewHolder(View view) {
            super(view);
            this.view = view;
            imageView = (ImageView) view.findViewById(R.id.iv_sticker);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            ivDeted = view.findViewById(R.id.iv_deted);
        }
    }
}
