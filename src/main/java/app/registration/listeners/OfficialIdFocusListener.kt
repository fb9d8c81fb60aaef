/*
 * Validates the official ID field on the registration screen each time it loses focus; gaining
 * focus does nothing.
 */
package app.registration.listeners

import android.view.View
import com.privonex.health.hppatient.home.kt.ContinuousCareRegistration

class OfficialIdFocusListener(val registration: ContinuousCareRegistration) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (!hasFocus) {
            registration.setOFFICIAL_IDValidation()
        }
    }
}
