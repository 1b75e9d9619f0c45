// Stand-in for the HighLight guide library (zhy.com.highlight, not served): the overlay view; it
// darkens the anchor, cuts the light holes and holds the tip layouts (one at a time in next mode).
package zhy.com.highlight.view;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

import zhy.com.highlight.HighLight;

public class HightLightView extends FrameLayout {
    private final List<HighLight.ViewPosInfo> infos;
    private final boolean next;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int height;
    private int position = -1;

    public HightLightView(Context context, List<HighLight.ViewPosInfo> infos, boolean next, int height) {
        super(context);
        this.infos = infos;
        this.next = next;
        this.height = height;
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        if (next) {
            next();
        } else {
            for (HighLight.ViewPosInfo info : infos) addTip(info);
        }
    }

    private void addTip(HighLight.ViewPosInfo info) {
        View tip = LayoutInflater.from(getContext()).inflate(info.layoutId, this, false);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        info.posCallback.place(info.rect, height, lp);
        addView(tip, lp);
    }

    /** Moves to the next tip; false when there is none left. */
    public boolean next() {
        if (position + 1 >= infos.size()) return false;
        removeAllViews();
        addTip(infos.get(++position));
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The overlay colour is fixed here, while the library's HighLight lets callers set it
        // through maskColor.
        canvas.drawColor(0xCC000000);
        for (int i = 0; i < infos.size(); i++) {
            HighLight.ViewPosInfo info = infos.get(i);
            if (info.shape == null || (next && i != position)) continue;
            paint.setMaskFilter(info.shape.blurRadius > 0 ? new BlurMaskFilter(info.shape.blurRadius, BlurMaskFilter.Blur.SOLID) : null);
            info.shape.draw(canvas, paint, info.rect);
        }
    }
}
