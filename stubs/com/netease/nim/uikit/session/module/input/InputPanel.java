// Stand-in for the NetEase IM UI kit (not served): InputPanel.
package com.netease.nim.uikit.session.module.input;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.core.NimUIKitImpl;
import com.netease.nim.uikit.session.SessionEventListener;
import com.netease.nim.uikit.session.emoji.StickerItem;
import com.netease.nim.uikit.session.emoji.StickerManager;
import com.netease.nim.uikit.session.extenstion.StickerAttachment;
import com.netease.nim.uikit.session.fragment.MessageFragment;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The input bar (text, stickers, more actions).
 * Taps are reported to the session listener as the chat screen expects; text and stickers are sent
 * through the fragment.
 */
public class InputPanel {
    private static final String ADD_STICKER = "it00.png";
    private final MessageFragment fragment;
    private final Context context;
    private final LinearLayout bottomLayout;
    private final EditText editText;
    private final LinearLayout morePanel;
    private final LinearLayout stickerPanel;
    private final GridView stickerGrid;
    private final TextView onlineButton;
    private final TextView readDestroyBar;
    private boolean readDestroy;

    public InputPanel(MessageFragment fragment, Context context, boolean withSticker) {
        this.fragment = fragment;
        this.context = context;
        bottomLayout = new LinearLayout(context);
        bottomLayout.setOrientation(LinearLayout.VERTICAL);
        bottomLayout.setId(R.id.messageActivityBottomLayout);
        bottomLayout.setBackgroundColor(Color.WHITE);
        readDestroyBar = button("阅后即焚 ×");
        readDestroyBar.setVisibility(View.GONE);
        readDestroyBar.setOnClickListener(v -> {
            readDestroy = false;
            readDestroyBar.setVisibility(View.GONE);
        });
        bottomLayout.addView(readDestroyBar);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView emoji = button("表情");
        emoji.setVisibility(withSticker ? View.VISIBLE : View.GONE);
        editText = new EditText(context);
        TextView send = button("发送");
        TextView more = button("更多");
        bar.addView(emoji);
        bar.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(send);
        bar.addView(more);
        bottomLayout.addView(bar);

        morePanel = new LinearLayout(context);
        morePanel.setVisibility(View.GONE);
        TextView voice = button("语音");
        TextView heartWords = button("真心话");
        TextView destroy = button("阅后即焚");
        onlineButton = button("联机");
        morePanel.addView(voice);
        morePanel.addView(heartWords);
        morePanel.addView(destroy);
        morePanel.addView(onlineButton);
        bottomLayout.addView(morePanel);

        stickerPanel = new LinearLayout(context);
        stickerPanel.setOrientation(LinearLayout.VERTICAL);
        stickerPanel.setVisibility(View.GONE);
        LinearLayout tabs = new LinearLayout(context);
        TextView official = button("官方");
        TextView custom = button("自定义");
        tabs.addView(official);
        tabs.addView(custom);
        stickerGrid = new GridView(context);
        stickerGrid.setNumColumns(4);
        stickerPanel.addView(tabs);
        stickerPanel.addView(stickerGrid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(200)));
        bottomLayout.addView(stickerPanel);

        send.setOnClickListener(v -> sendText());
        more.setOnClickListener(v -> {
            stickerPanel.setVisibility(View.GONE);
            morePanel.setVisibility(morePanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            if (listener() != null) {
                listener().onMoreFuntionListener(onlineButton);
            }
        });
        emoji.setOnClickListener(v -> {
            morePanel.setVisibility(View.GONE);
            if (stickerPanel.getVisibility() == View.VISIBLE) {
                stickerPanel.setVisibility(View.GONE);
            } else if (listener() == null || !listener().onEmojiListener(v)) {
                showStickers(0);
            }
        });
        official.setOnClickListener(v -> showStickers(0));
        custom.setOnClickListener(v -> {
            if (listener() != null) {
                listener().onSelectCustominzeStickerListener(v);
            }
            showStickers(1);
        });
        voice.setOnClickListener(v -> {
            if (listener() != null) {
                listener().onVoideClicked(context);
            }
        });
        heartWords.setOnClickListener(v -> {
            if (listener() != null) {
                listener().onOnTrueHeartWordsClicked();
            }
        });
        destroy.setOnClickListener(v -> {
            if (listener() != null) {
                listener().onReadDestoryItemClicked();
            }
        });
        onlineButton.setOnClickListener(v -> {
            if (listener() != null) {
                listener().onOnLineClicked(true, v);
            }
        });
    }

    private static SessionEventListener listener() {
        return NimUIKitImpl.getSessionListener();
    }

    private TextView button(String text) {
        TextView b = new TextView(context);
        b.setText(text);
        b.setGravity(Gravity.CENTER);
        int pad = ScreenUtil.dip2px(10);
        b.setPadding(pad, pad, pad, pad);
        return b;
    }

    public LinearLayout getBottomLayout() {
        return bottomLayout;
    }

    public void setOnLineEnabled(boolean enabled) {
        onlineButton.setEnabled(enabled);
    }

    /** Read-after-burn mode: text sent while the bar shows is marked for the peer's timer. */
    public void showReadDestoryLayout() {
        readDestroy = true;
        readDestroyBar.setVisibility(View.VISIBLE);
        morePanel.setVisibility(View.GONE);
    }

    private void sendText() {
        String text = editText.getText().toString();
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        IMMessage message = MessageBuilder.createTextMessage(fragment.getSessionId(), fragment.getSessionType(), text);
        if (readDestroy) {
            message.setRemoteExtension(Collections.<String, Object>singletonMap("texttype", 1));
        }
        fragment.sendMessage(message);
        editText.setText("");
    }

    /** type 0: the official sets; 1: the custom set (its first item adds a sticker). */
    private void showStickers(final int type) {
        final List<StickerItem> items = type == 0 ? StickerManager.getInstance().getCategories().get(0).getStickers() : StickerManager.getInstance().getCustominzeStickers();
        if (type == 0) {
            items.addAll(StickerManager.getInstance().getCategories().get(1).getStickers());
        }
        stickerPanel.setVisibility(View.VISIBLE);
        stickerGrid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
                image.setLayoutParams(new GridView.LayoutParams(ScreenUtil.dip2px(64), ScreenUtil.dip2px(64)));
                StickerItem item = items.get(position);
                Glide.with(context).load(StickerManager.getInstance().getStickerUri(item.getCategory(), item.getName())).into(image);
                return image;
            }
        });
        stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onStickerClicked(type, items.get(position));
            }
        });
        if (listener() != null) {
            listener().on3DTouchListener(stickerGrid);
        }
    }

    private void onStickerClicked(int type, StickerItem item) {
        if (ADD_STICKER.equals(item.getName())) {
            if (listener() != null) {
                listener().onAddCustomizeStickerListener();
            }
            return;
        }
        if (listener() != null) {
            listener().onStickerClickListener(type, item);
        }
        IMMessage message = MessageBuilder.createCustomMessage(fragment.getSessionId(), fragment.getSessionType(),
                new StickerAttachment(item.getCategory(), item.getName()));
        if ("it".equals(item.getCategory())) {
            Map<String, Object> ext = new HashMap<>();
            ext.put("name", item.getDescLabel());
            ext.put("opern", item.getPower());
            message.setRemoteExtension(ext);
        }
        fragment.sendMessage(message);
    }
}
