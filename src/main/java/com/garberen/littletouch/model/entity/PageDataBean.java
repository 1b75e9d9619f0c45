/*
 * Generic page of results: a list of T, a recordsTotal count and a boolean flag named Isstate.
 */
package com.garberen.littletouch.model.entity;

import java.util.List;

/**
 * 分页数据列表
 */

public class PageDataBean<T> {
    /**
     * Set separately from data, so it need not equal data.size().
     */
    private int recordsTotal;
    private List<T> data;
    private boolean Isstate;

    public List<T> getData() {
        return data;
    }

    public int getRecordsTotal() {
        return recordsTotal;
    }

    /**
     * Named isIsstate because the boolean getter form prefixes is to the field name Isstate.
     */
    public boolean isIsstate() {
        return Isstate;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public void setIsstate(boolean isstate) {
        Isstate = isstate;
    }

    public void setRecordsTotal(int recordsTotal) {
        this.recordsTotal = recordsTotal;
    }
}
