/*
 * Wraps a single boolean outcome, Result, which reads false until it is set.
 */
package com.garberen.littletouch.model.entity;

public class ResultBean {
    private boolean Result;

    public boolean isResult() {
        return Result;
    }

    public void setResult(boolean result) {
        Result = result;
    }
}
