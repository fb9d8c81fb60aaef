package app.registration.listeners

import android.view.View
import com.privonex.health.hppatient.home.kt.ContinuousCareRegistration

class AddressLine2FocusListener(val registration: ContinuousCareRegistration) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (!hasFocus) {
            // Validate only on focus loss, not while the field is being edited.
            registration.setAddress_line2Validation()
        }
    }
}
