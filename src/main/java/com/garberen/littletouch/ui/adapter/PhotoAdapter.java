/*
 * Runs a photo-picking grid of at most six cells: the chosen image paths, then one add cell while
 * fewer than six are held. getItemCount and getItemViewType derive the layout from the list size.
 * onCreateViewHolder makes every cell a square a third of the screen width less margins.
 * onBindViewHolder loads photo cells and wires the click and delete buttons. addPhotos appends up
 * to the six-item limit, and a delete removes the path and tells the OnItemClickListener; both
 * redraw the whole grid.
 */
package com.garberen.littletouch.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garberen.littletouch.R;
import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.imageloader.app.ImageLoaderApi;

import java.util.ArrayList;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoViewHolder> {
    public int itemSize;
    private LayoutInflater inflater;
    private ArrayList<String> photos;
    private Context context;
    private OnItemClickListener itemClickListener;

    public PhotoAdapter(Context context, ArrayList<String> list) {
        photos = new ArrayList<>();
        // The caller's list itself is kept, not a copy, so changes made by the adapter or by the
        // caller are seen by both.
        this.photos = list;
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        int spacing = context.getResources().getDimensionPixelSize(R.dimen.x16);
        int leftRight = context.getResources().getDimensionPixelSize(R.dimen.x18);

        // Three cells fit per row. With spacing 20, margins 24 and a 1080 px screen,
        // (1080-20-24)/3 = 345 px, and the integer division drops any remainder.
        itemSize = (context.getResources().getDisplayMetrics().widthPixels - spacing - leftRight) / 3;
    }

    public ArrayList<String> getPhotos() {
        return photos;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.itemClickListener = l;
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, int position) {
        String imgPath = null;
        // The add cell sits at index photos.size(), so its image path stays null.
        if (position < photos.size()) {
            imgPath = photos.get(position);
        }

        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it follows any removals made since
                    // the cell was bound.
                    itemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            });
        }

        // Type 2 is a photo cell: the image is loaded, the add icon hidden and the border removed.
        // The add cell instead hides the delete button and gets the bordered background.
        if (getItemViewType(position) == 2) {
            ImageLoaderApi.loadImage(imgPath, holder.photoImage, MainApplication.getContext());
            holder.addButton.setVisibility(View.GONE);
            holder.photoImage.setBackground(null);
        } else {
            holder.deleteButton.setVisibility(View.GONE);
            holder.photoImage.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_border_stroke));
        }

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the add cell fails the bounds check and is ignored. Removing a photo
                // shifts later ones left and may bring the add cell back, so the whole set is
                // redrawn. The listener must be set, since remove is called on it without a check.
                int which = holder.getAdapterPosition();
                if (which < photos.size()) {
                    photos.remove(which);
                    itemClickListener.remove(which);
                    notifyDataSetChanged();
                }
            }
        });
    }

    public void addPhotos(ArrayList<String> photos) {
        // maxSize is the space left. With 4 held and 5 offered, maxSize is 2, so only the first
        // two are added and the rest dropped. A null argument adds nothing but still redraws.
        int maxSize = 6 - this.photos.size();
        if (photos != null) {
            if (photos.size() <= maxSize) {
                this.photos.addAll(photos);
            } else {
                for (int index = 0; index < maxSize; index++) {
                    this.photos.add(photos.get(index));
                }
            }
        }
        notifyDataSetChanged();
    }

    public int getPhotoCount() {
        return this.photos != null ? this.photos.size() : 0;
    }

    @Override
    public int getItemCount() {
        // 0 photos gives 1 cell (only the add cell), 5 gives 6, and 6 stays at 6 with no add cell.
        int count = photos.size() + 1;
        if (count <= 6) {
            return count;
        } else {
            return 6;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The index equal to the list size is the add cell. With six photos the count is capped at
        // six, so that index is never bound, and the != 6 test says the same.
        if (position == photos.size() && position != 6) {
            return 1;
        }
        return 2;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_advice, parent, false);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // The root normally gets layout params from the parent during inflation. Either way, the
        // cell ends up a square of itemSize.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(itemSize, itemSize);
        } else {
            lp.width = itemSize;
            lp.height = itemSize;
        }
        view.setLayoutParams(lp);
        PhotoViewHolder holder = new PhotoViewHolder(view);
        return holder;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);

        public void remove(int position);
    }
}
