package app.payment;

import android.view.View;

import com.privonex.health.hppatient.payment.AppPaymentGatewayActivity;

/**
 * SET A LISTENER TO LISTEN TO THE CLICK OF FINISH
 */
public final class FinishClickListener implements View.OnClickListener {
    public final AppPaymentGatewayActivity activity;

    public FinishClickListener(AppPaymentGatewayActivity activity) {
        this.activity = activity;
    }

    /**
     * Uses finishActivity, the same path as back from step 0.
     */
    @Override
    public final void onClick(View v) {
        activity.finishActivity();
    }
}
