/*
 * Wraps a single int index for a skin result.
 */
package com.garberen.littletouch.model.entity;

/**
 * 换肤的实体
 */
public class GetOtherUserSkinResBean {
    private int Index;

    public int getIndex() {
        return Index;
    }

    public void setIndex(int index) {
        Index = index;
    }
}
