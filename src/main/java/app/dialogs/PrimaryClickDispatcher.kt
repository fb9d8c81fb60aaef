/*
 * Forwards a click by selector: 0 fires a positive-button callback, 1 advances
 * ContinuousCareRegistration validation, and other values hand the click to a
 * DefaultPlayerUiController.
 */
package app.dialogs

import android.view.View
import com.privonex.health.hppatient.dialog.kt.AppAlertDialog
import com.privonex.health.hppatient.home.kt.ContinuousCareRegistration
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.DefaultPlayerUiController

internal class PrimaryClickDispatcher(private val target: Any, private val selector: Int) : View.OnClickListener {
  override fun onClick(view: View) {
        // The target must match the type its selector expects, or the cast throws
        // ClassCastException on click.
        when (selector) {
            0 -> with(target as AppAlertDialog.ButtonClickListener) { positiveButtonClickListener() }
            1 -> with(target as ContinuousCareRegistration) { setNextValidation() }
            else -> with(target as DefaultPlayerUiController) { this.s.onClick(n) }
        }
    }
}
