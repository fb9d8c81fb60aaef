package app.registration.listeners

import android.view.View
import com.privonex.health.hppatient.home.kt.InstructionsDialog

/**
 * Close or Continue on the instructions: closes them, leaving the registration form open.
 */
class CloseClickListener(val dialog: InstructionsDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
