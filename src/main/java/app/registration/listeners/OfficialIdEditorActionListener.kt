/*
 * Calls setOFFICIAL_IDValidation when the keyboard's Done action fires in that field; every other
 * action id is ignored.
 */
package app.registration.listeners

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.privonex.health.hppatient.home.kt.ContinuousCareRegistration

class OfficialIdEditorActionListener(val registration: ContinuousCareRegistration): TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            registration.setOFFICIAL_IDValidation()
        }

        // Not consuming the action keeps the default Done behaviour of the field.
        return false
    }
}
