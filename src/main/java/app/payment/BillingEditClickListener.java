/*
 * Click handler that switches the payment activity from the payment layout to the billing-address
 * layout and records that the billing step is open.
 */
package app.payment;

import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.payment.AppPaymentGatewayActivity;

public final class BillingEditClickListener implements View.OnClickListener {
    public final AppPaymentGatewayActivity activity;

    public BillingEditClickListener(AppPaymentGatewayActivity AppPaymentGatewayActivity) {
        this.activity = AppPaymentGatewayActivity;
    }

    @Override
    public final void onClick(View v) {
        activity.setBasicEdiitDetails();
        activity.actionBar.setActionBarTitle(R.string.billing_address);
        activity.billLayout.setVisibility(View.VISIBLE);
        activity.paymentLayout.setVisibility(View.GONE);
        // backStep 1 makes PaymentBackBarListener return to the payment layout instead of closing
        // the activity, so it must change together with the layout swap above.
        activity.backStep = 1;
    }
}
