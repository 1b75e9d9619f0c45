/*
 * Shows a system message that carries an image, a title and a text body as a card, and opens a
 * video screen when the card is tapped. The image, title, content and root views are looked up in
 * inflateContentView and filled in bindContentView. Binding loads the image with rounded top
 * corners and replaces the root's click listener each time. The click passes the attachment's
 * video and image URLs to SystemHelperVideoActivity as intent extras. Whether the item counts as a
 * middle item depends on the sender account.
 */
package com.garberen.littletouch.ui.im.viewholder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garberen.littletouch.R;
import com.garberen.littletouch.ui.im.DianHelperActivity;
import com.garberen.littletouch.ui.im.SystemHelperVideoActivity;
import com.netease.nim.uikit.RoundCornersTransformation;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.session.extenstion.SystemPictureAttachment;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;

public class MsgViewHolderSystemPicture extends MsgViewHolderBase {

    private ImageView imageView;
    private TextView textTitle;
    private TextView textContent;
    private LinearLayout llRoot;

    public MsgViewHolderSystemPicture(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        imageView = (ImageView) findViewById(R.id.iv_system_picture);
        textTitle = (TextView) findViewById(R.id.tv_system_title);
        textContent = (TextView) findViewById(R.id.tv_system_content);
        llRoot = (LinearLayout) findViewById(R.id.ll_root);
    }

    @Override
    protected void bindContentView() {
        // Only messages with a SystemPictureAttachment may reach this holder, since any other
        // attachment type fails this cast.
        final SystemPictureAttachment attachment = (SystemPictureAttachment) message.getAttachment();
        // 8 dp is converted to pixels for the current screen density, and only the TOP corners are
        // rounded, so a 2x screen gives a 16 px radius on the upper edge.
        RoundCornersTransformation roundCornersTransformation = new RoundCornersTransformation(context,
                ScreenUtil.dip2px(8.0f),
                RoundCornersTransformation.CornerType.TOP);
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.nim_rectangle_default)   //占位
                .centerCrop()
                .transform(roundCornersTransformation);   //自定义圆角角度
        Glide.with(context).load(attachment.getImageUrl())
                .apply(options).into(imageView);

        textTitle.setText(attachment.getTitle());
        textContent.setText(attachment.getContent());
        llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SystemHelperVideoActivity.class);
                // Intent extras are read back by key, so the receiving activity has to ask for
                // exactly "videoUrl" and "imageUrl" to get these values.
                intent.putExtra("videoUrl",attachment.getVideoUrl());
                intent.putExtra("imageUrl",attachment.getImageUrl());
                context.startActivity(intent);
            }
        });
    }

    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

    protected String getDisplayText() {
        return message.getContent();
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_system_image;
    }

    @Override
    protected boolean isMiddleItem() {
        // Because equals is called on the constant, a message with a null sender account yields
        // false instead of throwing, as long as the constant itself is non-null.
        return DianHelperActivity.SYSTEM_NEW_ACTIVITY_ID.equals(message.getFromAccount());

    }
}
