// Stand-in for the NetEase IM UI kit (not served): MsgViewHolderTip.
package com.netease.nim.uikit.session.viewholder;

import android.graphics.Color;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

/** A tip line in the middle of the list. */
public class MsgViewHolderTip extends MsgViewHolderBase {
    private TextView tipView;

    public MsgViewHolderTip(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        // Returns no layout resource, unlike the UI kit's holder; the tip TextView is built in
        // code instead.
        return 0;
    }

    @Override
    protected void inflateContentView() {
        tipView = new TextView(context);
        tipView.setTextSize(12);
        tipView.setTextColor(Color.GRAY);
        tipView.setPadding(ScreenUtil.dip2px(8), ScreenUtil.dip2px(4), ScreenUtil.dip2px(8), ScreenUtil.dip2px(4));
        contentContainer.addView(tipView);
    }

    @Override
    protected void bindContentView() {
        tipView.setText(message.getContent());
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }
}
