/*
 * Shows a sticker message as an animated GIF, located through StickerManager by catalog and
 * chartlet, with an optional name label beneath it. bindContentView uses the three views that
 * inflateContentView looks up, so inflation must come first. The device icon is shown only for
 * received messages. The label is hidden for the catalogs "ajmd" and "touchTwo" and otherwise
 * taken from the remote extension. Clicks on received stickers are forwarded to the session
 * listener, with a separate callback for the "it" catalog.
 */
package com.netease.nim.uikit.session.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.core.NimUIKitImpl;
import com.netease.nim.uikit.session.emoji.StickerManager;
import com.netease.nim.uikit.session.extenstion.StickerAttachment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.uinfo.UserService;

import java.util.Map;

/**
 * 贴图消息展示
 */
public class MsgViewHolderSticker extends MsgViewHolderBase {
    private ImageView baseView;
    private ImageView deviceView;
    private TextView tvLable;


    public MsgViewHolderSticker(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {
        final StickerAttachment attachment = (StickerAttachment) message.getAttachment();
        if (attachment != null) {
            NIMClient.getService(UserService.class).getUserInfo(NimUIKit.getAccount());

            if (isReceivedMessage()) {
                deviceView.setVisibility(View.VISIBLE);
            } else {
                deviceView.setVisibility(View.GONE);
            }
            // With high priority and DiskCacheStrategy.NONE, the GIF is fetched again from its URI
            // on every bind instead of being kept in the disk cache. nim_rectangle_default is
            // shown if the load fails.
            Glide.with(context).asGif().load(StickerManager.getInstance().getGifStickerUri(attachment.getCatalog(), attachment.getChartlet())).apply(new RequestOptions().priority(Priority.HIGH).error(R.drawable.nim_rectangle_default).diskCacheStrategy(DiskCacheStrategy.NONE)).into(baseView);
            //官方贴图不显示名字，其他贴图显示扩展字段中的名字
            if (attachment.getCatalog().equals("ajmd") || attachment.getCatalog().equals("touchTwo")) {
                tvLable.setText("");
                tvLable.setVisibility(View.GONE);
            } else {
                // The label is cleared and hidden when no remote extension exists. A "name" value that is
                // not a String throws ClassCastException.
                Map<String, Object> map = message.getRemoteExtension();
                if (map != null) {
                    // A map without a "name" key leaves the label visible but empty, since
                    // setText(null) shows no text.
                    String name = (String) map.get("name");
                    tvLable.setText(name);
                    tvLable.setVisibility(View.VISIBLE);
                } else {
                    tvLable.setText("");
                    tvLable.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_sticker;
    }


    @Override
    protected void inflateContentView() {
        baseView = findViewById(R.id.message_item_sticker_image);
        deviceView = findViewById(R.id.iv_device_icon);
        tvLable = findViewById(R.id.tv_lable);
        // Caps the sticker width at the same maximum edge that MsgViewHolderThumbBase reports for
        // image thumbnails.
        baseView.setMaxWidth(MsgViewHolderThumbBase.getImageMaxEdge());
    }

    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

    /**
     * Only received messages react, and only when a session listener is registered. "ajmd" and
     * "touchTwo" both call onOfficialStickerItemClicked with the whole message. "it" passes the
     * "opern" value from the remote extension and does nothing if that extension is absent. Sent
     * stickers and any other catalog are ignored.
     */
    @Override
    protected void onItemClick() {
        MsgDirectionEnum direct = message.getDirect();
        StickerAttachment attachment = (StickerAttachment) message.getAttachment();
        if (NimUIKitImpl.getSessionListener() != null && direct == MsgDirectionEnum.In && attachment.getCatalog().equals("ajmd")) {
            NimUIKitImpl.getSessionListener().onOfficialStickerItemClicked(message);
        } else if (NimUIKitImpl.getSessionListener() != null && direct == MsgDirectionEnum.In && attachment.getCatalog().equals("touchTwo")) {
            NimUIKitImpl.getSessionListener().onOfficialStickerItemClicked(message);
        } else if (NimUIKitImpl.getSessionListener() != null && direct == MsgDirectionEnum.In && attachment.getCatalog().equals("it")) {
            Map<String, Object> map = message.getRemoteExtension();
            if (map != null) {
                // A missing "opern" key passes null to the listener.
                String opern = (String) map.get("opern");
                NimUIKitImpl.getSessionListener().onCustominzeStickerItemClicked(opern);
            }
        }
    }


}
