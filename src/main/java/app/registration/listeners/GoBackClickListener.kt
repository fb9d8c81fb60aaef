package app.registration.listeners

import android.view.View
import com.privonex.health.hppatient.home.kt.InstructionsDialog

/**
 * Go back on the welcome instructions: the user declines, so the screen that showed them
 * (InstructionsDialog.activityMain) closes.
 */
class GoBackClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        InstructionsDialog.activityMain?.finish()
    }
}
