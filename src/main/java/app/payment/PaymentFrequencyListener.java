/*
 * Handles a tap on a payment frequency option: it logs the choice, hides the plan details, starts
 * the activity's frequency call with the option's key, then updates the list with the chosen
 * option.
 */
package app.payment;

import android.view.View;

import androidx.annotation.NonNull;

import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.creditspayment.adapter.RMPlansAdapter;
import com.privonex.health.hppatient.modules.creditspayment.models.PaymentFrequency;
import com.privonex.health.hppatient.payment.AppPaymentGatewayActivity;

/**
 * Listener for presses on options in the payment frequency list.
 */
public final class PaymentFrequencyListener implements RMPlansAdapter.ChildClickListener {
    public final AppPaymentGatewayActivity activity;

    public PaymentFrequencyListener(AppPaymentGatewayActivity AppPaymentGatewayActivity) {
        this.activity = AppPaymentGatewayActivity;
    }

    @Override
    public final void selectedChild(@NonNull PaymentFrequency paymentFrequency) {
        print.v(paymentFrequency.getFrequency(), " 909090");
        // The plan details are hidden before the new frequency call starts.
        activity.planDetailsLayout.setVisibility(View.GONE);

        // The boolean is passed through unchanged; its effect lies in callPaymentFrequency.
        activity.callPaymentFrequency(paymentFrequency.getFrequencyKey(), true);

        // modifyList runs after the call has started and receives the same option whose key was
        // sent.
        activity.modifyList(paymentFrequency);
    }
}
