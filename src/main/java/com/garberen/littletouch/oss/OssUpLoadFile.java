package com.garberen.littletouch.oss;

import java.io.Serializable;

/**
 * A file of a multi-file upload: url is the local path before the upload and the OSS object key
 * after it; title is the object key to upload to.
 */
public class OssUpLoadFile implements Serializable {
    private String url;
    private String title;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The url alone: a list of files prints as the list of their urls. */
    @Override
    public String toString() {
        return url;
    }
}
