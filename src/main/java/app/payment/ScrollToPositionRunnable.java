/*
 * Runnable that scrolls the payment activity's plan list to the selected frequency index; both
 * fields are read only when run executes, so it uses the index current at that time.
 */
package app.payment;

import com.privonex.health.hppatient.payment.AppPaymentGatewayActivity;

public final class ScrollToPositionRunnable implements Runnable {
    public final AppPaymentGatewayActivity activity;

    public ScrollToPositionRunnable(AppPaymentGatewayActivity AppPaymentGatewayActivity) {
        this.activity = AppPaymentGatewayActivity;
    }

    @Override
    public final void run() {
        // This throws if the recycler view has no layout manager yet.
        activity.planRecyclerView.getLayoutManager().scrollToPosition(activity.selectedFrequencyIndex);
    }
}
