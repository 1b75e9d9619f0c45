// Stand-in for the NetEase IM SDK (not served): EventSubscribeRequest.
package com.netease.nimlib.sdk.event.model;

import java.util.List;

/** A subscription to accounts' events of one type. */
public class EventSubscribeRequest {
    private int eventType;
    private List<String> publishers;
    private long expiry;
    private boolean syncCurrentValue;

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public List<String> getPublishers() {
        return publishers;
    }

    public void setPublishers(List<String> publishers) {
        this.publishers = publishers;
    }

    /**
     * Only stored: nothing reads the expiry, so a subscription in this stub never lapses, unlike
     * the SDK's, which lasts only the given time.
     */
    public void setExpiry(long expiry) {
        this.expiry = expiry;
    }

    public boolean isSyncCurrentValue() {
        return syncCurrentValue;
    }

    public void setSyncCurrentValue(boolean syncCurrentValue) {
        this.syncCurrentValue = syncCurrentValue;
    }
}
