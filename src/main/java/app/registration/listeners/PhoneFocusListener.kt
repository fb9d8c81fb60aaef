/*
 * Ties infoAvoidZero to phone-field focus: leaving hides it and validates; entering may reveal it.
 */
package app.registration.listeners

import android.view.View
import com.privonex.health.hppatient.home.kt.ContinuousCareRegistration

class PhoneFocusListener(val registration: ContinuousCareRegistration): View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (!hasFocus) {//not focus
            registration.infoAvoidZero.visibility = View.GONE
            registration.setPhoneValidation(1)
        } else {
            // Reveals the hint only while the field still carries an error; edt_phone must hold an
            // EditText or !! throws.
            if (registration.edt_phone.editText!!.getError() != null) {
                registration.infoAvoidZero.visibility =
                    View.VISIBLE
            }
        }
    }
}
