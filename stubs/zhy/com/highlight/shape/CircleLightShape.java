// Stand-in for the HighLight guide library (zhy.com.highlight, not served): round hole.
package zhy.com.highlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import zhy.com.highlight.HighLight;

public class CircleLightShape extends HighLight.LightShape {
    public CircleLightShape() { this(0, 0, 15); }
    public CircleLightShape(float dx, float dy, float blurRadius) { super(dx, dy, blurRadius); }

    @Override
    public void draw(Canvas canvas, Paint paint, RectF r) {
        canvas.drawCircle(r.centerX() + dx, r.centerY() + dy, Math.max(r.width(), r.height()) / 2, paint);
    }
}
