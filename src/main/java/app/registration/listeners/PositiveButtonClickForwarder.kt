/*
 * Passes the date picker's positive-button selection to `callback` unchanged, null included, and
 * does nothing else.
 */
package app.registration.listeners

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener

/**
 * Forwards the picker's positive-button selection to [callback].
 */
class PositiveButtonClickForwarder(
    val callback: (Any?) -> Unit
) : MaterialPickerOnPositiveButtonClickListener<Any> {

    override fun onPositiveButtonClick(selection: Any?) {
        callback(selection)
    }
}
