// Stand-in for CameraView (com.cjt2325.cameralibrary, not served). The camera is a device the host
// lacks: the view shows the tip and a back button, and onResume reports the camera error the real
// view reports when no camera can be opened.
package com.cjt2325.cameralibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;

public class JCameraView extends FrameLayout {
    private final TextView tip, back;
    private ErrorListener errorListener;
    private ClickListener leftClickListener;

    public JCameraView(Context context) { this(context, null); }

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tip = new TextView(context);
        addView(tip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        back = new TextView(context);
        back.setText("返回");
        back.setOnClickListener(v -> { if (leftClickListener != null) leftClickListener.onClick(); });
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
    }

    public void setTip(String s) { tip.setText(s); }

    public void setErrorLisenter(ErrorListener l) { errorListener = l; }

    public void setLeftClickListener(ClickListener l) { leftClickListener = l; }

    /** Nothing is captured or recorded without a camera; the settings below have nothing to apply to. */
    public void setJCameraLisenter(JCameraListener l) { }

    public void setRightClickListener(ClickListener l) { }

    public void setSaveVideoPath(String path) { }

    public void setFeatures(int state) { }

    public void setMediaQuality(int quality) { }

    public void onResume() {
        if (errorListener != null) errorListener.onError();
    }

    public void onPause() { }
}
