/*
 * Subscriber for a blacklist-status request. When a status arrives, it re-enables the view that
 * started the request and passes the status and that view to the presenter's view. On error it
 * only re-enables the view.
 */
package com.garberen.littletouch.presenter.impl;

import android.view.View;

import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.model.entity.BlacklistStatus;

class BlacklistStatusSubscriber extends RxSubscribe<BlacklistStatus> {
    View  triggerView;
    /**
     * Both fields are package-private and have no setter, so they are assigned directly after
     * construction. presenter is dereferenced without a check and must be set before a status
     * arrives, while triggerView may stay null.
     */
    PersonalInfoPresenterImpl  presenter;

    protected BlacklistStatusSubscriber() {
        super(null, false);
    }

    @Override
    protected void _onNext(final BlacklistStatus blacklistStatus) {
        handleStatus(blacklistStatus);

    }

    @Override
    protected void _onError(String messag) {
        // re-enable the trigger view once the request has finished
        if (triggerView != null) {
            triggerView.setEnabled(true);
        }
    }

    protected void handleStatus(BlacklistStatus status) {
        if (triggerView != null) {
            triggerView.setEnabled(true);
        }
        presenter.view.processGetConfinement(status, triggerView);
    }
}
