/*
 * Caches the photo image, add icon and delete icon of one PhotoAdapter grid cell, finding each
 * view once per inflated cell so binding never searches the layout again.
 */
package com.garberen.littletouch.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.garberen.littletouch.R;

class PhotoViewHolder extends RecyclerView.ViewHolder {

    ImageView photoImage;

    ImageView addButton;

    ImageView deleteButton;

    public PhotoViewHolder(View view) {
        super(view);
        photoImage = (ImageView) (view.findViewById(R.id.ivPhoto));
        addButton = (ImageView) (view.findViewById(R.id.img_add));
        deleteButton = (ImageView) view.findViewById(R.id.img_del);
    }
}
