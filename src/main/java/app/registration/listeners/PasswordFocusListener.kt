/*
 * Shows or hides the password info view as focus moves, and validates the password when focus
 * leaves the field.
 */
package app.registration.listeners

import android.view.View
import com.privonex.health.hppatient.home.kt.ContinuousCareRegistration

class PasswordFocusListener(val registration: ContinuousCareRegistration) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (!hasFocus) {
            registration.info_password.visibility = View.INVISIBLE
            registration.setPasswordValidation()
        } else if (!registration.checkBoxAttach) {
            if (registration.edt_password.text.toString() == "") {
                registration.info_password.visibility = View.VISIBLE
            }
        }
    }
}
