/*
 * Click handler for the billing form's submit button that runs the activity's validation with
 * argument 1, where the payment-form buttons pass 0.
 */
package app.payment;

import android.view.View;

import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.payment.AppPaymentGatewayActivity;

public final class ValidateBillingClickListener implements RipplesButton.OnClickListener {
    public final AppPaymentGatewayActivity activity;

    public ValidateBillingClickListener(AppPaymentGatewayActivity AppPaymentGatewayActivity) {
        this.activity = AppPaymentGatewayActivity;
    }

    /**
     * confirmationMode is not touched here.
     */
    @Override
    public final void onClick(View v) {
        // Validate the form
        activity.validate(1);
    }
}
