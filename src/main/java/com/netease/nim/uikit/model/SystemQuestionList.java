/*
 * Holds a list of QuestionBean records plus recordsTotal, a count stored apart from the list's
 * size and never checked against it; toString prints only the list.
 */
package com.netease.nim.uikit.model;

import java.util.List;

public class SystemQuestionList {

    private int recordsTotal;
    private List<QuestionBean> data;



    public List<QuestionBean> getData() {
        return data;
    }

    public int getRecordsTotal() {
        return recordsTotal;
    }

    public void setData(List<QuestionBean> data) {
        this.data = data;
    }

    public void setRecordsTotal(int recordsTotal) {
        this.recordsTotal = recordsTotal;
    }

    @Override
    public String toString() {
        return "SystemQuestionList{" +
                "data=" + data +
                '}';
    }
}
