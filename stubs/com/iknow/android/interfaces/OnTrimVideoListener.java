// Stand-in for the VideoTrimmer module (com.iknow.android, not served): trim callbacks.
package com.iknow.android.interfaces;

public interface OnTrimVideoListener {
    void onStartTrim();

    void onFinishTrim(String path);

    void onCancel();

    void onFail();
}
