/*
 * Clears the material dropdown's edit field text on click; the non-null assertion throws if the
 * field is unset.
 */
package app.caltevan

import android.view.View
import com.privonex.health.hppatient.customview.dropdown.kt.CalteVanMaterial

class CalteVanMaterialClearListener(private val dropDown: CalteVanMaterial) : View.OnClickListener {

    override fun onClick(view: View) {
        val selectedItem1 = dropDown.appCompatEditText!!
        selectedItem1.text.clear()
    }
}
