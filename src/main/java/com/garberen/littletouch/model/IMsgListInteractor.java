/*
 * Contract for querying recent NIM contacts, answered through an IMRequestCallback rather than
 * RxSubscribe.
 */
package com.garberen.littletouch.model;

import com.garberen.littletouch.listener.IMRequestCallback;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import java.util.List;

public interface IMsgListInteractor {
    void queryRecentContacts2(IMRequestCallback<List<RecentContact>> requestCallback);
}
