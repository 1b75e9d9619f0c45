/*
 * Shows a chat message whose attachment carries an image, a title and a web link as a card, and
 * opens a web page when the card is tapped. inflateContentView stores the image, title and root
 * views in fields, and bindContentView reads them, so binding depends on inflation having run
 * first for the same holder. Each bind loads the image with rounded top corners and fills the
 * title. It also replaces the root's click listener, so a tap always refers to the message
 * currently bound.
 */
package com.garberen.littletouch.ui.im.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garberen.littletouch.R;
import com.garberen.littletouch.ui.activity.CommonWebViewActivity;
import com.netease.nim.uikit.RoundCornersTransformation;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.session.extenstion.NewActivityPictureTextAttachment;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;

public class MsgViewHolderNewActivity extends MsgViewHolderBase {

    private ImageView imageView;
    private TextView textTitle;
    private LinearLayout ll_root;

    public MsgViewHolderNewActivity(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        imageView = (ImageView) findViewById(R.id.iv_new_activity_picture);
        textTitle = (TextView) findViewById(R.id.tv_new_activity_title);
        ll_root = (LinearLayout) findViewById(R.id.ll_root);
    }

    @Override
    protected void bindContentView() {
        // Every message routed to this holder must carry a NewActivityPictureTextAttachment, since
        // any other attachment type throws ClassCastException at this cast.
        final NewActivityPictureTextAttachment attachment = (NewActivityPictureTextAttachment) message.getAttachment();
        // The radius is 8 dp converted to pixels, so on a 3x density screen the top two corners
        // are rounded by 24 px while the bottom corners stay square.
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
        ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image URL, web URL and title all come from the attachment captured when this
                // message was bound, and the trailing 3 is passed to actionStart as it stands.
                CommonWebViewActivity.actionStart(context, attachment.getImageUrl(), attachment.getWebUrl(), attachment.getTitle(),3);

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
        return R.layout.nim_message_item_new_activity_image_text;
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

}
