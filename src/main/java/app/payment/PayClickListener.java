/*
 * Click handler for the pay button that runs the activity's validation with argument 0.
 */
package app.payment;

import android.view.View;

import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.payment.AppPaymentGatewayActivity;

/**
 * Class to handle the PAY click
 */

public final class PayClickListener implements RipplesButton.OnClickListener {
    public final AppPaymentGatewayActivity activity;

    public PayClickListener(AppPaymentGatewayActivity AppPaymentGatewayActivity) {
        this.activity = AppPaymentGatewayActivity;
    }

    /**
     * Unlike ValidateClickListener, this leaves confirmationMode as it is, so the flag keeps
     * whatever value the last click set.
     */
    @Override
    public final void onClick(View v) {
        // Validate the form to submit
        activity.validate(0);
    }
}
