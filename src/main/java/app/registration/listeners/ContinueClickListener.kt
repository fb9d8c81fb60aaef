package app.registration.listeners

import android.view.View
import com.privonex.health.hppatient.home.kt.InstructionsDialog

/**
 * Continue on the welcome instructions: closes them and leaves the registration form open.
 */
class ContinueClickListener(val dialog: InstructionsDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
