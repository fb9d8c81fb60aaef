package com.privonex.health.hppatient.modules.ihealth.listener;

/**
 * Told how an iHealth login or sync ended.
 */
public interface iHealthListener {

    void onSuccess(String response);

    void onFailure(String response);
}
