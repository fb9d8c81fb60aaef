/*
 * Calls setMRNValidation when the keyboard's Done action fires in that field; any other action id
 * is ignored.
 */
package app.registration.listeners

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.privonex.health.hppatient.home.kt.ContinuousCareRegistration

class MrnEditorActionListener(val registration: ContinuousCareRegistration): TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            registration.setMRNValidation()
        }

        // Leaves the action unconsumed so the default Done handling still runs.
        return false
    }
}
