/*
 * Routes a click to one of three handlers picked by caseIndex; target must be the type that case
 * casts to, or the click throws ClassCastException.
 */
package app.click

import android.view.View
import com.google.android.material.search.SearchView
import com.privonex.health.hppatient.modules.myphr.activitys.health_profile.MyHealthProfileDetailEditPage
import com.privonex.health.hppatient.payment.AppPaymentGatewayActivityNew

class ActionClickListener(
    @JvmField val target: Any,
    @JvmField val caseIndex: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (caseIndex) {
            0 -> {
                (target as SearchView).clearText()
                // Runs only after clearText(), so c() sees the emptied field.
                target.c()
            }
            1 -> MyHealthProfileDetailEditPage.onActionClick(target as MyHealthProfileDetailEditPage, view)
            else -> {
                (target as AppPaymentGatewayActivityNew).selectedMode = 0
                // Any index other than 0 or 1 lands here, and mode 0 is stored before validate(0)
                // runs.
                target.validate(0)
            }
        }
    }
}
