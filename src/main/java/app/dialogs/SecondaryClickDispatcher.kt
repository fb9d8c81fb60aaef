/*
 * Dispatches secondary clicks by selector: 0 fires the negative-button callback, 1 opens an
 * identification-image chooser, and other values go to a DefaultPlayerUiController.
 */
package app.dialogs

import android.view.View
import com.privonex.health.hppatient.dialog.kt.AppAlertDialog
import com.privonex.health.hppatient.home.kt.ContinuousCareRegistration
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.DefaultPlayerUiController

internal class SecondaryClickDispatcher(private val target: Any, private val selector: Int) : View.OnClickListener {
  override fun onClick(view: View) {
        when (selector) {
            0 -> with(target as AppAlertDialog.ButtonClickListener) { negativeButtonClickListener() }
            1 -> with(target as ContinuousCareRegistration) {
                // Stored on the registration and passed to the upload view before the chooser
                // dialog opens.
                uploadContextType = "IDENTIFICATION_IMAGE"
                officialFileUploadView.contextType(uploadContextType)
                officialFileUploadView.showImageChooseDialog(activity)
            }
            else -> with(target as DefaultPlayerUiController) { this.t.onClick(k) }
        }
    }
}
