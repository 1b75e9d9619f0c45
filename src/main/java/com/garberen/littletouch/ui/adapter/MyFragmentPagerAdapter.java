/*
 * Serves a fixed list of fragments to a pager by index. The page count is the list size.
 */
package com.garberen.littletouch.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter
{
    ArrayList<Fragment> fragments;
    public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments)
    {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount()
    {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int i)
    {
        // The pager asks only for indexes below getCount. FragmentPagerAdapter calls this only
        // when no fragment is attached for that page yet.
        return fragments.get(i);
    }
}
