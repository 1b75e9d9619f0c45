// Stand-in for the NetEase IM SDK (not served): MixPushConfig.
package com.netease.nimlib.sdk.mixpush;

/** Vendor push (Xiaomi/Huawei) settings. */
public class MixPushConfig {
    public String xmAppId;
    public String xmAppKey;
    public String xmCertificateName;
    public String hwCertificateName;
}
