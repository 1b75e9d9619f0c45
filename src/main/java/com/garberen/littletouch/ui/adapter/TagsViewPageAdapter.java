/*
 * Serves a fixed list of ready-made views as pager pages. A page's view is added to the container
 * when the pager asks for it and removed when the page is destroyed. The view itself is the page
 * key, so isViewFromObject compares by identity. The class also holds a row holder for an industry
 * list.
 */
package com.garberen.littletouch.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garberen.littletouch.R;

import java.util.ArrayList;

/**
 * 标签页：每页一个预先填充的 View
 */
public class TagsViewPageAdapter extends PagerAdapter {
    private final ArrayList<View> list;

    public TagsViewPageAdapter(ArrayList<View> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the very view it added.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so destroyItem must remove it before the same page is
        // instantiated again.
        container.addView(list.get(position));
        return list.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 行业列表 item_industry 的行
     */
    public static class IndustryItemHolder extends RecyclerView.ViewHolder {
        public TextView labelView;
        public ImageView selectedView;
        public View rootView;

        public IndustryItemHolder(View itemView) {
            super(itemView);
            // rootView is the same object as itemView.
            rootView = itemView;
            labelView = (TextView) itemView.findViewById(R.id.tv_industry);
            selectedView = (ImageView) itemView.findViewById(R.id.iv_check);
        }
    }
}
