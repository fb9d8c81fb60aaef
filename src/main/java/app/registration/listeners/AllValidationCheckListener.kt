/*
 * Handles a checkbox toggle on the registration screen: checked runs setAllValidation, unchecked
 * re-enables the next button and restores its stored tint.
 */
package app.registration.listeners

import android.widget.CompoundButton
import com.privonex.health.hppatient.home.kt.ContinuousCareRegistration

class AllValidationCheckListener(val registration: ContinuousCareRegistration): CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        // Reads registration.checkBox, not the isChecked argument, so the branch follows that
        // view's current state.
        if (registration.checkBox.isChecked) {
            registration.setAllValidation()
        } else {
            registration.btnNext.isClickable = true
            if (registration.btnTintColor != null) {
                registration.btnTintColor!!.toInt()
                if (registration.btnTintColor != null) {
                    val intVal1 = registration.btnTintColor!!.toInt()
                    registration.btnNext.background.setTint(intVal1)
                }
            }
        }
    }
}
