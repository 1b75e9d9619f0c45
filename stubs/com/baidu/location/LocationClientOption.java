// Stand-in for Baidu location (com.baidu.location, not served): request options. Only GPS and
// address matter to the stand-in client; the others tune Baidu's own engine.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    boolean openGps, needAddress;

    public void setLocationMode(LocationMode mode) { }
    public void setCoorType(String coorType) { }
    public void setIsNeedAddress(boolean b) { needAddress = b; }
    public void setOpenGps(boolean b) { openGps = b; }
    public void setLocationNotify(boolean b) { }
    public void setIsNeedLocationDescribe(boolean b) { }
    public void setIsNeedLocationPoiList(boolean b) { }
    public void setIgnoreKillProcess(boolean b) { }
    public void setEnableSimulateGps(boolean b) { }
}
