// Stand-in for Baidu location (com.baidu.location, not served): location callback.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
