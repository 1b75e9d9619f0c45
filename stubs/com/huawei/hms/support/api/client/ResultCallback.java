// Stand-in for Huawei HMS Agent 2.x (com.huawei.hms, not served): result callback.
package com.huawei.hms.support.api.client;

public interface ResultCallback<R> {
    void onResult(R result);
}
