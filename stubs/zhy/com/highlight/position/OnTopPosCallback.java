// Stand-in for the HighLight guide library (zhy.com.highlight, not served): tip above the target.
package zhy.com.highlight.position;

import android.graphics.RectF;
import android.view.Gravity;
import android.widget.FrameLayout;

import zhy.com.highlight.HighLight;

public class OnTopPosCallback extends HighLight.OnPosCallback {
    public OnTopPosCallback() { this(0); }
    public OnTopPosCallback(float offset) { super(offset, 0, 0); }
    /** offset above the target, then dx to the right and dy further up. */
    public OnTopPosCallback(float offset, float dx, float dy) { super(offset, dx, dy); }

    @Override
    public void place(RectF target, int parentHeight, FrameLayout.LayoutParams lp) {
        lp.gravity = Gravity.BOTTOM | Gravity.START;
        lp.leftMargin = (int) (target.left + dx);
        lp.bottomMargin = (int) (parentHeight - target.top + offset + dy);
    }
}
