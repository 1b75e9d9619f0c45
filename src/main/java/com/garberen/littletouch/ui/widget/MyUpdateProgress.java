/*
 * A ProgressBar that draws its progress as a white percent label over the bar. setProgress stores
 * the label text before passing the value on, and onDraw paints that text, centered horizontally,
 * after the bar itself is drawn.
 */
package com.garberen.littletouch.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.garberen.littletouch.R;

/**
 * @Description 替换进度条显示为百分比
 */

public class MyUpdateProgress extends ProgressBar{

    Paint textPaint;
    String percentText;
    public MyUpdateProgress(Context context) {
        super(context);
        System.out.println("1");
        initPaint();
    }

    public MyUpdateProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        System.out.println("3");
        initPaint();
    }

    public MyUpdateProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        System.out.println("2");
        initPaint();
    }
    private void initPaint()
    {
        textPaint=new Paint();
        textPaint.setColor(Color.WHITE);
    }

    /**
     * 格式化进度值
     * @param seekBar
     */
    private void setText(int seekBar) {

        // Integer math truncates: progress 37 of max 120 gives 3700 / 120 = 30, shown as 30%.
        percentText=String.valueOf(seekBar * 100 / getMax())+"%";

    }

    @Override
    public synchronized void setProgress(int i) {
        // The text is built before super.setProgress so the label is already current when the bar
        // refreshes.
        setText(i);
        super.setProgress(i);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect bounds=new Rect();
        textPaint.getTextBounds(percentText, 0, percentText.length(),bounds);
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.x12));
        // Subtracting the bounds' center x centers the text, so width 200 with a bounds centerX of
        // 20 starts at 80. The baseline sits at three quarters of the height, for example 30 for a
        // height of 40.
        int startX=getWidth()/2-bounds.centerX();
        int startY=getHeight()/2+getHeight()/2/2;
        canvas.drawText(percentText,startX,startY,textPaint);
    }


}
