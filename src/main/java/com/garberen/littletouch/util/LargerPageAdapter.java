/*
 * Pager adapter for a full-screen preview of media items, where each page shows either a zoomable
 * image or a video player. Every page inflates one layout that holds both views and hides the one
 * it does not need, based on the item's resource type. Type 2 loads the resource URL into the
 * photo view through Glide. Any other type sets up the video player with the resource URL and
 * loads the stream URL as its thumbnail. Pages are added to the container when created and removed
 * when destroyed, and the inflated view doubles as the page's key object.
 */
package com.garberen.littletouch.util;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garberen.littletouch.R;
import com.garberen.littletouch.imageloader.app.ImageLoaderApi;
import com.garberen.littletouch.model.entity.MediaBean;
import com.garberen.littletouch.ui.widget.DianVideoPlayerStandard;
import com.garberen.littletouch.ui.widget.RoundImageView;
import com.luck.picture.lib.photoview.PhotoView;

import java.util.List;

public class LargerPageAdapter extends PagerAdapter{

    private Context context;
    /**
     * Stored as passed, not copied, so the page count follows later changes to this list.
     */
    private List<MediaBean> mediaList;

    public LargerPageAdapter(Context context, List<MediaBean> mediaList) {
        this.context = context;
        this.mediaList = mediaList;
    }

    @Override
    public int getCount() {
        return mediaList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so a plain identity check pairs
        // a view with its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching, because the view is added to the container explicitly below;
        // adding a view that already has a parent throws.
        View imageView = LayoutInflater.from(context).inflate(R.layout.item_preview_big_picture_video,container,false);
        PhotoView photoView = (PhotoView) imageView.findViewById(R.id.photoView);
        DianVideoPlayerStandard videoPlayer = (DianVideoPlayerStandard) imageView.findViewById(R.id.videoPlayer);
        // Resource type 2 selects the image branch; any other value falls to the video branch.
        if(mediaList.get(position).getResourcesType() == 2){
            photoView.setVisibility(View.VISIBLE);
            videoPlayer.setVisibility(View.GONE);
            RequestOptions options = new RequestOptions()
                    .dontAnimate();
            // dontAnimate makes Glide show the loaded image without a transition.
            Glide.with(context).load(mediaList.get(position).getResourcesUrl()).apply(options).into(photoView);
        }else {
            photoView.setVisibility(View.GONE);
            videoPlayer.setVisibility(View.VISIBLE);
            RoundImageView thumb = (RoundImageView) videoPlayer.findViewById(R.id.thumb);
            // A radius of 0 turns off the rounding of the thumbnail inside the player.
            thumb.setRadius(0f);
            videoPlayer.setUp(mediaList.get(position).getResourcesUrl(),0);
            // The thumbnail comes from the stream URL, while playback uses the resource URL.
            ImageLoaderApi.loadImage(mediaList.get(position).getStreamURL(),thumb,context);
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
