/*
 * Holds a position string, source and destination UIDs and an int clothing value, all set through
 * setters with no checks.
 */
package com.garberen.littletouch.model.entity;

public class PointBean {
    /**
     * Kept as a string; nothing in this class parses or validates it.
     */
    private String Position;
    private String SrcUID;
    private String DstUID;
    private int Clothing;

    public int getClothing() {
        return Clothing;
    }

    public String getDstUID() {
        return DstUID;
    }

    public String getPosition() {
        return Position;
    }

    public String getSrcUID() {
        return SrcUID;
    }

    public void setClothing(int clothing) {
        Clothing = clothing;
    }

    public void setDstUID(String dstUID) {
        DstUID = dstUID;
    }

    public void setPosition(String position) {
        Position = position;
    }

    public void setSrcUID(String srcUID) {
        SrcUID = srcUID;
    }
}
