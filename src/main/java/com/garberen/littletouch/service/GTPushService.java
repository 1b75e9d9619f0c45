package com.garberen.littletouch.service;

import com.igexin.sdk.PushService;

/**
 * 个推推送服务, started by PushManager.initialize (DdPushManager); all its work is the SDK's.
 */
public class GTPushService extends PushService {
}
