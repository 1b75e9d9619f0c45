package com.garberen.littletouch.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garberen.littletouch.R;
import com.garberen.littletouch.model.entity.ChatMessageBean;
import com.garberen.littletouch.ui.widget.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Renders chat rows. Each message's getType() must be 0 to 5 (from/to text, from/to image, from/to
 * voice). onCreateViewHolder and onBindViewHolder must map each type to the same holder class.
 */
public class ChatRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ChatMessageBean> messages;
    private Context context;
    /**
     * Holds adapter positions as decimal strings, not message ids. A from-voice row shows its
     * unread icon only when its position string is in this list. Null means no icons are shown.
     */
    public List<String> unreadVoiceIds;

    public interface SendErrorListener {
        void onClick(int position);
    }

    public interface VoiceIsRead {

    }


    @SuppressLint("SimpleDateFormat")
    public static String getCurrentTime() {
        // getTimeLabel and getRelativeDate parse with this same pattern. Their substring offsets
        // (date at chars 0-9, month-day at 5-9, time from 11) depend on this exact layout.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date());
    }

    @Override
    public int getItemCount() {
        // messages must be non-null before the adapter is attached, since size() is read directly.
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        return messages.get(position).getType();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ChatMessageBean messageBean = messages.get(position);
        // The cast only works because onCreateViewHolder built this holder for the same type. A
        // type outside 0-5 gets no holder and no binding.
        switch (getItemViewType(position)) {
            case 0:
                bindFromUserMsgHolder((FromUserMsgViewHolder) holder, messageBean, position);
                break;

            case 1:
                bindToUserMsgHolder((ToUserMsgViewHolder) holder, messageBean, position);
                break;

            case 2:
                bindFromUserImageHolder((FromUserImageViewHolder) holder, messageBean, position);
                break;

            case 3:
                bindToUserImgHolder((ToUserImgViewHolder) holder, messageBean, position);
                break;

            case 4:
                bindFromUserVoiceHolder((FromUserVoiceViewHolder) holder, messageBean, position);
                break;

            case 5:
                bindToUserVoiceHolder((ToUserVoiceViewHolder) holder, messageBean, position);
                break;
        }
    }

    @Override

    //创建布局
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        switch (viewType) {
            case 0: //别人发文字
                // Passing the parent with attachToRoot false applies the item XML's layout params,
                // but leaves attaching to RecyclerView.
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_msgfrom_list_item, viewGroup, false);
                holder = new FromUserMsgViewHolder(view);
                break;

            case 1: //自己发文字
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_msgto_list_item, viewGroup, false);
                holder = new ToUserMsgViewHolder(view);
                break;

            case 2:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_imagefrom_list_item, viewGroup, false);
                holder = new FromUserImageViewHolder(view);
                break;

            case 3:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_imageto_list_item, viewGroup, false);
                holder = new ToUserImgViewHolder(view);
                break;
            case 4:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_voicefrom_list_item, viewGroup, false);
                holder = new FromUserVoiceViewHolder(view);
                break;

            case 5:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_voiceto_list_item, viewGroup, false);
                holder = new ToUserVoiceViewHolder(view);
                break;

            default:

                break;
        }
        return holder;
    }


    //发送图片
    private void bindToUserImgHolder(ToUserImgViewHolder holder, final ChatMessageBean bean, int position) {
        holder.avatar.setBackgroundResource(R.mipmap.head_portrait_default_icon);
    }


    //别人发图片
    private void bindFromUserImageHolder(FromUserImageViewHolder holder, final ChatMessageBean bean, int position) {
        holder.avatar.setBackgroundResource(R.mipmap.head_portrait_default_icon);
        // The first row always gets a label. Later rows get one only when getTimeLabel returns
        // non-null for the gap to the previous message. GONE must be set explicitly because
        // holders are recycled.
        if (position != 0) {
            String timeString = getTimeLabel(bean.getTime(), messages.get(position - 1).getTime());
            if (timeString != null) {
                holder.timeText.setVisibility(View.VISIBLE);
                holder.timeText.setText(timeString);
            } else {
                holder.timeText.setVisibility(View.GONE);
            }
        } else {
            String timeString = getTimeLabel(bean.getTime(), null);
            holder.timeText.setVisibility(View.VISIBLE);
            holder.timeText.setText(timeString);
        }

    }


    //别人发文字
    private void bindFromUserMsgHolder(FromUserMsgViewHolder holder, final ChatMessageBean bean, int position) {
        holder.avatar.setBackgroundResource(R.mipmap.head_portrait_default_icon);
        if (position != 0) {
            String timeString = getTimeLabel(bean.getTime(), messages.get(position - 1).getTime());
            if (timeString != null) {
                holder.timeText.setVisibility(View.VISIBLE);
                holder.timeText.setText(timeString);
            } else {
                holder.timeText.setVisibility(View.GONE);
            }
        } else {
            String timeString = getTimeLabel(bean.getTime(), null);
            holder.timeText.setVisibility(View.VISIBLE);
            holder.timeText.setText(timeString);
        }
        holder.content.setVisibility(View.VISIBLE);
        holder.content.setText(bean.getUserContent());
    }

    //别人发语音
    private void bindFromUserVoiceHolder(FromUserVoiceViewHolder holder, final ChatMessageBean bean, int position) {
        holder.avatar.setBackgroundResource(R.mipmap.head_portrait_default_icon);
        if (position != 0) {
            String timeString = getTimeLabel(bean.getTime(), messages.get(position - 1).getTime());
            if (timeString != null) {
                holder.timeText.setVisibility(View.VISIBLE);
                holder.timeText.setText(timeString);
            } else {
                holder.timeText.setVisibility(View.GONE);
            }
        } else {
            String timeString = getTimeLabel(bean.getTime(), null);
            holder.timeText.setVisibility(View.VISIBLE);
            holder.timeText.setText(timeString);
        }
        holder.voiceGroup.setVisibility(View.VISIBLE);
        // Hidden first so a recycled holder doesn't keep the icon from the row it showed before.
        if (holder.unreadIndicator != null) {
            holder.unreadIndicator.setVisibility(View.GONE);
        }
        // 未读列表中有该位置时显示未读图标
        if (holder.unreadIndicator != null && unreadVoiceIds != null) {
            Iterator<String> iterator = unreadVoiceIds.iterator();
            while (iterator.hasNext()) {
                // Matching is by position. Inserting or removing earlier messages changes which
                // row shows as unread unless unreadVoiceIds is rebuilt too.
                if (iterator.next().equals("" + position)) {
                    holder.unreadIndicator.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
        // The animation view's id becomes the row position, so it changes every time the holder is
        // rebound.
        holder.recorderAnim.setId(position);
    }

    //发送文字
    private void bindToUserMsgHolder(ToUserMsgViewHolder holder, final ChatMessageBean bean, int position) {
        holder.avatar.setBackgroundResource(R.mipmap.head_portrait_default_icon);
        // Needs context to be non-null here.
        holder.avatar.setImageDrawable(context.getResources().getDrawable(R.mipmap.head_portrait_default_icon));
        if (position != 0) {
            String timeString = getTimeLabel(bean.getTime(), messages.get(position - 1).getTime());
            if (timeString != null) {
                holder.timeText.setVisibility(View.VISIBLE);
                holder.timeText.setText(timeString);
            } else {
                holder.timeText.setVisibility(View.GONE);
            }
        } else {
            String timeString = getTimeLabel(bean.getTime(), null);
            holder.timeText.setVisibility(View.VISIBLE);
            holder.timeText.setText(timeString);
        }


        holder.content.setVisibility(View.VISIBLE);
        holder.content.setText(bean.getUserContent());
    }

    // 发送语音
    private void bindToUserVoiceHolder(ToUserVoiceViewHolder holder, final ChatMessageBean bean, int position) {
        holder.avatar.setBackgroundResource(R.mipmap.head_portrait_default_icon);
    }


    //时间显示
    @SuppressLint("SimpleDateFormat")
    public String getRelativeDate(String time) {
        String timeString = null;
        String stringNow = getCurrentTime();
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dateNow = df.parse(stringNow);
            Date dateTime = df.parse(time);
            long l = dateNow.getTime() - dateTime.getTime();
            // A day is 86,400,000 ms, and integer division truncates. 23h59m gives 0 days; 47h
            // gives 1.
            long day = l / (24 * 60 * 60 * 1000);
            if (day >= 365) {
                timeString = time.substring(0, 10);
            } else if (day >= 1 && day < 365) {
                timeString = time.substring(5, 10);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeString;
    }

    // 时间显示
    @SuppressLint("SimpleDateFormat")
    public String getTimeLabel(String time, String lasttime) {
        String hourandmin = null;
        String relativeDate = null;
        String timeString = null;

        if (null != lasttime) {
            try {
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date dateTime = df.parse(time);
                Date lastTime = df.parse(lasttime);
                long l = dateTime.getTime() - lastTime.getTime();
                long day = l / (24 * 60 * 60 * 1000);
                long hour = (l / (60 * 60 * 1000) - day * 24);
                // This is the minute remainder within the hour, not the total minutes. A 90 min
                // gap gives day 0, hour 1, min 30, so a label is shown. A 60 min 30 s gap gives
                // min 0, so there is no label. A negative gap also gives no label.
                long min = ((l / (60 * 1000)) - day * 24 * 60 - hour * 60);
                if (min >= 1) {
                    hourandmin = time.substring(11);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Yields HH:mm:ss for the expected pattern. A string shorter than 11 chars throws
            // here, outside the try.
            hourandmin = time.substring(11);
        }

        relativeDate = getRelativeDate(time);

        // If hourandmin is null the result is null, even when relativeDate has a value.
        if (null != hourandmin && null != relativeDate) {
            timeString = relativeDate + " " + hourandmin;
        } else if (hourandmin != null) {
            timeString = hourandmin;
        }
        return timeString;
    }

    /**
     * The "to" holders look up the my/mychat ids and the "from" holders look up the other/chat
     * ids. Each id must exist in the layout inflated for that type, or the field is null.
     */
    class ToUserImgViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView avatar;
        private TextView timeText;
        private ImageView sendFailImg;
        private LinearLayout imageGroup;
        private ImageView imageMessage;

        public ToUserImgViewHolder(View view) {
            super(view);
            avatar = (CircleImageView) view.findViewById(R.id.tb_my_user_icon);
            timeText = (TextView) view.findViewById(R.id.mychat_time);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
            imageGroup = (LinearLayout) view.findViewById(R.id.image_group);
            imageMessage = (ImageView) view.findViewById(R.id.image_message);
        }
    }


    class ToUserMsgViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatar;//头像
        private TextView timeText;//发送时间
        private TextView content;//文字消息
        private ImageView sendFailImg;//发送失败

        public ToUserMsgViewHolder(View view) {
            super(view);
            avatar = (CircleImageView) view.findViewById(R.id.tb_my_user_icon);
            timeText = (TextView) view.findViewById(R.id.mychat_time);
            content = (TextView) view.findViewById(R.id.mycontent);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
        }
    }


    class FromUserImageViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatar;
        private TextView timeText;
        private ImageView imageMessage;

        public FromUserImageViewHolder(View view) {
            super(view);
            avatar = (CircleImageView) view.findViewById(R.id.tb_other_user_icon);
            timeText = (TextView) view.findViewById(R.id.chat_time);
            imageMessage = (ImageView) view.findViewById(R.id.image_message);

        }
    }

    class FromUserMsgViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatar;//头像
        private TextView timeText;//发送时间
        private TextView content;//文字消息

        public FromUserMsgViewHolder(View view) {
            super(view);
            avatar = (CircleImageView) view.findViewById(R.id.tb_other_user_icon);
            timeText = (TextView) view.findViewById(R.id.chat_time);
            content = (TextView) view.findViewById(R.id.content);
        }
    }

    class FromUserVoiceViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatar;//头像
        private TextView timeText;//发送时间
        private LinearLayout voiceGroup;//内容布局
        private TextView voiceTime;//语音时间
        /**
         * Can be null when the inflated layout lacks receiver_voice_unread. The voice bind checks
         * for that.
         */
        private View unreadIndicator;// 语音未读图标
        private FrameLayout voiceImage;
        private View recorderAnim;// 语音播放动画

        public FromUserVoiceViewHolder(View view) {
            super(view);
            avatar = (CircleImageView) view.findViewById(R.id.tb_other_user_icon);
            timeText = (TextView) view.findViewById(R.id.chat_time);
            voiceGroup = (LinearLayout) view.findViewById(R.id.voice_group);
            voiceTime = (TextView) view.findViewById(R.id.voice_time);
            unreadIndicator = view.findViewById(R.id.receiver_voice_unread);
            voiceImage = (FrameLayout) view.findViewById(R.id.voice_receiver_image);
            recorderAnim = view.findViewById(R.id.id_receiver_recorder_anim);
        }
    }

    class ToUserVoiceViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatar;
        private TextView timeText;
        private LinearLayout voiceGroup;//内容布局
        private TextView voiceTime;//语音时间
        private FrameLayout voiceImage;
        private View recorderAnim;// 语音播放动画
        private ImageView sendFailImg;//发送失败

        public ToUserVoiceViewHolder(View view) {
            super(view);
            avatar = (CircleImageView) view.findViewById(R.id.tb_my_user_icon);
            timeText = (TextView) view.findViewById(R.id.mychat_time);
            voiceGroup = (LinearLayout) view.findViewById(R.id.voice_group);
            voiceTime = (TextView) view.findViewById(R.id.voice_time);
            voiceImage = (FrameLayout) view.findViewById(R.id.voice_image);
            recorderAnim = view.findViewById(R.id.id_recorder_anim);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
        }
    }
}
