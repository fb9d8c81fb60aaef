/*
 * Runs the zipcode field's validation whenever it loses focus; gaining focus leaves everything
 * unchanged.
 */
package app.registration.listeners

import android.view.View
import com.privonex.health.hppatient.home.kt.ContinuousCareRegistration

class ZipcodeFocusListener(val registration: ContinuousCareRegistration): View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (!hasFocus) {
            registration.setZipcodeValidation()
        }
    }
}
