/*
 * Builds an alert from a title, a description, a note and two button labels, and shows it in a
 * second Dialog held in the companion rather than in this instance. Any empty text hides its view.
 * The shared reference is set in init, recreated on show if it was cleared, and cleared when that
 * dialog detaches. Constructing a new instance replaces the shared reference, so
 * showAppAlertDialog and dismissPopup act on the dialog created most recently.
 */
package com.privonex.health.hppatient.dialog.kt

import app.window.UiHelper

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View

import com.privonex.health.hppatient.R
import com.privonex.health.hppatient.customview.textview.TextViewBase

class AppAlertDialog(context: Context) : Dialog(context) {

    // The alert content is shown in a separate dialog held by the companion.
    init {
        dialog = createDialog()
    }

    // The shared reference is cleared once the dialog's window goes away, so it does not outlive the screen.
    private fun createDialog(): Dialog = object : Dialog(this@AppAlertDialog.context) {
        override fun onDetachedFromWindow() {
            super.onDetachedFromWindow()
            // The identity check keeps an older dialog's detach from clearing a newer dialog's
            // reference.
            if (dialog === this) dialog = null
        }
    }

    companion object {
        /**
         * Shared across all instances of this class.
         */
        var dialog: Dialog? = null
    }
    fun showAppAlertDialog(
        title: String,
        description: String,
        note: String,
        positiveButtonTitle: String,
        negativeButtonTitle: String,
        buttonClickListener: ButtonClickListener
    ) {

        // Inflated without a parent. The view is attached only by setContentView below.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_app_alert, null, false)


        val headerTextView: TextViewBase = view.findViewById(R.id.headerTextView)
        val descriptionTextView: TextViewBase = view.findViewById(R.id.descriptionTextView)
        val subNote: TextViewBase = view.findViewById(R.id.subNote)
        val btnSubmit: TextViewBase = view.findViewById(R.id.btnSubmit)
        val btnCancel: TextViewBase = view.findViewById(R.id.btnCancel)

        // A comparison with "" decides visibility. For example, an empty note makes subNote GONE
        // while its text is still set.
        headerTextView.visibility = if (title != "") View.VISIBLE else View.GONE
        descriptionTextView.visibility = if (description != "") View.VISIBLE else View.GONE
        btnSubmit.visibility = if (positiveButtonTitle != "") View.VISIBLE else View.GONE
        btnCancel.visibility = if (negativeButtonTitle != "") View.VISIBLE else View.GONE
        subNote.visibility = if (note != "") View.VISIBLE else View.GONE

        headerTextView.text = title
        descriptionTextView.text = description
        subNote.text = note
        btnSubmit.text = positiveButtonTitle
        btnCancel.text = negativeButtonTitle


        // The buttons do not close the dialog. The listener has to call dismissPopup when it wants
        // that.
        btnSubmit.setOnClickListener { buttonClickListener.positiveButtonClickListener() }
        btnCancel.setOnClickListener { buttonClickListener.negativeButtonClickListener() }


        // Needed after a detach has cleared the shared reference.
        if (dialog == null) dialog = createDialog()
        dialog?.window?.let {
            UiHelper.setWindowColor(Color.TRANSPARENT, it)
        }
        // Back presses and outside touches do not close it, so it closes only through dismissPopup
        // or a direct dismiss.
        dialog?.setCancelable(false)
        dialog?.setContentView(view)
        dialog?.show()

    }



    /**
     * Returns null when no shared dialog exists.
     */
    fun dismissPopup(): Unit? = dialog?.dismiss()


    public interface ButtonClickListener {
        fun positiveButtonClickListener()
        fun negativeButtonClickListener()
    }
}
