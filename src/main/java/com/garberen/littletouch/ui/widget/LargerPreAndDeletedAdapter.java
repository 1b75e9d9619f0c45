/*
 * Feeds a ViewPager with one zoomable PhotoView per OssUpLoadFile, loading each image from a fixed
 * host prefix joined to the file's trimmed path. The pager manages page lifetime: instantiateItem
 * adds the view and returns it as the page key, isViewFromObject matches keys by identity, and
 * destroyItem removes that same view.
 */
package com.garberen.littletouch.ui.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.garberen.littletouch.R;
import com.garberen.littletouch.oss.OssUpLoadFile;
import com.luck.picture.lib.photoview.PhotoView;
import com.netease.nim.uikit.ImageUtils;

import java.util.ArrayList;

//显示大图的adapter
public class LargerPreAndDeletedAdapter extends PagerAdapter {
    /**
     * The list is shared with the caller, so removals made there change getCount once the pager is
     * given a new adapter.
     */
    private ArrayList<OssUpLoadFile> files;
    private Context context;

    public LargerPreAndDeletedAdapter(Context mContext, ArrayList<OssUpLoadFile> files) {
        this.context = mContext;
        this.files = files;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView iv = new PhotoView(context);
        // Trimming drops whitespace around the stored path, so none ends up between the prefix and
        // the path.
        String str="http://oss.example/"+files.get(position).getUrl().trim();
        ImageUtils.showNormalImage(context, iv,str, R.drawable.nim_rectangle_default);
        container.addView(iv);
        return iv;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
