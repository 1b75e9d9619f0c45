/*
 * Gives MsgListAdapter rows swipe-to-delete behaviour: dragging a row left slides its content
 * layout to expose a delete button, and releasing animates it fully open or closed. A down picks
 * the row and wires its delete button. Moves shift the layout's scrollX within 0..deleteWidth. The
 * release picks a target from fling speed or open distance for a Scroller, which computeScroll
 * applies frame by frame. swipeState carries the cycle across gestures, so the down after an open
 * settle only closes the row, and taps and deletes go to OnItemRecyclerClickListener.
 */
package com.garberen.littletouch.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.garberen.littletouch.R;
import com.garberen.littletouch.ui.adapter.MsgListAdapter;

public class ItemRemoveRecyclerView extends RecyclerView {

    private Context context;
    /**
     * Drives the 200 ms linear settle of contentLayout's scrollX.
     */
    private Scroller scroller;
    private VelocityTracker velocityTracker;
    /**
     * Previous event position; each move is measured against it.
     */
    private int lastX;
    private int lastY;
    private boolean isSwiping;
    /**
     * True from a release until its animation finishes, so the state advances once per release.
     */
    private boolean isSettling;
    /**
     * Row currently being swiped; scrollX 0 is closed and deleteWidth is fully open.
     */
    private LinearLayout contentLayout;
    private TextView deleteView;
    private int deleteWidth;
    private OnItemRecyclerClickListener clickListener;

    private static final int idle = 0;
    private static final int pullOut = 1;
    private static final int dragInto = 2;
    private static final int reposition = 3; //倒回去
    /**
     * idle to dragInto or pullOut on release; after the animation, dragInto becomes reposition and
     * pullOut becomes idle; a down in reposition animates the row shut and returns to idle.
     */
    private int swipeState;

    /**
     * Mirrors RecyclerView's drag state so a list scroll is not reported as a tap.
     */
    private boolean isDragging;

    private int itemPosition;

    public ItemRemoveRecyclerView(Context context) {
        this(context, null);
    }

    public ItemRemoveRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemRemoveRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        scroller = new Scroller(context, new LinearInterpolator());
        velocityTracker = VelocityTracker.obtain();
    }

    @Override
    public void computeScroll() {
        // Applies the Scroller's position each frame; on the first call after it ends, it settles
        // swipeState.
        if(scroller.computeScrollOffset()){
            contentLayout.scrollTo(scroller.getCurrX(),scroller.getCurrY());
            invalidate();
        }else if(isSettling){
            isSettling = false;
            if(swipeState == pullOut){
                swipeState = idle;
            }else if(swipeState == dragInto){
                swipeState = reposition;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Obtains the tracker again if onDetachedFromWindow recycled it, so onTouchEvent has one
        // after reattachment.
        if(velocityTracker == null) velocityTracker = VelocityTracker.obtain();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(velocityTracker != null){
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        isDragging = state == SCROLL_STATE_DRAGGING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean ret = false;
        velocityTracker.addMovement(e);
        int x = (int) e.getX();
        int y = (int) e.getY();
        switch (e.getAction()&e.ACTION_MASK){
            case MotionEvent.ACTION_DOWN:
                // A down while a row is animating (pullOut or dragInto) matches no branch and is
                // returned unhandled.
                if(swipeState == idle){
                    View child = findChildViewUnder(x, y);
                    //触摸位置下面无条目
                    if(child == null) return ret;
                    // Requires MsgListAdapter.MyViewHolder rows whose itemLayout contains an
                    // item_delete view.
                    MsgListAdapter.MyViewHolder holder = (MsgListAdapter.MyViewHolder) getChildViewHolder(child);
                    contentLayout = holder.itemLayout;
                    itemPosition = holder.getAdapterPosition();
                    deleteView = contentLayout.findViewById(R.id.item_delete);
                    // Taken fresh at each down; a width of 0 makes the clamps hold the row closed.
                    deleteWidth = deleteView.getWidth();
                    //点击删除时间
                    deleteView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(clickListener != null) {
                                clickListener.onDeleteClick(itemPosition);
                                contentLayout.scrollTo(0,0);
                                swipeState = idle;
                            }
                        }
                    });
                    break;
                }else if(swipeState == reposition && contentLayout != null){
                    // Closes the open row over 200 ms, e.g. scrollX 200 moves by -200 to 0; this
                    // down never reaches super.
                    scroller.startScroll(contentLayout.getScrollX(),0,-deleteWidth,0,200);
                    invalidate();
                    swipeState = idle;
                }
                return ret;
            case MotionEvent.ACTION_MOVE:
                //计算每个move事件滑动的距离
                int dx = lastX - x;
                int dy = lastY - y;
                if(contentLayout != null) {
                    int currentX = contentLayout.getScrollX();
                    // A move counts as a swipe only if it is more horizontal than vertical and
                    // longer than 3 pixels, so small wobble during a tap is ignored.
                    if(Math.abs(dx)> Math.abs(dy) && Math.abs(dx)>3){
                        isSwiping = true;
                        // Keeps scrollX in 0..deleteWidth; e.g. scrollX 20 with dx -50 would be
                        // -30, so the row snaps to 0. Returning early also skips the lastX/lastY
                        // update.
                        if(currentX + dx <= 0){
                            contentLayout.scrollTo(0,0);
                            return true;
                        }
                        if(currentX + dx >= deleteWidth){
                            contentLayout.scrollTo(deleteWidth,0);
                            return true;
                        }
                        contentLayout.scrollBy(dx,0);
                    }
                }else {
                    // With no chosen row, moves are refused and not passed to RecyclerView.
                    return ret;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if(contentLayout == null) return ret;//正常情况不存在
                // A tap is reported only on a true UP, not CANCEL, and only when neither a swipe
                // nor a list drag happened.
                if((e.getAction()&e.ACTION_MASK) == MotionEvent.ACTION_UP && !isSwiping && !isDragging && clickListener != null){
                    clickListener.onItemClick(contentLayout,itemPosition);
                }
                isSwiping = false;
                // Computes velocity in pixels per second from this gesture's samples.
                velocityTracker.computeCurrentVelocity(1000);//如果速度大于阈值 则执行相应动画
                float xVelocity = velocityTracker.getXVelocity();
                float yVelocity = velocityTracker.getYVelocity();
                int currentX = contentLayout.getScrollX();
                //ps:手指向右滑动 x轴速度为正，向左边滑 x轴速度为负 所以用>100来表示向右滑 固定阈值速度
                if(Math.abs(xVelocity)>100 && Math.abs(xVelocity) > Math.abs(yVelocity)){
                    if(xVelocity <= -100){
                        dx = deleteWidth - currentX;
                        swipeState = dragInto;
                    }else if(xVelocity > 100){
                        dx = 0 - currentX;//整个condition会导致 负数
                        swipeState = pullOut;
                    }else {
                        dx = 0;
                    }
                }else if(currentX >= deleteWidth/2){
                    dx = deleteWidth - currentX;
                    swipeState = dragInto;
                }else if(currentX < deleteWidth/2){
                    dx = 0 - currentX;
                    swipeState = pullOut;
                }else {
                    dx = 0;
                }
                // Also runs for a tap on a closed row with dx 0 and pullOut, so the state returns
                // to idle when computeScroll sees the animation end.
                scroller.startScroll(currentX,0,dx,0,200);
                isSettling = true;
                invalidate();
                // Resets the tracker so the next gesture's velocity is not mixed with this one.
                velocityTracker.clear();
                break;
        }
        lastX = x;
        lastY = y;
        ret = super.onTouchEvent(e);
        return ret;
    }

    public void setOnItemRecyclerClickListener(OnItemRecyclerClickListener clickListener){
        this.clickListener = clickListener;
    }
}
