// Stand-in for the VideoTrimmer module (com.iknow.android, a local module fork, not served): its
// set-up object. The module loads its codecs here; the stand-in trimmer has none to load.
package com.iknow.android;

import android.content.Context;

public class ZApplication {
    private Context context;

    public void setContext(Context ctx) { context = ctx; }

    public void onCreate() { }
}
