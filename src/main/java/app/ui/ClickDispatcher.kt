/*
 * Sends clicks to one of three activity handlers chosen by an integer kind. The stored activity
 * must be the subclass that kind expects, or the cast throws ClassCastException. Kinds 0 and 1 go
 * to static handlers, and any other kind runs the payment gateway's validation.
 */
package app.ui

import android.view.View
import com.privonex.health.hppatient.controller.BaseActivity
import com.privonex.health.hppatient.modules.myphr.activitys.health_profile.MyHealthProfileDetailEditPage
import com.privonex.health.hppatient.modules.services.ui.ServiceOnlyAppointmentsActivity
import com.privonex.health.hppatient.payment.AppPaymentGatewayActivityNew

class ClickDispatcher(
    private val activity: BaseActivity,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            // The clicked view, which may be null, is passed on so the handler can tell which
            // control fired.
            0 -> MyHealthProfileDetailEditPage.handleClick(activity as MyHealthProfileDetailEditPage, v)
            1 -> ServiceOnlyAppointmentsActivity.handleClick(activity as ServiceOnlyAppointmentsActivity, v)
            else -> {
                val gateway = activity as AppPaymentGatewayActivityNew
                // Every kind other than 0 and 1 takes this branch and passes the fixed argument 0.
                gateway.validate(0)
            }
        }
    }
}
