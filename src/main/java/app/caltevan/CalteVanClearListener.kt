/*
 * Clears the text of the dropdown's edit field on click; throws if that field is null.
 */
package app.caltevan

import android.view.View
import com.privonex.health.hppatient.customview.dropdown.kt.CalteVan

class CalteVanClearListener(private val dropDown: CalteVan) : View.OnClickListener {
    override fun onClick(view: View) {
        val selectedItem = dropDown.appCompatEditText!!
        selectedItem.text.clear()
    }
}
