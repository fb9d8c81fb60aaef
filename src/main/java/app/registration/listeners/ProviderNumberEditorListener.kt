/*
 * Runs the registration screen's provider number validation when the keyboard's Done action fires
 * on this field.
 */
package app.registration.listeners

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.privonex.health.hppatient.home.kt.ContinuousCareRegistration

class ProviderNumberEditorListener(val registration: ContinuousCareRegistration) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            registration.setProvider_numberValidation()
        }
        // Returning false leaves the action unconsumed, so the framework's default Done handling
        // still runs.
        return false
    }
}
