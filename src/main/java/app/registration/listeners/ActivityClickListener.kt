/*
 * Handles a link-text click for one of two screens chosen by `mode`: 0 closes both the
 * account-choice screen and the registration screen, and any other value forwards the click to the
 * appointments screen's static handler.
 */
package app.registration.listeners

import android.view.View
import com.privonex.health.hppatient.controller.BaseActivity
import com.privonex.health.hppatient.customview.textview.LinkTypeText
import com.privonex.health.hppatient.home.kt.ContinuousCareRegistration
import com.privonex.health.hppatient.home.login_flow.ChooseNewAccountActivity
import com.privonex.health.hppatient.modules.services.ui.ServiceOnlyAppointmentsActivity

/**
 * `mode` selects which activity's link handler runs.
 */
class ActivityClickListener(val activity: BaseActivity, val mode: Int) : LinkTypeText.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> { (activity as ContinuousCareRegistration).run {
                    // Finishes the screen held in `ChooseNewAccountActivity.activity` before the
                    // registration screen itself, so both leave on the same tap.
                    ChooseNewAccountActivity.activity.finish()
                    finish()
                }
            }
            else -> ServiceOnlyAppointmentsActivity.onAppointmentsLinkClick(activity as ServiceOnlyAppointmentsActivity, v)
        }
    }
}
