/*
 * Handles Done in the phone field: hides infoAvoidZero, then runs setPhoneValidation(1).
 */
package app.registration.listeners

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.privonex.health.hppatient.home.kt.ContinuousCareRegistration

class PhoneEditorActionListener(val registration: ContinuousCareRegistration): TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // Hides the infoAvoidZero hint that PhoneFocusListener shows on focus gain when the
            // field has an error.
            registration.infoAvoidZero.visibility = View.GONE
            registration.setPhoneValidation(1)
        }

        return false
    }
}
