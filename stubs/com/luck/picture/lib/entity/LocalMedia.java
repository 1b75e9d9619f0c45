// Stand-in for PictureSelector (com.luck.picture.lib fork, not served): a picked file. The picker
// stand-in neither compresses nor crops, so the original path is the one to use.
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {
    private final String path, pictureType;

    public LocalMedia(String path, String pictureType) {
        this.path = path;
        this.pictureType = pictureType;
    }

    public String getPath() { return path; }
    public String getPictureType() { return pictureType; }
    public boolean isCompressed() { return false; }
    public String getCompressPath() { return null; }
    public boolean isCut() { return false; }
    public String getCutPath() { return null; }
}
