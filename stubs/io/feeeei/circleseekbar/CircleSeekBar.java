// Stand-in for CircleSeekBar (io.feeeei.circleseekbar, not served): a ring showing progress.
package io.feeeei.circleseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The stub only draws a grey ring with a white arc from the top, and ignores touches and XML
 * attributes, unlike the library's seek bar, which the user can drag.
 */
public class CircleSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int maxProcess = 100, curProcess;

    public CircleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public int getMaxProcess() { return maxProcess; }

    public void setMaxProcess(int max) { maxProcess = max; invalidate(); }

    public void setCurProcess(int cur) { curProcess = Math.min(cur, maxProcess); invalidate(); }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = paint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.WHITE);
        canvas.drawArc(oval, -90, 360f * curProcess / Math.max(1, maxProcess), false, paint);
    }
}
