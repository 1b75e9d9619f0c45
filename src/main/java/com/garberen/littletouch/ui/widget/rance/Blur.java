/*
 * Shrinks a bitmap, blurs it with the RenderScript intrinsic blur and hands the result to a
 * callback on the main looper. setParams2 must be called before start, because blurBitmap throws
 * on a null context or bitmap. start calls the prepared thread's run method directly, so the blur
 * runs on the caller's thread and only the callback is posted to the main thread.
 */
package com.garberen.littletouch.ui.widget.rance;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.annotation.WorkerThread;

/**
 * It is used to blur the bitmap. Use the Renderscript.
 *
 */

public class Blur {
    private Thread thread;
    private Context context;
    private Bitmap sourceBitmap;
    private Callback callback;
    private float radius;

    public interface Callback{
        void onBlurred(Bitmap bitmap);
    }

    public Blur() {
        initThread();
    }


    public void start(){
       thread.run();
    }

    /**
     * 模糊图片
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @WorkerThread
    private Bitmap blurBitmap(Context context, Bitmap sourceBitmap, float radius) {
        if (context == null
                || sourceBitmap == null) {
            throw new IllegalArgumentException("have not called setParams() before call execute()");
        }

        // Blurring a 0.4 scale copy cuts the work: a 1000x500 source becomes 400x200, and the
        // returned bitmap keeps that smaller size.
        float scaleFactor = 0.4f;
        Bitmap sbmp = Bitmap.createScaledBitmap(sourceBitmap,
                Math.round(sourceBitmap.getWidth() * scaleFactor),
                Math.round(sourceBitmap.getHeight() * scaleFactor),
                false);

        // A second bitmap of the same size gives the script an output allocation separate from its
        // input.
        Bitmap bitmap = Bitmap.createBitmap(sbmp);

        RenderScript renderScript = RenderScript.create(context);
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        Allocation allIn = Allocation.createFromBitmap(renderScript, sbmp);
        Allocation allOut = Allocation.createFromBitmap(renderScript, bitmap);
        // ScriptIntrinsicBlur accepts only a radius above 0 and up to 25, and setRadius throws for
        // other values.
        blurScript.setRadius(radius);
        blurScript.setInput(allIn);
        blurScript.forEach(allOut);
        allOut.copyTo(bitmap);
        // The allocations, the script and the RenderScript context are destroyed once the pixels
        // are copied back, so each call creates and frees its own.
        allIn.destroy();
        allOut.destroy();
        blurScript.destroy();
        renderScript.destroy();
        return bitmap;
    }

    private void initThread() {
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap blurred = blurBitmap(context, sourceBitmap, radius);
                Handler handler=new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(callback != null){
                            callback.onBlurred(blurred);
                        }
                    }
                });
            }
        });
    }

    public void setParams2(Callback callback,Context context,Bitmap bm,float r){
        this.callback = callback;
        this.context = context;
        this.sourceBitmap = bm;
        this.radius = r;
    }
}
