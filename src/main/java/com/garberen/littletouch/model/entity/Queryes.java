/*
 * Wraps a single String, detailurl, behind a getter and setter that do no checking.
 */
package com.garberen.littletouch.model.entity;

public class Queryes {
    private String detailurl;

    public String getDetailurl() {
        return detailurl;
    }

    public void setDetailurl(String detailurl) {
        this.detailurl = detailurl;
    }
}
