/*
 * Holds one list of HeartWordsQuestion items together with a recordsTotal count, which is stored
 * separately and is not derived from the list.
 */
package com.garberen.littletouch.model.entity;

import com.garberen.littletouch.db.entity.HeartWordsQuestion;

import java.util.List;

/**
 * 心语数据列表
 */

public class HeartWordsDataList {

    /**
     * Set independently of data, so it need not equal data.size().
     */
    private int recordsTotal;
    private List<HeartWordsQuestion> data;

    public List<HeartWordsQuestion> getData() {
        return data;
    }

    public int getRecordsTotal() {
        return recordsTotal;
    }

    public void setData(List<HeartWordsQuestion> data) {
        this.data = data;
    }

    public void setRecordsTotal(int recordsTotal) {
        this.recordsTotal = recordsTotal;
    }

    @Override
    public String toString() {
        return "HeartWordsDataList{" +
                "recordsTotal=" + recordsTotal +
                ", data=" + data +
                '}';
    }
}
