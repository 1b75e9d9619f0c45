/*
 * Shows MediaBean thumbnails and opens a full preview screen when one is tapped. Each bound row
 * loads the media URL through ImageLoaderApi, using a rectangle placeholder both while loading and
 * on error. It shows a play icon only for resource type 1. A tap first posts an EventBus event
 * with code 95 and no payload, then starts PreviewBigPictureVideoActivity with the tapped index
 * and the whole list.
 */
package com.garberen.littletouch.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garberen.littletouch.R;
import com.garberen.littletouch.imageloader.app.ImageLoaderApi;
import com.garberen.littletouch.model.entity.EventBusBean;
import com.garberen.littletouch.model.entity.MediaBean;
import com.garberen.littletouch.util.PreviewBigPictureVideoActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PersonalPhotoAdapter extends RecyclerView.Adapter<PersonalPhotoAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private List<MediaBean> mediaList;
    private Context context;

    public PersonalPhotoAdapter(Context context, List<MediaBean> mediaList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mediaList = mediaList;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Visibility is set in both branches because a recycled holder keeps whatever the previous
        // item left.
        if (mediaList.get(position).getResourcesType() == 1) {
            holder.playIcon.setVisibility(View.VISIBLE);
        } else {
            holder.playIcon.setVisibility(View.GONE);
        }
        ImageLoaderApi.loadImage(mediaList.get(position).getResourcesUrl(),
                R.drawable.nim_rectangle_default, R.drawable.nim_rectangle_default, holder.photo, context);
        holder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event is posted before the activity starts, so subscribers see it ahead of
                // the preview screen.
                EventBus.getDefault().post(new EventBusBean<>(95, null));

                Intent intent = new Intent(context, PreviewBigPictureVideoActivity.class);
                intent.putExtra("current", position);
                // The cast requires the constructor's list to be an ArrayList. A different List
                // type throws ClassCastException here. The extra goes in as a Serializable, so the
                // MediaBean elements must be serializable.
                intent.putExtra("list", (ArrayList) mediaList);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // mediaList must be non-null.
        return mediaList.size();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_personal_photo, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView photo;

        ImageView playIcon;

        public ViewHolder(View view) {
            super(view);
            playIcon = (ImageView) view.findViewById(R.id.iv_personal_item_play);
            photo = (ImageView) view.findViewById(R.id.iv_personal_item_photo);
        }
    }
}
