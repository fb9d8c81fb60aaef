package com.privonex.health.hppatient.modules.googlefit.listener;

/**
 * Told how a Google Fit link or sync ended.
 */
public interface GooglefitListener {

    void onSuccess(String response);

    void onFailure(String response);
}
