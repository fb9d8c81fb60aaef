/*
 * Turns a FetchCachedResponse reply into LoginService.ServiceListener calls. Live replies are
 * parsed into PatientLogin and passed on, live errors and parse failures become serviceFailed, and
 * cached replies are only logged.
 */
package com.privonex.health.hppatient.home.login_flow.login_service;

import logging.DebugLogger;

import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.home.login_flow.models.PatientLogin;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.utils.print;

import java.io.IOException;

public final class ServiceListenerCallback implements FetchCachedResponse.FindCachedResponse {
    /**
     * Called without a null check, so it must not be null.
     */
    public final LoginService.ServiceListener listener;

    public ServiceListenerCallback(LoginService.ServiceListener listener) {
        this.listener = listener;
    }

    @Override
    public void responseFromCache(final String successResponse) {
        DebugLogger.log("01Dec2017 successResponse ", successResponse, "VALUE");
    }

    @Override
    public void responseFromLive(String successResponse) {
        print.v("VALUE", "08Dec2017  " + successResponse);
        try {
            // The status is not checked here, so a reply with status false still goes to
            // serviceSuccess.
            PatientLogin JsonResponse = AppController.getObjectMapper().readValue(successResponse, PatientLogin.class);
            listener.serviceSuccess(JsonResponse);
        } catch (IOException e) {
            e.printStackTrace();
            listener.serviceFailed();
        }
    }

    @Override
    public void responseFromLiveError(String errorResponse) {
        listener.serviceFailed();
    }
}
