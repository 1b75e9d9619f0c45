/*
 * Draws a circular loading indicator: a white disc, a black disc just inside it, and a white pie
 * wedge starting at the top whose angle is either animated or set from a percent. setSpinning
 * starts a custom Animation that grows the wedge from 0 to 360 degrees over duration ms and
 * restarts itself each time it finishes, so the wedge keeps refilling. setProgerss clears that
 * animation and fixes the wedge at the given percent. When not spinning, onDraw paints an extra
 * black disc over the wedge so only a ring of it shows.
 */
package com.garberen.littletouch.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class LodingCircleView extends View {
    /**
     * -90 degrees points to the top of the circle, since Canvas angles start at 3 o'clock and grow
     * clockwise.
     */
    private float startAngle = -90; //开始角度
    /**
     * Written by the animation (0 to 360) or by setProgerss (3.6 per percent), and read in onDraw.
     */
    private float sweepAngle = 0;   // 扫过的角度
    private int strokeWidth = 0;    //边框宽度
    private Paint progressPaint;    //进度画笔
    private Paint innerPaint;   //内圆画笔
    private Paint outerPaint;   //外圆画笔
    private boolean spinning = false;   //加载中
    private LodingCircleViewAnim animation; //自定义动画
    private int duration=2000;  //动画时长

    public LodingCircleView(Context context) {
        super(context);
        initView();
    }

    public LodingCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LodingCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        animation=new LodingCircleViewAnim();
        animation.setDuration(duration);
        // The stroke is 3 dp, so at a density of 2.0 it becomes 6 px.
        strokeWidth=dpToPx(getContext(),3);

        outerPaint=new Paint();
        outerPaint.setAntiAlias(true);
        outerPaint.setStyle(Paint.Style.FILL);
        outerPaint.setColor(0xffffffff);

        innerPaint=new Paint();
        innerPaint.setAntiAlias(true);
        innerPaint.setStyle(Paint.Style.FILL);
        innerPaint.setColor(0xff000000);

        progressPaint=new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(0xffffffff);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 3 dp at density 1.5 gives 4.5 +
     * 0.5 = 5 px.
     */
    public int dpToPx(Context context,float dpValue){
        final float scale=context.getResources().getDisplayMetrics().density;
        return (int)(dpValue*scale+0.5f);
    }

    /**
     * Stores the flag that onDraw reads, then restarts the looping animation from zero; the
     * animation starts whether the flag is true or false.
     */
    public void setSpinning(boolean spinning) {
        this.spinning = spinning;
        if(animation!=null){
            clearAnimation();
        }
        startAnimation(animation);
    }

    /**
     * All geometry uses the measured width for both axes, so the circle is centered at (w/2, w/2).
     * With w = 100 and strokeWidth = 6: the outer disc has radius 50, the inner disc 47, and the
     * wedge bounds run 6..94 (radius 44). When not spinning, the covering disc has radius 38,
     * leaving a 6 px ring of the wedge between 38 and 44.
     */
    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
        // 画外圆
        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredWidth() / 2, getMeasuredWidth() / 2, outerPaint);
        // 画内圆
        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredWidth() / 2, getMeasuredWidth() / 2 - strokeWidth / 2, innerPaint);

        // 画 arc(圆弧)
        canvas.drawArc(new RectF(strokeWidth,strokeWidth,getMeasuredWidth()-strokeWidth,getMeasuredWidth()-strokeWidth), startAngle, sweepAngle,
                true, progressPaint);

        // Without this disc the wedge shows as a filled pie sector; with it only its outer rim
        // shows.
        if (!spinning){
            // 画内圆
            canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredWidth() / 2, getMeasuredWidth() / 2 - strokeWidth * 2, innerPaint);
        }
    }

    /**
     * 设置进度
     *
     * @param progress
     * @param spinning
     */
    public void setProgerss(final int progress, boolean spinning) {
        this.spinning = spinning;
        // Clearing the animation first stops it from overwriting sweepAngle on the next frame.
        clearAnimation();
        // progress is a percent at 3.6 degrees each, so 25 gives a 90 degree wedge from the top.
        sweepAngle = (float) (3.6 * progress);
        invalidate();
    }

    /**
     * 动画,利用变换角度来重绘表面达到动画效果
     */
    private class LodingCircleViewAnim extends Animation {

        /**
         * interpolatedTime runs from 0 to 1 across the 2000 ms duration, so at 0.5 the wedge is
         * 180 degrees. Reaching 1 calls setSpinning, which clears and restarts this animation, so
         * it loops until setProgerss clears it.
         */
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            if (interpolatedTime < 1.0f) {
                sweepAngle = 360 * interpolatedTime;
                invalidate();
            } else {
                // 动画结束后重新开始动画
                setSpinning(spinning);
            }
        }
    }
}
