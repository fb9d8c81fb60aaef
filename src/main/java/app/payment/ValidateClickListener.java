/*
 * Click handler that clears the confirmation flag and then runs the activity's validation with
 * argument 0.
 */
package app.payment;

import android.view.View;

import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.payment.AppPaymentGatewayActivity;

/**
 * HANDLE THE VIEW CLICK
 */

public final class ValidateClickListener implements RipplesButton.OnClickListener {
    public final AppPaymentGatewayActivity activity;

    public ValidateClickListener(AppPaymentGatewayActivity AppPaymentGatewayActivity) {
        this.activity = AppPaymentGatewayActivity;
    }

    @Override
    public final void onClick(View v) {
        // Resetting to 0 first undoes a 1 left by ConfirmViewClickListener, so validate sees the
        // non-confirmation mode.
        activity.confirmationMode = 0;
        activity.validate(0);
    }
}
