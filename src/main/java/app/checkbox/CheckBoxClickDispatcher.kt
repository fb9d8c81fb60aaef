/*
 * Routes a click by selector: 0 calls onViewClicked on a ViewClickTarget, and any other value
 * toggles a LinedCheckBox and tells its listener.
 */
package app.checkbox

import android.view.View
import com.privonex.health.hppatient.customview.checkbox.LineCheckBoxView.LinedCheckBox

internal class CheckBoxClickDispatcher(private val target: Any, private val selector: Int) : View.OnClickListener {
  override fun onClick(view: View) {
        when (selector) {
            0 -> with(target as ViewClickTarget) { onViewClicked() }
            else -> with(target as LinedCheckBox) {
                // Flipped first, so changeState and the listener both get the new state.
                isChecked = !this.isChecked
                changeState(this.isChecked)
                listener?.lineCheckBoxChecked(this.isChecked)
            }
        }
    }
}
