/*
 * Back-button listener for the payment activity that steps back from the billing form to the
 * payment form, or closes the activity when already on the payment form; it reads and resets the
 * backStep value that BillingEditClickListener sets.
 */
package app.payment;

import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.payment.AppPaymentGatewayActivity;

/**
 * BACK CLICK FOR THE ACTIVITY
 */

public final class PaymentBackBarListener implements CustomActionBar.OnActionBarClickListener {
    public final AppPaymentGatewayActivity activity;

    public PaymentBackBarListener(AppPaymentGatewayActivity AppPaymentGatewayActivity) {
        this.activity = AppPaymentGatewayActivity;
    }

    @Override
    public final void onMenuItemButtnCalick() {

    }

    @Override
    public final void onBackButtonCLick() {
        // The error label is hidden on both paths, before the branch.
        activity.errorLabel.setVisibility(View.GONE);
        // 0 means the payment layout is showing, so back leaves the activity; any other value,
        // such as the 1 set when the billing form opens, returns to the payment layout.
        if (activity.backStep == 0) {
            activity.finishActivity();
        } else {
            // Restores the payment title, resets backStep to 0 and swaps the layouts back, undoing
            // each change BillingEditClickListener made.
            activity.actionBar.setActionBarTitle(R.string.payment_activity_title);
            activity.backStep = 0;
            activity.billLayout.setVisibility(View.GONE);
            activity.paymentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onSearchButtonClick(String searchKeyword) {

    }

    @Override
    public final void onMenuMainButtonClick() {

    }
}
