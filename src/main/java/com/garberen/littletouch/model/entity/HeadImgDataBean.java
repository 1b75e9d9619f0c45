/*
 * Holds a single path string for a head image upload.
 */
package com.garberen.littletouch.model.entity;

/**
 * 头像上传
 */

public class HeadImgDataBean {
    private String Path;

    public String getPath() {
        return Path;
    }

    public void setPath(String path) {
        Path = path;
    }
}
