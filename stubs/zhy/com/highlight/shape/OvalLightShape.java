// Stand-in for the HighLight guide library (zhy.com.highlight, not served): oval hole.
package zhy.com.highlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import zhy.com.highlight.HighLight;

public class OvalLightShape extends HighLight.LightShape {
    public OvalLightShape(float dx, float dy, float blurRadius) { super(dx, dy, blurRadius); }

    @Override
    public void draw(Canvas canvas, Paint paint, RectF r) {
        canvas.drawOval(new RectF(r.left - dx, r.top - dy, r.right + dx, r.bottom + dy), paint);
    }
}
