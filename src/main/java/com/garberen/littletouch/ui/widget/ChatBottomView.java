/*
 * Bottom action bar of a chat screen. It inflates layout_chat_bottom into itself and wires four
 * option groups so that each reports a fixed code to one OnChatBottomClickListener. It also lets
 * the caller switch the connect icon between its enabled and disabled looks. Clicks made before a
 * listener is set are ignored.
 */
package com.garberen.littletouch.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garberen.littletouch.R;

public class ChatBottomView extends LinearLayout {
    
    private LinearLayout connectGroup, photoGroup, burnAfterReadGroup, locationGroup;
    private ImageView connectImage;
    private View rootView;
    
    private OnChatBottomClickListener clickListener;
    
    /**
     * This is the only constructor, so the view needs an AttributeSet, as when it is inflated from
     * XML.
     */
    public ChatBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        bindClickListeners();
    }
    
    /**
     * 初始化view
     */
    private void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_chat_bottom, this);
        connectGroup = (LinearLayout) rootView.findViewById(R.id.ll_connect_group);
        burnAfterReadGroup = (LinearLayout) rootView.findViewById(R.id.ll_burn_after_read_group);
        photoGroup = (LinearLayout) rootView.findViewById(R.id.ll_photo_group);
        locationGroup = (LinearLayout) rootView.findViewById(R.id.ll_location_group);
        
        connectImage = (ImageView) rootView.findViewById(R.id.iv_chat_bottom_connect);
    }
    
    /**
     * The codes follow the interface doc: connect 1, photo 2, burn-after-read 3, location 4. Each
     * handler reads the listener at click time, so the listener can be set later or replaced.
     */
    private void bindClickListeners() {
        photoGroup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(2);
                }
            }
        });
        connectGroup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(1);
                }
            }
        });
        locationGroup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(4);
                }
            }
        });
        burnAfterReadGroup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(3);
                }
            }
        });
    }
    
    /**
     * 设置连线图标
     *
     * @param connectStatus boolean 是否可用
     */
    public void setConnectStatus(boolean connectStatus) {
        // Only the image is enabled or disabled; the connect group keeps its click handler, so a
        // click still reports code 1 while the icon looks disabled.
        if (connectStatus) {
            connectImage.setImageResource(R.mipmap.chat_connect);
            connectImage.setEnabled(true);
        } else {
            connectImage.setImageResource(R.mipmap.chat_connect_normal);
            connectImage.setEnabled(false);
        }
    }
    
    /**
     * 设置点击监听事件
     *
     * @param onChatBottomClickListener 实现了该接口的实例
     */
    public void setOnItemClick(OnChatBottomClickListener onChatBottomClickListener) {
        // Holds a single listener; a new call replaces the old one, and null silences all four
        // items.
        clickListener = onChatBottomClickListener;
    }
    
    /**
     * bottom item被点击的回调函数
     */
    public interface OnChatBottomClickListener {
        /**
         * Called when the button click
         *
         * @param position int 1.连线 点击 2.图片点击 3.闪照点击 4.定位
         */
        void onClick(int position);
    }
}
