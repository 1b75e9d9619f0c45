// Stand-in for the HighLight guide library (zhy.com.highlight, not served): rounded-rectangle hole.
package zhy.com.highlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import zhy.com.highlight.HighLight;

public class RectLightShape extends HighLight.LightShape {
    private final float rx, ry;

    public RectLightShape(float dx, float dy, float blurRadius) { this(dx, dy, blurRadius, 6, 6); }
    public RectLightShape(float dx, float dy, float blurRadius, float rx, float ry) {
        super(dx, dy, blurRadius);
        this.rx = rx;
        this.ry = ry;
    }

    @Override
    public void draw(Canvas canvas, Paint paint, RectF r) {
        canvas.drawRoundRect(new RectF(r.left - dx, r.top - dy, r.right + dx, r.bottom + dy), rx, ry, paint);
    }
}
