/*
 * Runs email validation when the Done keyboard action fires in that field.
 */
package app.registration.listeners

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.privonex.health.hppatient.home.kt.ContinuousCareRegistration

class EmailEditorActionListener(val registration: ContinuousCareRegistration): TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            registration.setEmailValidation(1)
        }

        // Returning false leaves the action unconsumed, so the text view's default Done handling
        // still runs.
        return false
    }
}
