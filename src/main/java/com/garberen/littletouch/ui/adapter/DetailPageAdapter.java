/*
 * Pages through a list of media items, building an image page for resource type 2 and a video
 * player page for every other type. Each page view is also the key object: instantiateItem adds
 * and returns it, isViewFromObject compares by identity, and destroyItem removes it. The
 * no-argument constructor leaves the context and list null, so only the two-argument form gives a
 * working adapter.
 */
package com.garberen.littletouch.ui.adapter;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garberen.littletouch.R;
import com.garberen.littletouch.imageloader.app.ImageLoaderApi;
import com.garberen.littletouch.model.entity.MediaBean;
import com.garberen.littletouch.ui.widget.DianVideoPlayerStandard;
import com.garberen.littletouch.util.ScreenUtils;


import java.util.List;

public class DetailPageAdapter extends PagerAdapter {


    private Context context;
    private List<MediaBean> mediaList;

    public DetailPageAdapter() {
        super();
    }

    public DetailPageAdapter(Context context, List<MediaBean> mediaList) {
        super();
        this.context = context;
        this.mediaList = mediaList;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    @Override
    public int getCount() {
        return mediaList.size();
    }



    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Type 2 is the image case; any other value, not only one video code, falls through to the
        // player layout.
        if (mediaList.get(position).getResourcesType() == 2) {
            View view = View.inflate(context, R.layout.detail_viewpager_item, null);
            ImageView iv_viewpeger_img = (ImageView) view.findViewById(R.id.iv_viewpeger_img);
            ImageLoaderApi.loadImage(mediaList.get(position).getResourcesUrl(), iv_viewpeger_img, context);
            container.addView(view);
            return view;
        } else {
            View view = View.inflate(context, R.layout.detail_viewpager_video_item, null);
            DianVideoPlayerStandard vps_video = (DianVideoPlayerStandard) view.findViewById(R.id.vps_video);
            // The point is shared by all players, so the size set by the last video page built
            // applies to all of them.
            DianVideoPlayerStandard.setCurPoint(new Point(ScreenUtils.getScreenWidth(context),
                    context.getResources().getDimensionPixelSize(R.dimen.y500)));

            vps_video.setUp(mediaList.get(position).getResourcesUrl(), 0);
            // The stream URL is loaded as an image into the player's thumbImageView, apart from
            // the resource URL given to setUp.
            ImageLoaderApi.loadImage(mediaList.get(position).getStreamURL(), vps_video.thumbImageView, context);
            container.addView(view);
            return view;
        }
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


}
