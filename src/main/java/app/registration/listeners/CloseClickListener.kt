package app.registration.listeners

import android.view.View
import com.privonex.health.hppatient.home.kt.InstructionsDialog

/**
 * Close on the information-only instructions: closes them.
 */
class CloseClickListener(val dialog: InstructionsDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
