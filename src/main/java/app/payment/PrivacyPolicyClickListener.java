/*
 * Click handler that opens the privacy policy screen on top of the payment activity.
 */
package app.payment;

import android.content.Intent;
import android.view.View;

import com.privonex.health.hppatient.home.privacypolicy.ContinuousCarePrivacyPolicy;
import com.privonex.health.hppatient.payment.AppPaymentGatewayActivity;

public final class PrivacyPolicyClickListener implements View.OnClickListener {
    public final AppPaymentGatewayActivity activity;

    public PrivacyPolicyClickListener(AppPaymentGatewayActivity AppPaymentGatewayActivity) {
        this.activity = AppPaymentGatewayActivity;
    }

    /**
     * The intent uses activity.thisActivity as its context but is started through activity itself,
     * so the policy screen is launched from the payment activity.
     */
    @Override
    public final void onClick(View v) {
        // Show privacy policy activity
        activity.startActivity(new Intent(activity.thisActivity, ContinuousCarePrivacyPolicy.class));
    }
}
