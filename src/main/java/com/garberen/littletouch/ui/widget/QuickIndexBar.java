/*
 * A vertical A–Z index strip. onMeasure splits the height into 26 equal rows, onDraw paints each
 * letter centered in its row, and onTouchEvent maps the finger's Y to a row. A press or drag onto
 * a new row highlights that letter in gray and reports it to OnLetterUpdateListener; lifting the
 * finger clears the highlight and reports the release.
 */
package com.garberen.littletouch.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class QuickIndexBar extends View {
    // 字母 自定义索引条
    private static final String[] LETTERS = {
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z",
    };

    private float letterHeight;
    private float letterWidth;

    /**
     * -1 means no letter is highlighted, and it is reset to -1 on ACTION_UP.
     */
    private int currentIndex=-1;
    private Paint textPaint=new Paint(Paint.ANTI_ALIAS_FLAG);


    public QuickIndexBar(Context context) {
        this(context,null);
    }

    public QuickIndexBar(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public QuickIndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        // The text size is a fixed 40 px, regardless of screen density.
        textPaint.setTextSize(40);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        for (int i=0;i<LETTERS.length;i++){
            // letterWidth is the whole view width, so the next line centers each letter
            // horizontally.
            String letter=LETTERS[i];
            // 文本水平居中
            float letterX=letterWidth*0.5f-textPaint.measureText(letter)*0.5f;
            Rect bounds=new Rect();
            // 获得文本所占的范围矩形框
            textPaint.getTextBounds(letter,0,letter.length(),bounds);
            // The baseline is the row center plus half the glyph height, which centers the glyph
            // vertically: with 20 px rows and a glyph 28 px tall, letter C (i = 2) sits at 10 + 14
            // + 40 = 64.
            float letterY=letterHeight*0.5f+bounds.height()*0.5f+letterHeight*i;

            // 选中的字母显示为灰色
            if(i==currentIndex){
                textPaint.setColor(Color.GRAY);
            }else {
                textPaint.setColor(Color.WHITE);
            }
            canvas.drawText(LETTERS[i], letterX, letterY, textPaint);
        }
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The row size is recomputed on each measure so drawing and touch mapping follow the
        // current size; a height of 520 gives 20 px rows.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 获得自定义View 的高和宽
        letterHeight=1.0f*getMeasuredHeight()/LETTERS.length;
        letterWidth=1.0f*getMeasuredWidth();
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int lastIndex =0;
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // 触摸到的字母索引
                lastIndex=currentIndex;
                // Truncation maps Y to a row: with 20 px rows, y = 130 gives row 6, "G". Just
                // above the top, y = -5 truncates toward zero and still gives row 0.
                int index= (int) (event.getY()/letterHeight);
                //在同一个字母内滑动不刷新
                if(index!=lastIndex){
                    //在固定范围内滑动，不要超出上下界。
                    if(index>=0&&index<LETTERS.length){
                        // Only a change of row within 0..25 updates the highlight and calls the
                        // listener, so dragging within one letter or past either end reports
                        // nothing new.
                        currentIndex=index;
                        if (letterUpdateListener!=null){
                            letterUpdateListener.onLetterSelected(LETTERS[index]);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // 弹起 恢复显示
                currentIndex=-1;
                if (letterUpdateListener!=null){
                    letterUpdateListener.onTouchReleased();
                }
                break;
        }
        // 通知draw刷新
        invalidate();
        // Returning true for every event keeps the rest of the gesture coming to this view after
        // ACTION_DOWN.
        return true;
    }


    public OnLetterUpdateListener getOnLetterUpdateListener() {
        return letterUpdateListener;
    }

    /**
     * Optional, since both callbacks check for null.
     */
    private OnLetterUpdateListener letterUpdateListener;
    public void setOnLetterUpdateListener(OnLetterUpdateListener letterUpdateListener) {
        this.letterUpdateListener = letterUpdateListener;
    }

    // 字母选中与松开的回调
    public interface OnLetterUpdateListener{
        void onLetterSelected(String letter);
        void onTouchReleased();
    }


}
