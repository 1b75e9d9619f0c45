/*
 * Detects the soft keyboard opening and closing by watching the height of the window's visible
 * display frame on every global layout pass. The constructor registers a layout listener on the
 * activity's decor view, and the static bind method creates an instance and then stores the
 * callback. The layout listener reads the listener field each time it fires, so a callback stored
 * after construction still gets events. A drop of more than 200 pixels is reported as a show and a
 * rise of more than 200 as a hide, each with the size of the change.
 */
package com.garberen.littletouch.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyBoardUtils {

    private View decorView;
    /**
     * Frame height at the last reported change; 0 means no layout has been measured yet.
     */
    int lastFrameHeight;
    private OnSoftKeyBoardChangeListener listener;

    public KeyBoardUtils(Activity activity){
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        decorView.getWindowVisibleDisplayFrame(rect);
                        int currentFrameHeight = rect.height();
                        System.out.println(currentFrameHeight+"");
                        // The first layout pass only records a baseline, so no show or hide event
                        // can fire before a reference height exists.
                        if(lastFrameHeight == 0){
                            lastFrameHeight = currentFrameHeight;
                            return;
                        }
                        if(lastFrameHeight != currentFrameHeight){
                            // Example: a height going from 1920 to 1100 gives 820, which is above
                            // 200, so keyBoardShow(820) runs. A change of 200 or less leaves
                            // lastFrameHeight untouched, so small shifts are measured against the
                            // older baseline.
                            if(lastFrameHeight - currentFrameHeight > 200){
                                if(listener != null){
                                    listener.keyBoardShow(lastFrameHeight - currentFrameHeight);
                                }
                                // The baseline moves even when no listener is set, so the next
                                // comparison starts from the new height.
                                lastFrameHeight = currentFrameHeight;
                            }else if(currentFrameHeight - lastFrameHeight > 200){
                                if(listener != null){
                                    listener.keyBoardHide(currentFrameHeight - lastFrameHeight);
                                }
                                lastFrameHeight = currentFrameHeight;
                            }
                        }
                    }
                });
    }

    public static void bindSoftKeyBoardListener(Activity activity,OnSoftKeyBoardChangeListener listener){
        // The instance is not returned; the layout listener added in the constructor refers to it,
        // and that keeps it reachable while the decor view's observer holds the listener.
        new KeyBoardUtils(activity).setListener(listener);
    }

    private void setListener(OnSoftKeyBoardChangeListener listener){
        this.listener = listener;
    }

    //软键盘打开关闭的回调接口
    public interface OnSoftKeyBoardChangeListener{
        //显示
        void keyBoardShow(int height);
        //隐藏
        void keyBoardHide(int height);
    }
}
