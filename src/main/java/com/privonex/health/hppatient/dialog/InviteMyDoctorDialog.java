/*
 * Wraps a plain Dialog rather than extending it. Each showInviteDrDialog call builds a new dialog
 * and new field views in code and shows it. The Cancel and Invite buttons get listener objects
 * holding this wrapper, and the fields are public so those listeners and
 * InviteDoctorResponseListener can reach them. canInvite starts true and is set back to true by
 * InviteDoctorResponseListener after a validation error or a failure.
 */
package com.privonex.health.hppatient.dialog;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.textview.DialogOkCancelTextView;
import com.privonex.health.hppatient.customview.textview.TextViewBase;

import android.app.Dialog;

import app.window.UiHelper;
import dialogs.InviteDoctorClickListener;

/**
 * Invites the patient's own doctor to the app: name, email and mobile number (with country
 * code); Invite checks the fields and sends the invitation (InviteDoctorClickListener), Cancel
 * tells the listener and closes.
 */
public class InviteMyDoctorDialog {

    public BaseActivity context;
    public OnBttonClickListener negativeListener;
    /**
     * Null until showInviteDrDialog is first called, and replaced on each call.
     */
    public Dialog dialog;
    /**
     * The field views are also null before the first showInviteDrDialog call, so nothing should
     * read them before the dialog is shown.
     */
    public FloatingEditText nameField;
    public FloatingEditText emailField;
    public FloatingEditText mobileField;
    /**
     * A plain text view set to "+1" here. Nothing in this class changes it.
     */
    public TextViewBase countryCodeField;
    /**
     * Shared with the response listener, which sets it back to true so the user can send again.
     */
    public boolean canInvite = true;

    public InviteMyDoctorDialog(BaseActivity context, OnBttonClickListener listener) {
        this.context = context;
        this.negativeListener = listener;
    }

    public void showInviteDrDialog() {
        // A new dialog on every call. Only the latest one is kept in the field and closed by
        // dismiss.
        dialog = new Dialog(context);
        // Must come before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp in pixels; for example, density 3.0 gives 48 px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);
        TextViewBase title = new TextViewBase(context);
        title.setText(R.string.widgets_invite_doctor);
        title.setTextSize(18);
        root.addView(title);
        nameField = new FloatingEditText(context);
        nameField.setHint(context.getString(R.string.widgets_name));
        root.addView(nameField);
        emailField = new FloatingEditText(context);
        emailField.setHint(context.getString(R.string.widgets_email));
        root.addView(emailField);
        // Uses the default horizontal orientation, so the code and the number sit on one line.
        LinearLayout phoneRow = new LinearLayout(context);
        phoneRow.setGravity(Gravity.CENTER_VERTICAL);
        countryCodeField = new TextViewBase(context);
        countryCodeField.setText("+1");
        phoneRow.addView(countryCodeField);
        mobileField = new FloatingEditText(context);
        mobileField.setHint(context.getString(R.string.widgets_mobile));
        // Opens the phone keypad for the mobile number.
        mobileField.setInputType(android.text.InputType.TYPE_CLASS_PHONE);
        // Weight 1 with zero width lets the number field take the width left beside the country
        // code.
        phoneRow.addView(mobileField, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(phoneRow);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        DialogOkCancelTextView cancel = new DialogOkCancelTextView(context);
        cancel.setText(android.R.string.cancel);
        cancel.setPadding(pad, pad / 2, pad, pad / 2);
        cancel.setOnClickListener(new InviteMyDoctorNegativeClickListener(this));
        DialogOkCancelTextView invite = new DialogOkCancelTextView(context);
        invite.setText(R.string.widgets_invite);
        invite.setPadding(pad, pad / 2, pad, pad / 2);
        invite.setOnClickListener(new InviteDoctorClickListener(this));
        buttons.addView(cancel);
        buttons.addView(invite);
        root.addView(buttons);
        dialog.setContentView(root);
        // getWindow can return null, so the colour is set only when a window exists.
        if (dialog.getWindow() != null) {
            // The window itself is transparent. The visible white comes from the root layout's
            // background.
            UiHelper.setWindowColor(Color.TRANSPARENT, dialog.getWindow());
        }
        dialog.show();
    }

    /**
     * Does nothing when the dialog was never shown.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public interface OnBttonClickListener {
        void positiveClicked();

        void negativeClicked();
    }
}
