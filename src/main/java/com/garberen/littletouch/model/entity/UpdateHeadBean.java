/*
 * Holds the outcome of a head image update: a stored path and a boolean result, with plain
 * accessors.
 */
package com.garberen.littletouch.model.entity;

public class UpdateHeadBean {
    private String Path;
    private boolean Result;

    public String getPath() {
        return Path;
    }

    public boolean isResult() {
        return Result;
    }

    public void setPath(String Path) {
        this.Path = Path;
    }

    public void setResult(boolean Result) {
        this.Result = Result;
    }
}
