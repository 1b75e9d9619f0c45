// Stand-in for the HighLight guide library (zhy.com.highlight, not served): a dark overlay over the
// anchor with holes around the target views and the tip layouts placed next to them.
package zhy.com.highlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import zhy.com.highlight.interfaces.HighLightInterface;
import zhy.com.highlight.view.HightLightView;

public class HighLight {
    /** Places a tip next to its target rectangle (given in the overlay's coordinates). */
    public static abstract class OnPosCallback {
        public final float offset, dx, dy;
        protected OnPosCallback(float offset, float dx, float dy) { this.offset = offset; this.dx = dx; this.dy = dy; }
        public abstract void place(RectF target, int parentHeight, FrameLayout.LayoutParams lp);
    }

    /** Cuts the light hole around a target rectangle. */
    public static abstract class LightShape {
        public final float dx, dy, blurRadius;
        protected LightShape(float dx, float dy, float blurRadius) { this.dx = dx; this.dy = dy; this.blurRadius = blurRadius; }
        public abstract void draw(Canvas canvas, Paint paint, RectF r);
    }

    public static class ViewPosInfo {
        public View view;
        public int layoutId;
        public OnPosCallback posCallback;
        public LightShape shape;
        public RectF rect = new RectF();
    }

    private final Context context;
    private View anchor;
    private final List<ViewPosInfo> infos = new ArrayList<>();
    private boolean autoRemove = true, intercept = true, next, showing;
    private HightLightView hightLightView;
    private HighLightInterface.OnShowCallback onShowCallback;

    public HighLight(Context context) {
        this.context = context;
        anchor = ((Activity) context).findViewById(android.R.id.content);
    }

    public HighLight anchor(View anchor) { this.anchor = anchor; return this; }
    public HighLight autoRemove(boolean autoRemove) { this.autoRemove = autoRemove; return this; }
    public HighLight intercept(boolean intercept) { this.intercept = intercept; return this; }
    public HighLight enableNext() { next = true; return this; }
    public boolean isNext() { return next; }
    public boolean isShowing() { return showing; }
    public HightLightView getHightLightView() { return hightLightView; }
    public HighLight setOnShowCallback(HighLightInterface.OnShowCallback cb) { onShowCallback = cb; return this; }

    /** Calls back once the anchor has been laid out, so target views have their positions. */
    public HighLight setOnLayoutCallback(final HighLightInterface.OnLayoutCallback cb) {
        anchor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                anchor.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                cb.onLayouted();
            }
        });
        return this;
    }

    public HighLight addHighLight(int viewId, int layoutId, OnPosCallback pos, LightShape shape) {
        return addHighLight(anchor.findViewById(viewId), layoutId, pos, shape);
    }

    public HighLight addHighLight(View view, int layoutId, OnPosCallback pos, LightShape shape) {
        ViewPosInfo info = new ViewPosInfo();
        info.view = view;
        info.layoutId = layoutId;
        info.posCallback = pos;
        info.shape = shape;
        infos.add(info);
        return this;
    }

    public HighLight show() {
        if (showing) return this;
        int[] a = new int[2], v = new int[2];
        anchor.getLocationInWindow(a);
        for (ViewPosInfo info : infos) {
            info.view.getLocationInWindow(v);
            info.rect.set(v[0] - a[0], v[1] - a[1], v[0] - a[0] + info.view.getWidth(), v[1] - a[1] + info.view.getHeight());
        }
        hightLightView = new HightLightView(context, infos, next, anchor.getHeight());
        hightLightView.setClickable(intercept);
        if (autoRemove) hightLightView.setOnClickListener(view -> remove());
        ((ViewGroup) anchor).addView(hightLightView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
        if (onShowCallback != null) onShowCallback.onShow(hightLightView);
        return this;
    }

    /** Shows the next tip in next mode; after the last one the overlay goes away. */
    public HighLight next() {
        if (!hightLightView.next()) remove();
        return this;
    }

    public HighLight remove() {
        if (!showing) return this;
        ((ViewGroup) anchor).removeView(hightLightView);
        showing = false;
        return this;
    }
}
