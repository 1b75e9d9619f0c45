// Stand-in for the HighLight guide library (zhy.com.highlight, not served): its callbacks.
package zhy.com.highlight.interfaces;

import zhy.com.highlight.view.HightLightView;

public interface HighLightInterface {
    interface OnLayoutCallback { void onLayouted(); }

    interface OnShowCallback { void onShow(HightLightView hightLightView); }
}
