/*
 * Receives the reply to the merge-with-existing-user post made by
 * AccountVerifyClickListener.positiveClicked. A cached reply is only logged; a live reply is
 * logged and then handed to handleLoginResponse together with the owning listener.
 */
package com.privonex.health.hppatient.home.homedialogs;

import logging.DebugLogger;

import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;

public final class MergeUserResponseListener implements FetchCachedResponse.FindCachedResponse {
    public final AccountVerifyClickListener owner;

    public MergeUserResponseListener(final AccountVerifyClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void responseFromCache(final String successResponse) {
        DebugLogger.log("23Jan2015 successResponse ", successResponse, "VALUE");
    }

    @Override
    public void responseFromLive(String successResponse) {
        DebugLogger.log("04Aug2015 successResponse ", successResponse, "VALUE");
        AccountVerifyClickListener.handleLoginResponse(owner, successResponse);
    }

    /**
     * Live errors are ignored, so no login data is stored and the activity stays open.
     */
    @Override
    public void responseFromLiveError(String response) {

    }
}
