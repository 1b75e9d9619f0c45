/*
 * Pairs two PointBean settings, one for the destination device and one for the source device, each
 * null until its setter is called.
 */
package com.garberen.littletouch.model.entity;

public class PositionOpenBean {
    private PointBean DstdeviceSet;
    private PointBean SrcdeviceSet;

    public PointBean getDstdeviceSet() {
        return DstdeviceSet;
    }

    public PointBean getSrcdeviceSet() {
        return SrcdeviceSet;
    }

    public void setDstdeviceSet(PointBean dstdeviceSet) {
        DstdeviceSet = dstdeviceSet;
    }

    public void setSrcdeviceSet(PointBean srcdeviceSet) {
        SrcdeviceSet = srcdeviceSet;
    }


}
