/*
 * Validates the first name once the field loses focus, so moving away from it checks the value as
 * pressing Done does.
 */
package app.registration.listeners

import android.view.View
import com.privonex.health.hppatient.home.kt.ContinuousCareRegistration

class FirstNameFocusListener(val registration: ContinuousCareRegistration):View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (!hasFocus) {
            registration.setFirstNameValidation()
        }
    }
}
