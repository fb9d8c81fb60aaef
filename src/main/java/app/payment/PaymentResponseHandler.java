/*
 * Callback for the status response after the payment or billing form is submitted: it parses the
 * live JSON and, on a true status, either opens the payment summary web view or updates the
 * billing step, chosen by the mode fixed at construction. A false status shows a failure toast,
 * and when the status check fails, an errors array is handed to the activity's validation. Cached
 * and error responses are not acted on.
 */
package app.payment;

import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.payment.AppPaymentGatewayActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import logging.DebugLogger;

/**
 * Handles the status response after the payment form has been submitted.
 */

public final class PaymentResponseHandler implements FetchCachedResponse.FindCachedResponse {
    public final AppPaymentGatewayActivity activity;
    /**
     * 0 selects the payment-summary branch on success; any other value calls setBilling.
     */
    public final int mode;

    public PaymentResponseHandler(AppPaymentGatewayActivity AppPaymentGatewayActivity, int mode) {
        this.activity = AppPaymentGatewayActivity;
        this.mode = mode;
    }

    @Override
    public final void responseFromCache(String successResponse) {
        // A cached response is only logged and never changes the screen.
        DebugLogger.log("23Jan2015 successResponse ", successResponse, "LOG");
    }

    @Override
    public final void responseFromLive(String successResponse) {
        print.v("LOG", "23Jan2015 successResponse" + ' ' + successResponse);
        print.v("LOG", "11Dec2015 successResponse" + ' ' + successResponse);

        try {
            JSONObject responseObj = new JSONObject(successResponse);
            // The errors array is read only when this check fails, so a response that has both a
            // status and errors uses the status alone.
            if (Utils.checkHasOrNull(responseObj, "status")) {

                // optBoolean gives false for a missing or non-boolean value; a string "true"
                // counts as true.
                boolean status = responseObj.optBoolean("status");

                if (status) {

                    // Example: PaymentResponseHandler(activity, 0) with {"status":true} hides the
                    // billing layout, shows the pay layout and the summary title, then loads the
                    // web view; mode 1 with the same body only calls setBilling.
                    if (this.mode == 0) {
                        activity.billLayout.setVisibility(View.GONE);
                        activity.payLayout.setVisibility(View.VISIBLE);
                        activity.actionBar.setActionBarTitle(R.string.payment_activity_payment_summary_title);
                        AppPaymentGatewayActivity.loadPaymentWebView(activity);
                    } else {
                        activity.setBilling();
                    }
                } else {
                    Utils.showToast(activity, activity.getResources().getString(R.string.payment_payment_status_failed));
                }
            } else if (Utils.checkHasOrNull(responseObj, "errors")) {
                // getJSONArray throws JSONException if "errors" is not an array, and that is
                // caught below.
                JSONArray errorArray = responseObj.getJSONArray("errors");
                activity.validation(errorArray);
            }
        } catch (JSONException e) {
            // A parse failure is only printed; the user sees no message and the layouts stay as
            // they were.
            e.printStackTrace();
        }
    }

    /**
     * Live errors are ignored.
     */
    @Override
    public final void responseFromLiveError(String errorResponse) {
    }
}
