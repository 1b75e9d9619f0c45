// Stand-in for the NetEase IM UI kit (not served): MsgViewHolderThumbBase.
package com.netease.nim.uikit.session.viewholder;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

/** Image and video messages as a thumbnail of the local file. */
public class MsgViewHolderThumbBase extends MsgViewHolderBase {
    private ImageView thumbnail;

    public MsgViewHolderThumbBase(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    /** Longest side of a thumbnail: half the screen width. */
    public static int getImageMaxEdge() {
        return ScreenUtil.getDisplayWidth() / 2;
    }

    @Override
    protected int getContentResId() {
        // Returns no layout resource, unlike the UI kit's holder; the thumbnail ImageView is built
        // in code in inflateContentView.
        return 0;
    }

    @Override
    protected void inflateContentView() {
        thumbnail = new ImageView(context);
        thumbnail.setAdjustViewBounds(true);
        thumbnail.setMaxWidth(getImageMaxEdge());
        thumbnail.setMaxHeight(getImageMaxEdge());
        contentContainer.addView(thumbnail);
    }

    @Override
    protected void bindContentView() {
        FileAttachment file = (FileAttachment) message.getAttachment();
        Glide.with(context).load(file == null ? null : file.getPath()).apply(new RequestOptions().placeholder(R.drawable.nim_default_img)).into(thumbnail);
    }

    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }
}
