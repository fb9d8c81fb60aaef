/*
 * Fetch callback for a payment question that acts only on the live response, logging it and
 * passing it with the activity to the static handlePaymentResponse.
 */
package app.payment;

import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.payment.AppPaymentGatewayActivity;

import logging.DebugLogger;

/**
 *
 * Class to handle the payment question response
 */
public final class PaymentQuestionListener implements FetchCachedResponse.FindCachedResponse {
    public final AppPaymentGatewayActivity activity;

    public PaymentQuestionListener(AppPaymentGatewayActivity activity) {
        this.activity = activity;
    }

    /**
     * Cached responses are ignored, so nothing happens until the live response arrives.
     */
    @Override
    public final void responseFromCache(String str) {
    }

    @Override
    public final void responseFromLive(String str) {

        DebugLogger.log("Question Payment Response: ", str, "AppPaymentGatewayActivity");
        // Send the response to the method to handle it.
        AppPaymentGatewayActivity.handlePaymentResponse(activity, str);
    }

    /**
     * Live errors are ignored, so a failed request changes nothing on screen.
     */
    @Override
    public final void responseFromLiveError(String str) {
    }
}
