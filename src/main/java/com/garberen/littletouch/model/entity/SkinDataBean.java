/*
 * Wraps one page of skin items: the list of SkinBean entries plus the total count, which is kept
 * as text.
 */
package com.garberen.littletouch.model.entity;

import java.util.List;

public class SkinDataBean {

    /**
     * "data":[{
     * "ID":1,
     * "Name":"脸",
     * "ClothesURL",
     * "ImageURL",
     * "Type":1,
     * "Gender":1,
     * "Index":1
     * }],
     * "recordsTotal": "10"
     */
    private String recordsTotal;
    /**
     * data is null until set, so callers must check it before iterating. Its size is the page
     * length, which need not match recordsTotal.
     */
    private List<SkinBean> data;

    public List<SkinBean> getData() {
        return data;
    }

    public void setData(List<SkinBean> data) {
        this.data = data;
    }

    /**
     * The total comes back as a String, for example "10", so callers must parse it with
     * Integer.parseInt to get a number. Parsing throws NumberFormatException on non-numeric text.
     */
    public String getRecordsTotal() {
        return recordsTotal;
    }

    public void setRecordsTotal(String recordsTotal) {
        this.recordsTotal = recordsTotal;
    }

}
