/*
 * Toggles a password field between hidden and shown text on each click of its end icon. The state
 * is kept in visible, which starts as false, or hidden.
 */
package listeners

import android.app.Activity
import android.text.InputType
import android.view.View
import com.privonex.health.hppatient.R
import com.privonex.health.hppatient.customview.edittext.kt.OutLineEditTextExt

/**
 * End icon of a password field: shows or hides the password and swaps the icon.
 */
class PasswordEndIconClickListener(private val field: OutLineEditTextExt, private val activity: Activity) : View.OnClickListener {
    private var visible = false

    override fun onClick(view: View?) {
        // The state is flipped before the null check, so a click while the field has no edit text
        // still changes the state the next click starts from.
        visible = !visible
        val editText = field.appCompatEditText ?: return
        val selection = editText.selectionEnd
        editText.inputType = if (visible)
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        else
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        // The selection end read before the type change is put back, and a negative value, meaning
        // no selection, is skipped.
        if (selection >= 0) editText.setSelection(selection)
        field.textInputLayout?.setEndIconDrawable(
            if (visible) R.drawable.create_user_accnt_show_password else R.drawable.create_user_accnt_hide_password
        )
    }
}
