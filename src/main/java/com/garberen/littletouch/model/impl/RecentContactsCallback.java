/*
 * Adapts the NIM SDK's untyped RequestCallbackWrapper result into a typed recent-contacts
 * callback.
 */
package com.garberen.littletouch.model.impl;

import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

class RecentContactsCallback extends RequestCallbackWrapper {
  /**
   * Does nothing by default, so subclasses override it to receive the list.
   */
  public void onRecentContacts(int code, List<RecentContact> recentContacts, Throwable exception) {
  }

  @Override
  public void onResult(int code, Object result, Throwable exception) {
    // Unchecked cast, so result must be a List of RecentContact or null.
    onRecentContacts(code, (List<RecentContact>)result, exception);
  }
}
