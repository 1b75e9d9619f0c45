/*
 * Lists MusicBean songs, keeping one selected index that decides which row gets the pressed
 * background. Text colour comes from each song's status and playing flag. Tapping a different row
 * clears the playing flag of the old selection, moves the index, refreshes both rows and reports
 * the tap to the listener. setSelectedPosition moves the selection from outside and redraws
 * everything. appendMusic grows the same list. The RecyclerView is kept so that a click can reach
 * the old selection's holder directly.
 */
package com.garberen.littletouch.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garberen.littletouch.R;
import com.garberen.littletouch.model.entity.MusicBean;

import java.util.List;

public class MusicListAdapter extends RecyclerView.Adapter
{
    public interface OnItemRecyclerClickListener
    {
        void onItemClick(View view, int pos);
    }
    private Context context;
    private LayoutInflater inflater;
    /**
     * Package-visible and returned as-is by getMusicList, so callers see the same object
     * appendMusic grows.
     */
    List<MusicBean> musicList = null;
    private MusicListAdapter.OnItemRecyclerClickListener itemClickListener;
    /**
     * Used only in the click handler, to find the holder still showing the old selection.
     */
    private RecyclerView recyclerView;
    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        public TextView nameText;
        public MyViewHolder(View itemView)
        {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_music_item_name);
        }
    }
    public MusicListAdapter(Context context, List<MusicBean> musics,OnItemRecyclerClickListener itemClickListener,RecyclerView recyclerView)
    {
        this.inflater = LayoutInflater.from(context);
        this.musicList = musics;
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.recyclerView = recyclerView;
    }
    public MyViewHolder createHolder(ViewGroup parent, int viewType)
    {
        return new MyViewHolder(inflater.inflate(R.layout.music_item_layout, parent, false));
    }
    public List<MusicBean> getMusicList()
    {
        return musicList;
    }
    //当前播放的序号
    private int selectedPosition = 0;
    /**
     * 设置播放歌曲的序号
     *
     * @param i
     */
    public void setSelectedPosition(int i)
    {
        //设置点击的那一项为背景
        selectedPosition = i;
        // A full redraw is needed because the previous index is already overwritten, so the old
        // highlight can't be targeted on its own.
        notifyDataSetChanged();
    }
    /**
     * 设置数据
     *
     * @param holder
     * @param position
     */
    public void bindItem(MusicListAdapter.MyViewHolder holder, final int position)
    {
        // Both branches set a background, so a recycled holder never keeps another row's
        // highlight.
        if (position == selectedPosition)
        {
            holder.itemView.setBackgroundResource(R.drawable.btn_music_pressed);
        } else
        {
            holder.itemView.setBackgroundResource(R.drawable.btn_music_selector);
        }
        // Status 1 means the song is shown as available: color_ff605e while playing, otherwise
        // color_474747. Any other status shows color_bebebe, whatever the playing flag.
        if (musicList.get(position).getStatus() == 1)
        {
            if (musicList.get(position).isPlaying())
             holder.nameText.setTextColor(ContextCompat.getColor(context,R.color.color_ff605e));
            else
                holder.nameText.setTextColor(ContextCompat.getColor(context,R.color.color_474747));
        } else
        {
            holder.nameText.setTextColor(ContextCompat.getColor(context,R.color.color_bebebe));
        }
        holder.nameText.setText(musicList.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                {
                    // Tapping the already selected row does nothing, and the listener is not
                    // called.
                    if (selectedPosition != position)
                    {
                        // findViewHolderForLayoutPosition returns null when that row is not laid
                        // out, e.g. scrolled away. The else branch then asks for a rebind instead.
                        MusicListAdapter.MyViewHolder selectedHolder = (MusicListAdapter.MyViewHolder) recyclerView.findViewHolderForLayoutPosition(selectedPosition);
                        if (selectedHolder != null)
                        {
                            selectedHolder.itemView.setBackgroundResource(R.drawable.btn_music_pressed);
                        } else
                            notifyItemChanged(selectedPosition);
                        // selectedPosition must still index musicList. For example, after
                        // setSelectedPosition(7) on a 5-song list, this get throws.
                        musicList.get(selectedPosition).setPlaying(false);
                        notifyItemChanged(selectedPosition);
                        //设置点击的那一项为背景
                        selectedPosition = position;
                        // Rebinding the newly tapped row makes bindItem give it the pressed
                        // background.
                        notifyItemChanged(selectedPosition);
                        if (itemClickListener != null)
                        {
                            // Called after the selection has moved, with the tapped row's view and
                            // the position it had when bound.
                            itemClickListener.onItemClick(holder.itemView, position);
                        }
                    }
                }
            }
        });
    }
    /**
     * 添加数据源
     *
     * @param musics
     */
    public void appendMusic(List<MusicBean> musics)
    {
        // Existing indices keep their place at the front, so selectedPosition still points to the
        // same song.
        musicList.addAll(musics);
        notifyDataSetChanged();

    }
    @Override
    public int getItemCount()
    {
        return musicList.size();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        return createHolder(viewGroup,i);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i)
    {
        bindItem((MusicListAdapter.MyViewHolder) viewHolder, i);

    }
}
