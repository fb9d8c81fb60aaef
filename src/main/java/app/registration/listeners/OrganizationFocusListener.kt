/*
 * Validates the organization field, passing 1 to setOrgnizationValidation, each time it loses
 * focus; gaining focus does nothing.
 */
package app.registration.listeners

import android.view.View
import com.privonex.health.hppatient.home.kt.ContinuousCareRegistration

class OrganizationFocusListener(val registration: ContinuousCareRegistration) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (!hasFocus) {
            registration.setOrgnizationValidation(1)
        }
    }
}
