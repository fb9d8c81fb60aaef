/*
 * Sends a click to one of four actions chosen by caseIndex, casting the shared target to the type
 * that case expects. A mismatched pair is only caught when the click arrives, as a
 * ClassCastException.
 */
package app.click

import android.view.View
import com.google.android.material.search.SearchView
import com.privonex.health.hppatient.modules.creditspayment.ui.BillingDetailsActivity
import com.privonex.health.hppatient.modules.myphr.activitys.health_profile.MyHealthProfileDetailEditPage
import com.privonex.health.hppatient.payment.AppPaymentGatewayActivityNew

class SelectClickListener(
    @JvmField val target: Any,
    @JvmField val caseIndex: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (caseIndex) {
            0 -> (target as SearchView).show()
            1 -> BillingDetailsActivity.onSelectClick(target as BillingDetailsActivity, view)
            2 -> MyHealthProfileDetailEditPage.onSelectClick(target as MyHealthProfileDetailEditPage, view)
            else -> {
                (target as AppPaymentGatewayActivityNew).selectedMode = 1
                // Every index above 2 falls here; selectedMode is set to 1 first, so
                // getConfirmview() runs with the new mode.
                target.getConfirmview()
            }
        }
    }
}
