package com.garberen.littletouch.oss;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * Result of one Oss.upload; called on the SDK's worker thread, not the main thread.
 */
public interface OssUpLoadCallback {
    /** percent is the uploaded fraction, 0 to 1. */
    void onProgress(double percent);

    void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult);

    void onFailure(String msg);
}
