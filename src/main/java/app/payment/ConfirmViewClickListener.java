/*
 * Click handler that sets the activity's confirmation flag and then asks it for the confirmation
 * view.
 */
package app.payment;

import android.view.View;

import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.payment.AppPaymentGatewayActivity;

/** Code to handle the click that shows the confirmation view.
 */
public final class ConfirmViewClickListener implements RipplesButton.OnClickListener {
    public final AppPaymentGatewayActivity activity;

    public ConfirmViewClickListener(AppPaymentGatewayActivity AppPaymentGatewayActivity) {
        this.activity = AppPaymentGatewayActivity;
    }

    @Override
    public final void onClick(View v) {
        // The flag is set before getConfirmview runs so that call sees 1; ValidateClickListener
        // sets it back to 0.
        activity.confirmationMode = 1;
        activity.getConfirmview();
    }
}
