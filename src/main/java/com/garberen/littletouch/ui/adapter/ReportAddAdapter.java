/*
 * Feeds an AdapterView with uploaded report images followed by one add cell, up to six cells.
 * getCount includes the add cell while fewer than six files exist. getItemViewType marks the index
 * equal to the file count as the add cell. getView inflates an item showing either the add icon or
 * a resized remote thumbnail, and sends delete taps to OnItemDeletedListener with the position.
 * getItem and getItemId return no data, so callers work from positions and the shared files list.
 */
package com.garberen.littletouch.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garberen.littletouch.R;
import com.garberen.littletouch.oss.OssUpLoadFile;
import com.netease.nim.uikit.ImageUtils;

import java.util.List;

public class ReportAddAdapter extends BaseAdapter {
    /**
     * These two values are compared only with each other in getView, to choose between the add
     * cell and the photo cell.
     */
    public int addViewType = 0x000c;
    public int photoViewType = 0x0015;
    private Context context;
    private List<OssUpLoadFile> files;
    private OnItemDeletedListener deletedListener;

    public ReportAddAdapter(Context context, List<OssUpLoadFile> list) {
        this.context = context;
        this.files = list;
    }

    public void setOnItemDeletedListener(OnItemDeletedListener l) {
        this.deletedListener = l;
    }

    @Override
    public int getCount() {
        // 3 files give 4 cells with the add cell last, and 6 files give 6 cells with no add cell.
        int size = 0;
        if (files.size() < 6) {
            size = files.size() + 1;
        } else {
            size = files.size();
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // When six files are held, getCount leaves out the add cell, so the index equal to the
        // size is never asked for.
        return position == files.size() ? addViewType : photoViewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (holder == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_report_add, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (getItemViewType(position) == addViewType) {
            holder.deleteButton.setVisibility(View.GONE);
            holder.image.setImageResource(R.drawable.icon_report_add);
        } else {
            holder.deleteButton.setVisibility(View.VISIBLE);
            // The stored path is trimmed and placed between a fixed host prefix and a query asking
            // the image service for a copy that fits within 200 by 200 pixels.
            String url = "http://oss.media.example/" + files.get(position).getUrl().trim() + "?x-oss-process=image/resize,m_mfit,h_200,w_200";
            ImageUtils.showNormalImage(parent.getContext(), holder.image, url, R.drawable.nim_rectangle_default);
        }

        // The bound position is captured for the callback. The add cell's delete button is hidden,
        // so only photo cells report deletes.
        holder.deleteButton.setOnClickListener(view1 -> {
            if (deletedListener != null) {
                deletedListener.onItemDeletedClick(position);
            }
        });
        return convertView;
    }

    class ViewHolder {
        public ImageView image;
        public ImageView deleteButton;

        ViewHolder(View item) {
            image = (ImageView) item.findViewById(R.id.iv_add);
            deleteButton = (ImageView) item.findViewById(R.id.iv_deleted);
        }
    }

    public interface OnItemDeletedListener {
        void onItemDeletedClick(int index);
    }
}
