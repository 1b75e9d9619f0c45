// Stand-in for lib_zxing's scanner fragment (com.uuzuche.lib_zxing, not served). It shows the
// app's capture layout; the camera is a device the host lacks, so frames are handed to its handler
// (Message what = DECODE, obj = Bitmap) and decoded with zxing core while scanning is on.
// R.id.restart_preview turns scanning back on after a result.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garberen.littletouch.R;

public class CaptureFragment extends Fragment {
    public static final int DECODE = 0x2d3c;
    static boolean lightOn;
    private CodeUtils.AnalyzeCallback analyzeCallback;
    private boolean scanning = true;
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == R.id.restart_preview) {
                scanning = true;
            } else if (msg.what == DECODE && scanning && analyzeCallback != null) {
                scanning = false;
                String text = CodeUtils.decode((Bitmap) msg.obj);
                if (text != null) {
                    analyzeCallback.onAnalyzeSuccess((Bitmap) msg.obj, text);
                } else {
                    analyzeCallback.onAnalyzeFailed();
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getArguments().getInt(CodeUtils.LAYOUT_ID), container, false);
    }

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    public Handler getHandler() {
        return handler;
    }
}
