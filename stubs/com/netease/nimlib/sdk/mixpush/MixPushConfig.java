package com.netease.nimlib.sdk.mixpush;

/** Stand-in for the NetEase IM SDK (not served): vendor push (Xiaomi/Huawei) settings. */
public class MixPushConfig {
    public String xmAppId;
    public String xmAppKey;
    public String xmCertificateName;
    public String hwCertificateName;
}
