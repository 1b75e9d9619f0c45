/*
 * Holds a list of FriendInfo entries and a recordsTotal count; its toString prints data before the
 * total.
 */
package com.garberen.littletouch.model.entity;

import com.garberen.littletouch.db.entity.FriendInfo;

import java.util.List;

/**
 * 好友列表
 */

public class MyFriendsList {

    /**
     * Set separately from data, so it is not guaranteed to match data.size().
     */
    private int recordsTotal;
    private List<FriendInfo> data;

    public List<FriendInfo> getData() {
        return data;
    }

    public int getRecordsTotal() {
        return recordsTotal;
    }

    public void setData(List<FriendInfo> data) {
        this.data = data;
    }

    public void setRecordsTotal(int recordsTotal) {
        this.recordsTotal = recordsTotal;
    }

    @Override
    public String toString() {
        return "MyFriendsList{" +
                "data=" + data +
                ", recordsTotal=" + recordsTotal +
                '}';
    }
}
