/*
 * Stores the organization metadata string through Utils.setMetaData for both cached and live
 * responses, using the activity given at construction. A failure while storing a cached response
 * is dropped silently, and a live one is logged. The live response is written to the debug log
 * whether or not storing succeeded.
 */
package com.privonex.health.hppatient.fragments;

import android.app.Activity;
import android.util.Log;

import logging.DebugLogger;

import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.utils.Utils;

public final class MetaDataResponseHandler
        implements FetchCachedResponse.FindCachedResponse {
    /**
     * The class instance activity.
     */
    private final Activity activity;

    /**
     * Instantiates a new Meta data response handler.
     *
     * @param myTaskProgress the activity the metadata is stored for
     */
    public MetaDataResponseHandler(Activity myTaskProgress) {
        activity = myTaskProgress;
    }
    @Override
    public final void responseFromCache(String response) {
        try {


            Utils.setMetaData(activity,response);

        } catch (Exception ignored) {

        }
    }

    @Override
    public final void responseFromLive(String response) {
        try {
            Utils.setMetaData(activity,response);

        } catch (Exception e) {
            Log.e("MetaDataResponseHandler", "Could not store live organization metadata", e);
        }
        DebugLogger.log("responseFromLive_METADATA", response, "VALUE");
    }

    /**
     * A live error does nothing, so any metadata stored earlier stays as it was.
     */
    @Override
    public final void responseFromLiveError(String error) {
    }
}
