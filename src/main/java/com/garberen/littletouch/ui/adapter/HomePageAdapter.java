/*
 * Feeds a ViewPager with one page per media item, building either an image page or a video-player
 * page depending on the item's resource type. Pages are created in instantiateItem, added to the
 * container, and returned as their own key, which isViewFromObject and destroyItem rely on. The
 * click listener and play callback are read only when a page is built, so they and the media list
 * must be set before the pager asks for pages.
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
import com.garberen.littletouch.ui.widget.RoundImageView;
import com.garberen.littletouch.util.ScreenUtils;


import java.util.List;

public class HomePageAdapter extends PagerAdapter {

    /**
     * Attached to each video player as its page is built; pages built while this is null get no
     * callback.
     */
    private DianVideoPlayerStandard.PlayCallback playCallback;
    private View.OnClickListener imageClickListener;
    private Context context;
    private List<MediaBean> mediaList;

    public HomePageAdapter(Context context) {
        this.context = context;
    }

    public void setPlayCallback(DianVideoPlayerStandard.PlayCallback playCallback) {
        this.playCallback = playCallback;
    }

    /** 点击图片页 */
    public void setImageClickListener(View.OnClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    public void setMediaList(List<MediaBean> mediaList) {
        // Stores the reference without notifying the pager, so the caller must refresh it after
        // replacing the list.
        this.mediaList = mediaList;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view returned by instantiateItem, so removing it undoes that add.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Requires setMediaList to have been called first, since mediaList starts out null.
        return mediaList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View inflate = null;
        // Resource type 2 builds an image page; every other type is treated as video.
        if (mediaList.get(position).getResourcesType() == 2) {
            inflate = View.inflate(context, R.layout.home_viewpager_item, null);
            RoundImageView ivMedia = (RoundImageView) inflate.findViewById(R.id.iv_avatar);
            // The default head-portrait icon is used both while loading and on failure.
            ImageLoaderApi.loadImage(mediaList.get(position).getResourcesUrl(), R.mipmap.head_portrait_default_icon,
                    R.mipmap.head_portrait_default_icon, ivMedia, context);
            if (imageClickListener != null) {
                ivMedia.setOnClickListener(imageClickListener);
            }
            container.addView(inflate);
        } else {
            inflate = View.inflate(context, R.layout.home_viewpager_video_item, null);
            DianVideoPlayerStandard videoPlayer = (DianVideoPlayerStandard) inflate.findViewById(R.id.vps_video);
            // The point is shared by all players, so each video page overwrites the same point:
            // screen width by y500.
            DianVideoPlayerStandard.setCurPoint(new Point(ScreenUtils.getScreenWidth(context), context.getResources().getDimensionPixelSize(R.dimen.y500)));
            // The stream URL is loaded as the player's thumbnail image, while the resources URL is
            // what the player is set up to play.
            videoPlayer.setUp(mediaList.get(position).getResourcesUrl(), 0);
            ImageLoaderApi.loadImage(mediaList.get(position).getStreamURL(), (ImageView) videoPlayer.findViewById(R.id.thumb), context);
            if (this.playCallback != null) {
                videoPlayer.setPlayCallback(this.playCallback);
            }
            container.addView(inflate);
        }
        // The page view doubles as the key object, so isViewFromObject can compare by identity.
        return inflate;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
