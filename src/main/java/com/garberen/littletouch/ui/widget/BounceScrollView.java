/*
 * A ScrollView whose first child can be dragged past the top or bottom edge at half the finger's
 * speed and is animated back on release. onTouchEvent hands each event to handleTouchMove before
 * normal scrolling. The child's resting bounds are recorded when it is first shifted and cleared
 * on reset, so their presence marks an active overscroll.
 */
package com.garberen.littletouch.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class BounceScrollView extends ScrollView {
		//ScrollView子布局
		private View content;
		//ScrollView子布局的初始位置
		private Rect originalBounds = new Rect();
		//是否正在拉动
		private boolean pulling = false;
		private float lastTouchY;
		
		public BounceScrollView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
		
		@Override
	    protected void onFinishInflate() {
	        if (getChildCount() > 0) {
	        	content = getChildAt(0);
	        }
	    }
		
		@Override
		public boolean onTouchEvent(MotionEvent event) {
	        if (content != null) {
	            handleTouchMove(event);
	        }
	        
	        return super.onTouchEvent(event);
	    }
		
		/**
		 * 重置位置
		 */
		public void resetPosition() {
			TranslateAnimation anim = new TranslateAnimation(0, 0, content.getTop(), originalBounds.top);
			anim.setDuration(200);
			content.startAnimation(anim);
			content.layout(originalBounds.left, originalBounds.top, originalBounds.right, originalBounds.bottom);
	        originalBounds.setEmpty();
		}
		
		/**
		 * 处理触摸移动
		 */
		public void handleTouchMove(MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// dy is positive when the finger moves up. It is applied only after the first move
				// of a gesture, because until then lastTouchY still holds the previous gesture's
				// position.
				float dy = lastTouchY-event.getY();
				int distanceY = 0;
				if(pulling) distanceY = (int)dy;
				lastTouchY = event.getY();
				
				if (isAtScrollEdge()) {
	                if (originalBounds.isEmpty()) {
	                    originalBounds.set(content.getLeft(), content.getTop(), content.getRight(), content.getBottom());
	                }
	                
	                // The child shifts by half the finger movement; dragging down 40 px gives dy
	                // of -40 and moves the child down 20 px.
	                content.layout(content.getLeft(), content.getTop() - distanceY/2,content.getRight(),content.getBottom() -distanceY/2);
				}
				pulling = true;
				break;
			case MotionEvent.ACTION_UP:
				if(isBounceReset()) {
					resetPosition();
		    	}
				pulling = false;
				break;
			}
		}
		
		/**
		 * 是否需要开启动画
		 */
		public boolean isBounceReset() {
			return !originalBounds.isEmpty();
		}
		
		/**
		 * 是否滚动到顶部或底部
		 */
		public boolean isAtScrollEdge() {
	        // range is the largest scroll offset; a 1500 px child in a 1000 px view gives 500, so
	        // scrollY of 0 or 500 counts as an edge.
	        int contentHeight = content.getMeasuredHeight();
	        int height = getHeight();
	        int range = contentHeight - height;
	        int scrollY = getScrollY();
	        
	        if (scrollY == 0 || scrollY == range) {
	            return true;
	        } else {
	            return false;
	        }
	    }
	}
