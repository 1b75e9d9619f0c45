/*
 * Pages a list of prebuilt Views in a ViewPager, using each View itself as the page key:
 * instantiateItem adds the view at a position and returns it, and destroyItem removes that same
 * view.
 */
package com.garberen.littletouch.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class AppFeatureViewPageAdapter extends PagerAdapter {

    private ArrayList<View> views;

    public AppFeatureViewPageAdapter(ArrayList<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages.
        return views != null ? views.size() : 0;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the view object itself.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }
}
