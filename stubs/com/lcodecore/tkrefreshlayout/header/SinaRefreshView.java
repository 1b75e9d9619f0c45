// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout, not served): the "Sina" pull
// header, an arrow (R.id.iv_arrow), a loading image (R.id.iv_loading) and a text, built in code.
package com.lcodecore.tkrefreshlayout.header;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garberen.littletouch.R;
import com.lcodecore.tkrefreshlayout.IHeaderView;

public class SinaRefreshView extends LinearLayout implements IHeaderView {
    private final ImageView arrow, loading;
    private final TextView text;
    private String pullDownStr = "下拉刷新", releaseRefreshStr = "释放刷新", refreshingStr = "正在刷新";

    public SinaRefreshView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // The arrow and loading images get no drawable here, so the arrow stays blank until
        // setArrowResource and startAnim animates nothing; the library's header comes with its own
        // arrow and loading images.
        arrow = new ImageView(context);
        arrow.setId(R.id.iv_arrow);
        loading = new ImageView(context);
        loading.setId(R.id.iv_loading);
        loading.setVisibility(GONE);
        text = new TextView(context);
        addView(arrow);
        addView(loading);
        addView(text);
        reset();
    }

    public void setArrowResource(int resId) { arrow.setImageResource(resId); }
    public void setPullDownStr(String s) { pullDownStr = s; }
    public void setReleaseRefreshStr(String s) { releaseRefreshStr = s; }
    public void setRefreshingStr(String s) { refreshingStr = s; }

    @Override
    public View getView() { return this; }

    @Override
    public void onPullingDown(float fraction) {
        text.setText(fraction >= 1 ? releaseRefreshStr : pullDownStr);
        arrow.setRotation(fraction >= 1 ? 180 : 0);
    }

    @Override
    public void startAnim() {
        arrow.setVisibility(GONE);
        loading.setVisibility(VISIBLE);
        text.setText(refreshingStr);
        if (loading.getDrawable() instanceof Animatable) ((Animatable) loading.getDrawable()).start();
    }

    @Override
    public void reset() {
        arrow.setVisibility(VISIBLE);
        arrow.setRotation(0);
        loading.setVisibility(GONE);
        text.setText(pullDownStr);
    }
}
