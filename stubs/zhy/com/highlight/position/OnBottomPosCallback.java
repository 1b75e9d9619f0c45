// Stand-in for the HighLight guide library (zhy.com.highlight, not served): tip below the target.
package zhy.com.highlight.position;

import android.graphics.RectF;
import android.widget.FrameLayout;

import zhy.com.highlight.HighLight;

public class OnBottomPosCallback extends HighLight.OnPosCallback {
    public OnBottomPosCallback() { this(0); }
    public OnBottomPosCallback(float offset) { super(offset, 0, 0); }

    @Override
    public void place(RectF target, int parentHeight, FrameLayout.LayoutParams lp) {
        lp.leftMargin = (int) (target.left + dx);
        lp.topMargin = (int) (target.bottom + offset + dy);
    }
}
